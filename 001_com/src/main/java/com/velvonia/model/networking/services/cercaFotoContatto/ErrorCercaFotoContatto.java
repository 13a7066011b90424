/*
 * Error event for the contact-photo lookup that extends ErrorNetwork with the contact id, so a bus
 * subscriber can tell which lookup failed; the services in this package build and post it.
 */
package com.velvonia.model.networking.services.cercaFotoContatto;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCercaFotoContatto extends ErrorNetwork {

    private String idContatto;

    public ErrorCercaFotoContatto() {
        super();
    }

    public ErrorCercaFotoContatto(int httpStatusCode, String description) {
        super(httpStatusCode, description);
    }

    public ErrorCercaFotoContatto(String description) {
        super(GENERIC, description);
    }

    public void setIdContatto(String idContatto) {
        this.idContatto = idContatto;
    }

    public String getIdContatto() {
        return idContatto;
    }

}
