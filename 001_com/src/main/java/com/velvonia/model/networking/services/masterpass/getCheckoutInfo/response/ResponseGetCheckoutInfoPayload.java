/*
 * Payload of the checkout-info response: Jackson fills an InitializeCheckoutResponse and an
 * UpdatedServiceProfile from their keys. When writing, it puts updatedServiceProfile first, as
 * @JsonPropertyOrder states, and omits either key when its value is null.
 */
package com.velvonia.model.networking.services.masterpass.getCheckoutInfo.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.setproductsettingsunsecure.response.UpdatedServiceProfile;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "updatedServiceProfile",
        "initializeCheckoutResponse"
})
public class ResponseGetCheckoutInfoPayload {

    @JsonProperty("initializeCheckoutResponse")
    private InitializeCheckoutResponse initializeCheckoutResponse;
    @JsonProperty("updatedServiceProfile")
    private UpdatedServiceProfile updatedServiceProfile;

    // Returns the field widened to Object; deserialization goes through the setter, so the stored
    // value is an UpdatedServiceProfile, and callers must cast to reach its members.
    @JsonProperty("updatedServiceProfile")
    public Object getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(UpdatedServiceProfile updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    @JsonProperty("initializeCheckoutResponse")
    public InitializeCheckoutResponse getInitializeCheckoutResponse() {
        return initializeCheckoutResponse;
    }

    @JsonProperty("initializeCheckoutResponse")
    public void setInitializeCheckoutResponse(InitializeCheckoutResponse initializeCheckoutResponse) {
        this.initializeCheckoutResponse = initializeCheckoutResponse;
    }

}
