/*
 * Document fields sent in the simulation request: the strings numero, comuneRilascio,
 * provinciaRilascio, rilasciatoDa and statoRilascio, the long values dataRilascio and
 * dataScadenza, and the nested immagine and tipologiaDoc objects. Unmapped properties are carried
 * in a map and written beside the named fields. Only getters and setters touch the fields, with no
 * validation, so empty or inconsistent values are sent as given.
 */
package com.velvonia.model.networking.services.insertdocumentsimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * JSON output follows this order, which differs from the alphabetical field declarations. NON_NULL
 * omits null strings and objects but not the two long dates.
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
public class RequestInsertDocumentSimulationPayload {

    @JsonProperty("comuneRilascio")
    private String comuneRilascio;
    // A primitive long, so an unset issue date is written as 0 rather than omitted, and a value
    // missing on read leaves 0.
    @JsonProperty("dataRilascio")
    private long dataRilascio;
    // Follows the same rule as dataRilascio: an unset value is sent as 0, and nothing compares it
    // with the issue date.
    @JsonProperty("dataScadenza")
    private long dataScadenza;
    // A nested object; when null it is left out of the request entirely rather than sent as null.
    @JsonProperty("immagine")
    private RequestInsertDocumentSimulationImmagine immagine;
    @JsonProperty("numero")
    private String numero;
    @JsonProperty("provinciaRilascio")
    private String provinciaRilascio;
    @JsonProperty("rilasciatoDa")
    private String rilasciatoDa;
    @JsonProperty("statoRilascio")
    private String statoRilascio;
    // A nested object serialized under "tipologiaDoc"; a null value is omitted from the output.
    @JsonProperty("tipologiaDoc")
    private RequestInsertDocumentSimulationTipologiaDoc tipologiaDoc;
    // Holds properties with no matching field. It is initialized at construction, so the
    // any-setter can put into it without a null check.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * @return The numero
     */
    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    /**
     * @param numero The numero
     */
    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    /**
     * @return The comuneRilascio
     */
    @JsonProperty("comuneRilascio")
    public String getComuneRilascio() {
        return comuneRilascio;
    }

    /**
     * @param comuneRilascio The comuneRilascio
     */
    @JsonProperty("comuneRilascio")
    public void setComuneRilascio(String comuneRilascio) {
        this.comuneRilascio = comuneRilascio;
    }

    /**
     * @return The provinciaRilascio
     */
    @JsonProperty("provinciaRilascio")
    public String getProvinciaRilascio() {
        return provinciaRilascio;
    }

    /**
     * @param provinciaRilascio The provinciaRilascio
     */
    @JsonProperty("provinciaRilascio")
    public void setProvinciaRilascio(String provinciaRilascio) {
        this.provinciaRilascio = provinciaRilascio;
    }

    /**
     * @return The rilasciatoDa
     */
    @JsonProperty("rilasciatoDa")
    public String getRilasciatoDa() {
        return rilasciatoDa;
    }

    /**
     * @param rilasciatoDa The rilasciatoDa
     */
    @JsonProperty("rilasciatoDa")
    public void setRilasciatoDa(String rilasciatoDa) {
        this.rilasciatoDa = rilasciatoDa;
    }

    /**
     * @return The immagine
     */
    @JsonProperty("immagine")
    public RequestInsertDocumentSimulationImmagine getImmagine() {
        return immagine;
    }

    /**
     * @param immagine The immagine
     */
    @JsonProperty("immagine")
    public void setImmagine(RequestInsertDocumentSimulationImmagine immagine) {
        this.immagine = immagine;
    }

    /**
     * @return The statoRilascio
     */
    @JsonProperty("statoRilascio")
    public String getStatoRilascio() {
        return statoRilascio;
    }

    /**
     * @param statoRilascio The statoRilascio
     */
    @JsonProperty("statoRilascio")
    public void setStatoRilascio(String statoRilascio) {
        this.statoRilascio = statoRilascio;
    }

    /**
     * @return The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public long getDataScadenza() {
        return dataScadenza;
    }

    /**
     * @param dataScadenza The dataScadenza
     */
    @JsonProperty("dataScadenza")
    public void setDataScadenza(long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    /**
     * @return The tipologiaDoc
     */
    @JsonProperty("tipologiaDoc")
    public RequestInsertDocumentSimulationTipologiaDoc getTipologiaDoc() {
        return tipologiaDoc;
    }

    /**
     * @param tipologiaDoc The tipologiaDoc
     */
    @JsonProperty("tipologiaDoc")
    public void setTipologiaDoc(RequestInsertDocumentSimulationTipologiaDoc tipologiaDoc) {
        this.tipologiaDoc = tipologiaDoc;
    }

    /**
     * @return The dataRilascio
     */
    @JsonProperty("dataRilascio")
    public long getDataRilascio() {
        return dataRilascio;
    }

    /**
     * @param dataRilascio The dataRilascio
     */
    @JsonProperty("dataRilascio")
    public void setDataRilascio(long dataRilascio) {
        this.dataRilascio = dataRilascio;
    }

    // Exposes the live map, and Jackson writes its entries as extra fields inside the payload
    // object beside the named ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Because the map is a HashMap, a duplicate name overwrites the earlier value, and entry order
    // is not preserved.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
