/*
 * Its own ErrorNetwork type lets EventBus subscribers register for these events apart from other
 * errors. The four constructors pass their arguments unchanged to the matching ErrorNetwork
 * constructors.
 */
package com.velvonia.model.networking.services.pfm.savecategorization.response;

import android.os.Parcel;

import com.velvonia.model.networking.services.ErrorNetwork;

public class PfmSplitTransactionErrorNetwork extends ErrorNetwork {
    public PfmSplitTransactionErrorNetwork() {
        super();
    }

    public PfmSplitTransactionErrorNetwork(String code) {
        super(code);
    }

    public PfmSplitTransactionErrorNetwork(int type, String code) {
        super(type, code);
    }

    public PfmSplitTransactionErrorNetwork(Parcel in) {
        super(in);
    }
}
