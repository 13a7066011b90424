package com.velvonia.model.networking.services.currencyExchange;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * The account the transfer is debited from, the currency to quote and the amount in it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idRapporto",
        "codiceDivisa",
        "importo"
})
public class RequestCurrencyExchangePayload {

    @JsonProperty("idRapporto")
    private String idRapporto;

    @JsonProperty("codiceDivisa")
    private String codiceDivisa;

    @JsonProperty("importo")
    private BigDecimal importo;

    public RequestCurrencyExchangePayload(String idRapporto, String codiceDivisa, BigDecimal importo) {
        this.idRapporto = idRapporto;
        this.codiceDivisa = codiceDivisa;
        this.importo = importo;
    }
}
