/*
 * Service-specific error type with no state of its own. Each constructor passes its arguments
 * unchanged to the matching ErrorNetwork constructor, including the Parcel one used when
 * unparceling.
 */
package com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class InviaNotificaFilialeOnlineNewErrorNetwork extends ErrorNetwork {

    public InviaNotificaFilialeOnlineNewErrorNetwork() {
    }

    public InviaNotificaFilialeOnlineNewErrorNetwork(String error) {
        super(error);
    }

    public InviaNotificaFilialeOnlineNewErrorNetwork(int errorCode, String errorDescription) {
        super(errorCode, errorDescription);
    }

    public InviaNotificaFilialeOnlineNewErrorNetwork(Parcel in) {
        super(in);
    }

}
