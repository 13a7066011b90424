/*
 * Error event for the prelogin cuts requests, built from an id and message, or from a message
 * alone with the GENERIC id.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetCutsPrelogin extends ErrorNetwork {

    public ErrorGetCutsPrelogin() { super(); }
    public ErrorGetCutsPrelogin(int id, String errorMsg) { super(id, errorMsg); }
    public ErrorGetCutsPrelogin(String internalMessage) { super(GENERIC, internalMessage); }
}
