package com.velvonia.model.networking.services.eliminaOperazione;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorEliminaOperazione extends ErrorNetwork {
    public ErrorEliminaOperazione() {}
    public ErrorEliminaOperazione(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorEliminaOperazione(int code, String message) { super(code, message); }
}
