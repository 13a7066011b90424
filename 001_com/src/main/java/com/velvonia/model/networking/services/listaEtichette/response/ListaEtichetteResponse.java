package com.velvonia.model.networking.services.listaEtichette.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

import java.util.List;

/**
 * Answer of listaEtichette.
 */
public class ListaEtichetteResponse extends AbstractCommonPayloadResponse<ListaEtichetteResponse.Payload> {

    /**
     * The labels; null when the key is missing.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Payload {

        @JsonProperty("listaEtichette")
        private List<Etichetta> listaEtichette;

        public List<Etichetta> getListaEtichette() {
            return listaEtichette;
        }
    }
}
