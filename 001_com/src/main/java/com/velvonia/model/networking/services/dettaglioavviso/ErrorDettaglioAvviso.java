package com.velvonia.model.networking.services.dettaglioavviso;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorDettaglioAvviso extends ErrorNetwork {
    public ErrorDettaglioAvviso() {}
    public ErrorDettaglioAvviso(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorDettaglioAvviso(int code, String message) { super(code, message); }
}
