/*
 * Adds only a distinct type to ErrorNetwork; construction from nothing, a message, an id plus
 * message, or a Parcel is delegated entirely to the parent constructors.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ModifyPinNfcExecutionErrorNetwork extends ErrorNetwork {


    public ModifyPinNfcExecutionErrorNetwork() {
    }

    public ModifyPinNfcExecutionErrorNetwork(String message) {
        super(message);
    }

    public ModifyPinNfcExecutionErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public ModifyPinNfcExecutionErrorNetwork(Parcel in) {
        super(in);
    }

}
