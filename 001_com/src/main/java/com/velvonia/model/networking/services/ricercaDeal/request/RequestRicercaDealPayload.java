package com.velvonia.model.networking.services.ricercaDeal.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;

/**
 * The customer's position, the categories to keep and the page of results wanted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "posizioneCliente",
        "filtriCategoria",
        "numeroPagina",
        "dimensionePagina"
})
public class RequestRicercaDealPayload {

    @JsonProperty("posizioneCliente")
    private PosizioneCliente posizioneCliente;

    @JsonProperty("filtriCategoria")
    private ArrayList<String> filtriCategoria;

    @JsonProperty("numeroPagina")
    private int numeroPagina;

    @JsonProperty("dimensionePagina")
    private int dimensionePagina;

    public RequestRicercaDealPayload() {
    }

    @JsonProperty("posizioneCliente")
    public PosizioneCliente getPosizioneCliente() {
        return posizioneCliente;
    }

    @JsonProperty("posizioneCliente")
    public void setPosizioneCliente(PosizioneCliente posizioneCliente) {
        this.posizioneCliente = posizioneCliente;
    }

    @JsonProperty("filtriCategoria")
    public void setFiltriCategoria(ArrayList<String> filtriCategoria) {
        this.filtriCategoria = filtriCategoria;
    }

    @JsonProperty("numeroPagina")
    public void setNumeroPagina(int numeroPagina) {
        this.numeroPagina = numeroPagina;
    }

    @JsonProperty("dimensionePagina")
    public void setDimensionePagina(int dimensionePagina) {
        this.dimensionePagina = dimensionePagina;
    }

    /**
     * Latitude and longitude of the customer.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "lat",
            "long"
    })
    public static class PosizioneCliente {

        @JsonProperty("lat")
        private double lat;

        @JsonProperty("long")
        private double lng;

        public PosizioneCliente() {
        }

        @JsonProperty("lat")
        public void setLat(double lat) {
            this.lat = lat;
        }

        @JsonProperty("long")
        public void setLong(double lng) {
            this.lng = lng;
        }
    }
}
