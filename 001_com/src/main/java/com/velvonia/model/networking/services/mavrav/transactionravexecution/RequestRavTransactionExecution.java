package com.velvonia.model.networking.services.mavrav.transactionravexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Execution of a simulated RAV payment. It is Parcelable because the result screen keeps it to
 * offer the retry of a failed payment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRavTransactionExecution implements Parcelable {

    @JsonProperty("payload")
    private RequestRavTransactionExecutionPayload payload;

    public RequestRavTransactionExecution() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestRavTransactionExecutionPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.payload, flags);
    }

    protected RequestRavTransactionExecution(Parcel in) {
        this.payload = in.readParcelable(RequestRavTransactionExecutionPayload.class.getClassLoader());
    }

    public static final Creator<RequestRavTransactionExecution> CREATOR = new Creator<RequestRavTransactionExecution>() {
        @Override
        public RequestRavTransactionExecution createFromParcel(Parcel source) {
            return new RequestRavTransactionExecution(source);
        }

        @Override
        public RequestRavTransactionExecution[] newArray(int size) {
            return new RequestRavTransactionExecution[size];
        }
    };
}
