package com.velvonia.model.networking.services.listaEtichette.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * The error the server call posts on the network bus: the server's error body, or the HTTP status
 * or internal code with its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ListaEtichetteErrorNetwork extends ErrorNetwork {

    public ListaEtichetteErrorNetwork() {
        super();
    }

    /**
     * Without an explicit code, the error is classed as ErrorNetwork.GENERIC.
     */
    public ListaEtichetteErrorNetwork(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ListaEtichetteErrorNetwork(int code, String message) {
        super(code, message);
    }
}
