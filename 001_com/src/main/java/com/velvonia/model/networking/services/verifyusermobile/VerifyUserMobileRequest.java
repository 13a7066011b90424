/*
 * Outer JSON body of the verify-user-mobile request, wrapping one payload object.
 * VerifyUserMobileService serializes it with Jackson before signing and encrypting it.
 */
package com.velvonia.model.networking.services.verifyusermobile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class VerifyUserMobileRequest {

    // Stays null until setPayload is called; with NON_NULL inclusion the "payload" key is then
    // dropped, so Jackson writes an empty object.
    @JsonProperty("payload")
    private VerifyUserMobileRequestPayload payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public VerifyUserMobileRequest() {
    }

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public VerifyUserMobileRequestPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(VerifyUserMobileRequestPayload payload) {
        this.payload = payload;
    }

}
