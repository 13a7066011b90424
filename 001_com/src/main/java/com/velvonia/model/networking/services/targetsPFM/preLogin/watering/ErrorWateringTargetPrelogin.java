/*
 * Error event for the prelogin target-watering request, built from an id and message, or from a
 * message alone with the GENERIC id.
 */
package com.velvonia.model.networking.services.targetsPFM.preLogin.watering;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorWateringTargetPrelogin extends ErrorNetwork {

    public ErrorWateringTargetPrelogin() { super(); }
    public ErrorWateringTargetPrelogin(int id,String errorMsg) { super(id, errorMsg); }
    public ErrorWateringTargetPrelogin(String internalMessage) { super(GENERIC, internalMessage); }

}
