package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The withdrawal to execute: the operation id of its simulation.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestConfermaOperazioneATMExecutionPayload {

    @JsonProperty("idOp")
    private String idOp;

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }
}
