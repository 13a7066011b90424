package com.velvonia.model.networking.services.ricercaFilialiGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Search of the branches around a position: latitude, longitude, radius in metres and the most
 * results wanted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "latitudine",
        "longitudine",
        "raggio",
        "numeroRisultati"
})
public class PayloadGetFiliali {

    @JsonProperty("latitudine")
    private double latitudine;

    @JsonProperty("longitudine")
    private double longitudine;

    @JsonProperty("raggio")
    private int raggio;

    @JsonProperty("numeroRisultati")
    private int numeroRisultati;

    public PayloadGetFiliali() {
    }

    @JsonProperty("latitudine")
    public void setLatitudine(double latitudine) {
        this.latitudine = latitudine;
    }

    @JsonProperty("longitudine")
    public void setLongitudine(double longitudine) {
        this.longitudine = longitudine;
    }

    @JsonProperty("raggio")
    public void setRaggio(int raggio) {
        this.raggio = raggio;
    }

    @JsonProperty("numeroRisultati")
    public void setNumeroRisultati(int numeroRisultati) {
        this.numeroRisultati = numeroRisultati;
    }
}
