/*
 * Adds no fields or behaviour to ErrorNetwork: the four constructors forward straight to super, so
 * an instance differs from a plain ErrorNetwork only in its runtime class.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class PfmGetTimelineGoalsErrorNetwork extends ErrorNetwork {

    /**
     * CTOR
     */

    public PfmGetTimelineGoalsErrorNetwork() {
        super();
    }

    public PfmGetTimelineGoalsErrorNetwork(String errorMessage) {
        super(errorMessage);
    }

    public PfmGetTimelineGoalsErrorNetwork(int networkStatus, String errorMessage) {
        super(networkStatus, errorMessage);
    }

    public PfmGetTimelineGoalsErrorNetwork(Parcel in) {
        super(in);
    }

}
