package com.velvonia.model.networking.services.nfc.resetprofile.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Deletion of the NFC card data of the device, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestResetProfileNfc {

    @JsonProperty("payload")
    private PayloadRequestResetProfileNfc payload;

    public RequestResetProfileNfc() {
    }

    public RequestResetProfileNfc(PayloadRequestResetProfileNfc payload) {
        this.payload = payload;
    }
}
