package com.velvonia.model.networking.services.listaavvisi.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Richiesta per ricevere la lista degli Avvisi.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ListaAvvisiRequest {

    /**
     * The request is wrapped under the "payload" key. With NON_NULL a null payload is omitted and
     * serialises as {}. ListaAvvisiService reads the payload again when the answer arrives, so it
     * must be set.
     */
    @JsonProperty("payload")
    private ListaAvvisiRequestPayload payload;

    /**
     * Costruttore vuoto.
     */
    public ListaAvvisiRequest() {
    }

    /**
     * @param payload payload della lista degli avvisi.
     */
    public ListaAvvisiRequest(ListaAvvisiRequestPayload payload) {
        this.payload = payload;
    }

    /**
     * @return il payload della lista degli avvisi.
     */
    @JsonProperty("payload")
    public ListaAvvisiRequestPayload getPayload() {
        return payload;
    }

    /**
     * @param payload il payload da associare alla lista degli avvisi.
     */
    @JsonProperty("payload")
    public void setPayload(ListaAvvisiRequestPayload payload) {
        this.payload = payload;
    }

}
