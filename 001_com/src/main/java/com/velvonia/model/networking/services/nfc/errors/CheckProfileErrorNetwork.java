/*
 * ErrorNetwork subtype that adds no fields or behavior; its four constructors pass their arguments
 * straight to the matching ErrorNetwork constructors, the last taking an Android Parcel.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class CheckProfileErrorNetwork extends ErrorNetwork {

    public CheckProfileErrorNetwork() {
    }

    public CheckProfileErrorNetwork(String message) {
        super(message);
    }

    public CheckProfileErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public CheckProfileErrorNetwork(Parcel in) {
        super(in);
    }
}
