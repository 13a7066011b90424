/*
 * Gives ErrorNetwork a distinct type without adding state; each constructor passes its arguments
 * unchanged to the matching ErrorNetwork constructor, so this error can be recognised by its class
 * alone.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class PfmGetSaldiRapportiSubordinatiErrorNetwork extends ErrorNetwork {

    /**
     * CTOR
     */

    public PfmGetSaldiRapportiSubordinatiErrorNetwork() {
        super();
    }

    public PfmGetSaldiRapportiSubordinatiErrorNetwork(String errorMessage) {
        super(errorMessage);
    }

    public PfmGetSaldiRapportiSubordinatiErrorNetwork(int networkStatus, String errorMessage) {
        super(networkStatus, errorMessage);
    }

    public PfmGetSaldiRapportiSubordinatiErrorNetwork(Parcel in) {
        super(in);
    }

}
