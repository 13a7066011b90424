/*
 * Models the settings response (exit code, timestamp, session id, a Payload and an UpdatedProfile)
 * and adds static helpers that inspect it and copy its results into data the caller holds. Callers
 * first test which block is present with isCustomerProfileSecureAccess or
 * isImpostazioniProdottiSafeAccess. After the second returns true, refreshImpostazioniProdotti
 * walks payload, updatedServiceProfile and listaRapporti, and updateValue copies each matched
 * entry's default flags and nickname into the Value of the caller's entry. The two Rapporto types
 * are matched differently: the response side by getId, the caller side by getKey.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Value;

import java.util.List;

/**
 * Only the four listed keys have a fixed write order, so payload is written after them. The class
 * neither ignores unknown keys nor has an any-setter, so with Jackson's default settings an
 * unmapped top-level key fails deserialization.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "updatedProfile"
})
public class ResponseSetProductSettingsUnsecure {

    @JsonProperty("exitCode")
    private String exitCode;
    // This is a primitive long, so a response without a timestamp leaves it at 0, and NON_NULL
    // cannot omit it, so 0 is written back out.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private Payload payload;
    @JsonProperty("updatedProfile")
    private UpdatedProfile updatedProfile;

    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    public Payload getPayload() {
        return this.payload;
    }

    @JsonProperty("updatedProfile")
    public UpdatedProfile getUpdatedProfile() {
        return updatedProfile;
    }

    @JsonProperty("updatedProfile")
    public void setUpdatedProfile(UpdatedProfile updatedProfile) {
        this.updatedProfile = updatedProfile;
    }

    // Returns true only when updatedProfile and its customerProfile are both present. The argument
    // is dereferenced without a null test, so the response passed in must be non-null.
    public static boolean isCustomerProfileSecureAccess(ResponseSetProductSettingsUnsecure responseSetProductSettingsUnsecure) {
        //     vista di tipo profilo accesso safe
        return responseSetProductSettingsUnsecure.getUpdatedProfile() != null &&
                responseSetProductSettingsUnsecure.getUpdatedProfile().getCustomerProfile() != null;
    }

    // Null-checks the whole chain from the response down to listaRapporti; an empty list still
    // returns true. This check must pass before refreshImpostazioniProdotti is called.
    public static boolean isImpostazioniProdottiSafeAccess(ResponseSetProductSettingsUnsecure responseSetProductSettingsUnsecure) {
        // vista di tipo impostazioni prodotti safe access

        return responseSetProductSettingsUnsecure != null &&
                responseSetProductSettingsUnsecure.getPayload() != null &&
                responseSetProductSettingsUnsecure.getPayload().getUpdatedServiceProfile() != null &&
                responseSetProductSettingsUnsecure.getPayload().getUpdatedServiceProfile().getListaRapporti() != null;
    }

    // Has no null checks, so a missing link anywhere in the chain throws NullPointerException.
    private static List<Rapporto> getImpostazioniProdotti(ResponseSetProductSettingsUnsecure responseSetProductSettingsUnsecure) {
        return responseSetProductSettingsUnsecure.getPayload().getUpdatedServiceProfile().getListaRapporti();
    }

    // Compares every caller entry with every response entry, so the cost is the product of the two
    // list sizes. Example: with caller keys A and B and response ids B and C, only B's Value is
    // updated, A keeps its values and C is ignored. If two response entries share an id, both are
    // applied in list order and the last one wins. An empty list on either side changes nothing.
    public static void refreshImpostazioniProdotti(ResponseSetProductSettingsUnsecure responseSetProductSettingsUnsecure, List<com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Rapporto> listaRapporti) {

        List<Rapporto> impostazioniProdotti = getImpostazioniProdotti(responseSetProductSettingsUnsecure);

        // copia i valori aggiornati della risposta nei rapporti passati, confrontati per id/chiave
        for (com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Rapporto rapporto : listaRapporti) {
            for (Rapporto impostazioniProdotto : impostazioniProdotti) {

                // The response id is the receiver of equals, so a null id throws
                // NullPointerException, while a null key just never matches.
                if (impostazioniProdotto.getId().equals(rapporto.getKey())) {
                    Value value = rapporto.getValue();
                    updateValue(value, impostazioniProdotto);
                }

            }
        }

    }

    // Copies all four fields with no check on their values.
    private static void updateValue(Value value, Rapporto impostazioniProdotto) {
        value.setContoDiDefault(impostazioniProdotto.isContoDiDefault());
        value.setDepositoDiDefault(impostazioniProdotto.isDepositoDiDefault());
        value.setCartaDiDefault(impostazioniProdotto.isCartaDiDefault());
        value.setNickName(impostazioniProdotto.getNickname());
    }

    // Profile block of the response. customerProfile is bound through its annotated field but is
    // missing from the order list, so it is written after the six listed keys.
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "userId",
            "userName",
            "userSurname",
            "abiCode",
            "branchCode",
            "companyBankCode"
    })
    public static class UpdatedProfile {

        @JsonProperty("userId")
        private String userId;
        @JsonProperty("userName")
        private String userName;
        @JsonProperty("userSurname")
        private String userSurname;
        @JsonProperty("customerProfile")
        private CustomerProfile customerProfile;
        @JsonProperty("abiCode")
        private String abiCode;
        @JsonProperty("branchCode")
        private String branchCode;
        @JsonProperty("companyBankCode")
        private String companyBankCode;

        @JsonProperty("userId")
        public String getUserId() {
            return userId;
        }

        @JsonProperty("userId")
        public void setUserId(String userId) {
            this.userId = userId;
        }

        public void setCustomerProfile(CustomerProfile customerProfile) {
            this.customerProfile = customerProfile;
        }

        public CustomerProfile getCustomerProfile() {
            return customerProfile;
        }

        @JsonProperty("userName")
        public String getUserName() {
            return userName;
        }

        @JsonProperty("userName")
        public void setUserName(String userName) {
            this.userName = userName;
        }

        @JsonProperty("userSurname")
        public String getUserSurname() {
            return userSurname;
        }

        @JsonProperty("userSurname")
        public void setUserSurname(String userSurname) {
            this.userSurname = userSurname;
        }

        @JsonProperty("abiCode")
        public String getAbiCode() {
            return abiCode;
        }

        @JsonProperty("abiCode")
        public void setAbiCode(String abiCode) {
            this.abiCode = abiCode;
        }

        @JsonProperty("branchCode")
        public String getBranchCode() {
            return branchCode;
        }

        @JsonProperty("branchCode")
        public void setBranchCode(String branchCode) {
            this.branchCode = branchCode;
        }

        @JsonProperty("companyBankCode")
        public String getCompanyBankCode() {
            return companyBankCode;
        }

        @JsonProperty("companyBankCode")
        public void setCompanyBankCode(String companyBankCode) {
            this.companyBankCode = companyBankCode;
        }

    }

}
