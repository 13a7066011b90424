package com.velvonia.model.networking.services.commondettagliofilialegeo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * @brief
 *      Object che rappresenta l'errore generico post rotta di comunicazione o per esiti
 *      negativi dal servizio.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCommonDettaglioFilialeGeo extends ErrorNetwork {
    /**
     * Jackson needs a no-argument constructor to build this error from a response body.
     */
    public ErrorCommonDettaglioFilialeGeo() {
    }

    /**
     * Without an explicit code, the error is tagged GENERIC.
     */
    public ErrorCommonDettaglioFilialeGeo(String message) {
        super(GENERIC, message);
    }

    public ErrorCommonDettaglioFilialeGeo(int code, String message) {
        super(code, message);
    }
}
