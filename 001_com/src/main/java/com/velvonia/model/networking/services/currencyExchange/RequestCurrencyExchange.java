package com.velvonia.model.networking.services.currencyExchange;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Request of currencyExchange, the quotation of an amount in another currency. The bonifico
 * screens build it from the debit account, the chosen currency and the amount.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCurrencyExchange {

    @JsonProperty("payload")
    private RequestCurrencyExchangePayload payload;

    public RequestCurrencyExchange(String idRapporto, String codiceDivisa, BigDecimal importo) {
        this.payload = new RequestCurrencyExchangePayload(idRapporto, codiceDivisa, importo);
    }
}
