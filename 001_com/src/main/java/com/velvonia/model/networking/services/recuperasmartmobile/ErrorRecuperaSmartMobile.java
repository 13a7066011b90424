package com.velvonia.model.networking.services.recuperasmartmobile;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error type for the first recovery call. It carries the server error body, or an HTTP or internal
 * failure built in onError.
 */
public class ErrorRecuperaSmartMobile extends ErrorNetwork {
    /**
     * Costruttore vuoto
     */
    public ErrorRecuperaSmartMobile() {
        super();
    }

    /**
     * Costruttore
     *
     * @param _statusHttp http status
     * @param _message    messaggio d'errore
     */
    public ErrorRecuperaSmartMobile(int _statusHttp, String _message) {
        super(_statusHttp, _message);
    }

    /**
     * Costruttore
     *
     * @param _message messaggio d'errore
     */
    public ErrorRecuperaSmartMobile(String _message) {
        // There is no HTTP status here, so the status is set to GENERIC.
        super(GENERIC, _message);
    }
}
