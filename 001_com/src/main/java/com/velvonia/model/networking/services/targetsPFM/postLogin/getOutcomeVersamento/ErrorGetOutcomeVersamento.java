/*
 * Error type for the outcome call. It carries a numeric code and a description in the inherited
 * network-error fields, and the one-argument form uses the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetOutcomeVersamento extends ErrorNetwork {

    public ErrorGetOutcomeVersamento() {}

    public ErrorGetOutcomeVersamento(int code, String desc) {
        super(code,desc);
    }

    public ErrorGetOutcomeVersamento(String desc) {
        super(GENERIC, desc);
    }

}
