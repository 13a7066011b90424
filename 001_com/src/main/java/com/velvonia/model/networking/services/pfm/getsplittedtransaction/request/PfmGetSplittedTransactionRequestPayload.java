/*
 * Holds the transaction identifier that the split-transaction lookup request carries. Jackson maps
 * it to a "transactionId" JSON field, and a Parcel stores it as a single string. Because of
 * NON_NULL, a payload whose id was never set serializes as an empty JSON object, and unknown
 * incoming fields are ignored.
 */
package com.velvonia.model.networking.services.pfm.getsplittedtransaction.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * La classe rappresenta il payload della request per il servizio di getSplittedTransaction
 * di Pfm
 */
@SuppressWarnings("ALL")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class PfmGetSplittedTransactionRequestPayload implements Parcelable {

    @JsonProperty("transactionId")
    private String transactionId;

    /**
     * Constructor without parameters
     * <p/>
     * It's needed by Jackson parser
     */
    public PfmGetSplittedTransactionRequestPayload() {
    }

    /**
     * @return The transactionId
     */
    public String getTransactionId() {
        return transactionId;
    }

    /**
     * @param transactionId The transactionId
     */
    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    protected PfmGetSplittedTransactionRequestPayload(Parcel in) {
        // Only one value is written, so reading it first keeps the Parcel aligned. An id written
        // as null by writeToParcel is read back as null.
        transactionId = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero means the object holds no file descriptors that need special handling when
        // parcelled.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(transactionId);
    }

    public static final Parcelable.Creator<PfmGetSplittedTransactionRequestPayload> CREATOR = new Parcelable.Creator<PfmGetSplittedTransactionRequestPayload>() {
        @Override
        public PfmGetSplittedTransactionRequestPayload createFromParcel(Parcel in) {
            return new PfmGetSplittedTransactionRequestPayload(in);
        }

        @Override
        public PfmGetSplittedTransactionRequestPayload[] newArray(int size) {
            return new PfmGetSplittedTransactionRequestPayload[size];
        }
    };
}
