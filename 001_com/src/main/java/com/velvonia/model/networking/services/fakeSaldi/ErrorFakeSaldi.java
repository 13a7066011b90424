package com.velvonia.model.networking.services.fakeSaldi;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorFakeSaldi extends ErrorNetwork {
    public ErrorFakeSaldi() {}
    public ErrorFakeSaldi(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorFakeSaldi(int code, String message) { super(code, message); }
}
