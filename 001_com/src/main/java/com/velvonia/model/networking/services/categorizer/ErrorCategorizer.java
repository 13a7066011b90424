package com.velvonia.model.networking.services.categorizer;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorCategorizer extends ErrorNetwork {
    public ErrorCategorizer() {}
    public ErrorCategorizer(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorCategorizer(int code, String message) { super(code, message); }
}
