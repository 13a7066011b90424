/*
 * Carries the list of transaction ids that the rollback-split request sends as "transactionIds".
 * It is serialized by Jackson for the request body and parcelled for passing between Android
 * components.
 */
package com.velvonia.model.networking.services.pfm.rollbacksplit.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * Rappresenta il payload della richiesta inviata al servizio mobile per effettuare la rollbacksplit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PfmRollbackSplitRequestPayload implements Parcelable {

    public static final Creator<PfmRollbackSplitRequestPayload> CREATOR = new Creator<PfmRollbackSplitRequestPayload>() {
        @Override
        public PfmRollbackSplitRequestPayload createFromParcel(final Parcel source) {
            return PfmRollbackSplitRequestPayload.parse(source);
        }

        @Override
        public PfmRollbackSplitRequestPayload[] newArray(int size) {
            return new PfmRollbackSplitRequestPayload[size];
        }
    };

    private static PfmRollbackSplitRequestPayload parse(final Parcel in) {
        return new PfmRollbackSplitRequestPayload(in);
    }

    @JsonProperty("transactionIds")
    private List<Integer> transactionIds;

    public PfmRollbackSplitRequestPayload() {
    }

    protected PfmRollbackSplitRequestPayload(final Parcel in) {
        // The whole list is parcelled as one Serializable, so it comes back as the same list class
        // that was written, and a null list comes back null.
        this.transactionIds = (List<Integer>) in.readSerializable();
    }
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The cast throws ClassCastException when the stored list's class does not implement
        // Serializable, so a list set through setTransactionIds must be serializable, as ArrayList
        // is.
        dest.writeSerializable((Serializable) this.transactionIds);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public List<Integer> getTransactionIds() {
        return transactionIds;
    }

    public void setTransactionIds(final List<Integer> transactionIds) {
        this.transactionIds = transactionIds;
    }
}
