/*
 * Error event for the tag-association call, which the service posts on the bus from onErrorNetwork
 * and onError. It adds no state of its own, and every constructor passes its arguments straight to
 * ErrorNetwork.
 */
package com.velvonia.model.networking.services.pfm.associatetag.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class PfmAssociateTagErrorNetwork
        extends ErrorNetwork {
    /**
     * Constructor
     */
    public PfmAssociateTagErrorNetwork() {
    }

    /**
     * Constructor
     */
    public PfmAssociateTagErrorNetwork(final String message) {
        super(message);
    }

    /**
     * Constructor
     */
    public PfmAssociateTagErrorNetwork(final int code, final String message) {
        super(code, message);
    }

    /**
     * constructor for parcelable
     */
    public PfmAssociateTagErrorNetwork(final Parcel in) {
        super(in);
    }
}
