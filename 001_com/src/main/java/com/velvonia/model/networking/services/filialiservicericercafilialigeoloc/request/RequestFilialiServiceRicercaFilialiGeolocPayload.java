package com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The search of branches: around a point (latitude, longitude, radius in metres) or by town or
 * postcode, in a bank (abi), up to a number of results.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestFilialiServiceRicercaFilialiGeolocPayload {

    @JsonProperty("latitudine")
    private double latitudine;

    @JsonProperty("longitudine")
    private double longitudine;

    @JsonProperty("raggio")
    private int raggio;

    @JsonProperty("numeroRisultati")
    private int numeroRisultati;

    @JsonProperty("comune")
    private String comune;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("abi")
    private String abi;

    public void setLatitudine(double latitudine) {
        this.latitudine = latitudine;
    }

    public void setLongitudine(double longitudine) {
        this.longitudine = longitudine;
    }

    public void setRaggio(int raggio) {
        this.raggio = raggio;
    }

    public void setNumeroRisultati(int numeroRisultati) {
        this.numeroRisultati = numeroRisultati;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public void setAbi(String abi) {
        this.abi = abi;
    }
}
