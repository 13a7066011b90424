/*
 * Gives the save-categorization call its own ErrorNetwork type, so EventBus subscribers can take
 * its failures apart from others by class. Each constructor passes its arguments unchanged to the
 * matching ErrorNetwork constructor.
 */
package com.velvonia.model.networking.services.pfm.savecategorization.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class PfmSaveCategorizationErrorNetwork extends ErrorNetwork {
    public PfmSaveCategorizationErrorNetwork() {
        super();
    }

    public PfmSaveCategorizationErrorNetwork(String code) {
        super(code);
    }

    /**
     * The service builds errors through this constructor, passing the callback's error code and a
     * readable message.
     */
    public PfmSaveCategorizationErrorNetwork(int type, String code) {
        super(type, code);
    }

    public PfmSaveCategorizationErrorNetwork(Parcel in) {
        super(in);
    }
}
