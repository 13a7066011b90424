package com.velvonia.model.networking.services.nfc.modifyprofile.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Change of the NFC profile (suspension, or simulation of a reactivation, deletion or settings
 * change), under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestModifyProfile {

    @JsonProperty("payload")
    private PayloadRequestModifyProfile payload;

    public RequestModifyProfile() {
    }

    public RequestModifyProfile(PayloadRequestModifyProfile payload) {
        this.payload = payload;
    }
}
