/*
 * Holds one JSON object made of a name string, an Indirizzo, a ContoBeneficiario and two
 * description strings. Jackson reads and writes it through the annotated fields and accessor
 * pairs, and the class does nothing beyond storing what it is given.
 */
package com.velvonia.model.networking.services.getDetailInTransfer;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * These class annotations set three rules: fields left null are dropped from output, keys are
 * written in the listed order, and JSON keys with no matching property are skipped instead of
 * failing the read.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "nominativo",
    "indirizzo",
    "conto",
    "descrizioneFiliale",
    "descrizioneBanca"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Beneficiario {

    // Each field and its two accessors carry the same JSON name, so Jackson treats them as one
    // property.
    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    // The getter hands back the same nested instance that Jackson built, so changes made through
    // it show here.
    @JsonProperty("conto")
    private ContoBeneficiario conto;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("descrizioneBanca")
    private String descrizioneBanca;

    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("conto")
    public ContoBeneficiario getConto() {
        return conto;
    }

    @JsonProperty("conto")
    public void setConto(ContoBeneficiario conto) {
        this.conto = conto;
    }

    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    @JsonProperty("descrizioneBanca")
    public String getDescrizioneBanca() {
        return descrizioneBanca;
    }

    @JsonProperty("descrizioneBanca")
    public void setDescrizioneBanca(String descrizioneBanca) {
        this.descrizioneBanca = descrizioneBanca;
    }
}
