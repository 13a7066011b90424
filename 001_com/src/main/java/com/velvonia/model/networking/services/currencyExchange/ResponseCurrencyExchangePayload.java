package com.velvonia.model.networking.services.currencyExchange;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The quotation of the amount.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCurrencyExchangePayload {

    @JsonProperty("quotazione")
    private Quotazione quotazione;

    public Quotazione getQuotazione() {
        return quotazione;
    }
}
