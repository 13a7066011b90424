/*
 * Holds the confirmation block of a MAV/RAV payment as plain Jackson-mapped properties: operation
 * key, notice id, dates, times, payment type and three amounts. MavRavDettaglioBean reads
 * totaleCommissioni from this block as the operation fee and falls back to zero when it is null.
 * Unknown JSON keys are kept in additionalProperties and written back as top-level properties, so
 * a read-then-write round trip preserves them. Each declared property has a plain getter and
 * setter that store and return the value with no validation.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Every field is an object type, so with NON_NULL any property never set is left out of the output
 * entirely; the listed order fixes where the rest appear.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiaveOperazione",
        "noticeUniqueId",
        "dataRevocabilita",
        "dataEsecuzione",
        "oraRevocabilita",
        "dataSimulazione",
        "tipoPagamento",
        "dataScadenza",
        "commissioni",
        "importoTotale",
        "totaleCommissioni",
        "dataAddebito",
        "oraEsecuzione"
})
@SuppressWarnings({"WeakerAccess", "unused"})
public class TransactionDataConfirm {

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    // Dates come in two forms: dataRevocabilita, dataEsecuzione and dataSimulazione are boxed Long
    // values that are null when absent. dataScadenza and dataAddebito are kept as strings exactly
    // as received.
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    @JsonProperty("dataEsecuzione")
    private Long dataEsecuzione;
    // Times of day are stored as text; nothing in this class parses or checks them, and
    // oraEsecuzione is handled the same way.
    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;
    @JsonProperty("dataSimulazione")
    private Long dataSimulazione;
    @JsonProperty("tipoPagamento")
    private String tipoPagamento;
    @JsonProperty("dataScadenza")
    private String dataScadenza;
    // commissioni and totaleCommissioni are separate values, and only totaleCommissioni feeds
    // MavRavDettaglioBean.getImportoCommissioni.
    @JsonProperty("commissioni")
    private BigDecimal commissioni;
    // Stored as received; nothing here checks it against the amount plus fees.
    @JsonProperty("importoTotale")
    private BigDecimal importoTotale;
    @JsonProperty("totaleCommissioni")
    private BigDecimal totaleCommissioni;
    @JsonProperty("dataAddebito")
    private String dataAddebito;
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;

    // Catch-all for keys with no declared property; it starts empty and is never null.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @JsonProperty("chiaveOperazione")
    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
    }

    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    @JsonProperty("dataRevocabilita")
    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    @JsonProperty("dataRevocabilita")
    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    @JsonProperty("dataEsecuzione")
    public Long getDataEsecuzione() {
        return dataEsecuzione;
    }

    @JsonProperty("dataEsecuzione")
    public void setDataEsecuzione(Long dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    @JsonProperty("oraRevocabilita")
    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    @JsonProperty("oraRevocabilita")
    public void setOraRevocabilita(String oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }

    @JsonProperty("dataSimulazione")
    public Long getDataSimulazione() {
        return dataSimulazione;
    }

    @JsonProperty("dataSimulazione")
    public void setDataSimulazione(Long dataSimulazione) {
        this.dataSimulazione = dataSimulazione;
    }

    @JsonProperty("tipoPagamento")
    public String getTipoPagamento() {
        return tipoPagamento;
    }

    @JsonProperty("tipoPagamento")
    public void setTipoPagamento(String tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    @JsonProperty("dataScadenza")
    public String getDataScadenza() {
        return dataScadenza;
    }

    @JsonProperty("dataScadenza")
    public void setDataScadenza(String dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @JsonProperty("commissioni")
    public BigDecimal getCommissioni() {
        return commissioni;
    }

    @JsonProperty("commissioni")
    public void setCommissioni(BigDecimal commissioni) {
        this.commissioni = commissioni;
    }

    @JsonProperty("importoTotale")
    public BigDecimal getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("importoTotale")
    public void setImportoTotale(BigDecimal importoTotale) {
        this.importoTotale = importoTotale;
    }

    @JsonProperty("totaleCommissioni")
    public BigDecimal getTotaleCommissioni() {
        return totaleCommissioni;
    }

    @JsonProperty("totaleCommissioni")
    public void setTotaleCommissioni(BigDecimal totaleCommissioni) {
        this.totaleCommissioni = totaleCommissioni;
    }

    @JsonProperty("dataAddebito")
    public String getDataAddebito() {
        return dataAddebito;
    }

    @JsonProperty("dataAddebito")
    public void setDataAddebito(String dataAddebito) {
        this.dataAddebito = dataAddebito;
    }

    @JsonProperty("oraEsecuzione")
    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    @JsonProperty("oraEsecuzione")
    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, so changes made by callers are serialized too.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A later value for the same key replaces the earlier one.
        this.additionalProperties.put(name, value);
    }

}
