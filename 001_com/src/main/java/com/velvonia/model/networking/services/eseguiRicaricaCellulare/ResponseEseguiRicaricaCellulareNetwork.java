package com.velvonia.model.networking.services.eseguiRicaricaCellulare;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of eseguiRicaricaCellulare, the top-up done.
 */
public class ResponseEseguiRicaricaCellulareNetwork extends AbstractCommonPayloadResponse<ResponseEseguiRicaricaCellularePayload> {

    // Not part of the answer: the presenter copies the operation id of the request here, so
    // that the completion screen gets it with the rest of the outcome.
    @JsonIgnore
    private String idOp;

    public String getIdOp() {
        return idOp;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }
}
