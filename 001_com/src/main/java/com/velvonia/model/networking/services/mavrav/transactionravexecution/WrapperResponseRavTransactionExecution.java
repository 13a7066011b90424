package com.velvonia.model.networking.services.mavrav.transactionravexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Pairs the RAV execution reply with the request that produced it, so the result screen can retry
 * a failed payment.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class WrapperResponseRavTransactionExecution implements Parcelable {

    @JsonProperty("requestRavTransactionExecution")
    private RequestRavTransactionExecution requestRavTransactionExecution;

    @JsonProperty("responseRavTransactionExecution")
    private ResponseRavTransactionExecution responseRavTransactionExecution;

    public WrapperResponseRavTransactionExecution() {
    }

    @JsonProperty("requestRavTransactionExecution")
    public RequestRavTransactionExecution getRequestRavTransactionExecution() {
        return requestRavTransactionExecution;
    }

    @JsonProperty("requestRavTransactionExecution")
    public void setRequestRavTransactionExecution(RequestRavTransactionExecution requestRavTransactionExecution) {
        this.requestRavTransactionExecution = requestRavTransactionExecution;
    }

    @JsonProperty("responseRavTransactionExecution")
    public ResponseRavTransactionExecution getResponseRavTransactionExecution() {
        return responseRavTransactionExecution;
    }

    @JsonProperty("responseRavTransactionExecution")
    public void setResponseRavTransactionExecution(ResponseRavTransactionExecution responseRavTransactionExecution) {
        this.responseRavTransactionExecution = responseRavTransactionExecution;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.requestRavTransactionExecution, flags);
        dest.writeParcelable(this.responseRavTransactionExecution, flags);
    }

    protected WrapperResponseRavTransactionExecution(Parcel in) {
        this.requestRavTransactionExecution = in.readParcelable(RequestRavTransactionExecution.class.getClassLoader());
        this.responseRavTransactionExecution = in.readParcelable(ResponseRavTransactionExecution.class.getClassLoader());
    }

    public static final Creator<WrapperResponseRavTransactionExecution> CREATOR = new Creator<WrapperResponseRavTransactionExecution>() {
        @Override
        public WrapperResponseRavTransactionExecution createFromParcel(Parcel source) {
            return new WrapperResponseRavTransactionExecution(source);
        }

        @Override
        public WrapperResponseRavTransactionExecution[] newArray(int size) {
            return new WrapperResponseRavTransactionExecution[size];
        }
    };
}
