package com.velvonia.model.networking.services.richiestalistatransazioni;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The operations waiting for the customer's authorization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRichiestaListaTransazioniPayload {

    @JsonProperty("pendingList")
    private List<PendingOperation> pendingList;

    public ResponseRichiestaListaTransazioniPayload() {
    }

    @JsonProperty("pendingList")
    public List<PendingOperation> getPendingList() {
        return pendingList;
    }
}
