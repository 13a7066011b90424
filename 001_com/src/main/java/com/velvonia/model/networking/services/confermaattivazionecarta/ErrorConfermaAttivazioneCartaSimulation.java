/*
 * Error for the card activation simulation call. It is filled from an error body with unknown JSON
 * fields ignored, or built from an HTTP code and message; the one-argument form uses the GENERIC
 * code.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorConfermaAttivazioneCartaSimulation extends ErrorNetwork {

    public ErrorConfermaAttivazioneCartaSimulation(int code_error, String errorMessage) {
        super(code_error, errorMessage);
    }

    public ErrorConfermaAttivazioneCartaSimulation(String errorMessage) {
        super(GENERIC, errorMessage);
    }

    public ErrorConfermaAttivazioneCartaSimulation() {
        super();
    }
}
