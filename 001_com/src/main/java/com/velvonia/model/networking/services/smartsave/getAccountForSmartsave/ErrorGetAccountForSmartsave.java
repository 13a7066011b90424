/*
 * Error type for the smartsave account lookup; its constructors hand a status code and message to
 * ErrorNetwork, using ErrorNetwork.GENERIC when only a message is given.
 */
package com.velvonia.model.networking.services.smartsave.getAccountForSmartsave;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetAccountForSmartsave extends ErrorNetwork {


    public ErrorGetAccountForSmartsave() {
        super();
    }

    public ErrorGetAccountForSmartsave(int statusCode, String message) {
        super(statusCode, message);
    }

    public ErrorGetAccountForSmartsave(String message) {
        super(ErrorNetwork.GENERIC, message);
    }
}
