/*
 * Holds a MAV/RAV payment detail as Jackson maps it: the type, two flags, the payer, the entered
 * transactionData and the transactionDataConfirm block. The amount comes from transactionData and
 * the fee from transactionDataConfirm, and both default to zero when their source is absent.
 * toDettaglioLite condenses the code, description and amount from transactionData into a
 * seven-part summary with fixed keys. Fields that are not set stay null, and only the getters that
 * override the interface methods replace null with defaults.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.mavrav;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.StringUtils;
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
import java.util.Locale;
import java.util.Map;

@SuppressWarnings("FieldCanBeLocal")
public class MavRavDettaglioBean implements SaveOperationDettaglioBean {

    public static final String STEP = "mavrav";

    /**
     * Kept as a free string; nothing in this class checks its value.
     */
    @JsonProperty("tipoMAVRAV")
    private String tipoMAVRAV;
    /**
     * Boxed Boolean, so null (key left out of the JSON) stays distinct from false; the same holds
     * for contoTerzi.
     */
    @JsonProperty("grandeBeneficiario")
    private Boolean grandeBeneficiario;
    @JsonProperty("contoTerzi")
    private Boolean contoTerzi;
    @JsonProperty("payer")
    private Payer payer;
    @JsonProperty("transactionData")
    private TransactionData transactionData;
    @JsonProperty("transactionDataConfirm")
    private TransactionDataConfirm transactionDataConfirm;

    @SuppressWarnings("unused")
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @SuppressWarnings("unused")
    public String getTipoMAVRAV() {
        return tipoMAVRAV;
    }

    @SuppressWarnings("unused")
    public void setTipoMAVRAV(String tipoMAVRAV) {
        this.tipoMAVRAV = tipoMAVRAV;
    }

    @SuppressWarnings("unused")
    public Boolean getGrandeBeneficiario() {
        return grandeBeneficiario;
    }

    @SuppressWarnings("unused")
    public void setGrandeBeneficiario(Boolean grandeBeneficiario) {
        this.grandeBeneficiario = grandeBeneficiario;
    }

    @SuppressWarnings("unused")
    public Boolean getContoTerzi() {
        return contoTerzi;
    }

    @SuppressWarnings("unused")
    public void setContoTerzi(Boolean contoTerzi) {
        this.contoTerzi = contoTerzi;
    }

    @SuppressWarnings("unused")
    public Payer getPayer() {
        return payer;
    }

    @SuppressWarnings("unused")
    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    @SuppressWarnings("unused")
    public TransactionData getTransactionData() {
        return transactionData;
    }

    @SuppressWarnings("unused")
    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    @SuppressWarnings("unused")
    public TransactionDataConfirm getTransactionDataConfirm() {
        return transactionDataConfirm;
    }

    @SuppressWarnings("unused")
    public void setTransactionDataConfirm(TransactionDataConfirm transactionDataConfirm) {
        this.transactionDataConfirm = transactionDataConfirm;
    }

    @Override
    @SuppressWarnings("unused")
    public BigDecimal getImporto() {
        // Zero, never null, when transactionData or its importo is missing.
        return transactionData != null && transactionData.getImporto() != null ? transactionData.getImporto() : BigDecimal.ZERO;
    }

    /**
     * Fixed to Locale.ITALY's currency; the symbol text depends on the JVM's default display
     * locale.
     */
    @Override
    @SuppressWarnings({"TypeMayBeWeakened", "unused"})
    public String getDivisaSymbol() {
        //per ora solo euro
        return Currency.getInstance(Locale.ITALY).getSymbol();
    }

    @Override
    @SuppressWarnings("unused")
    public boolean isEmpty() {
        // Always false, whatever the fields hold, so this detail never counts as empty.
        return false;
    }

    @SuppressWarnings("unused")
    @Override
    public BigDecimal getImportoCommissioni() {
        // The fee comes from the confirmation block's totaleCommissioni, not from its commissioni.
        // It is zero when transactionDataConfirm or that total is null.
        return transactionDataConfirm != null && transactionDataConfirm.getTotaleCommissioni() != null ? transactionDataConfirm.getTotaleCommissioni() : BigDecimal.ZERO;
    }

    @SuppressWarnings("unused")
    @Override
    public DettaglioLiteBean toDettaglioLite() {

        // Part 2 is always the MAVRAV label, and parts 4, 5 and 7 are always empty.
        DettaglioLiteBean dettaglioLiteBean = new DettaglioLiteBean();
        dettaglioLiteBean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", new Data("MAVRAV")));
        // Part 1 carries the MAV/RAV code, or an empty string when transactionData is null or the
        // code is blank.
        if (transactionData != null && !StringUtils.isBlank(transactionData.getCodiceMavRav()))
            dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data(transactionData.getCodiceMavRav())));
        else
            dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data("")));
        // The test here is inverted compared with part 1, so the fallback branch comes first. The
        // Java literal \\ yields a single backslash, and the fallback text reads Pagamento
        // MAV\RAV.
        if (transactionData == null || StringUtils.isBlank(transactionData.getDescrizione()))
            dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data("Pagamento MAV\\RAV")));
        else
            dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data(transactionData.getDescrizione())));
        dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data("")));
        dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data("")));
        // The amount is given in plain notation: 2.5E+1 becomes "25". A missing amount leaves part
        // 6 empty.
        if (transactionData != null && transactionData.getImporto() != null && !StringUtils.isBlank(transactionData.getImporto().toPlainString()))
            dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data(transactionData.getImporto().toPlainString())));
        else
            dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data("")));
        // As in GirocontoDettaglioBean, part 7 uses the Part7 and Data7 types.
        dettaglioLiteBean.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7", new Data7("")));

        return dettaglioLiteBean;

    }

}
