package com.velvonia.model.networking.services.nfc.modifyprofile.request.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Execution of a simulated NFC profile change, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestModifyProfileNfcExecution {

    @JsonProperty("payload")
    private PayloadRequestModifyProfileNfcExecution payload;

    public RequestModifyProfileNfcExecution() {
    }

    public RequestModifyProfileNfcExecution(PayloadRequestModifyProfileNfcExecution payload) {
        this.payload = payload;
    }
}
