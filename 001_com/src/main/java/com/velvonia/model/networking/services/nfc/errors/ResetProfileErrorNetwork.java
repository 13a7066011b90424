/*
 * Error class distinguishable from ErrorNetwork only by its type; the message, id and Parcel
 * constructors forward to super and the empty one relies on implicit super().
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ResetProfileErrorNetwork extends ErrorNetwork {

    public ResetProfileErrorNetwork() {
    }

    public ResetProfileErrorNetwork(String message) {
        super(message);
    }

    public ResetProfileErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public ResetProfileErrorNetwork(Parcel in) {
        super(in);
    }

}
