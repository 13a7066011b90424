/*
 * Stands for the payload of the rollback-split reply but declares no fields, so it keeps no data
 * from it. Its parcel form is empty: writeToParcel writes nothing and the Parcel constructor reads
 * nothing, which keeps the two in step.
 */
package com.velvonia.model.networking.services.pfm.rollbacksplit.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rappresenta il payload della risposta inviata dal servizio mobile.
 */
public class PfmRollbackSplitResponsePayload implements Parcelable {

    public static final Creator<PfmRollbackSplitResponsePayload> CREATOR = new Creator<PfmRollbackSplitResponsePayload>() {
        @Override
        public PfmRollbackSplitResponsePayload createFromParcel(final Parcel source) {
            return PfmRollbackSplitResponsePayload.parse(source);
        }

        @Override
        public PfmRollbackSplitResponsePayload[] newArray(int size) {
            return new PfmRollbackSplitResponsePayload[size];
        }
    };

    private static PfmRollbackSplitResponsePayload parse(final Parcel in) {
        return new PfmRollbackSplitResponsePayload(in);
    }

    public PfmRollbackSplitResponsePayload() {
    }

    /**
     * Must stay in step with writeToParcel; any field added here needs a matching write in the
     * same order.
     */
    protected PfmRollbackSplitResponsePayload(final Parcel in) {
    }
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
