/*
 * Jackson model of one entry in the ATM autocomplete list, mapping six JSON keys to boxed fields
 * with plain getters and setters.
 */
package com.velvonia.model.networking.services.ricercaAtmAutocomplete;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Only four keys are given an order, so latitudine and longitudine are written after them; null
 * fields are left out of the output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "diretta",
        "distanza",
        "codiceIdentificativo",
        "nomeBanca"
})
public class listaAtmAutocomplete {
    // Boxed types keep absent keys as null instead of false or zero, so callers must null-check
    // before unboxing.
    @JsonProperty("diretta")
    private Boolean diretta;
    @JsonProperty("distanza")
    private Double distanza;
    @JsonProperty("codiceIdentificativo")
    private String codiceIdentificativo;
    @JsonProperty("nomeBanca")
    private String nomeBanca;
    // Coordinates are held as Float, so values parsed from the JSON keep only single precision,
    // about seven significant digits, while distanza keeps double precision.
    @JsonProperty("latitudine")
    private Float latitudine;
    @JsonProperty("longitudine")
    private Float longitudine;

    @JsonProperty("diretta")
    public Boolean getDiretta() {
        return diretta;
    }

    @JsonProperty("diretta")
    public void setDiretta(Boolean diretta) {
        this.diretta = diretta;
    }

    @JsonProperty("distanza")
    public Double getDistanza() {
        return distanza;
    }

    @JsonProperty("distanza")
    public void setDistanza(Double distanza) {
        this.distanza = distanza;
    }

    @JsonProperty("codiceIdentificativo")
    public String getCodiceIdentificativo() {
        return codiceIdentificativo;
    }

    @JsonProperty("codiceIdentificativo")
    public void setCodiceIdentificativo(String codiceIdentificativo) {
        this.codiceIdentificativo = codiceIdentificativo;
    }

    @JsonProperty("nomeBanca")
    public String getNomeBanca() {
        return nomeBanca;
    }

    @JsonProperty("nomeBanca")
    public void setNomeBanca(String nomeBanca) {
        this.nomeBanca = nomeBanca;
    }

    @JsonProperty("latitudine")
    public Float getLatitudine() {
        return latitudine;
    }

    @JsonProperty("latitudine")
    public void setLatitudine(Float latitudine) {
        this.latitudine = latitudine;
    }

    @JsonProperty("longitudine")
    public Float getLongitudine() {
        return longitudine;
    }

    @JsonProperty("longitudine")
    public void setLongitudine(Float longitudine) {
        this.longitudine = longitudine;
    }
}
