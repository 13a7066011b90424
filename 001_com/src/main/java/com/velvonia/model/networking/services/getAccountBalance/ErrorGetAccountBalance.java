package com.velvonia.model.networking.services.getAccountBalance;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorGetAccountBalance extends ErrorNetwork {
    public ErrorGetAccountBalance() {}
    public ErrorGetAccountBalance(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorGetAccountBalance(int code, String message) { super(code, message); }
}
