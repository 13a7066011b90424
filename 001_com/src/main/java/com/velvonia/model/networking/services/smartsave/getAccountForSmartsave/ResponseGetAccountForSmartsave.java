/*
 * Reply of the smartsave account lookup, read from JSON with Jackson: an array of accounts under
 * "payload", each with status, holder, contract number, subscriber, opening date, a smartsave flag
 * and a nested object taken from the account's own "payload" key. Unknown JSON keys are ignored at
 * every level, and null properties are dropped when writing JSON. Enums map the server's status
 * and type strings to constants through @JsonProperty. The toString methods nest, so printing the
 * reply prints each account down to its contocorrente block.
 */
package com.velvonia.model.networking.services.smartsave.getAccountForSmartsave;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "sessionID",
        "timestamp",
        "payload"
})
public class ResponseGetAccountForSmartsave {


    // Null when the reply has no payload key; an empty JSON array gives a zero-length array
    // instead.
    @JsonProperty("payload")
    private AccountForSmartsave[] payload;

    public AccountForSmartsave[] getPayload() {
        return payload;
    }

    public void setPayload(AccountForSmartsave[] payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        // Arrays.toString calls each account's toString, e.g. two accounts print as
        // [ResponseGetAccountForSmartsavePayload{...},
        // ResponseGetAccountForSmartsavePayload{...}]; a null array prints "payload null" instead
        // of throwing.
        return payload != null ? Arrays.toString(payload) : "payload null";
    }

