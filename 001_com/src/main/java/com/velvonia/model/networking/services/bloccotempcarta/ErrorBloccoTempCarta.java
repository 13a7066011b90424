/*
 * Error type for the temporary card-block call, built on ErrorNetwork. The one-argument
 * constructor fills in ErrorNetwork.GENERIC as the code, and the empty constructor lets Jackson
 * create the object.
 */
package com.velvonia.model.networking.services.bloccotempcarta;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorBloccoTempCarta extends ErrorNetwork {

    public ErrorBloccoTempCarta() {
    }

    public ErrorBloccoTempCarta(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorBloccoTempCarta(int code, String message) {
        super(code, message);
    }

}
