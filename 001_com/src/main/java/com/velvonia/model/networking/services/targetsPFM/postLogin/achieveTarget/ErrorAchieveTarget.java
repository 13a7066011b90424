/*
 * Error event for the achieve-target call, posted on the network bus; a constructor either takes
 * an explicit response code with its message or falls back to the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.achieveTarget;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorAchieveTarget extends ErrorNetwork {

    public ErrorAchieveTarget() {
    }

    public ErrorAchieveTarget(int responseCode, String errorMessage) {
        super(responseCode, errorMessage);
    }

    public ErrorAchieveTarget(String errorMessage) {
        super(GENERIC, errorMessage);
    }
}
