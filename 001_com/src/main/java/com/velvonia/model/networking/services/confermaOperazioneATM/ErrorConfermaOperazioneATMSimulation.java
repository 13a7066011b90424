package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorConfermaOperazioneATMSimulation extends ErrorNetwork {
    public ErrorConfermaOperazioneATMSimulation() {}
    public ErrorConfermaOperazioneATMSimulation(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorConfermaOperazioneATMSimulation(int code, String message) { super(code, message); }
}
