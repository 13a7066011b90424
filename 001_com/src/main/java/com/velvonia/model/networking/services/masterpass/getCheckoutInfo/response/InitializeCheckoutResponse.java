/*
 * Jackson binding for the checkout-initialization result, read from the
 * "initializeCheckoutResponse" key of ResponseGetCheckoutInfoPayload. It nests the esitoWS status,
 * a UserWallet under "dsiWallet" and a Request object under "request", and carries an
 * idPendingProcess under the same JSON key that RequestGetCheckoutInfoPayload writes. Reference
 * fields that are null are left out on output, while the primitive OTPrequired flag is always
 * written.
 */
package com.velvonia.model.networking.services.masterpass.getCheckoutInfo.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.EsitoWS;
import com.velvonia.model.networking.services.masterpass.UserWallet;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedServiceProfile",
        "esitoWS",
        "dsiWallet",
        "OTPrequired",
        "idPendingProcess",
        "request"
})
public class InitializeCheckoutResponse {

    // Typed as Object, so Jackson binds whatever JSON arrives as generic maps, lists or scalars;
    // ResponseGetCheckoutInfoPayload binds a key of the same name to UpdatedServiceProfile
    // instead.
    @JsonProperty("updatedServiceProfile")
    private Object updatedServiceProfile;
    @JsonProperty("esitoWS")
    private EsitoWS esitoWS;
    // The Java name differs from the JSON key; the annotation is what maps "dsiWallet" to this
    // field.
    @JsonProperty("dsiWallet")
    private UserWallet wallet;
    // Primitive, so a missing key leaves false, and the NON_NULL rule never drops it on output.
    @JsonProperty("OTPrequired")
    private boolean oTPrequired;
    @JsonProperty("idPendingProcess")
    private String idPendingProcess;
    @JsonProperty("request")
    private Request request;

    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(Object updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @JsonProperty("esitoWS")
    public EsitoWS getEsitoWS() {
        return esitoWS;
    }

    @JsonProperty("esitoWS")
    public void setEsitoWS(EsitoWS esitoWS) {
        this.esitoWS = esitoWS;
    }

    @JsonProperty("dsiWallet")
    public UserWallet getWallet() {
        return wallet;
    }

    @JsonProperty("dsiWallet")
    public void setWallet(UserWallet wallet) {
        this.wallet = wallet;
    }

    // The explicit key matters: without it, Jackson would derive "otprequired" from the name
    // isOTPrequired, and that would not match incoming "OTPrequired" JSON.
    @JsonProperty("OTPrequired")
    public boolean isOTPrequired() {
        return oTPrequired;
    }

    @JsonProperty("OTPrequired")
    public void setOTPrequired(boolean oTPrequired) {
        this.oTPrequired = oTPrequired;
    }

    @JsonProperty("idPendingProcess")
    public String getIdPendingProcess() {
        return idPendingProcess;
    }

    @JsonProperty("idPendingProcess")
    public void setIdPendingProcess(String idPendingProcess) {
        this.idPendingProcess = idPendingProcess;
    }

    @JsonProperty("request")
    public Request getRequest() {
        return request;
    }

    @JsonProperty("request")
    public void setRequest(Request request) {
        this.request = request;
    }

}
