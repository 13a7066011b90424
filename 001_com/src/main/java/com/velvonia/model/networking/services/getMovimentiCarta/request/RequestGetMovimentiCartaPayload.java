/*
 * Holds the filter fields of a getMovimentiCarta request and maps each one to a fixed JSON key
 * through @JsonProperty. NON_NULL drops null strings and a null tipologieOperazioni from the
 * output, and unknown keys are ignored when reading.
 */
package com.velvonia.model.networking.services.getMovimentiCarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * POJO centered around the API service binding (request).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetMovimentiCartaPayload {

    @JsonProperty("pan")
    private String pan;
    @JsonProperty("idRapporto")
    private String idRapporto;
    /**
     * dataFine and dataInizio are primitive longs, so NON_NULL never omits them: an unset date is
     * written as 0.
     */
    @JsonProperty("dataFine")
    private long dataFine;
    @JsonProperty("importoMassimo")
    private String importoMassimo;
    @JsonProperty("dataInizio")
    private long dataInizio;
    @JsonProperty("importoMinimo")
    private String importoMinimo;
    @JsonProperty("codiceProdotto")
    private String codiceProdotto;
    @JsonProperty("chiaveTestualeDiRicerca")
    private String chiaveTestualeDiRicerca;
    /**
     * Starts as an empty array, so an untouched payload serializes "tipologieOperazioni":[]. Only
     * an explicit setTipologieOperazioni(null) removes the key.
     */
    @JsonProperty("tipologieOperazioni")
    private String[] tipologieOperazioni = new String[0];

    /**
     * Constructor.
     */
    public RequestGetMovimentiCartaPayload() {
    }


    public String getPan() {
        return pan;
    }


    public void setPan(String pan) {
        this.pan = pan;
    }


    public String getIdRapporto() {
        return idRapporto;
    }


    public void setIdRapporto(String idRapporto) {
        this.idRapporto = idRapporto;
    }


    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Long getDataFine() {
        return dataFine;
    }


    /**
     * Unboxes its argument, so passing null throws NullPointerException. A date can only be set to
     * 0, not removed from the JSON.
     */
    public void setDataFine(Long dataFine) {
        this.dataFine = dataFine;
    }


    public String getImportoMassimo() {
        return importoMassimo;
    }


    public void setImportoMassimo(String importoMassimo) {
        this.importoMassimo = importoMassimo;
    }


    public Long getDataInizio() {
        return dataInizio;
    }


    /**
     * Same unboxing rule as setDataFine: null throws instead of clearing the start date.
     */
    public void setDataInizio(Long dataInizio) {
        this.dataInizio = dataInizio;
    }


    public String getImportoMinimo() {
        return importoMinimo;
    }


    public void setImportoMinimo(String importoMinimo) {
        this.importoMinimo = importoMinimo;
    }


    public String getCodiceProdotto() {
        return codiceProdotto;
    }


    public void setCodiceProdotto(String codiceProdotto) {
        this.codiceProdotto = codiceProdotto;
    }


    public String getChiaveTestualeDiRicerca() {
        return chiaveTestualeDiRicerca;
    }


    public void setChiaveTestualeDiRicerca(String chiaveTestualeDiRicerca) {
        this.chiaveTestualeDiRicerca = chiaveTestualeDiRicerca;
    }


    public String[] getTipologieOperazioni() {
        return tipologieOperazioni;
    }


    /**
     * Stores the caller's array itself, so later changes to that array show up in the serialized
     * request.
     */
    public void setTipologieOperazioni(String[] tipologieOperazioni) {
        this.tipologieOperazioni = tipologieOperazioni;
    }
}
