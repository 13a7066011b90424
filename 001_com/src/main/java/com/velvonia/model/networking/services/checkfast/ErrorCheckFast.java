package com.velvonia.model.networking.services.checkfast;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorCheckFast extends ErrorNetwork {
    public ErrorCheckFast() {}
    public ErrorCheckFast(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorCheckFast(int code, String message) { super(code, message); }
}
