/*
 * ErrorNetwork subclass posted on the bus by ServiceFilialiServiceRicercaFilialiGeoloc. Its
 * constructors forward to the parent with no arguments, with a message under the GENERIC code, or
 * with an HTTP status and a message.
 */
package com.velvonia.model.networking.services.filialiservicericercafilialigeoloc;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorFilialiServiceRicercaFilialiGeoloc extends ErrorNetwork {

    public ErrorFilialiServiceRicercaFilialiGeoloc() {
        super();
    }

    public ErrorFilialiServiceRicercaFilialiGeoloc(String message) {
        super(GENERIC, message);
    }

    public ErrorFilialiServiceRicercaFilialiGeoloc(int httpStatusCode, String message) {
        super(httpStatusCode, message);
    }

}
