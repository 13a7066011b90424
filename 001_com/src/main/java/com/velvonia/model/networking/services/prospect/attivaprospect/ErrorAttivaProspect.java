/*
 * ErrorAttivaProspect is the error type for the attivaprospect call. Unknown JSON keys are
 * ignored, and a message without a code takes the GENERIC code.
 */
package com.velvonia.model.networking.services.prospect.attivaprospect;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown=true)
public class ErrorAttivaProspect extends ErrorNetwork {

    public ErrorAttivaProspect() {
    }

    public ErrorAttivaProspect(final String detail) {
        super(GENERIC, detail);
    }

    public ErrorAttivaProspect(final int param, final String errorDescription) {
        super(param, errorDescription);
    }

}
