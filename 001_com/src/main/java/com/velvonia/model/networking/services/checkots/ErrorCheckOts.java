package com.velvonia.model.networking.services.checkots;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorCheckOts extends ErrorNetwork {
    public ErrorCheckOts() {}
    public ErrorCheckOts(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorCheckOts(int code, String message) { super(code, message); }
}
