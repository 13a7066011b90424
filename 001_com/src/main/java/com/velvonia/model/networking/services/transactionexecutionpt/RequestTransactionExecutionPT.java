/*
 * Request body whose JSON has a single "payload" object holding the PT execution fields; it is
 * also Parcelable so it can be passed between Android components.
 */
package com.velvonia.model.networking.services.transactionexecutionpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestTransactionExecutionPT implements Parcelable {

    @JsonProperty("payload")
    private RequestTransactionExecutionPTPayload payload;


    @JsonProperty("payload")
    public RequestTransactionExecutionPTPayload getPayload() {
        return payload;
    }
    @JsonProperty("payload")
    public void setPayload(RequestTransactionExecutionPTPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the payload is parceled, and the constructor below reads it back with the payload
        // class's loader; a null payload is written and read back as null.
        dest.writeParcelable(this.payload, flags);
    }

    public RequestTransactionExecutionPT() {
    }

    protected RequestTransactionExecutionPT(Parcel in) {
        this.payload = in.readParcelable(RequestTransactionExecutionPTPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestTransactionExecutionPT> CREATOR = new Parcelable.Creator<RequestTransactionExecutionPT>() {
        @Override
        public RequestTransactionExecutionPT createFromParcel(Parcel source) {
            return new RequestTransactionExecutionPT(source);
        }

        @Override
        public RequestTransactionExecutionPT[] newArray(int size) {
            return new RequestTransactionExecutionPT[size];
        }
    };
}
