/*
 * Error event for the caricaDenuncia call, holding a code and message in ErrorNetwork; unknown
 * JSON keys are ignored when it is read.
 */
package com.velvonia.model.networking.services.caricadenuncia;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCaricaDenuncia extends ErrorNetwork {

    public ErrorCaricaDenuncia() {
    }

    /**
     * Without a known code the error takes ErrorNetwork.GENERIC.
     */
    public ErrorCaricaDenuncia(String mess) {
        super(ErrorNetwork.GENERIC, mess);
    }

    public ErrorCaricaDenuncia(int code, String mess) {
        super(code, mess);
    }

}
