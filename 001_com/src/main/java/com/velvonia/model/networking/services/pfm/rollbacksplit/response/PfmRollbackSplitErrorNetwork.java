/*
 * Gives the rollback-split service its own ErrorNetwork subtype, so bus subscribers can tell its
 * failures apart from those of other services. Each constructor only passes its arguments to the
 * parent.
 */
package com.velvonia.model.networking.services.pfm.rollbacksplit.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Rappresenta l'errore della chiamata al servizio mobile.
 */
public class PfmRollbackSplitErrorNetwork extends ErrorNetwork {

    public PfmRollbackSplitErrorNetwork() {
        super();
    }

    public PfmRollbackSplitErrorNetwork(final String message) {
        super(message);
    }

    public PfmRollbackSplitErrorNetwork(final int responseCode, final String message) {
        super(responseCode, message);
    }

    public PfmRollbackSplitErrorNetwork(final Parcel in) {
        super(in);
    }
}
