/*
 * Error type that the post-login operator-list service posts on the event bus; it passes an
 * integer code and a message through to its ErrorNetwork base.
 */
package com.velvonia.model.networking.services.listaOperatori;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetListaOperatori extends ErrorNetwork {

    public ErrorGetListaOperatori() {
    }

    public ErrorGetListaOperatori(String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorGetListaOperatori(int intErrorCode, String message) {
        super(intErrorCode, message);
    }
}
