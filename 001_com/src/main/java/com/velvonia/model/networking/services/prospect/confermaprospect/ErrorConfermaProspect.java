/*
 * Error type for the confermaprospect call, built the same way as the step-2 error. Unknown JSON
 * fields are ignored, and the message-only constructor uses ErrorNetwork.GENERIC as the error
 * code.
 */
package com.velvonia.model.networking.services.prospect.confermaprospect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorConfermaProspect extends ErrorNetwork {
    public ErrorConfermaProspect() {
        super();
    }

    public ErrorConfermaProspect(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorConfermaProspect(int errorCode, String message) {
        super(errorCode, message);
    }
}
