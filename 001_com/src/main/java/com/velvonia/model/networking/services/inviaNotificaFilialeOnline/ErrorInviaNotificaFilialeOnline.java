package com.velvonia.model.networking.services.inviaNotificaFilialeOnline;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Classe mappata ottenuta dalla conversione JSON di una response in errore alla chiamata di
 * "invia notifica applicativo"
 */
public class ErrorInviaNotificaFilialeOnline extends ErrorNetwork {

    /**
     * Both constructors below pass through to ErrorNetwork; this one leaves status and message to
     * ErrorNetwork's defaults.
     */
    public ErrorInviaNotificaFilialeOnline() {
        super();
    }

    /**
     * Without a status the error is tagged ErrorNetwork.GENERIC; use the two-argument form to keep
     * an HTTP code.
     */
    public ErrorInviaNotificaFilialeOnline(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorInviaNotificaFilialeOnline(int status, String message) {
        super(status, message);
    }
}
