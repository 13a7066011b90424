package com.velvonia.model.networking.services.checkRicordami;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorCheckRicordami extends ErrorNetwork {
    public ErrorCheckRicordami() {}
    public ErrorCheckRicordami(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorCheckRicordami(int code, String message) { super(code, message); }
}
