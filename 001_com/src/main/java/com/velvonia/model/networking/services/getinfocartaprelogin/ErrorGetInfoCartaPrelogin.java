package com.velvonia.model.networking.services.getinfocartaprelogin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getinfocarta.ErrorGetInfoCarta;

/**
 * Error of the prelogin card information call. It extends ErrorGetInfoCarta, so it carries the
 * same fields and reaches the handlers of the logged-in call too.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetInfoCartaPrelogin extends ErrorGetInfoCarta {

    public ErrorGetInfoCartaPrelogin() {
        super();
    }

    /**
     * Without an explicit code, the error is classed as ErrorNetwork.GENERIC.
     */
    public ErrorGetInfoCartaPrelogin(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorGetInfoCartaPrelogin(int code, String message) {
        super(code, message);
    }
}
