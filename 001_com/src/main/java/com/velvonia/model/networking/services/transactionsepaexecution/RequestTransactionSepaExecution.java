/*
 * Top-level request body for the SEPA execution. It wraps a single payload object, so the JSON has
 * the shape {"payload": {...}}, and it can also travel in a Parcel.
 */
package com.velvonia.model.networking.services.transactionsepaexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Because of NON_NULL, an unset payload produces an empty JSON object rather than a payload field
 * set to null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestTransactionSepaExecution implements Parcelable {

    @JsonProperty("payload")
    private RequestTransactionSepaExecutionPayload payload;

    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestTransactionSepaExecutionPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestTransactionSepaExecutionPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole payload, including its JSON-ignored idRapporto, is written as a nested
        // Parcelable; a null payload is written as a null marker and read back as null.
        dest.writeParcelable(this.payload, flags);
    }

    // Jackson needs this constructor, because the Parcel constructor removes the implicit default
    // one.
    public RequestTransactionSepaExecution() {
    }

    protected RequestTransactionSepaExecution(Parcel in) {
        this.payload = in.readParcelable(RequestTransactionSepaExecutionPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<RequestTransactionSepaExecution> CREATOR = new Parcelable.Creator<RequestTransactionSepaExecution>() {
        @Override
        public RequestTransactionSepaExecution createFromParcel(Parcel source) {
            return new RequestTransactionSepaExecution(source);
        }

        @Override
        public RequestTransactionSepaExecution[] newArray(int size) {
            return new RequestTransactionSepaExecution[size];
        }
    };
}
