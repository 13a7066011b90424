package com.velvonia.model.networking.services.smartsave.getListaRateSmartsave;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Calendar;

/**
 * The instalments paid into the plan.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListaRateSmartsavePayload {

    @JsonProperty("listaRate")
    private Rata[] listaRate;

    public ResponseGetListaRateSmartsavePayload() {
    }

    @JsonProperty("listaRate")
    public Rata[] getListaRate() {
        return listaRate;
    }

    @JsonProperty("listaRate")
    public void setListaRate(Rata[] listaRate) {
        this.listaRate = listaRate;
    }

    /**
     * One instalment: its date, the amount (negative for a withdrawal), the units bought and their
     * value. Serializable because the detail screen receives it in its Intent.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "data",
            "importo",
            "numeroquote",
            "valorequote"
    })
    public static class Rata implements Serializable {

        @JsonProperty("data")
        private Calendar data;

        @JsonProperty("importo")
        private BigDecimal importo;

        @JsonProperty("numeroquote")
        private BigDecimal numeroquote;

        @JsonProperty("valorequote")
        private BigDecimal valorequote;

        public Rata() {
        }

        @JsonProperty("data")
        public Calendar getData() {
            return data;
        }

        @JsonProperty("importo")
        public BigDecimal getImporto() {
            return importo;
        }

        @JsonProperty("numeroquote")
        public BigDecimal getNumeroquote() {
            return numeroquote;
        }

        @JsonProperty("valorequote")
        public BigDecimal getValorequote() {
            return valorequote;
        }
    }
}
