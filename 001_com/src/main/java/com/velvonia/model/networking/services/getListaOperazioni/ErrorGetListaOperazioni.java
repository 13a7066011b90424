/*
 * Error type for the operations-list call: the constructors pass an error type and message to
 * ErrorNetwork, using GENERIC when only a message is given, and callToken is a value callers set
 * and read back.
 */
package com.velvonia.model.networking.services.getListaOperazioni;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetListaOperazioni extends ErrorNetwork {

    private long callToken;

    public ErrorGetListaOperazioni() {
        super();
    }

    public ErrorGetListaOperazioni(int errorType, String errorMessage) {
        super(errorType, errorMessage);
    }

    public ErrorGetListaOperazioni(String errorMessage) {
        super(ErrorNetwork.GENERIC, errorMessage);
    }

    public void setCallToken(long token) {this.callToken = token;}

    public long getCallToken() {return callToken;}
}
