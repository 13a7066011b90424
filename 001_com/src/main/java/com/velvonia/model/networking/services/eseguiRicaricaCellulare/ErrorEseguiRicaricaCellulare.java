package com.velvonia.model.networking.services.eseguiRicaricaCellulare;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorEseguiRicaricaCellulare extends ErrorNetwork {
    public ErrorEseguiRicaricaCellulare() {}
    public ErrorEseguiRicaricaCellulare(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorEseguiRicaricaCellulare(int code, String message) { super(code, message); }
}
