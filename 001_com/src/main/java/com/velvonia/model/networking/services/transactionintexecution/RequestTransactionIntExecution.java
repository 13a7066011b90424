/*
 * Request wrapper holding a single payload object, written as {"payload":{...}}, with the payload
 * left out when null. It is Parcelable by handing its parcel format over to the payload's own, so
 * it can pass between Android components.
 */
package com.velvonia.model.networking.services.transactionintexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})

public class RequestTransactionIntExecution implements Parcelable {


    @JsonProperty("payload")
    private RequestTransactionIntExecutionPayload payload;


    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestTransactionIntExecutionPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestTransactionIntExecutionPayload payload) {
        this.payload = payload;
    }


    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The payload writes itself with its own format. The constructor below reads it back with
        // that class's loader, and a null payload comes back as null.
        dest.writeParcelable(this.payload, flags);
    }

    public RequestTransactionIntExecution() {
    }

    protected RequestTransactionIntExecution(Parcel in) {
        this.payload = in.readParcelable(RequestTransactionIntExecutionPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestTransactionIntExecution> CREATOR = new Parcelable.Creator<RequestTransactionIntExecution>() {
        @Override
        public RequestTransactionIntExecution createFromParcel(Parcel source) {
            return new RequestTransactionIntExecution(source);
        }

        @Override
        public RequestTransactionIntExecution[] newArray(int size) {
            return new RequestTransactionIntExecution[size];
        }
    };
}
