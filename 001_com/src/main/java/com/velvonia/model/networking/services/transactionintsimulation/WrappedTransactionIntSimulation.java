/*
 * Bundles a transaction simulation response with the request payload that produced it and an
 * account type, so the three can be passed together through a Parcel, for example between Android
 * components. All fields are final and are set either by the public constructor or by the Parcel
 * constructor.
 */
package com.velvonia.model.networking.services.transactionintsimulation;

import android.os.Parcel;
import android.os.Parcelable;

public class WrappedTransactionIntSimulation implements Parcelable {

    private final RequestTransactionIntSimulationPayload request;
    private final ResponseTransactionIntSimulation response;
    private final String accountType;

    public WrappedTransactionIntSimulation(ResponseTransactionIntSimulation responseTransactionIntSimulation, RequestTransactionIntSimulationPayload requestPayload, String accountType) {
        request = requestPayload;
        response = responseTransactionIntSimulation;
        this.accountType = accountType;
    }

    public String getAccountType() {
        return accountType;
    }

    public RequestTransactionIntSimulationPayload getRequest() {
        return request;
    }

    public ResponseTransactionIntSimulation getResponse() {
        return response;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is request, response, account type, and it must match the read order in
        // the Parcel constructor, because a Parcel is read back by position.
        dest.writeParcelable(this.request, flags);
        dest.writeParcelable(this.response, flags);
        dest.writeString(this.accountType);
    }

    protected WrappedTransactionIntSimulation(Parcel in) {
        // Each nested object is read with its own class's loader so Android can locate that
        // class's CREATOR.
        this.request = in.readParcelable(RequestTransactionIntSimulationPayload.class.getClassLoader());
        this.response = in.readParcelable(ResponseTransactionIntSimulation.class.getClassLoader());
        this.accountType = in.readString();
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to create typed arrays of the right
     * size.
     */
    public static final Parcelable.Creator<WrappedTransactionIntSimulation> CREATOR = new Parcelable.Creator<WrappedTransactionIntSimulation>() {
        @Override
        public WrappedTransactionIntSimulation createFromParcel(Parcel source) {
            return new WrappedTransactionIntSimulation(source);
        }

        @Override
        public WrappedTransactionIntSimulation[] newArray(int size) {
            return new WrappedTransactionIntSimulation[size];
        }
    };
}
