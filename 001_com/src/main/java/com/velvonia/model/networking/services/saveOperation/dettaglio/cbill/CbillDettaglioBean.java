/*
 * Detail bean for a CBILL payment operation, read from and written to JSON by Jackson: it holds
 * the payer, the Cbill with its list of bills, the total and the payment-date fields, and keeps
 * any JSON keys that no field maps. Net amount and commission totals are summed from the bills on
 * the first call to getImporto or getImportoCommissioni and then reused. The static isSafe checks
 * guard the getter chains that getDescrizione and other readers dereference, and toDettaglioLite
 * turns the bean into six fixed description parts, the last one holding the total.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.cbill;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payer",
        "cbill",
        "totale",
        "dataPagamentoFlag",
        "globalDataPagamento"
})
public class CbillDettaglioBean implements SaveOperationDettaglioBean {

    // Cached sum of every bill's net amount; null until prepareImportoECommissioni first runs, and
    // never sent as JSON.
    @JsonIgnore
    private BigDecimal importoNettoTotale = null;
    // Cached sum of biller and bank commissions over all bills, filled in the same pass as
    // importoNettoTotale.
    @JsonIgnore
    private BigDecimal commissioniTotale = null;

    @JsonProperty("payer")
    private Payer payer;
    @JsonProperty("cbill")
    private Cbill cbill;
    @JsonProperty("totale")
    private BigDecimal totale;
    @JsonProperty("dataPagamentoFlag")
    private String dataPagamentoFlag;
    @JsonProperty("globalDataPagamento")
    private Long globalDataPagamento;
    // Collects JSON keys with no mapped field through the any-setter and hands them back through
    // the any-getter, so unknown keys are kept when the bean is written out again.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();
    public static final String STEP = "cbill";

    @JsonProperty("payer")
    public Payer getPayer() {
        return payer;
    }

    @JsonProperty("payer")
    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    @JsonProperty("cbill")
    public Cbill getCbill() {
        return cbill;
    }

    @JsonProperty("cbill")
    public void setCbill(Cbill cbill) {
        this.cbill = cbill;
    }

    @JsonProperty("totale")
    public BigDecimal getTotale() {
        return totale;
    }

    @JsonProperty("totale")
    public void setTotale(BigDecimal totale) {
        this.totale = totale;
    }

    @JsonProperty("dataPagamentoFlag")
    public String getDataPagamentoFlag() {
        return dataPagamentoFlag;
    }

    @JsonProperty("dataPagamentoFlag")
    public void setDataPagamentoFlag(String dataPagamentoFlag) {
        this.dataPagamentoFlag = dataPagamentoFlag;
    }

    @JsonProperty("globalDataPagamento")
    public Long getGlobalDataPagamento() {
        return globalDataPagamento;
    }

    @JsonProperty("globalDataPagamento")
    public void setGlobalDataPagamento(Long globalDataPagamento) {
        this.globalDataPagamento = globalDataPagamento;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    @Override
    public DettaglioLiteBean toDettaglioLite() {
        DettaglioLiteBean dettaglioLiteBean = new DettaglioLiteBean();
        dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data("")));
        dettaglioLiteBean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", new Data("CBILL")));
        dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data("Pagamento CBILL")));
        dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data("")));
        dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data("")));
        // toPlainString avoids exponent notation, so a total of 1E+3 is written as 1000; totale
        // must not be null here, which is what isSafeTotale checks.
        dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data(this.totale.toPlainString())));

        return dettaglioLiteBean;
    }

    // Needs cbill and its item list to be set; returns the cached sum, which is not refreshed if
    // the bills change afterwards.
    @Override
    public BigDecimal getImporto() {
        prepareImportoECommissioni();
        return importoNettoTotale;
    }

    @Override
    public BigDecimal getImportoCommissioni() {
        prepareImportoECommissioni();
        return commissioniTotale;
    }

    @Override
    public String getDivisaSymbol() {
        // Delegates to Payer.getDivisaSafe, which falls back to "EUR" when payer, rapporto or
        // divisa is missing.
        return Payer.getDivisaSafe(payer);
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    // Example: two bills with net 10.00 and 5.50, biller commissions 1.00 and 0.50 and bank
    // commissions 0.30 each give importo 15.50 and commissioni 2.10.
    private void prepareImportoECommissioni() {
        final List<Bolletta> cbillItem = cbill.getCbillItem();
        // Both totals are set together, so after the first run they are never recomputed for this
        // instance.
        if (importoNettoTotale == null || commissioniTotale == null) {
            importoNettoTotale = BigDecimal.ZERO;
            commissioniTotale = BigDecimal.ZERO;
            // Each bill needs non-null net amount and both commissions, because BigDecimal.add
            // throws on null.
            for (Bolletta bolletta : cbillItem) {
                importoNettoTotale = importoNettoTotale.add(bolletta.getImportoNetto());
                commissioniTotale = commissioniTotale.add(bolletta.getCommissioniBiller());
                commissioniTotale = commissioniTotale.add(bolletta.getCommissioniBanca());
            }
        }
    }

    /**
     * Verifica se si può accedere in sicurezza a bean.getCbill().getCbillItem()
     */
    public static boolean isSafeBeneficiario(CbillDettaglioBean bean)
    {
        // True only for a non-null bean whose cbill has at least one bill, the condition
        // getDescrizione depends on.
        return bean != null
                && bean.getCbill() != null
                && bean.getCbill().getCbillItem() != null
                && bean.getCbill().getCbillItem().size() > 0;
    }

    /**
     * Verifica se si può accedere in sicurezza a bean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban()
     */
    public static boolean isSafeIBAN(CbillDettaglioBean bean)
    {
        // Walks the chain from payer to the IBAN of the coordinates to display, stopping at the
        // first null link.
        return bean != null
                && bean.getPayer() != null
                && bean.getPayer().getRapporto() != null
                && bean.getPayer().getRapporto() != null
                && bean.getPayer().getRapporto().getCoordinateDaVisualizzare() != null
                && bean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban() != null;
    }

    /**
     * Verifica se si può accedere in sicurezza a bean.getTotale
     */
    public static boolean isSafeTotale(CbillDettaglioBean bean)
    {
        // Dereferences bean without a null test, so the caller must pass a non-null bean.
        return bean.getTotale() != null;
    }

    /**
     * Tradotto in linguaggio per umani:
     *  "Mi puoi chiamare la getDescrizione() su questo bean in sicurezza?
     */
    public static boolean isSafeDescrizione(CbillDettaglioBean bean)
    {
        return isSafeBeneficiario(bean);
    }

    public String getDescrizione() {
        // Counts the bills, e.g. a cbill with 3 items gives "3 CBILL"; call it only after
        // isSafeDescrizione returns true.
        return String.format("%s CBILL", getCbill().getCbillItem().size());
    }
}
