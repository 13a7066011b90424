package com.velvonia.model.networking.services.nfc.checktur.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Check of a Samsung Pay token (TUR), with the token under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NfcCheckTurRequest {

    @JsonProperty("payload")
    private NfcCheckTurRequestPayload payload;

    public NfcCheckTurRequest() {
    }

    @JsonProperty("payload")
    public void setPayload(NfcCheckTurRequestPayload payload) {
        this.payload = payload;
    }
}
