/*
 * Holds the confirmation data that BolloAutoDettaglioBean keeps next to its request fields, mapped
 * with Jackson under keys that end in a space, skipping nulls and keeping unknown keys in a side
 * map. Its three static checks each walk from this object to one amount in Pagamento without
 * throwing. BolloAutoDettaglioBean calls them before reading the importo or the commissions, and
 * falls back to zero when a check fails.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bolloauto;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getinstitutions.Riduzione;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.Pagamento;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.Veicolo;

import java.util.HashMap;
import java.util.Map;

/**
 * Output follows this list; a name here takes effect only if it matches a field key exactly,
 * trailing space included.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idOp ",
        "annoScadenza ",
        "meseScadenza ",
        "validita ",
        "codiceFiscaleProprietario ",
        "pagamento ",
        "riduzione ",
        "veicolo ",
        "tmpveicolo "
})
public class TransactionDataConfirm {

    // As in the other beans, the trailing space is part of each key, so incoming JSON without it
    // fills additionalProperties instead of these fields.
    @JsonProperty("idOp ")
    private String idOp;
    @JsonProperty("annoScadenza ")
    private String annoScadenza;
    @JsonProperty("meseScadenza ")
    private String meseScadenza;
    @JsonProperty("validita ")
    private String validita;
    @JsonProperty("codiceFiscaleProprietario ")
    private String codiceFiscaleProprietario;
    // Source of every amount read through the checks below; when it is null, all three checks
    // return false.
    @JsonProperty("pagamento ")
    private Pagamento pagamento;
    @JsonProperty("riduzione ")
    private Riduzione riduzione;
    @JsonProperty("veicolo ")
    private Veicolo veicolo;
    @JsonProperty("tmpveicolo ")
    private Tmpveicolo tmpveicolo;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("idOp ")
    public String getIdOp() {
        return idOp;
    }

    @JsonProperty("idOp ")
    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    @JsonProperty("annoScadenza ")
    public String getAnnoScadenza() {
        return annoScadenza;
    }

    @JsonProperty("annoScadenza ")
    public void setAnnoScadenza(String annoScadenza) {
        this.annoScadenza = annoScadenza;
    }

    @JsonProperty("meseScadenza ")
    public String getMeseScadenza() {
        return meseScadenza;
    }

    @JsonProperty("meseScadenza ")
    public void setMeseScadenza(String meseScadenza) {
        this.meseScadenza = meseScadenza;
    }

    @JsonProperty("validita ")
    public String getValidita() {
        return validita;
    }

    @JsonProperty("validita ")
    public void setValidita(String validita) {
        this.validita = validita;
    }

    @JsonProperty("codiceFiscaleProprietario ")
    public String getCodiceFiscaleProprietario() {
        return codiceFiscaleProprietario;
    }

    @JsonProperty("codiceFiscaleProprietario ")
    public void setCodiceFiscaleProprietario(String codiceFiscaleProprietario) {
        this.codiceFiscaleProprietario = codiceFiscaleProprietario;
    }

    @JsonProperty("pagamento ")
    public Pagamento getPagamento() {
        return pagamento;
    }

    @JsonProperty("pagamento ")
    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }

    @JsonProperty("riduzione ")
    public Riduzione getRiduzione() {
        return riduzione;
    }

    @JsonProperty("riduzione ")
    public void setRiduzione(Riduzione riduzione) {
        this.riduzione = riduzione;
    }

    @JsonProperty("veicolo ")
    public Veicolo getVeicolo() {
        return veicolo;
    }

    @JsonProperty("veicolo ")
    public void setVeicolo(Veicolo veicolo) {
        this.veicolo = veicolo;
    }

    @JsonProperty("tmpveicolo ")
    public Tmpveicolo getTmpveicolo() {
        return tmpveicolo;
    }

    @JsonProperty("tmpveicolo ")
    public void setTmpveicolo(Tmpveicolo tmpveicolo) {
        this.tmpveicolo = tmpveicolo;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each unmapped key, and a repeated key replaces the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Verifica se è presente l'importoTotale nell'oggetto Pagamento.
     */
    public static boolean isSafeAccessImportoTotale(TransactionDataConfirm dettaglioConfirm) {
        // The short-circuit order matters: each getter runs only after the step before it is known
        // to be non-null, so a null argument or null pagamento returns false instead of throwing.
        // BolloAutoDettaglioBean uses this together with isSafeAccessImporto to derive commissions
        // as total minus importo when totaleCommissioni is missing, e.g. 101.50 - 100.00 = 1.50.
        return dettaglioConfirm != null && dettaglioConfirm.getPagamento() != null
                && dettaglioConfirm.getPagamento().getImportoTotaleOperazione() != null;
    }

    /**
     * Verifica se è presente l'importo nell'oggetto Pagamento.
     */
    public static boolean isSafeAccessImporto(TransactionDataConfirm dettaglioConfirm) {
        // When this returns false, BolloAutoDettaglioBean reports an importo of zero rather than
        // reading a null.
        return dettaglioConfirm != null && dettaglioConfirm.getPagamento() != null
                && dettaglioConfirm.getPagamento().getImporto() != null;
    }

    /**
     * Verifica se è presente il totale commissioni nell'oggetto Pagamento.
     */
    public static boolean isSafeAccessImportoCommissioni(TransactionDataConfirm dettaglioConfirm) {
        // BolloAutoDettaglioBean checks this first: a present totaleCommissioni is used as is, and
        // the subtraction fallback runs only when this returns false.
        return dettaglioConfirm != null && dettaglioConfirm.getPagamento() != null
                && dettaglioConfirm.getPagamento().getTotaleCommissioni() != null;
    }

}
