/*
 * Holds the same six day and time fields as Giorno, keyed by the same JSON names, but is only a
 * Jackson binding with no Parcelable support. It cannot be passed through a Parcel, so data that
 * must cross Android components has to use Giorno. Values are stored and returned as raw strings
 * with no parsing.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are dropped when this object is written back to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Orari {

    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("giorno")
    private String giorno;
    /**
     * Time values stay as strings; comparing or ordering them needs parsing by the caller.
     */
    @JsonProperty("oraApertura")
    private String oraApertura;
    @JsonProperty("oraChiusura")
    private String oraChiusura;
    @JsonProperty("oraInizioPausa")
    private String oraInizioPausa;
    @JsonProperty("oraFinePausa")
    private String oraFinePausa;

    /**
     * No args constructor for use in serialization
     */
    public Orari() {
    }

    /**
     * Accessors are annotated as well as fields, so Jackson binds through these methods under the
     * same keys.
     */
    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    @JsonProperty("chiave")
    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    @JsonProperty("giorno")
    public String getGiorno() {
        return giorno;
    }

    @JsonProperty("giorno")
    public void setGiorno(String giorno) {
        this.giorno = giorno;
    }

    @JsonProperty("oraApertura")
    public String getOraApertura() {
        return oraApertura;
    }

    @JsonProperty("oraApertura")
    public void setOraApertura(String oraApertura) {
        this.oraApertura = oraApertura;
    }

    @JsonProperty("oraChiusura")
    public String getOraChiusura() {
        return oraChiusura;
    }

    @JsonProperty("oraChiusura")
    public void setOraChiusura(String oraChiusura) {
        this.oraChiusura = oraChiusura;
    }

    @JsonProperty("oraInizioPausa")
    public String getOraInizioPausa() {
        return oraInizioPausa;
    }

    @JsonProperty("oraInizioPausa")
    public void setOraInizioPausa(String oraInizioPausa) {
        this.oraInizioPausa = oraInizioPausa;
    }

    @JsonProperty("oraFinePausa")
    public String getOraFinePausa() {
        return oraFinePausa;
    }

    @JsonProperty("oraFinePausa")
    public void setOraFinePausa(String oraFinePausa) {
        this.oraFinePausa = oraFinePausa;
    }

}
