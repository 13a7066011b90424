/*
 * Revocation error sent on the event bus, built empty, from a message with the GENERIC code, or
 * from a status code and message.
 */
package com.velvonia.model.networking.services.revocaDispositiva;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorRevocaDispositiva extends ErrorNetwork {

    public ErrorRevocaDispositiva() {
    }

    public ErrorRevocaDispositiva(String msg) {
        super(GENERIC, msg);
    }

    public ErrorRevocaDispositiva(int statusCode, String message) {
        super(statusCode, message);
    }

}
