package com.velvonia.model.networking.services.checkpin;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorCheckPin extends ErrorNetwork {
    public ErrorCheckPin() {}
    public ErrorCheckPin(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorCheckPin(int code, String message) { super(code, message); }
}
