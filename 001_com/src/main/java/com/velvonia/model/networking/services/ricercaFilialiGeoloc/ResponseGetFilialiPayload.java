package com.velvonia.model.networking.services.ricercaFilialiGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * The branches found, nearest first.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetFilialiPayload {

    @JsonProperty("listaFilialiGeoloc")
    private List<FilialeGeoloc> listaFilialiGeoloc;

    public ResponseGetFilialiPayload() {
    }

    @JsonProperty("listaFilialiGeoloc")
    public List<FilialeGeoloc> getListaFilialiGeoloc() {
        return listaFilialiGeoloc;
    }
}
