package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorFilialiServiceDettaglioFilialeGeoloc extends ErrorNetwork {
    public ErrorFilialiServiceDettaglioFilialeGeoloc() {}
    public ErrorFilialiServiceDettaglioFilialeGeoloc(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorFilialiServiceDettaglioFilialeGeoloc(int code, String message) { super(code, message); }
}
