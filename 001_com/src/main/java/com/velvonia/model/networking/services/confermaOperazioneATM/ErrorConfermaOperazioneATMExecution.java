package com.velvonia.model.networking.services.confermaOperazioneATM;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorConfermaOperazioneATMExecution extends ErrorNetwork {
    public ErrorConfermaOperazioneATMExecution() {}
    public ErrorConfermaOperazioneATMExecution(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorConfermaOperazioneATMExecution(int code, String message) { super(code, message); }
}
