package com.velvonia.model.networking.services.recuperasmartmobilestep2;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error type for the second recovery call. It carries the server error body, or an HTTP or
 * internal failure built in onError.
 */
public class ErrorRecuperaSmartMobileStep2 extends ErrorNetwork {
    /**
     * Costruttore vuoto
     */
    public ErrorRecuperaSmartMobileStep2() {
        super();
    }

    /**
     * Costruttore
     *
     * @param _statusHttp http status
     * @param _message    messaggio d'errore
     */
    public ErrorRecuperaSmartMobileStep2(int _statusHttp, String _message) {
        super(_statusHttp, _message);
    }

    /**
     * Costruttore
     *
     * @param _message messaggio d'errore
     */
    public ErrorRecuperaSmartMobileStep2(String _message) {
        // There is no HTTP status here, so the status is set to GENERIC.
        super(GENERIC, _message);
    }
}
