package com.velvonia.model.networking.services.richiestalistatransazioni;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of the operations waiting for the authorization of this device, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRichiestaListaTransazioni {

    @JsonProperty("payload")
    private RequestRichiestaListaTransazioniPayload payload;

    public RequestRichiestaListaTransazioni() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestRichiestaListaTransazioniPayload payload) {
        this.payload = payload;
    }
}
