/*
 * Describes a giro transfer as a detail bean that Jackson fills from the JSON property
 * transactionData, and turns it into the seven-part lite summary built by toDettaglioLite. The
 * amount and fee getters fall back to BigDecimal.ZERO, so callers always get a non-null value. The
 * static isSafe… and get… methods come in pairs over the beneficiary account, payer account,
 * amount and description paths. Each get… walks its path with no null checks, so it must only be
 * called after the matching isSafe… has returned true.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.giroconto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.PagamentoDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

/**
 * NON_NULL drops null properties on output, so a bean whose transactionData was never set
 * serializes without that key.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GirocontoDettaglioBean extends PagamentoDettaglioBean {

    public static final String STEP = "girotransfer";

    @SuppressWarnings("unused")
    @JsonProperty("transactionData")
    private TransactionData transactionData;

    @SuppressWarnings("unused")
    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    @Override
    @SuppressWarnings("unused")
    public BigDecimal getImporto() {
        // Returns ZERO rather than null when either transactionData or its amount is missing, so
        // sums and comparisons need no null check.
        return transactionData != null && transactionData.getAmount() != null ? transactionData.getAmount() : BigDecimal.ZERO;
    }

    @Override
    @SuppressWarnings("unused")
    public BigDecimal getImportoCommissioni() {
        // The fee for this operation kind is a constant zero, whatever transactionData holds.
        return BigDecimal.ZERO;
    }

    /**
     * Fixed to the currency of Locale.ITALY; getSymbol() renders it for the JVM's default display
     * locale, so the text may be a sign or a code depending on that locale.
     */
    @Override
    @SuppressWarnings({"TypeMayBeWeakened", "unused"})
    public String getDivisaSymbol() {
        //per ora solo euro
        return Currency.getInstance(Locale.ITALY).getSymbol();
    }

    @SuppressWarnings("unused")
    public TransactionData getTransactionData() {
        return transactionData;
    }

    @Override
    @SuppressWarnings("unused")
    public DettaglioLiteBean toDettaglioLite() {

        // Parts 1, 4, 5 and 7 are always empty, part 2 is the fixed GIROCONTO label, part 3 is the
        // description or a fallback text, and part 6 is the amount.
        DettaglioLiteBean dettaglioLiteBean = new DettaglioLiteBean();
        dettaglioLiteBean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", new Data("GIROCONTO")));
        dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data("")));
        // A null transactionData or a blank description selects the fixed fallback text, so part 3
        // is never empty.
        if (transactionData != null && !StringUtils.isBlank(transactionData.getDescription()))
            dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data(transactionData.getDescription())));
        else
            dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data("Effettuare giroconto")));
        dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data("")));
        dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data("")));
        // toPlainString avoids exponent notation: an amount stored as 1E+2 becomes "100", not
        // "1E+2". A missing amount leaves part 6 empty.
        if (transactionData != null && transactionData.getAmount() != null && !StringUtils.isBlank(transactionData.getAmount().toPlainString()))
            dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data(transactionData.getAmount().toPlainString())));
        else
            dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data("")));
        // Part 7 uses the separate Part7 and Data7 types, unlike the other six parts.
        dettaglioLiteBean.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7", new Data7("")));

        return dettaglioLiteBean;

    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "WeakerAccess", "ConstantConditions"})
    public static boolean isSafeContoCorrenteA(GirocontoDettaglioBean bean) {
        // Each link of the chain is checked before the next is read, and a blank account number
        // counts as absent. A true result means getContoCorrenteA returns a non-blank string.
        return bean != null
                && bean.getBeneficiary() != null
                && bean.getBeneficiary().getRapporto() != null
                && bean.getBeneficiary().getRapporto().getCoordinate() != null
                && !StringUtils.isBlank(bean.getBeneficiary().getRapporto().getCoordinate().getNumeroContoCorrente());
    }

    @SuppressWarnings({"unused", "ConstantConditions"})
    public static String getContoCorrenteA(GirocontoDettaglioBean bean) {
        // Dereferences the whole beneficiary chain without checks: a null bean or link throws
        // NullPointerException, so call isSafeContoCorrenteA first.
        return bean.getBeneficiary().getRapporto().getCoordinate().getNumeroContoCorrente();
    }

    @SuppressWarnings({"WeakerAccess", "ConstantConditions"})
    public static boolean isSafeAmount(GirocontoDettaglioBean bean) {
        // Unlike the account checks, only non-null is required; a zero amount still passes.
        return bean != null
                && bean.getTransactionData() != null
                && bean.getTransactionData().getAmount() != null;
    }

    @SuppressWarnings({"unused", "ConstantConditions"})
    public static String getAmount(GirocontoDettaglioBean bean) {
        // Requires isSafeAmount(bean) to be true, or the chain throws. The output uses plain
        // notation, so 12.50 stays "12.50".
        return bean.getTransactionData().getAmount().toPlainString();
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "WeakerAccess", "ConstantConditions"})
    public static boolean isSafeContoCorrenteDA(GirocontoDettaglioBean bean) {
        // Same chain test as isSafeContoCorrenteA, but through getPayer() instead of
        // getBeneficiary().
        return bean != null
                && bean.getPayer() != null
                && bean.getPayer().getRapporto() != null
                && bean.getPayer().getRapporto().getCoordinate() != null
                && !StringUtils.isBlank(bean.getPayer().getRapporto().getCoordinate().getNumeroContoCorrente());
    }

    @SuppressWarnings({"unused", "ConstantConditions"})
    public static String getContoCorrenteDA(GirocontoDettaglioBean bean) {
        // Requires isSafeContoCorrenteDA(bean) to be true, or a null link throws
        // NullPointerException.
        return bean.getPayer().getRapporto().getCoordinate().getNumeroContoCorrente();
    }

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "WeakerAccess", "ConstantConditions"})
    public static boolean isSafeDescrizione(GirocontoDettaglioBean bean) {
        // Blank descriptions count as missing, the same rule toDettaglioLite uses to pick its
        // fallback text.
        return bean != null
                && bean.getTransactionData() != null
                && !StringUtils.isBlank(bean.getTransactionData().getDescription());
    }

    @SuppressWarnings({"unused", "ConstantConditions"})
    public static String getDescrizione(GirocontoDettaglioBean bean) {
        // Requires isSafeDescrizione(bean) to be true, or the chain throws.
        return bean.getTransactionData().getDescription();
    }

}
