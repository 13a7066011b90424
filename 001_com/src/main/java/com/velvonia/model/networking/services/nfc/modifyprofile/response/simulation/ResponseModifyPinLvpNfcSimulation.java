package com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation;

/**
 * Reply of the simulation of a change of the payment settings. It is the profile change simulation
 * under its own type, so that its listener is told apart, and it is executed like the other
 * profile changes.
 */
public class ResponseModifyPinLvpNfcSimulation extends ResponseModifyProfileNfcSimulation {

    public ResponseModifyPinLvpNfcSimulation() {
        super();
    }
}
