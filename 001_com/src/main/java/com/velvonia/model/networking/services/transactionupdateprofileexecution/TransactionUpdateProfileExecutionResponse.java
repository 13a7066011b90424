/*
 * Carries the result of a profile update transaction, with exit code, messages and the updated
 * profile. Its static helpers first test how deeply the updated profile is filled, then copy its
 * email or residence address into a DettaglioAnagraficaResponse the caller already holds. The
 * check helpers belong before the copy helpers, because the copy helpers walk the object chain
 * without null checks. Jackson maps the four fields by name and, because of NON_NULL, leaves null
 * ones out when writing; updatedProfile is written after the three ordered properties.
 */
package com.velvonia.model.networking.services.transactionupdateprofileexecution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagraficaResponse;
import com.velvonia.model.networking.services.setproductsettingsunsecure.response.ResponseSetProductSettingsUnsecure;

/**
 * Risposta con il profilo aggiornato, per il Secure Access Anagrafica e Residenza
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "message", "returnMessages"})
public class TransactionUpdateProfileExecutionResponse {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("message")
    private String message;
    @JsonProperty("returnMessages")
    private String returnMessages;
    @JsonProperty("updatedProfile")
    private ResponseSetProductSettingsUnsecure.UpdatedProfile updatedProfile;

    public TransactionUpdateProfileExecutionResponse() {
    }

    // True only when updatedProfile, its customer profile and that profile's anagrafica are all
    // non-null; data itself must not be null.
    public static boolean isAnagraficaSecureAccess(TransactionUpdateProfileExecutionResponse data){
        return (data.getUpdatedProfile() != null
                && data.getUpdatedProfile().getCustomerProfile() != null
                && data.getUpdatedProfile().getCustomerProfile().getAnagrafica() != null);
    }

    // Extends the anagrafica check by one level, also needing a non-null residenza, which is the
    // object updateIndirizzoResidenza reads from.
    public static boolean isResidenzaSecureAccess(TransactionUpdateProfileExecutionResponse data){
        return (data.getUpdatedProfile() != null
                && data.getUpdatedProfile().getCustomerProfile() != null
                && data.getUpdatedProfile().getCustomerProfile().getAnagrafica() != null
                && data.getUpdatedProfile().getCustomerProfile().getAnagrafica().getResidenza() != null);
    }

    // Overwrites the email in the target payload, even with null; needs updatedProfile and its
    // customer profile set, and a target payload that holds a dettaglioAnagrafica.
    public static void updateEmail(DettaglioAnagraficaResponse response, TransactionUpdateProfileExecutionResponse transactionResponse){
        response.getPayload().getDettaglioAnagrafica().setEmail(transactionResponse.getUpdatedProfile().getCustomerProfile().getEmail());
    }

    // Copies indirizzo, numeroCivico, provincia, comune and cap one by one onto the target's
    // existing residenza; call it only after isResidenzaSecureAccess returns true and when the
    // target already has a residenza object.
    public static void updateIndirizzoResidenza(DettaglioAnagraficaResponse response, TransactionUpdateProfileExecutionResponse transactionResponse){
        response.getPayload().getDettaglioAnagrafica().getResidenza().setIndirizzo(transactionResponse.getUpdatedProfile().getCustomerProfile().getAnagrafica().getResidenza().getIndirizzo());
        response.getPayload().getDettaglioAnagrafica().getResidenza().setNumeroCivico(transactionResponse.getUpdatedProfile().getCustomerProfile().getAnagrafica().getResidenza().getNumeroCivico());
        response.getPayload().getDettaglioAnagrafica().getResidenza().setProvincia(transactionResponse.getUpdatedProfile().getCustomerProfile().getAnagrafica().getResidenza().getProvincia());
        response.getPayload().getDettaglioAnagrafica().getResidenza().setComune(transactionResponse.getUpdatedProfile().getCustomerProfile().getAnagrafica().getResidenza().getComune());
        response.getPayload().getDettaglioAnagrafica().getResidenza().setCap(transactionResponse.getUpdatedProfile().getCustomerProfile().getAnagrafica().getResidenza().getCap());
    }

    // Shortcut to the customer profile; needs a non-null updatedProfile.
    public static CustomerProfile getCustomerProfile(TransactionUpdateProfileExecutionResponse response){
        return response.getUpdatedProfile().getCustomerProfile();
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("message")
    public String getMessage() {
        return message;
    }

    public ResponseSetProductSettingsUnsecure.UpdatedProfile getUpdatedProfile() {
        return updatedProfile;
    }

    public void setUpdatedProfile(ResponseSetProductSettingsUnsecure.UpdatedProfile updatedProfile) {
        this.updatedProfile = updatedProfile;
    }

    @JsonProperty("message")
    public void setMessage(String message) {
        this.message = message;
    }

    @JsonProperty("returnMessages")
    public String getReturnMessages() {
        return returnMessages;
    }

    @JsonProperty("returnMessages")
    public void setReturnMessages(String returnMessages) {
        this.returnMessages = returnMessages;
    }

}
