/*
 * Type-only specialisation of ErrorNetwork: constructors for no arguments, a message, an id with
 * message, and a Parcel, each delegating straight to the parent class.
 */
package com.velvonia.model.networking.services.nfc.errors;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class GetSamsungPayInfoErrorNetwork extends ErrorNetwork {

    public GetSamsungPayInfoErrorNetwork() {
    }

    public GetSamsungPayInfoErrorNetwork(String message) {
        super(message);
    }

    public GetSamsungPayInfoErrorNetwork(int idError, String message) {
        super(idError, message);
    }

    public GetSamsungPayInfoErrorNetwork(Parcel in) {
        super(in);
    }

}
