package com.velvonia.model.networking.services.saveOperation.dettaglio.giroconto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;

import java.math.BigDecimal;

/**
 * The transfer between the customer's own accounts of a saved giroconto: amount, its currency,
 * reason and date.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "amount",
        "amountCurrency",
        "description",
        "transferDate"
})
public class TransactionData {

    @JsonProperty("amount")
    private BigDecimal amount;

    @JsonProperty("amountCurrency")
    private String amountCurrency;

    @JsonProperty("description")
    private String description;

    @JsonProperty("transferDate")
    private String transferDate;

    public TransactionData() {
    }

    @JsonProperty("amount")
    public BigDecimal getAmount() {
        return amount;
    }

    @JsonProperty("amount")
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    @JsonProperty("amountCurrency")
    public void setAmountCurrency(String amountCurrency) {
        this.amountCurrency = amountCurrency;
    }

    @JsonProperty("description")
    public String getDescription() {
        return description;
    }

    @JsonProperty("description")
    public void setDescription(String description) {
        this.description = description;
    }

    @JsonProperty("transferDate")
    public void setTransferDate(String transferDate) {
        this.transferDate = transferDate;
    }

    /**
     * True when the saved giroconto has an amount to show.
     */
    public static boolean isAmountSafe(TransactionData transactionData) {
        return transactionData != null && transactionData.amount != null;
    }

    /**
     * True when the saved giroconto has a non-blank reason to show.
     */
    public static boolean isDescriptionSafe(TransactionData transactionData) {
        return transactionData != null && !StringUtils.isBlank(transactionData.description);
    }
}
