/*
 * Network error type for the pre-login get-targets call; the message-only constructor passes the
 * GENERIC code it inherits as the error code.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorPreLoginGetTargets extends ErrorNetwork {

    public ErrorPreLoginGetTargets() {}

    public ErrorPreLoginGetTargets(int code, String message) {

        super(code, message);
    }

    public ErrorPreLoginGetTargets(String message) {

        super(GENERIC, message);
    }
}
