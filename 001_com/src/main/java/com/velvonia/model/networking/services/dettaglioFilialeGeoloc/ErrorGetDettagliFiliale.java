/*
 * Error type for the get-branch-details call, built the same way as ErrorDettaglioFilialegeoloc:
 * all constructors delegate to ErrorNetwork, and unknown keys are ignored on reading.
 */
package com.velvonia.model.networking.services.dettaglioFilialeGeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetDettagliFiliale extends ErrorNetwork {

    public ErrorGetDettagliFiliale() {
        super();
    }

    public ErrorGetDettagliFiliale(int codiceErrore, String messaggio) {
        super(codiceErrore, messaggio);
    }

    public ErrorGetDettagliFiliale(String message) {
        super(GENERIC, message);
    }
}
