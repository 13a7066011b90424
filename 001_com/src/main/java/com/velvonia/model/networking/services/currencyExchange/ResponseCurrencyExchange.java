package com.velvonia.model.networking.services.currencyExchange;

// SKELETON
public class ResponseCurrencyExchange {
}
