/*
 * Wraps the payload under a "payload" key for the JSON of the rollback-split request, and lets the
 * same object pass between Android components as a Parcelable. Jackson leaves the key out when the
 * payload is null and ignores unknown properties on read.
 */
package com.velvonia.model.networking.services.pfm.rollbacksplit.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Rappresenta la richiesta inviata al servizio mobile per effettuare la rollbacksplit.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class PfmRollbackSplitRequest implements Parcelable {

    public static final Creator<PfmRollbackSplitRequest> CREATOR = new Creator<PfmRollbackSplitRequest>() {
        @Override
        public PfmRollbackSplitRequest createFromParcel(final Parcel source) {
            return PfmRollbackSplitRequest.parse(source);
        }

        @Override
        public PfmRollbackSplitRequest[] newArray(int size) {
            return new PfmRollbackSplitRequest[size];
        }
    };

    private static PfmRollbackSplitRequest parse(final Parcel in) {
        return new PfmRollbackSplitRequest(in);
    }

    @JsonProperty("payload")
    private PfmRollbackSplitRequestPayload payload;

    public PfmRollbackSplitRequest() {
    }

    protected PfmRollbackSplitRequest(final Parcel in) {
        // Reads back exactly the one value that writeToParcel writes, using the payload's own
        // class loader. Any added field needs the same position on both sides.
        this.payload = (PfmRollbackSplitRequestPayload) in.readParcelable(PfmRollbackSplitRequestPayload.class.getClassLoader());
    }
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeParcelable(this.payload, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setPayload(final PfmRollbackSplitRequestPayload payload) {
        this.payload = payload;
    }

    public PfmRollbackSplitRequestPayload getPayload() {
        return payload;
    }
}
