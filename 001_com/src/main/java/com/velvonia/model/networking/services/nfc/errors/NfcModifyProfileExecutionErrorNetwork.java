/*
 * Keeps every value in ErrorNetwork: the no-argument, message, id-and-message and Parcel
 * constructors all defer to the parent, so this class contributes only its type.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class NfcModifyProfileExecutionErrorNetwork extends ErrorNetwork {

    public NfcModifyProfileExecutionErrorNetwork() {
    }

    public NfcModifyProfileExecutionErrorNetwork(String message) {
        super(message);
    }

    public NfcModifyProfileExecutionErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public NfcModifyProfileExecutionErrorNetwork(Parcel in) {
        super(in);
    }
}
