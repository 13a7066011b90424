package com.velvonia.model.networking.services.riba.transactionexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Reply of the RiBa execution. On exitCode "KO" the reason is in returnMessages. Parcelable
 * because the result screen receives it in its arguments.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload",
        "returnMessages"
})
public class ResponseRibaTransactionExecution implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseRibaTransactionExecutionPayload payload;

    @JsonProperty("returnMessages")
    private ErrorNetwork.ReturnMessages returnMessages;

    public ResponseRibaTransactionExecution() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponseRibaTransactionExecutionPayload getPayload() {
        return payload;
    }

    @JsonProperty("returnMessages")
    public ErrorNetwork.ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    /**
     * The date until which the payment can be revoked, 0 when the reply has none.
     */
    public static long getDataRevocabilita(ResponseRibaTransactionExecution response) {
        return response != null && response.payload != null ? response.payload.getDataRevocabilita() : 0;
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

    protected ResponseRibaTransactionExecution(Parcel in) {
        this.exitCode = in.readString();
        this.payload = in.readParcelable(ResponseRibaTransactionExecutionPayload.class.getClassLoader());
        this.returnMessages = in.readParcelable(ErrorNetwork.ReturnMessages.class.getClassLoader());
    }

    public static final Creator<ResponseRibaTransactionExecution> CREATOR = new Creator<ResponseRibaTransactionExecution>() {
        @Override
        public ResponseRibaTransactionExecution createFromParcel(Parcel source) {
            return new ResponseRibaTransactionExecution(source);
        }

        @Override
        public ResponseRibaTransactionExecution[] newArray(int size) {
            return new ResponseRibaTransactionExecution[size];
        }
    };
}
