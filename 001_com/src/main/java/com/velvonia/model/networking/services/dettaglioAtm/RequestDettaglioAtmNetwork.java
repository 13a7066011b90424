package com.velvonia.model.networking.services.dettaglioAtm;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe per la gestione del JSon da inoltrare con la richiesta al servizio di dettagli Atm
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestDettaglioAtmNetwork {

    // The request body nests the payload under "payload", giving {"payload":{"chiave":...}}. With
    // NON_NULL, a null payload is dropped and the body becomes {}.
    @JsonProperty("payload")
    private RequestDettaglioAtmPayload payload;


    /**
     * Getter & Setter
     */
    @JsonProperty("payload")
    public RequestDettaglioAtmPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestDettaglioAtmPayload payload) {
        this.payload = payload;
    }

}
