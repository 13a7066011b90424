/*
 * Holds the outcome of two calls, a views list and a context lookup, where each call may leave
 * either its response or its error filled. Nothing here enforces that only one of each pair is
 * set, so readers should check every getter for null.
 */
package com.velvonia.model.networking.services.bonifico;

import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.elencoViste.ErrorElencoViste;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoViste;

public class WrapperLaMiaSituazioneElencoEContext {

    private ResponseElencoViste responseElencoViste;
    private ContextPojo contextPojo;

    /**
     * Stored by setErrorElencoViste and read back by getErrorResponseElencoViste; the two names
     * differ.
     */
    private ErrorElencoViste errorR;
    /**
     * Stored by setErrorGetContext and read back by getErrorGetContext.
     */
    private ErrorGetContext errorC;


    public ContextPojo getContextPojo() {
        return contextPojo;
    }

    public void setContextPojo(ContextPojo contextPojo) {
        this.contextPojo = contextPojo;
    }


    public ResponseElencoViste getResponseElencoViste() {
        return responseElencoViste;
    }

    public void setResponseElencoViste(ResponseElencoViste responseElencoViste) {
        this.responseElencoViste = responseElencoViste;
    }


    public void setErrorElencoViste(ErrorElencoViste errorElencoViste) {
        errorR = errorElencoViste;
    }

    public void setErrorGetContext(ErrorGetContext errorGetContext) {
        errorC = errorGetContext;
    }


    public ErrorElencoViste getErrorResponseElencoViste() {
        return errorR;
    }

    public ErrorGetContext getErrorGetContext() {
        return errorC;
    }
}
