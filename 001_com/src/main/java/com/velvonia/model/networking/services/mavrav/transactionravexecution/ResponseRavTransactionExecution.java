package com.velvonia.model.networking.services.mavrav.transactionravexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Reply of the RAV execution. On exitCode "KO" the reason is in returnMessages. It is Parcelable
 * because the result screen receives it in its arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload",
        "returnMessages"
})
public class ResponseRavTransactionExecution implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseRavTransactionExecutionPayload payload;

    @JsonProperty("returnMessages")
    private ErrorNetwork.ReturnMessages returnMessages;

    public ResponseRavTransactionExecution() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponseRavTransactionExecutionPayload getPayload() {
        return payload;
    }

    @JsonProperty("returnMessages")
    public ErrorNetwork.ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    /**
     * Shortcut to the date until which the payment can be revoked; 0 without a payload.
     */
    public long getDataRevocabilita() {
        return payload != null ? payload.getDataRevocabilita() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        dest.writeParcelable(this.payload, flags);
        dest.writeParcelable(this.returnMessages, flags);
    }

    protected ResponseRavTransactionExecution(Parcel in) {
        this.exitCode = in.readString();
        this.payload = in.readParcelable(ResponseRavTransactionExecutionPayload.class.getClassLoader());
        this.returnMessages = in.readParcelable(ErrorNetwork.ReturnMessages.class.getClassLoader());
    }

    public static final Creator<ResponseRavTransactionExecution> CREATOR = new Creator<ResponseRavTransactionExecution>() {
        @Override
        public ResponseRavTransactionExecution createFromParcel(Parcel source) {
            return new ResponseRavTransactionExecution(source);
        }

        @Override
        public ResponseRavTransactionExecution[] newArray(int size) {
            return new ResponseRavTransactionExecution[size];
        }
    };
}
