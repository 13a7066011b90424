/*
 * Jackson-mapped detail for one save operation. It groups a Mobile entry, TransactionData,
 * TransactionDataConfirm, the TaglioRicarica list, the selected amount and operator, a Payer and
 * an idContatto. Through SaveOperationDettaglioBean it exposes the amount as a BigDecimal parsed
 * from selectedImporto, fixed zero commissions and the symbol of Italy's currency. toDettaglioLite
 * flattens the same data into a seven-part DettaglioLiteBean. Unknown JSON keys are kept in
 * additionalProperties and written back out.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data7;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "mobile",
        "transactionData",
        "transactionDataConfirm",
        "backupIdRapporto",
        "listaTagli",
        "selectedImporto",
        "selectedOperator"
})
public class RicaricaCellulareDettaglioBean implements SaveOperationDettaglioBean {

    public static final String STEP = "mobiles";
    /**
     * Description written into part 2 of the lite detail.
     */
    public static final String PART2_DATA = "RICARICA CELLULARE";

    @JsonProperty("mobile")
    private Mobile mobile;

    @JsonProperty("transactionData")
    private TransactionData transactionData;
    @JsonProperty("transactionDataConfirm")
    private TransactionDataConfirm transactionDataConfirm;
    @JsonProperty("backupIdRapporto")
    private String backupIdRapporto;
    // Starts as an empty list, so getListaTagli returns non-null unless setListaTagli is given
    // null.
    @JsonProperty("listaTagli")
    private List<TaglioRicarica> listaTagli = new ArrayList<>();
    @JsonProperty("selectedImporto")
    private String selectedImporto;
    @JsonProperty("selectedOperator")
    private String selectedOperator;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    // payer and idContatto are not in @JsonPropertyOrder, so they are written after the ordered
    // properties.
    @JsonProperty("payer")
    private Payer payer;
    @JsonProperty("idContatto")
    private String idContatto;

    @JsonProperty("payer")
    public void setPayer(Payer payer) {
        this.payer = payer;
    }

    @JsonProperty("payer")
    public Payer getPayer() {
        return payer;
    }

    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    public String getIdContatto() {
        return this.idContatto;
    }

    @JsonProperty("mobile")
    public Mobile getMobile() {
        return mobile;
    }

    @Override
    public BigDecimal getImporto() {
        // A null or blank selectedImporto gives ZERO. Any other string goes straight to new
        // BigDecimal, so "10.50" gives 10.50, while a comma form such as "10,50" throws
        // NumberFormatException.
        return !StringUtils.isBlank(this.selectedImporto) ? new BigDecimal(this.selectedImporto) : BigDecimal.ZERO;
    }

    @Override
    public BigDecimal getImportoCommissioni() {
        // Fixed at zero for this operation type, whatever the other fields hold.
        return BigDecimal.ZERO;
    }

    @Override
    public String getDivisaSymbol() {
        // Locale.ITALY maps to the euro. getSymbol() formats it for the default display locale, so
        // the text returned can vary with the device's locale.
        return Currency.getInstance(Locale.ITALY).getSymbol();
    }

    @JsonProperty("mobile")
    public void setMobile(Mobile mobile) {
        this.mobile = mobile;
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

    @JsonProperty("backupIdRapporto")
    public String getBackupIdRapporto() {
        return backupIdRapporto;
    }

    @JsonProperty("backupIdRapporto")
    public void setBackupIdRapporto(String backupIdRapporto) {
        this.backupIdRapporto = backupIdRapporto;
    }

    @JsonProperty("listaTagli")
    public List<TaglioRicarica> getListaTagli() {
        return listaTagli;
    }

    @JsonProperty("listaTagli")
    public void setListaTagli(List<TaglioRicarica> listaTagli) {
        this.listaTagli = listaTagli;
    }

    @JsonProperty("selectedImporto")
    public String getSelectedImporto() {
        // Never returns null or blank, because those become "0". Jackson serializes through this
        // getter, so a missing amount is written as "0" rather than omitted, despite NON_NULL.
        return StringUtils.isBlank(this.selectedImporto) ? "0" : selectedImporto;
    }

    @JsonProperty("selectedImporto")
    public void setSelectedImporto(String selectedImporto) {
        this.selectedImporto = selectedImporto;
    }

    @JsonProperty("selectedOperator")
    public String getSelectedOperator() {
        return selectedOperator;
    }

    @JsonProperty("selectedOperator")
    public void setSelectedOperator(String selectedOperator) {
        this.selectedOperator = selectedOperator;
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
        DettaglioLiteBean toReturn = new DettaglioLiteBean();
        // Part 1 is always set. It carries noticeUniqueId when the confirm object exists and the
        // id is not blank, and an empty string otherwise.
        if (this.transactionDataConfirm != null && !StringUtils.isBlank(transactionDataConfirm.getNoticeUniqueId())) {
            toReturn.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data(this.transactionDataConfirm.getNoticeUniqueId())));
        } else
            toReturn.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data("")));
        toReturn.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", new Data(RicaricaCellulareDettaglioBean.PART2_DATA)));
        toReturn.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data("Ricarica cellulare")));
        // Part 4 is always an empty string.
        toReturn.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data("")));
        // Part 5 has no empty default. It stays unset when there is no Mobile or its numero is
        // null.
        if (this.mobile != null && this.mobile.getNumero() != null) {
            toReturn.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data(this.mobile.getNumero())));
        }

        // Reads the raw field, not getSelectedImporto. A null field becomes "0" through
        // BigDecimal.ZERO.toPlainString(), but a blank non-null value such as " " is passed
        // through unchanged.
        if (this.selectedImporto != null) {
            toReturn.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data(this.selectedImporto)));
        } else {
            toReturn.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data(BigDecimal.ZERO.toPlainString())));
        }
        // Part 7 uses the separate Part7/Data7 types, again with an empty string.
        toReturn.setPart7(new Part7("TRANSFER_INTERACTIONDB_DESCRIPTION_7", new Data7("")));
        return toReturn;
    }

    @Override
    public boolean isEmpty() {
        // Always reports non-empty, whichever fields are set.
        return false;
    }
}
