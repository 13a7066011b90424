/*
 * Error type for the company list request. The one-argument constructor pairs the given text with
 * ErrorNetwork's GENERIC code, the other pairs it with an HTTP code, and unknown JSON keys are
 * ignored.
 */
package com.velvonia.model.networking.services.getlistaaziendepremarcato;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetListaAziendePremarcato extends ErrorNetwork {

    public ErrorGetListaAziendePremarcato(String exitCode) {
        super(GENERIC, exitCode);
    }

    public ErrorGetListaAziendePremarcato(int httpErrorCode, String exitCode) {
        super(httpErrorCode, exitCode);
    }

}
