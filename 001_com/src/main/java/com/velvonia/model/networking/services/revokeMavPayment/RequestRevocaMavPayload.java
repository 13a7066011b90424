/*
 * Carries the fields of a revoke-MAV request as a Jackson bean, nested under the wrapper's
 * "payload" key. Each field, getter and setter is bound to the same JSON name, and the class-level
 * order fixes the key sequence on output. Every numeric value is boxed, so any of them stays null
 * when the caller never sets it.
 */
package com.velvonia.model.networking.services.revokeMavPayment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Lists all ten fields, so the written JSON starts with idRapporto and ends with statoDocumento,
 * whatever the order of the declarations and methods below.
 */
@JsonPropertyOrder({"idRapporto", "codiceMav", "importo", "dataPagamento","chiaveOperazione",
        "numeroInternoPortafoglio",
        "dataRevocabilita", "oraEsecuzione", "oraRevocabilita", "statoDocumento"})
public class RequestRevocaMavPayload {

    @JsonProperty("idRapporto")
    private String idRapporto;
    @JsonProperty("codiceMav")
    private String codiceMav;
    // Kept as Double, unlike the Long fields, so an amount with a fractional part such as 12.5 can
    // be carried.
    @JsonProperty("importo")
    private Double importo;
    // dataPagamento and the date and time fields below travel as Long numbers, and this class does
    // no conversion or range check on them.
    @JsonProperty("dataPagamento")
    private Long dataPagamento;
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("numeroInternoPortafoglio")
    private String numeroInternoPortafoglio;
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    @JsonProperty("oraEsecuzione")
    private Long oraEsecuzione;
    // oraRevocabilita, like oraEsecuzione, is a Long here, so an hour held as text must be parsed
    // by the caller before it is set.
    @JsonProperty("oraRevocabilita")
    private Long oraRevocabilita;
    @JsonProperty("statoDocumento")
    private String statoDocumento;


    /**
     * Ritorna idRapporto
     *
     * @return idRapporto
     */
    @JsonProperty("idRapporto")
    public String getIdRapporto() {
        return idRapporto;
    }

    /**
     * Imposta idRapporto
     *
     * @param idRapporto idRapporto da impostare
     */
    @JsonProperty("idRapporto")
    public void setIdRapporto(String idRapporto) {
        // Stores the value as given, and null is kept; whether a null key is written depends on
        // the mapper's inclusion setting, since this class sets none.
        this.idRapporto = idRapporto;
    }


    /**
     * Ritorna codiceMav
     *
     * @return codiceMav
     */
    @JsonProperty("codiceMav")
    public String getCodiceMav() {
        return codiceMav;
    }

    /**
     * Imposta codiceMav
     *
     * @param codiceMav codiceMav da impostare
     */
    @JsonProperty("codiceMav")
    public void setCodiceMav(String codiceMav) {
        this.codiceMav = codiceMav;
    }

    @JsonProperty("importo")
    public Double getImporto() {
        return importo;
    }

    @JsonProperty("importo")
    public void setImporto(Double importo) {
        // Zero or negative amounts are stored and sent exactly as given, because nothing here
        // validates them.
        this.importo = importo;
    }

    /**
     * Ritorna dataPagamento
     *
     * @return dataPagamento
     */
    @JsonProperty("dataPagamento")
    public Long getDataPagamento() {
        return dataPagamento;
    }

    /**
     * Imposta dataPagamento
     *
     * @param dataPagamento dataPagamento da impostare
     */
    @JsonProperty("dataPagamento")
    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @JsonProperty("chiaveOperazione")
    public void setChiaveOperazione(String chiaveOperazione) {
        // The caller supplies this key; the class derives no value and does not check that it is
        // non-empty.
        this.chiaveOperazione = chiaveOperazione;
    }

    /**
     * Ritorna numeroInternoPortafoglio
     *
     * @return numeroInternoPortafoglio
     */
    @JsonProperty("numeroInternoPortafoglio")
    public String getNumeroInternoPortafoglio() {
        return numeroInternoPortafoglio;
    }

    /**
     * Imposta numeroInternoPortafoglio
     *
     * @param numeroInternoPortafoglio numeroInternoPortafoglio da impostare
     */
    @JsonProperty("numeroInternoPortafoglio")
    public void setNumeroInternoPortafoglio(String numeroInternoPortafoglio) {
        this.numeroInternoPortafoglio = numeroInternoPortafoglio;
    }


    /**
     * Imposta dataRevocabilita
     *
     * @param dataRevocabilita dataRevocabilita da impostare
     */
    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        // This setter comes before its getter. Jackson pairs the two by their shared JSON name, so
        // the order of the methods makes no difference.
        this.dataRevocabilita = dataRevocabilita;
    }


    /**
     * Ritorna dataRevocabilita
     *
     * @return dataRevocabilita
     */
    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    /**
     * Ritorna oraEsecuzione
     *
     * @return oraEsecuzione
     */
    @JsonProperty("oraEsecuzione")
    public Long getOraEsecuzione() {
        return oraEsecuzione;
    }

    /**
     * Imposta oraEsecuzione
     *
     * @param oraEsecuzione oraEsecuzione da impostare
     */
    @JsonProperty("oraEsecuzione")
    public void setOraEsecuzione(Long oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    /**
     * Ritorna oraRevocabilita
     *
     * @return oraRevocabilita
     */
    @JsonProperty("oraRevocabilita")
    public Long getOraRevocabilita() {
        return oraRevocabilita;
    }

    /**
     * Imposta oraRevocabilita
     *
     * @param oraRevocabilita oraRevocabilita da impostare
     */
    @JsonProperty("oraRevocabilita")
    public void setOraRevocabilita(Long oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }


    @JsonProperty("statoDocumento")
    public String getStatoDocumento() {
        return statoDocumento;
    }

    @JsonProperty("statoDocumento")
    public void setStatoDocumento(String chiaveOperazione) {
        // The parameter is named chiaveOperazione, but it writes statoDocumento. The
        // chiaveOperazione field is set only through setChiaveOperazione.
        this.statoDocumento = chiaveOperazione;
    }
}
