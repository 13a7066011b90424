package com.velvonia.model.networking.services.listaclonirapporti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * The error the server call posts on the network bus: the server's error body, or the HTTP status
 * or internal code with its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorListaCloniRapporti extends ErrorNetwork {

    public ErrorListaCloniRapporti() {
        super();
    }

    /**
     * Without an explicit code, the error is classed as ErrorNetwork.GENERIC.
     */
    public ErrorListaCloniRapporti(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorListaCloniRapporti(int code, String message) {
        super(code, message);
    }
}
