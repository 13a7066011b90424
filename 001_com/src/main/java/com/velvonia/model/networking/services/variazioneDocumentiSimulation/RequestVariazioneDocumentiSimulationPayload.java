/*
 * Holds the document fields sent in a simulation request: place and authority of issue, document
 * number, issue and expiry dates, an image object, a document-type object and a flag that defaults
 * to true. Jackson maps each field to the JSON key named in its annotation and writes the listed
 * keys in the order given. "immagineConformeOriginale" is not in that list, so it comes after
 * them. Unknown keys read during parsing are kept in a side map and written back out on
 * serialization.
 */
package com.velvonia.model.networking.services.variazioneDocumentiSimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * NON_NULL drops only null references; the two long dates and the boolean are primitives, so they
 * are always written, and a date that was never set appears as 0.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "numero",
        "comuneRilascio",
        "provinciaRilascio",
        "rilasciatoDa",
        "immagine",
        "statoRilascio",
        "dataScadenza",
        "tipologiaDoc",
        "dataRilascio"
})
public class RequestVariazioneDocumentiSimulationPayload {

    @JsonProperty("comuneRilascio")
    private String comuneRilascio;
    // Primitive, so it starts at 0 and goes into the JSON as 0 unless setDataRilascio is called.
    @JsonProperty("dataRilascio")
    private long dataRilascio;
    // Like dataRilascio, it defaults to 0 and is always serialized.
    @JsonProperty("dataScadenza")
    private long dataScadenza;
    @JsonProperty("immagine")
    private RequestVariazioneDocumentiSimulationImmagine immagine;
    @JsonProperty("numero")
    private String numero;
    @JsonProperty("provinciaRilascio")
    private String provinciaRilascio;
    @JsonProperty("rilasciatoDa")
    private String rilasciatoDa;
    @JsonProperty("statoRilascio")
    private String statoRilascio;
    @JsonProperty("tipologiaDoc")
    private RequestVariazioneDocumentiSimulationTipologiaDoc tipologiaDoc;

    // Initialised to true, so a request built without calling the setter still sends
    // "immagineConformeOriginale": true; the accessor pair below has no JsonProperty annotation
    // and is tied to this field through the matching bean name.
    @JsonProperty("immagineConformeOriginale")
    private boolean immagineConformeOriginale = true;

    // Filled by setAdditionalProperty during deserialization; its entries are written as sibling
    // keys of the declared fields.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return
     * The numero
     */
    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    // Calling this with false is the only way the JSON carries false for this key.
    public void setImmagineConformeOriginale(boolean immagineConformeOriginale) {
        this.immagineConformeOriginale = immagineConformeOriginale;
    }

    public boolean isImmagineConformeOriginale() {
        return immagineConformeOriginale;
    }

    /**
     *
     * @param numero
     * The numero
     */
    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     *
     * @return
     * The comuneRilascio
     */
    @JsonProperty("comuneRilascio")
    public String getComuneRilascio() {
        return comuneRilascio;
    }

    /**
     *
     * @param comuneRilascio
     * The comuneRilascio
     */
    @JsonProperty("comuneRilascio")
    public void setComuneRilascio(String comuneRilascio) {
        this.comuneRilascio = comuneRilascio;
    }

    /**
     *
     * @return
     * The provinciaRilascio
     */
    @JsonProperty("provinciaRilascio")
    public String getProvinciaRilascio() {
        return provinciaRilascio;
    }

    /**
     *
     * @param provinciaRilascio
     * The provinciaRilascio
     */
    @JsonProperty("provinciaRilascio")
    public void setProvinciaRilascio(String provinciaRilascio) {
        this.provinciaRilascio = provinciaRilascio;
    }

    /**
     *
     * @return
     * The rilasciatoDa
     */
    @JsonProperty("rilasciatoDa")
    public String getRilasciatoDa() {
        return rilasciatoDa;
    }

    /**
     *
     * @param rilasciatoDa
     * The rilasciatoDa
     */
    @JsonProperty("rilasciatoDa")
    public void setRilasciatoDa(String rilasciatoDa) {
        this.rilasciatoDa = rilasciatoDa;
    }

    /**
     *
     * @return
     * The immagine
     */
    @JsonProperty("immagine")
    public RequestVariazioneDocumentiSimulationImmagine getImmagine() {
        return immagine;
    }

    /**
     *
     * @param immagine
     * The immagine
     */
    @JsonProperty("immagine")
    public void setImmagine(RequestVariazioneDocumentiSimulationImmagine immagine) {
        this.immagine = immagine;
    }

    /**
     *
     * @return
     * The statoRilascio
     */
    @JsonProperty("statoRilascio")
    public String getStatoRilascio() {
        return statoRilascio;
    }

    /**
     *
     * @param statoRilascio
     * The statoRilascio
     */
    @JsonProperty("statoRilascio")
    public void setStatoRilascio(String statoRilascio) {
        this.statoRilascio = statoRilascio;
    }

    /**
     *
     * @return
     * The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public long getDataScadenza() {
        return dataScadenza;
    }

    /**
     *
     * @param dataScadenza
     * The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public void setDataScadenza(long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }


    /**
     *
     * @return
     * The tipologiaDoc
     */
    @JsonProperty("tipologiaDoc")
    public RequestVariazioneDocumentiSimulationTipologiaDoc getTipologiaDoc() {
        return tipologiaDoc;
    }

    /**
     *
     * @param tipologiaDoc
     * The tipologiaDoc
     */
    @JsonProperty("tipologiaDoc")
    public void setTipologiaDoc(RequestVariazioneDocumentiSimulationTipologiaDoc tipologiaDoc) {
        this.tipologiaDoc = tipologiaDoc;
    }

    /**
     *
     * @return
     * The dataRilascio
     */
    @JsonProperty("dataRilascio")
    public long getDataRilascio() {
        return dataRilascio;
    }

    /**
     *
     * @param dataRilascio
     * The dataRilascio
     */
    @JsonProperty("dataRilascio")
    public void setDataRilascio(long dataRilascio) {
        this.dataRilascio = dataRilascio;
    }

    // Returns the live map, so entries a caller puts into it are serialized alongside the declared
    // fields.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A key received twice keeps only its last value, because HashMap.put replaces the earlier
    // one.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
