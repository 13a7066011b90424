/*
 * Pure delegation to ErrorNetwork: four constructors mirror the parent's, and since no field or
 * method is added, instances differ from a plain ErrorNetwork only in class.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ModifyPinNfcSimulationErrorNetwork extends ErrorNetwork {


    public ModifyPinNfcSimulationErrorNetwork() {
    }

    public ModifyPinNfcSimulationErrorNetwork(String message) {
        super(message);
    }

    public ModifyPinNfcSimulationErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public ModifyPinNfcSimulationErrorNetwork(Parcel in) {
        super(in);
    }

}
