package com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Reply of the simulation of an NFC profile change: techPayload says whether an OTP is needed,
 * payload carries the id of the operation to execute.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload",
        "techPayload"
})
public class ResponseModifyProfileNfcSimulation {

    @JsonProperty("payload")
    private PayloadResponseModifyProfileNfcSimulation payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    public ResponseModifyProfileNfcSimulation() {
    }

    @JsonProperty("payload")
    public PayloadResponseModifyProfileNfcSimulation getPayload() {
        return payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }
}
