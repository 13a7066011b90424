package com.velvonia.model.networking.services.targetsPFM.preLogin.deposit;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Classe che modella l'errore nella login al servizio di depositare denaro su un Salvadanaio o un SmartSave
 */

public class ErrorDepositPrelogin extends ErrorNetwork {
    public ErrorDepositPrelogin(){
        super();
    }

    /**
     * Code and message are passed unchanged to ErrorNetwork.
     */
    public ErrorDepositPrelogin(int code, String message) {
        super(code, message);
    }

    /**
     * When only a message is known, the GENERIC code from ErrorNetwork is used.
     */
    public ErrorDepositPrelogin(String message) {
        super(GENERIC, message);
    }
}
