/*
 * Jackson model of the account lookup reply that ServiceGetAccountForMoneybox posts on the bus. It
 * holds a timestamp, a session id and an array of AccountForMoneybox entries. Each entry has a
 * report number, a category, an account number and two nullable flags. Both classes ignore unknown
 * keys, so extra fields in a reply do not stop parsing, and both leave null values out when
 * written. The order annotation, not the field order, sets the key order on output.
 */
package com.velvonia.model.networking.services.moneybox.getAccountForMoneybox;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.Arrays;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseGetAccountForMoneybox {

    // This is null when the reply has no payload key, so callers must check it before iterating.
    @JsonProperty("payload")
    private ResponseGetAccountForMoneybox.AccountForMoneybox[] payload;

    @JsonProperty("sessionId")
    private String sessionId;

    // This is a primitive long, so a missing timestamp reads as 0.
    @JsonProperty("timestamp")
    private long timestamp;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public ResponseGetAccountForMoneybox.AccountForMoneybox[] getPayload() {
        return payload;
    }

    public void setPayload(ResponseGetAccountForMoneybox.AccountForMoneybox[] payload) {
        this.payload = payload;
    }

    // Prints only the entries, through each AccountForMoneybox.toString, and leaves out sessionId
    // and timestamp. An empty array prints [] and a null one prints payload null.
    @Override
    public String toString() {
        if (payload != null)
            return Arrays.toString(payload);
        return "payload null";
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class AccountForMoneybox {

        /**
         * Boolean wrappers are used rather than primitives, so a key absent from the reply stays
         * null instead of reading as false.
         */
        @JsonProperty("salvadanaioAttivo")
        private Boolean moneyboxActive;
        @JsonProperty("salvadanaioInEstinzione")
        private Boolean moneyboxInExtintion;

        @JsonProperty("numeroRapporto")
        private String reportNumber;
        @JsonProperty("categoria")
        private String categoria;
        @JsonProperty("numeroContoCorrente")
        private String ccNumber;

        /**
         * The accessors carry no annotation; Jackson groups them with the renamed field by their
         * shared name, so the JSON keys stay the annotated ones.
         */
        public String getReportNumber() {
            return reportNumber;
        }

        public void setReportNumber(String reportNumber) {
            this.reportNumber = reportNumber;
        }

        public String getCategoria() {
            return categoria;
        }

        public void setCategoria(String categoria) {
            this.categoria = categoria;
        }

        public String getCcNumber() {
            return ccNumber;
        }

        public void setCcNumber(String ccNumber) {
            this.ccNumber = ccNumber;
        }

        public Boolean getMoneyboxActive() {
            return moneyboxActive;
        }

        public void setMoneyboxActive(Boolean moneyboxActive) {
            this.moneyboxActive = moneyboxActive;
        }

        public Boolean getMoneyboxInExtintion() {
            return moneyboxInExtintion;
        }

        public void setMoneyboxInExtintion(Boolean moneyboxInExtintion) {
            this.moneyboxInExtintion = moneyboxInExtintion;
        }


        @Override
        public String toString() {
            return "ResponseGetAccountForSmartsavePayload{" +
                    "reportNumber='" + reportNumber + '\'' +
                    ", categoria='" + categoria + '\'' +
                    ", ccNumber='" + ccNumber + '\'' +
                    ", moneyboxActive=" + moneyboxActive +
                    ", moneyboxInExtintion=" + moneyboxInExtintion +
                    '}';
        }
    }
}
