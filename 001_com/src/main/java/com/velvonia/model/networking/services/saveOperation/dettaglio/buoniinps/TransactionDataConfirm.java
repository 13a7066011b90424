/*
 * Maps the confirmation part of the voucher operation: totals, fee amounts, identifiers and the
 * operation time. Jackson fills the fields, and plain getters and setters read them back.
 * BuoniInpsDettaglioBean.getImportoCommissioni reads three of them: commissioniTotali first, and
 * when that is null, importoTotale minus totaleNetto. No field is computed or validated here;
 * every amount is stored as sent, and null stays null.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps;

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
 * Nulls are left out when written. The listed order puts the three totals first, ahead of the
 * identifiers, the date and the fee breakdown.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "totaleNetto",
        "commissioniTotali",
        "importoTotale",
        "numeroTotaleBuoniInps",
        "idTransazione",
        "trn",
        "dataOperazione",
        "totaleAddebitoFastBank",
        "commissioneBancaCliente",
        "commissioneBancaSuImporto",
        "commissioneItbCliente",
        "commissioniFastBank"
})
public class TransactionDataConfirm {

    // This and the next three fee fields are only carried through; nothing in this class adds them
    // up or compares them with commissioniTotali.
    @JsonProperty("commissioneBancaCliente")
    private BigDecimal commissioneBancaCliente;
    @JsonProperty("commissioneBancaSuImporto")
    private BigDecimal commissioneBancaSuImporto;
    @JsonProperty("commissioneItbCliente")
    private BigDecimal commissioneItbCliente;
    @JsonProperty("commissioniFastBank")
    private BigDecimal commissioniFastBank;
    // Read first by getImportoCommissioni. When present it is returned as the fee, even if it
    // differs from importoTotale minus totaleNetto.
    @JsonProperty("commissioniTotali")
    private BigDecimal commissioniTotali;
    // Kept as a raw Long with no conversion to a date type here; null when the property is absent.
    @JsonProperty("dataOperazione")
    private Long dataOperazione;
    @JsonProperty("idTransazione")
    private String idTransazione;
    // Together with totaleNetto, this is the fallback source of the fee; both must be non-null for
    // the subtraction to be used.
    @JsonProperty("importoTotale")
    private BigDecimal importoTotale;
    // Stored as a BigDecimal exactly as sent; nothing here compares it with the size of
    // TransactionData.listaBuoni.
    @JsonProperty("numeroTotaleBuoniInps")
    private BigDecimal numeroTotaleBuoniInps;
    @JsonProperty("totaleAddebitoFastBank")
    private BigDecimal totaleAddebitoFastBank;
    // Subtracted from importoTotale by getImportoCommissioni. If this is null and
    // commissioniTotali is also null, that method returns zero.
    @JsonProperty("totaleNetto")
    private BigDecimal totaleNetto;
    @JsonProperty("trn")
    private String trn;
    // Unmapped JSON properties of the confirmation, filled by the any-setter and written back by
    // the any-getter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("totaleNetto")
    public BigDecimal getTotaleNetto() {
        return totaleNetto;
    }

    @JsonProperty("totaleNetto")
    public void setTotaleNetto(BigDecimal totaleNetto) {
        this.totaleNetto = totaleNetto;
    }

    @JsonProperty("commissioniTotali")
    public BigDecimal getCommissioniTotali() {
        return commissioniTotali;
    }

    @JsonProperty("commissioniTotali")
    public void setCommissioniTotali(BigDecimal commissioniTotali) {
        this.commissioniTotali = commissioniTotali;
    }

    @JsonProperty("importoTotale")
    public BigDecimal getImportoTotale() {
        return importoTotale;
    }

    @JsonProperty("importoTotale")
    public void setImportoTotale(BigDecimal importoTotale) {
        this.importoTotale = importoTotale;
    }

    @JsonProperty("numeroTotaleBuoniInps")
    public BigDecimal getNumeroTotaleBuoniInps() {
        return numeroTotaleBuoniInps;
    }

    @JsonProperty("numeroTotaleBuoniInps")
    public void setNumeroTotaleBuoniInps(BigDecimal numeroTotaleBuoniInps) {
        this.numeroTotaleBuoniInps = numeroTotaleBuoniInps;
    }

    @JsonProperty("idTransazione")
    public String getIdTransazione() {
        return idTransazione;
    }

    @JsonProperty("idTransazione")
    public void setIdTransazione(String idTransazione) {
        this.idTransazione = idTransazione;
    }

    @JsonProperty("trn")
    public String getTrn() {
        return trn;
    }

    @JsonProperty("trn")
    public void setTrn(String trn) {
        this.trn = trn;
    }

    @JsonProperty("dataOperazione")
    public Long getDataOperazione() {
        return dataOperazione;
    }

    @JsonProperty("dataOperazione")
    public void setDataOperazione(Long dataOperazione) {
        this.dataOperazione = dataOperazione;
    }

    @JsonProperty("totaleAddebitoFastBank")
    public BigDecimal getTotaleAddebitoFastBank() {
        return totaleAddebitoFastBank;
    }

    @JsonProperty("totaleAddebitoFastBank")
    public void setTotaleAddebitoFastBank(BigDecimal totaleAddebitoFastBank) {
        this.totaleAddebitoFastBank = totaleAddebitoFastBank;
    }

    @JsonProperty("commissioneBancaCliente")
    public BigDecimal getCommissioneBancaCliente() {
        return commissioneBancaCliente;
    }

    @JsonProperty("commissioneBancaCliente")
    public void setCommissioneBancaCliente(BigDecimal commissioneBancaCliente) {
        this.commissioneBancaCliente = commissioneBancaCliente;
    }

    @JsonProperty("commissioneBancaSuImporto")
    public BigDecimal getCommissioneBancaSuImporto() {
        return commissioneBancaSuImporto;
    }

    @JsonProperty("commissioneBancaSuImporto")
    public void setCommissioneBancaSuImporto(BigDecimal commissioneBancaSuImporto) {
        this.commissioneBancaSuImporto = commissioneBancaSuImporto;
    }

    @JsonProperty("commissioneItbCliente")
    public BigDecimal getCommissioneItbCliente() {
        return commissioneItbCliente;
    }

    @JsonProperty("commissioneItbCliente")
    public void setCommissioneItbCliente(BigDecimal commissioneItbCliente) {
        this.commissioneItbCliente = commissioneItbCliente;
    }

    @JsonProperty("commissioniFastBank")
    public BigDecimal getCommissioniFastBank() {
        return commissioniFastBank;
    }

    @JsonProperty("commissioniFastBank")
    public void setCommissioniFastBank(BigDecimal commissioniFastBank) {
        this.commissioniFastBank = commissioniFastBank;
    }

    // Returns the live map, not a copy, so entries put into it are serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown name overwrites the earlier value, since the map keeps one entry per key.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
