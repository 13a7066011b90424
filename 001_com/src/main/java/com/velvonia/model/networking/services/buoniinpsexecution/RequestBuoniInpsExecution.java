/*
 * Request envelope for the vouchers execution call, wrapping one payload object under the JSON key
 * "payload". The service turns it into JSON before encrypting and signing it. It implements
 * Parcelable so it can travel inside WrapperRequestBuoniInpsExecution between Android components.
 */
package com.velvonia.model.networking.services.buoniinpsexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder("payload")
public class RequestBuoniInpsExecution implements Parcelable {
    @JsonProperty("payload")
    private RequestBuoniInpsExecutionPayload payload;

    @JsonProperty("payload")
    public RequestBuoniInpsExecutionPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestBuoniInpsExecutionPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The payload is the only value written, and the Parcel constructor reads it back with the
        // payload class's loader. Any field added later needs a matching write here and a read in
        // the constructor, in the same order.
        dest.writeParcelable(this.payload, flags);
    }

    public RequestBuoniInpsExecution() {
    }

    protected RequestBuoniInpsExecution(Parcel in) {
        this.payload = in.readParcelable(RequestBuoniInpsExecutionPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestBuoniInpsExecution> CREATOR = new Parcelable.Creator<RequestBuoniInpsExecution>() {
        @Override
        public RequestBuoniInpsExecution createFromParcel(Parcel source) {
            return new RequestBuoniInpsExecution(source);
        }

        @Override
        public RequestBuoniInpsExecution[] newArray(int size) {
            return new RequestBuoniInpsExecution[size];
        }
    };
}
