/*
 * Wraps the request for the split-transaction lookup in a JSON envelope whose single key is
 * "payload", and lets the same object travel between Android components as a Parcel. Jackson
 * builds it through the no-argument constructor and the setter. The Parcel constructor and
 * writeToParcel must read and write the one nested field in the same way.
 */
package com.velvonia.model.networking.services.pfm.getsplittedtransaction.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * La classe rappresenta la request per il servizio di getSplittedTransaction di Pfm
 */
@SuppressWarnings("ALL")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PfmGetSplittedTransactionRequest implements Parcelable {

    @JsonProperty("payload")
    private PfmGetSplittedTransactionRequestPayload payload;

    /**
     * Constructor without parameters
     * <p/>
     * It's needed by Jackson parser
     */
    public PfmGetSplittedTransactionRequest() {
    }

    /**
     * @return The payload
     */
    public PfmGetSplittedTransactionRequestPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    public void setPayload(PfmGetSplittedTransactionRequestPayload payload) {
        this.payload = payload;
    }



    protected PfmGetSplittedTransactionRequest(Parcel in) {
        // The payload's own class loader is passed so that its CREATOR can be found. A payload
        // that writeToParcel wrote as null is read back here as null.
        payload = in.readParcelable(PfmGetSplittedTransactionRequestPayload.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Delegates to the payload's own writeToParcel, so this must stay the mirror of the
        // readParcelable call in the Parcel constructor.
        dest.writeParcelable(payload, flags);
    }

    public static final Parcelable.Creator<PfmGetSplittedTransactionRequest> CREATOR = new Parcelable.Creator<PfmGetSplittedTransactionRequest>() {
        @Override
        public PfmGetSplittedTransactionRequest createFromParcel(Parcel in) {
            return new PfmGetSplittedTransactionRequest(in);
        }

        @Override
        public PfmGetSplittedTransactionRequest[] newArray(int size) {
            return new PfmGetSplittedTransactionRequest[size];
        }
    };
}
