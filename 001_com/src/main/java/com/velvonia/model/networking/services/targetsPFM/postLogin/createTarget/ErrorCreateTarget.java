/*
 * Error event for the create-target call, posted on the network bus; a constructor either sets the
 * given response code or falls back to the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorCreateTarget extends ErrorNetwork {

    public ErrorCreateTarget() {
    }

    public ErrorCreateTarget(int responseCode, String errorMessage) {
        super(responseCode, errorMessage);
    }

    public ErrorCreateTarget(String errorMessage) {
        super(GENERIC, errorMessage);
    }
}
