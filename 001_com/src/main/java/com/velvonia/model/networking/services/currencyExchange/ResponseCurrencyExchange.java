package com.velvonia.model.networking.services.currencyExchange;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of currencyExchange.
 */
public class ResponseCurrencyExchange extends AbstractCommonPayloadResponse<ResponseCurrencyExchangePayload> {
}