    // One entry of the payload array; every field is an object type, so a key missing from the
    // JSON leaves it null.
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class AccountForSmartsave {

        @JsonProperty("stato")
        private accountForSmartsaveStatusEnum status;

        /**
         * Each constant stores the same text as its JSON name and toString returns it, so
         * concatenating a constant prints e.g. ATTIVO.
         */
        public enum accountForSmartsaveStatusEnum {
            @JsonProperty("ATTIVO")
            ATTIVO("ATTIVO"),

            @JsonProperty("SOSOTESO")
            SOSOTESO("SOSOTESO");

            private String mName;

            public String value() {
                return mName;
            }

            accountForSmartsaveStatusEnum(String name) {
                mName = name;
            }

            @Override
            public String toString() {
                return value();
            }
        }

        @JsonProperty("intestatario")
        private String accountholder;

        @JsonProperty("numerocontratto")
        private String contractNumber;

        @JsonProperty("sottoscrittore")
        private String subscriber;

        /**
         * Kept as the raw string from dataapertura; no date parsing happens here.
         */
        @JsonProperty("dataapertura")
        private String openingDate;

        /**
         * Boxed Boolean: null when the server omits isSmartSave, so unboxing it without a null
         * check would throw.
         */
        @JsonProperty("isSmartSave")
        private Boolean isSmartsave;

        /**
         * Filled from a "payload" key nested inside each account object, separate from the
         * top-level payload array.
         */
        @JsonProperty("payload")
        private AccountForSmartsaveDA da;

        public void setStatus(accountForSmartsaveStatusEnum status) {
            this.status = status;
        }

        public accountForSmartsaveStatusEnum getStatus() {
            return status;
        }

        public void setAccountholder(String accountholder) {
            this.accountholder = accountholder;
        }

        public String getAccountholder() {
            return accountholder;
        }

        public void setContractNumber(String contractNumber) {
            this.contractNumber = contractNumber;
        }

        public String getContractNumber() {
            return contractNumber;
        }

        public void setSubscriber(String subscriber) {
            this.subscriber = subscriber;
        }

        public String getSubscriber() {
            return subscriber;
        }

        public void setOpeningDate(String openingDate) {
            this.openingDate = openingDate;
        }

        public String getOpeningDate() {
            return openingDate;
        }

        public void setIsSmartsave(Boolean isSmartsave) {
            this.isSmartsave = isSmartsave;
        }

        public Boolean getIsSmartsave() {
            return isSmartsave;
        }

        public void setDa(AccountForSmartsaveDA da) {
            this.da = da;
        }

        public AccountForSmartsaveDA getDa() {
            return da;
        }

        @Override
        public String toString() {
            // Prints status through the enum's toString and da through its own toString, e.g.
            // stato='ATTIVO'; null fields print as 'null' inside the quotes.
            return "ResponseGetAccountForSmartsavePayload{" +
                    "stato='" + status + '\'' +
                    ", intestatario='" + accountholder + '\'' +
                    ", numerocontratto='" + contractNumber + '\'' +
                    ", sottoscrittore='" + subscriber + '\'' +
                    ", sottoscrittore='" + subscriber + '\'' +
                    ", dataapertura='" + openingDate + '\'' +
                    ", isSmartSave='" + isSmartsave + '\'' +
                    ", da='" + da + '\'' +
                    '}';
        }

        /**
         * Nested object of an account: filialedeposito, numerodeposito, numerorubrica, a tipo
         * constant and a contocorrente block.
         */
        @JsonIgnoreProperties(ignoreUnknown = true)
        @JsonInclude(JsonInclude.Include.NON_NULL)
        public static class AccountForSmartsaveDA {

            /**
             * Boxed so an absent filialedeposito stays null rather than becoming 0.
             */
            @JsonProperty("filialedeposito")
            private Integer storageAccount;

            @JsonProperty("numerodeposito")
            private String storageNumber;

            @JsonProperty("numerorubrica")
            private Integer rubricNumber;

            /**
             * Read from tipo; the JSON strings DA and RF map to the matching constants.
             */
            @JsonProperty("tipo")
            private accountForSmartsaveTypeEnum type;

            @JsonProperty("contocorrente")
            private AccountForSmartsaveDA_CC contocorrente;

            public void setStorageAccount(Integer storageAccount) {
                this.storageAccount = storageAccount;
            }

            public Integer getStorageAccount() {
                return storageAccount;
            }

            public void setStorageNumber(String storageNumber) {
                this.storageNumber = storageNumber;
            }

            public String getStorageNumber() {
                return storageNumber;
            }

            public void setRubricNumber(Integer rubricNumber) {
                this.rubricNumber = rubricNumber;
            }

            public Integer getRubricNumber() {
                return rubricNumber;
            }

            public void setType(accountForSmartsaveTypeEnum type) {
                this.type = type;
            }

            public accountForSmartsaveTypeEnum getType() {
                return type;
            }

            public void setContocorrente(AccountForSmartsaveDA_CC contocorrente) {
                this.contocorrente = contocorrente;
            }

            public AccountForSmartsaveDA_CC getContocorrente() {
                return contocorrente;
            }

            @Override
            public String toString() {
                // Output starts with "da" :{ and lists JSON key names with each value quoted, e.g.
                // tipo='DA'; the contocorrente block is appended through its own toString.
                return " \"da\" :{" +
                        "filialedeposito='" + storageAccount + '\'' +
                        ", numerodeposito='" + storageNumber + '\'' +
                        ", numerorubrica='" + rubricNumber + '\'' +
                        ", tipo='" + type + '\'' +
                        ", contocorrente='" + contocorrente + '\'' +
                        '}';
            }

            /**
             * Same pattern as the status enum: value() and toString() both return the JSON name
             * the constant was built with.
             */
            public enum accountForSmartsaveTypeEnum {

                @JsonProperty("DA")
                DA("DA"),

                @JsonProperty("RF")
                RF("RF");

                private String mName;

                public String value() {
                    return mName;
                }

                accountForSmartsaveTypeEnum(String name) {
                    mName = name;
                }

                @Override
                public String toString() {
                    return value();
                }
            }

            /**
             * Innermost block under contocorrente: four string fields read from abi, filiale,
             * canale and numeroRapporto.
             */
            @JsonIgnoreProperties(ignoreUnknown = true)
            @JsonInclude(JsonInclude.Include.NON_NULL)
            public static class AccountForSmartsaveDA_CC {

                @JsonProperty("abi")
                private String abi;

                @JsonProperty("filiale")
                private String branch;

                @JsonProperty("canale")
                private String channel;

                @JsonProperty("numeroRapporto")
                private String reportNumber;

                public void setAbi(String abi) {
                    this.abi = abi;
                }

                public String getAbi() {
                    return abi;
                }

                public void setBranch(String branch) {
                    this.branch = branch;
                }

                public String getBranch() {
                    return branch;
                }

                public void setChannel(String channel) {
                    this.channel = channel;
                }

                public String getChannel() {
                    return channel;
                }

                public void setReportNumber(String reportNumber) {
                    this.reportNumber = reportNumber;
                }

                public String getReportNumber() {
                    return reportNumber;
                }

                @Override
                public String toString() {
                    // Same format as the enclosing toString, keys in JSON spelling; a null field
                    // prints as 'null' inside the quotes.
                    return " \"contocorrente\" :{" +
                            "abi='" + abi + '\'' +
                            ", filiale='" + branch + '\'' +
                            ", canale='" + channel + '\'' +
                            ", numeroRapporto='" + reportNumber + '\'' +
                            '}';
                }
            }

        }

    }
}
