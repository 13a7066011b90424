package com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id of the simulated profile change.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PayloadResponseModifyProfileNfcSimulation {

    @JsonProperty("idOp")
    private String idOp;

    public PayloadResponseModifyProfileNfcSimulation() {
    }

    @JsonProperty("idOp")
    public String getSessionId() {
        return idOp;
    }
}
