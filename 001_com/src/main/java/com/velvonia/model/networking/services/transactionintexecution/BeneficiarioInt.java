/*
 * Jackson data holder with four string properties and two nested objects, an Indirizzo and a
 * Rapporto, each mapped to a JSON key of the same name. It is not Parcelable and does no checks:
 * setters store whatever they are given, including null.
 */
package com.velvonia.model.networking.services.transactionintexecution;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.context.Indirizzo;
import com.velvonia.model.networking.services.context.Rapporto;

/**
 * Keys are written in the listed order, not field order. NON_NULL drops every null property, so an
 * object with only nominativo set becomes {"nominativo":"..."}.
 */
@JsonPropertyOrder({
        "nominativo",
        "indirizzo",
        "conto",
        "descrizioneFiliale",
        "descrizioneBanca",
        "paeseRegolamento"
})
@JsonInclude(JsonInclude.Include.NON_NULL)

public class BeneficiarioInt {


    // Each key is named on the field and again on its getter and setter, so renaming it means
    // updating all three annotations to keep them naming one property.
    @JsonProperty("nominativo")
    private String nominativo;
    // Written as a nested JSON object using Indirizzo's own mapping, and left out entirely when
    // null.
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    // Typed as Rapporto, so the "conto" key holds a nested object, not a plain string.
    @JsonProperty("conto")
    private Rapporto conto;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("descrizioneBanca")
    private String descrizioneBanca;
    @JsonProperty("paeseRegolamento")
    private String paeseRegolamento;


    /**
     * @return The nominativo
     */
    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    /**
     * @param nominativo The nominativo
     */
    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    /**
     * @return The indirizzo
     */
    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    /**
     * @param indirizzo The indirizzo
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    /**
     * @return The conto
     */
    @JsonProperty("conto")
    public Rapporto getConto() {
        return conto;
    }

    /**
     * @param conto The conto
     */
    @JsonProperty("conto")
    public void setConto(Rapporto conto) {
        this.conto = conto;
    }

    /**
     * @return The descrizioneFiliale
     */
    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    /**
     * @param descrizioneFiliale The descrizioneFiliale
     */
    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    /**
     * @return The descrizioneBanca
     */
    @JsonProperty("descrizioneBanca")
    public String getDescrizioneBanca() {
        return descrizioneBanca;
    }

    /**
     * @param descrizioneBanca The descrizioneBanca
     */
    @JsonProperty("descrizioneBanca")
    public void setDescrizioneBanca(String descrizioneBanca) {
        this.descrizioneBanca = descrizioneBanca;
    }

    /**
     * @return The paeseRegolamento
     */
    @JsonProperty("paeseRegolamento")
    public String getPaeseRegolamento() {
        return paeseRegolamento;
    }

    /**
     * @param paeseRegolamento The paeseRegolamento
     */
    @JsonProperty("paeseRegolamento")
    public void setPaeseRegolamento(String paeseRegolamento) {
        this.paeseRegolamento = paeseRegolamento;
    }


}
