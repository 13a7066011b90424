package com.velvonia.model.networking.services.recuperaStatoUtente;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Tipizza il costrutto di errore relativo al recupero dello stato utente.
 */
public class ErrorRecuperaStatoUtente extends ErrorNetwork {

    // -------------------------------------- CONSTRUCTORS ------------------------------------------------

    public ErrorRecuperaStatoUtente() { }

    /**
     * Used by onError with the HTTP status, or with a zero or negative value for internal
     * failures.
     */
    public ErrorRecuperaStatoUtente(int code, String message) {
        super(code, message);
    }

    /**
     * Message-only errors take the GENERIC code from ErrorNetwork.
     */
    public ErrorRecuperaStatoUtente(String message) {
        super(GENERIC, message);
    }

}
