/*
 * Save-operation detail for an F24 payment, mapped to JSON by Jackson and turned into a seven-part
 * summary by toDettaglioLite. The amount is the sum of each payment line's debit inside
 * transactionData, and the displayed name comes from its contribuente. Both reads are gated by
 * TransactionData checks and fall back to empty text or zero. The static isSafe helpers expose the
 * same gates, so callers can test a bean before reading nested fields.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24;

import android.support.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.f24.MotivoPagamento;
import com.velvonia.model.networking.services.f24.SimulazionePagamentoF24ServiceResponse;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@Deprecated
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"transactionDataConfirm", "payer", "transactionData"})
public class F24DettaglioBean implements SaveOperationDettaglioBean {

    public static final String STEP = "f24";

    @JsonProperty("payer")
    private Payer payer;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    @JsonProperty("transactionData")
    private TransactionData transactionData;
    @JsonProperty("transactionDataConfirm")
    private SimulazionePagamentoF24ServiceResponse transactionDataConfirm;

    @JsonProperty("identificativoOperazione")
    private String identificativoOperazione;

    // Collects unrecognised JSON keys through setAdditionalProperty. The live map is returned by
    // getAdditionalProperties, and its entries are serialized flat beside the named fields.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    public void setIdentificativoOperazione(String identificativoOperazione) {
        this.identificativoOperazione = identificativoOperazione;
    }

    public String getIdentificativoOperazione() {
        return identificativoOperazione;
    }

    @JsonProperty("transactionDataConfirm")
    public SimulazionePagamentoF24ServiceResponse getTransactionDataConfirm() {
        return transactionDataConfirm;
    }

    @JsonProperty("transactionDataConfirm")
    public void setTransactionDataConfirm(SimulazionePagamentoF24ServiceResponse transactionDataConfirm) {
        this.transactionDataConfirm = transactionDataConfirm;
    }

    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    @JsonProperty("payer")
    public Payer getPayer() {
        return payer;
    }

    @JsonProperty("payer")
    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    @JsonProperty("transactionData")
    public TransactionData getTransactionData() {
        return transactionData;
    }

    @JsonProperty("transactionData")
    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }


    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    // Builds the summary with fixed description keys. Parts 1 and 7 are always empty and parts 2
    // and 3 are always "F24". Parts 4 to 6 fall back to an empty string when their data is
    // missing, so every part gets a non-null value.
    @Override
    public DettaglioLiteBean toDettaglioLite() {
        DettaglioLiteBean bean = new DettaglioLiteBean();

        bean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data("")));
        bean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", new Data("F24")));
        bean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data("F24")));
        // Same test as isSafeDescrizione, so a caller can predict whether part 4 will be filled.
        if(!StringUtils.isBlank(this.identificativoOperazione)){
            bean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data(this.identificativoOperazione)));
        }else{
            bean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data("")));
        }
        // getNomeECognome reads through transactionData, its F24 and its contribuente without
        // checks of its own, so here it is reached only once isSafeContribuente passes.
        if(TransactionData.isSafeContribuente(transactionData))
            bean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data(getNomeECognome())));
        else bean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data("")));

        // toPlainString keeps the sum out of exponent form, so a total of 1E+3 becomes "1000".
        if(TransactionData.isSafeAccessListaMovimenti(transactionData))
            bean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data(calculateAddebiti(transactionData.getF24().getMovimenti()).toPlainString())));
        else bean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data("")));

        bean.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7", new Data7("")));

        return bean;
    }

    // Joins the two name fields with one space and turns a null part into empty text. Nome "A"
    // with cognome null gives "A ", and both null give a single space, so the result is never
    // null. It expects transactionData, its F24 and contribuente to be present.
    @NonNull
    public String getNomeECognome() {
        String nome = transactionData.getF24().getContribuente().getNome();
        String cognome = transactionData.getF24().getContribuente().getCognome() ;

        return String.format("%s %s",
                (nome == null ? "" : nome),
                (cognome == null ? "" : cognome));
    }

    // Uses the same gate and sum as part 6 of toDettaglioLite, but returns zero instead of an
    // empty string when the movement list cannot be read.
    @Override
    public BigDecimal getImporto() {
        return TransactionData.isSafeAccessListaMovimenti(transactionData)
                ?
                calculateAddebiti(transactionData.getF24().getMovimenti())
                :
                BigDecimal.ZERO;
    }

    @Override
    public BigDecimal getImportoCommissioni() {
        return BigDecimal.ZERO;
    }

    // Takes the currency of the Italian locale, the euro, and renders its symbol for the default
    // display locale, so the text may differ with device settings.
    @Override
    public String getDivisaSymbol() {
        return Currency.getInstance(Locale.ITALY).getSymbol();
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    // Adds up importoDebito across the lines, skipping any line whose debit is null; a null or
    // empty list yields zero. For debits 10.50, null and 4.25 the result is 14.75, with BigDecimal
    // keeping the cents exact.
    private BigDecimal calculateAddebiti(List<MotivoPagamento> list) {
        BigDecimal addebito = BigDecimal.ZERO;
        if(list != null && list.size() > 0) {
            for (MotivoPagamento l : list) {
                if(l.getImportoDebito() != null)
                    addebito = addebito.add(l.getImportoDebito());
            }
        }
        return addebito;
    }

    // Delegates to the contribuente check that also gates part 5 and the call to getNomeECognome.
    public static boolean isSafeBeneficiario(@NonNull F24DettaglioBean mBean) {
        return TransactionData.isSafeContribuente(mBean.getTransactionData());
    }

    // Relies on && short-circuiting. Each later clause dereferences payer, its rapporto and
    // coordinateDaVisualizzare only after the earlier check has passed, and finally requires a
    // non-blank IBAN.
    public static boolean isSafeIBAN(@NonNull F24DettaglioBean mBean) {
        return Payer.isRapportoSafe(mBean.getPayer()) &&
                Rapporto.isSafeCoordinateDaVisualizzare(mBean.getPayer().getRapporto()) &&
                !StringUtils.isBlank(mBean.getPayer().getRapporto().getCoordinateDaVisualizzare().getIban());
    }

    // True exactly when getImporto sums the movement list rather than falling back to zero.
    public static boolean isSafeImporto(@NonNull F24DettaglioBean mBean) {
        return TransactionData.isSafeAccessListaMovimenti(mBean.getTransactionData());
    }

    public static boolean isSafeDescrizione(@NonNull F24DettaglioBean mBean) {
        return !StringUtils.isBlank(mBean.getIdentificativoOperazione());
    }
}
