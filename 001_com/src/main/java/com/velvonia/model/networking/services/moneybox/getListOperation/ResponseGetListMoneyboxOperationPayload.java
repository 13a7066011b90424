package com.velvonia.model.networking.services.moneybox.getListOperation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The movements of the moneybox. The preview keeps only the last five, so the array can be
 * replaced after reading.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListMoneyboxOperationPayload {

    @JsonProperty("movimenti")
    private MoneyboxOperation[] moneyboxOperations;

    public ResponseGetListMoneyboxOperationPayload() {
    }

    @JsonProperty("movimenti")
    public MoneyboxOperation[] getMoneyboxOperations() {
        return moneyboxOperations;
    }

    @JsonProperty("movimenti")
    public void setMoneyboxOperations(MoneyboxOperation[] moneyboxOperations) {
        this.moneyboxOperations = moneyboxOperations;
    }

    /**
     * One movement of the moneybox: date, signed amount with its currency, and descriptions.
     * Serializable because the detail screen receives it in its Intent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "data",
            "importo",
            "divisa",
            "descrizione",
            "descrizioneCausale"
    })
    public static class MoneyboxOperation implements Serializable {

        // Epoch milliseconds.
        @JsonProperty("data")
        private Long data;

        // Negative for a withdrawal, positive for a deposit.
        @JsonProperty("importo")
        private BigDecimal importo;

        @JsonProperty("divisa")
        private String divisa;

        @JsonProperty("descrizione")
        private String descrizione;

        @JsonProperty("descrizioneCausale")
        private String descrizioneCausale;

        public MoneyboxOperation() {
        }

        @JsonProperty("data")
        public Long getDate() {
            return data;
        }

        @JsonProperty("importo")
        public BigDecimal getAmount() {
            return importo;
        }

        @JsonProperty("divisa")
        public String getCurrency() {
            return divisa;
        }

        @JsonProperty("descrizione")
        public String getDescription() {
            return descrizione;
        }

        @JsonProperty("descrizioneCausale")
        public String getDescriptionCasual() {
            return descrizioneCausale;
        }
    }
}
