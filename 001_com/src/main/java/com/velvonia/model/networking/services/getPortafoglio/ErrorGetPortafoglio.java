package com.velvonia.model.networking.services.getPortafoglio;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorGetPortafoglio extends ErrorNetwork {
    public ErrorGetPortafoglio() {}
    public ErrorGetPortafoglio(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorGetPortafoglio(int code, String message) { super(code, message); }
}
