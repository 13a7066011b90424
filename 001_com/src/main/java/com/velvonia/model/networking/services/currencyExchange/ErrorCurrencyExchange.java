package com.velvonia.model.networking.services.currencyExchange;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorCurrencyExchange extends ErrorNetwork {
    public ErrorCurrencyExchange() {}
    public ErrorCurrencyExchange(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorCurrencyExchange(int code, String message) { super(code, message); }
}
