/*
 * Error type for the contact-details call; the message-only constructor tags it with the GENERIC
 * code inherited from ErrorNetwork.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetDettagliContatto extends ErrorNetwork {

    public ErrorGetDettagliContatto(){}

    public ErrorGetDettagliContatto(String message) {
        super(GENERIC, message);
    }

    public ErrorGetDettagliContatto(int code, String message) {
        super(code, message);
    }

}
