package com.velvonia.model.networking.services.eliminaPreferitiJiffy;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorEliminaPreferiti extends ErrorNetwork {
    public ErrorEliminaPreferiti() {}
    public ErrorEliminaPreferiti(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorEliminaPreferiti(int code, String message) { super(code, message); }
}
