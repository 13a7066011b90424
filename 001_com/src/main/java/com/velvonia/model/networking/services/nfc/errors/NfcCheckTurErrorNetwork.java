/*
 * ErrorNetwork subclass without own state; each of its four constructors hands its arguments, if
 * any, directly to the matching parent constructor.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class NfcCheckTurErrorNetwork extends ErrorNetwork {

    public NfcCheckTurErrorNetwork() {
    }

    public NfcCheckTurErrorNetwork(String message) {
        super(message);
    }

    public NfcCheckTurErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public NfcCheckTurErrorNetwork(Parcel in) {
        super(in);
    }
}
