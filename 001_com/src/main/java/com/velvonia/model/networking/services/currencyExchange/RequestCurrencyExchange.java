package com.velvonia.model.networking.services.currencyExchange;

import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of currencyExchange, the quotation of an amount in another currency. The bonifico
 * screens build it and pass it through unchanged.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestCurrencyExchange {
}
