/*
 * Extends ErrorNetwork with a callToken value; the four constructors pass their arguments
 * unchanged to the matching ErrorNetwork constructors.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class PfmGetInfoObiettiviAggregatiErrorNetwork extends ErrorNetwork {

    /**
     * FIELDS
     */

    private long callToken;

    /**
     * CTORS
     */

    public PfmGetInfoObiettiviAggregatiErrorNetwork() {
        super();
    }

    public PfmGetInfoObiettiviAggregatiErrorNetwork(String errorMessage) {
        super(errorMessage);
    }

    public PfmGetInfoObiettiviAggregatiErrorNetwork(int networkStatus, String errorMessage) {
        super(networkStatus, errorMessage);
    }

    /**
     * super(in) does not restore callToken, so an instance built from a Parcel has callToken 0
     * until setCallToken is called.
     */
    public PfmGetInfoObiettiviAggregatiErrorNetwork(Parcel in) {
        super(in);
    }

    /**
     * GETTER & SETTER
     */

    public long getCallToken() {
        return callToken;
    }

    public void setCallToken(long callToken) {
        this.callToken = callToken;
    }
}
