/*
 * Error event for the default-rapporto request, carrying a code and message through ErrorNetwork;
 * the one-argument constructor uses the inherited GENERIC code, and unknown JSON properties are
 * ignored.
 */
package com.velvonia.model.networking.services.impostazioneRapportoDiDefault;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorRapportoDefault extends ErrorNetwork {

    public ErrorRapportoDefault() {
        super();
    }

    public ErrorRapportoDefault(String errorMessage) {
        super(GENERIC, errorMessage);
    }

    public ErrorRapportoDefault(int code, String errorMessage) {
        super(code, errorMessage);
    }

}
