/*
 * Carries the details of a transfer order as a Jackson-bound JSON object: parties, amount,
 * currency, charges, reasons, payment date, identifiers and payment type. Benefit-related tax
 * codes and reasons are also included. Each value has a plain getter and setter, and keys the
 * class does not know are kept in a map and written out again. A nested TransactionData can be
 * attached under "transactionData", and SpeseECommissioni.isSafeAccess walks the
 * getTransactionData and getSpeseCommissioni chain to decide whether the charges object can be
 * reached.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Properties that are missing from this order list (codFiscAgevolazione, causaleAgevolazione,
 * codFiscBeneficiario, transactionData) are written after the listed ones, as Jackson does for
 * properties left out of an explicit order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "beneficiarioEffettivo",
        "importo",
        "divisa",
        "speseCommissioni",
        "causaleBonifico",
        "causaleValutaria",
        "dataPagamento",
        "ordinanteEffettivo",
        "identificativoBonifico",
        "tipologiaPagamento"
})
public class TransactionData {

    @JsonProperty("beneficiarioEffettivo")
    private String beneficiarioEffettivo;
    // BigDecimal keeps the amount as an exact decimal, so a value such as 10.10 is not rounded as
    // it would be in binary floating point.
    @JsonProperty("importo")
    private BigDecimal importo;
    @JsonProperty("divisa")
    private Divisa divisa;
    // Reached by SpeseECommissioni.isSafeAccess through getTransactionData(); a null here makes
    // that check return false.
    @JsonProperty("speseCommissioni")
    private SpeseECommissioni speseCommissioni;
    @JsonProperty("causaleBonifico")
    private String causaleBonifico;
    @JsonProperty("causaleValutaria")
    private CausaleValutaria causaleValutaria;
    // A primitive long defaults to 0 and can never be null, so NON_NULL does not apply: the key is
    // always written, with 0 when it was never set.
    @JsonProperty("dataPagamento")
    private long dataPagamento;
    @JsonProperty("ordinanteEffettivo")
    private String ordinanteEffettivo;
    @JsonProperty("identificativoBonifico")
    private String identificativoBonifico;
    @JsonProperty("tipologiaPagamento")
    private TipologiaPagamento tipologiaPagamento;
    // Collects unknown incoming keys. The map is not written as a nested object but spread back
    // into the top level by getAdditionalProperties.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Initialised to an empty list, so a new instance writes "codFiscAgevolazione": [] unless the
    // setter is given null.
    @JsonProperty("codFiscAgevolazione")
    private List<CodFiscAgevolazione> codFiscAgevolazione=new ArrayList<CodFiscAgevolazione>();



    @JsonProperty("causaleAgevolazione")
    private CausaleAgevolazione causaleAgevolazione;

    @JsonProperty("codFiscBeneficiario")
    private String codFiscBeneficiario;

    // A nested object of the same type, written recursively when set and left out when null under
    // NON_NULL.
    @JsonProperty("transactionData")
    private TransactionData transactionData;


    // These accessors have no JsonProperty of their own. Jackson links them to the annotated
    // fields because the names match, so the JSON keys stay the same.
    public void setCodFiscAgevolazione(List<CodFiscAgevolazione> codFiscAgevolazione) {
        this.codFiscAgevolazione = codFiscAgevolazione;
    }
    public CausaleAgevolazione getCausaleAgevolazione() {
        return causaleAgevolazione;
    }

    public void setCausaleAgevolazione(CausaleAgevolazione causaleAgevolazione) {
        this.causaleAgevolazione = causaleAgevolazione;
    }

    public List<CodFiscAgevolazione> getCodFiscAgevolazione() {
        return codFiscAgevolazione;
    }

    public void setCodFiscBeneficiario(String codFiscBeneficiario) {
        this.codFiscBeneficiario = codFiscBeneficiario;
    }

    public String getCodFiscBeneficiario() {
        return codFiscBeneficiario;
    }


    /**
     * 
     * @return
     *     The transactionData
     */
    @JsonProperty("transactionData")
    public TransactionData getTransactionData() {
        return transactionData;
    }

    /**
     * 
     * @param transactionData
     *     The transactionData
     */
    @JsonProperty("transactionData")
    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    /**
     * 
     * @return
     *     The beneficiarioEffettivo
     */
    @JsonProperty("beneficiarioEffettivo")
    public String getBeneficiarioEffettivo() {
        return beneficiarioEffettivo;
    }

    /**
     * 
     * @param beneficiarioEffettivo
     *     The beneficiarioEffettivo
     */
    @JsonProperty("beneficiarioEffettivo")
    public void setBeneficiarioEffettivo(String beneficiarioEffettivo) {
        this.beneficiarioEffettivo = beneficiarioEffettivo;
    }

    /**
     * 
     * @return
     *     The importo
     */
    @JsonProperty("importo")
    public BigDecimal getImporto() {
        return importo;
    }

    /**
     * 
     * @param importo
     *     The importo
     */
    @JsonProperty("importo")
    public void setImporto(BigDecimal importo) {
        this.importo = importo;
    }

    /**
     * 
     * @return
     *     The divisa
     */
    @JsonProperty("divisa")
    public Divisa getDivisa() {
        return divisa;
    }

    /**
     * 
     * @param divisa
     *     The divisa
     */
    @JsonProperty("divisa")
    public void setDivisa(Divisa divisa) {
        this.divisa = divisa;
    }

    /**
     * 
     * @return
     *     The speseCommissioni
     */
    @JsonProperty("speseCommissioni")
    public SpeseECommissioni getSpeseCommissioni() {
        return speseCommissioni;
    }

    /**
     * 
     * @param speseCommissioni
     *     The speseCommissioni
     */
    @JsonProperty("speseCommissioni")
    public void setSpeseCommissioni(SpeseECommissioni speseCommissioni) {
        this.speseCommissioni = speseCommissioni;
    }

    /**
     * 
     * @return
     *     The causaleBonifico
     */
    @JsonProperty("causaleBonifico")
    public String getCausaleBonifico() {
        return causaleBonifico;
    }

    /**
     * 
     * @param causaleBonifico
     *     The causaleBonifico
     */
    @JsonProperty("causaleBonifico")
    public void setCausaleBonifico(String causaleBonifico) {
        this.causaleBonifico = causaleBonifico;
    }

    /**
     * 
     * @return
     *     The causaleValutaria
     */
    @JsonProperty("causaleValutaria")
    public CausaleValutaria getCausaleValutaria() {
        return causaleValutaria;
    }

    /**
     * 
     * @param causaleValutaria
     *     The causaleValutaria
     */
    @JsonProperty("causaleValutaria")
    public void setCausaleValutaria(CausaleValutaria causaleValutaria) {
        this.causaleValutaria = causaleValutaria;
    }

    /**
     * 
     * @return
     *     The dataPagamento
     */
    @JsonProperty("dataPagamento")
    public long getDataPagamento() {
        return dataPagamento;
    }

    /**
     * 
     * @param dataPagamento
     *     The dataPagamento
     */
    @JsonProperty("dataPagamento")
    public void setDataPagamento(long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    /**
     * 
     * @return
     *     The ordinanteEffettivo
     */
    @JsonProperty("ordinanteEffettivo")
    public String getOrdinanteEffettivo() {
        return ordinanteEffettivo;
    }

    /**
     * 
     * @param ordinanteEffettivo
     *     The ordinanteEffettivo
     */
    @JsonProperty("ordinanteEffettivo")
    public void setOrdinanteEffettivo(String ordinanteEffettivo) {
        this.ordinanteEffettivo = ordinanteEffettivo;
    }

    /**
     * 
     * @return
     *     The identificativoBonifico
     */
    @JsonProperty("identificativoBonifico")
    public String getIdentificativoBonifico() {
        return identificativoBonifico;
    }

    /**
     * 
     * @param identificativoBonifico
     *     The identificativoBonifico
     */
    @JsonProperty("identificativoBonifico")
    public void setIdentificativoBonifico(String identificativoBonifico) {
        this.identificativoBonifico = identificativoBonifico;
    }

    /**
     * 
     * @return
     *     The tipologiaPagamento
     */
    @JsonProperty("tipologiaPagamento")
    public TipologiaPagamento getTipologiaPagamento() {
        return tipologiaPagamento;
    }

    /**
     * 
     * @param tipologiaPagamento
     *     The tipologiaPagamento
     */
    @JsonProperty("tipologiaPagamento")
    public void setTipologiaPagamento(TipologiaPagamento tipologiaPagamento) {
        this.tipologiaPagamento = tipologiaPagamento;
    }

    // Returns the live map, so entries that callers add are serialized as extra top-level keys
    // next to the declared ones.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Called by Jackson for each key that no declared property matches. A key that repeats keeps
    // only its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
