package com.velvonia.model.networking.services.listaProfili;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorListaProfili extends ErrorNetwork {
    public ErrorListaProfili() {}
    public ErrorListaProfili(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorListaProfili(int code, String message) { super(code, message); }
}
