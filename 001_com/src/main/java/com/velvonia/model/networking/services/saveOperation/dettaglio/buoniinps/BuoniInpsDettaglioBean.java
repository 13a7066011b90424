/*
 * Maps the JSON payload of a BuoniInps save operation and derives summary values from it. Jackson
 * fills payer, transactionData and transactionDataConfirm. toDettaglioLite turns them into seven
 * labelled parts. getImporto sums the vouchers in transactionData through
 * TransactionData.calculateTotaleImporto, and getImportoCommissioni reads the fee from
 * transactionDataConfirm. No call order is needed, because the derived values fall back to empty
 * text or zero when a sub-object is missing.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.buoniinps;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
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

/**
 * Null fields are left out when Jackson writes this bean, and the three known properties are
 * written in the listed order.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payer",
        "transactionData",
        "transactionDataConfirm"
})
public class BuoniInpsDettaglioBean implements SaveOperationDettaglioBean {
    // step selezionato
    public static final String STEP = "inpstickets";

    @JsonProperty("payer")
    private Payer payer;
    @JsonProperty("transactionData")
    private TransactionData transactionData;
    @JsonProperty("transactionDataConfirm")
    private TransactionDataConfirm transactionDataConfirm;
    // Holds every JSON property that has no matching field, so a round trip through Jackson keeps
    // fields this class does not model.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    public Payer getPayer() {
        return payer;
    }

    @JsonProperty("transactionData")
    public TransactionData getTransactionData() {
        return transactionData;
    }

    @JsonProperty("transactionData")
    public void setTransactionData(TransactionData transactionData) {
        this.transactionData = transactionData;
    }

    @JsonProperty("transactionDataConfirm")
    public TransactionDataConfirm getTransactionDataConfirm() {
        return transactionDataConfirm;
    }

    @JsonProperty("transactionDataConfirm")
    public void setTransactionDataConfirm(TransactionDataConfirm transactionDataConfirm) {
        this.transactionDataConfirm = transactionDataConfirm;
    }

    // Returns the live map, not a copy, so a caller's changes show up in the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A repeated unknown name overwrites the earlier value, since the map keeps one entry per key.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    /**
     * Controllo del bean
     */
    @Override
    public boolean isEmpty() {
        // Always reports the bean as not empty, whatever its fields hold.
        return false;
    }

    @Override
    public DettaglioLiteBean toDettaglioLite() {

        // Fills fixed slots. Parts 2 and 3 carry constant labels, parts 4 and 7 are always empty
        // text, part 1 depends on the phone number and part 6 on the voucher total.
        DettaglioLiteBean dettaglioLiteBean = new DettaglioLiteBean();
        dettaglioLiteBean.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", new Data("BUONI INPS")));

        // save numero cellulare
        if (transactionData != null && !StringUtils.isBlank(transactionData.getNumeroCellulare())) {
            dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data("Cell: " + transactionData.getNumeroCellulare())));
        } else {
            // When transactionData or its number is missing or blank, part 1 still gets an empty
            // Data rather than being left unset, so all seven parts are always filled.
            dettaglioLiteBean.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data("")));
        }

        dettaglioLiteBean.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data("Buoni INPS")));

        dettaglioLiteBean.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data("")));

        dettaglioLiteBean.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data("Buoni caricati: ")));

        // A null transactionData becomes a null list here, which the helper sums to zero.
        BigDecimal importoBigDecimal = TransactionData.calculateTotaleImporto(transactionData != null ? transactionData.getListaBuoni() : null);
        // The helper returns zero rather than null, so this call needs no guard. toPlainString
        // writes the number without an exponent, so a total held as 1E+2 becomes "100".
        dettaglioLiteBean.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data(importoBigDecimal.toPlainString())));

        dettaglioLiteBean.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7", new Data7("")));

        return dettaglioLiteBean;
    }

    @Override
    public String getDivisaSymbol() {
        // Uses the currency of the Italy locale, the euro. getSymbol() renders it for the JVM's
        // default display locale, so the text can differ between devices.
        return Currency.getInstance(Locale.ITALY).getSymbol();
    }

    @Override
    public BigDecimal getImportoCommissioni() {
        // Prefers the total fee sent in the confirmation. Otherwise it derives the fee as gross
        // minus net, and it falls back to zero when the confirmation or either amount is missing.
        if (transactionDataConfirm != null && transactionDataConfirm.getCommissioniTotali() != null) {
            return transactionDataConfirm.getCommissioniTotali();
        } else if (transactionDataConfirm != null && transactionDataConfirm.getImportoTotale() != null && transactionDataConfirm.getTotaleNetto() != null) {
            // For example, importoTotale 25.50 and totaleNetto 25.00 give a fee of 0.50.
            return transactionDataConfirm.getImportoTotale().subtract(transactionDataConfirm.getTotaleNetto());
        } else
            return BigDecimal.ZERO;
    }

    @Override
    public BigDecimal getImporto() {
        // Same sum that toDettaglioLite writes into part 6, returned as a number. It is zero when
        // there is no transactionData or no priced voucher.
        BigDecimal importoBigDecimal = TransactionData.calculateTotaleImporto(transactionData != null ? transactionData.getListaBuoni() : null);
        importoBigDecimal = importoBigDecimal == null ? BigDecimal.ZERO : importoBigDecimal;
        return importoBigDecimal;
    }

    // metodi di controllo

    public static boolean isSafeTransactionData(BuoniInpsDettaglioBean buoniInpsDettaglioBean) {
        // Only checks that the bean and its transactionData exist; it says nothing about the
        // voucher list or the phone number inside it.
        if (buoniInpsDettaglioBean == null)
            return false;
        if (buoniInpsDettaglioBean.getTransactionData() == null)
            return false;
        return true;
    }
}
