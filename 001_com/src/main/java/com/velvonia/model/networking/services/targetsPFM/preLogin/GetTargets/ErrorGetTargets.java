/*
 * Network error type for the get-targets call, built from a code and message, or a message alone
 * with GENERIC.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetTargets extends ErrorNetwork {

    public ErrorGetTargets() {}

    public ErrorGetTargets(int code, String message) {

        super(code, message);
    }

    public ErrorGetTargets(String message) {

        super(GENERIC, message);
    }
}
