/*
 * Error type that Jackson can fill from a response body, ignoring unknown fields. It can also be
 * built from a code and message, or from a message alone with the GENERIC code.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorConfermaAttivazioneCarta extends ErrorNetwork {

    public ErrorConfermaAttivazioneCarta(int code_error, String errorMessage) {
        super(code_error, errorMessage);
    }

    public ErrorConfermaAttivazioneCarta(String errorMessage) {
        super(GENERIC, errorMessage);
    }

    public ErrorConfermaAttivazioneCarta() {
        super();
    }
}
