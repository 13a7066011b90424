/*
 * Request body for MAV transaction execution, serialized by Jackson as a single "payload" object.
 * It can also travel between Android components as a Parcelable, where it writes only the nested
 * payload, which handles its own fields.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({
        "payload"
})
public class RequestMavTransactionExecution implements Parcelable {

    @JsonProperty("payload")
    private RequestMavTransactionExecutionPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestMavTransactionExecutionPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestMavTransactionExecutionPayload payload) {
        this.payload = payload;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed through to the nested payload. A null payload is written
        // as null and read back as null.
        dest.writeParcelable(this.payload, flags);
    }

    public RequestMavTransactionExecution() {
    }

    // Must mirror writeToParcel. The payload's class loader lets the nested Parcelable class be
    // found.
    protected RequestMavTransactionExecution(Parcel in) {
        this.payload = in.readParcelable(RequestMavTransactionExecutionPayload.class.getClassLoader());
    }

    public static final Creator<RequestMavTransactionExecution> CREATOR = new Creator<RequestMavTransactionExecution>() {
        public RequestMavTransactionExecution createFromParcel(Parcel source) {
            return new RequestMavTransactionExecution(source);
        }

        public RequestMavTransactionExecution[] newArray(int size) {
            return new RequestMavTransactionExecution[size];
        }
    };
}
