package com.velvonia.model.networking.services.listaTagli;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorListaTagli extends ErrorNetwork {
    public ErrorListaTagli() {}
    public ErrorListaTagli(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorListaTagli(int code, String message) { super(code, message); }
}
