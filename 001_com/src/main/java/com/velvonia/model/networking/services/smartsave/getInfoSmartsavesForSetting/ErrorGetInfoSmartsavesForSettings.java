/*
 * Error type for the smartsave settings-info call, built on ErrorNetwork; the message-only
 * constructor tags the error with the inherited GENERIC code.
 */
package com.velvonia.model.networking.services.smartsave.getInfoSmartsavesForSetting;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetInfoSmartsavesForSettings extends ErrorNetwork {

    public ErrorGetInfoSmartsavesForSettings() {
        //empty constructor
    }

    public ErrorGetInfoSmartsavesForSettings(int exception, String message) {
        super(exception, message);
    }

    public ErrorGetInfoSmartsavesForSettings(String exceptionMessage) {
        super(GENERIC, exceptionMessage);
    }
}
