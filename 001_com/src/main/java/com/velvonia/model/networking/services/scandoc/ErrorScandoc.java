package com.velvonia.model.networking.services.scandoc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

//Structured errors handling


/**
 * Classe che contiene i dati dell'errore restituito dal Servizio
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorScandoc extends ErrorNetwork {


    /**
     * Jackson needs this constructor; unknown keys in the error body are skipped rather than
     * failing parsing.
     */
    public ErrorScandoc() {
        super();
    }



    /**
     * Falls back to the inherited GENERIC code.
     */
    public ErrorScandoc(String errorRESTDesc) {
        super(GENERIC, errorRESTDesc);
    }

    public ErrorScandoc(int code, String errorRESTDesc) {
        super(code, errorRESTDesc);
    }
}
