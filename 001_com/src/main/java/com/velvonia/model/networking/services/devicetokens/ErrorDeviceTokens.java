package com.velvonia.model.networking.services.devicetokens;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorDeviceTokens extends ErrorNetwork {
    public ErrorDeviceTokens() {}
    public ErrorDeviceTokens(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorDeviceTokens(int code, String message) { super(code, message); }
}
