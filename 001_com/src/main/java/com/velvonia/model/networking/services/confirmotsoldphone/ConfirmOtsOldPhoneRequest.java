/*
 * Jackson model of the confirm-OTS-old-phone request. The service serializes it to JSON, signs it
 * and encrypts it before sending.
 */
package com.velvonia.model.networking.services.confirmotsoldphone;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * With NON_NULL, a null payload is dropped from the JSON, so an unset request serializes as "{}"
 * and not as {"payload":null}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ConfirmOtsOldPhoneRequest {

    @JsonProperty("payload")
    private ConfirmOtsOldPhoneRequestPayload confirmOtsOldPhoneRequestPayload;

    @JsonProperty("payload")
    public ConfirmOtsOldPhoneRequestPayload getPayload() {
        return confirmOtsOldPhoneRequestPayload;
    }

    @JsonProperty("payload")
    public void setPayload(ConfirmOtsOldPhoneRequestPayload confirmOtsOldPhoneRequestPayload) {
        this.confirmOtsOldPhoneRequestPayload = confirmOtsOldPhoneRequestPayload;
    }
}
