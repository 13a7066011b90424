package com.velvonia.model.networking.services.nfc.modifyprofile.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.nfc.checkprofile.response.PayloadResponse;

/**
 * Reply of the NFC profile reactivation; it worked when payload.responseResult carries "RC000".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseModifyProfileUnlocked {

    @JsonProperty("payload")
    private PayloadResponse payload;

    public ResponseModifyProfileUnlocked() {
    }

    @JsonProperty("payload")
    public PayloadResponse getPayload() {
        return payload;
    }
}
