/*
 * Models the server's reply to a PT transaction execution, including a payload that holds a
 * Bollettino. Jackson ignores unknown keys, omits null fields and writes the four listed
 * properties first in the given order. Parceling keeps the same five fields in a fixed order. The
 * static getDataRevocabilita reads the bollettino's getDataRevocabilita value from a reply and
 * falls back to 0.
 */
package com.velvonia.model.networking.services.transactionexecutionpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.transactionexecutionisp.Bollettino;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseTransactionExecutionPT implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    // As a primitive long, a reply without a timestamp leaves it at 0, and NON_NULL never drops it
    // when writing.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseTransactionExecutionPTAndISPPayload payload;

    // It has no annotated getter or setter, so Jackson maps the "returnMessages" key through this
    // annotated field.
    @JsonProperty("returnMessages")
    private ErrorNetwork.ReturnMessages returnMessages;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseTransactionExecutionPTAndISPPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseTransactionExecutionPTAndISPPayload payload) {
        this.payload = payload;
    }

    public ErrorNetwork.ReturnMessages getReturnMessages() {
        return returnMessages;
    }

    public void setReturnMessages(ErrorNetwork.ReturnMessages responseTransactionExecutionPTReturnMessage) {
        this.returnMessages = responseTransactionExecutionPTReturnMessage;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is exitCode, timestamp, sessionId, payload, returnMessages, and the
        // Parcel constructor reads the same five fields in the same order.
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);

        dest.writeParcelable(this.payload,flags);
        dest.writeParcelable(this.returnMessages,flags);
    }

    public ResponseTransactionExecutionPT() {
    }

    protected ResponseTransactionExecutionPT(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();

        this.payload = in.readParcelable(Bollettino.class.getClassLoader());
        this.returnMessages = in.readParcelable(ErrorNetwork.ReturnMessages.class.getClassLoader());
    }

    public static final Creator<ResponseTransactionExecutionPT> CREATOR = new Creator<ResponseTransactionExecutionPT>() {
        @Override
        public ResponseTransactionExecutionPT createFromParcel(Parcel source) {
            return new ResponseTransactionExecutionPT(source);
        }

        @Override
        public ResponseTransactionExecutionPT[] newArray(int size) {
            return new ResponseTransactionExecutionPT[size];
        }
    };

    // Null-safe lookup that returns 0 if the reply, its payload or its bollettino is null, and
    // otherwise the bollettino's getDataRevocabilita value. For example, a reply with a payload
    // but no bollettino gives 0, so 0 also stands for a missing value.
    public static long getDataRevocabilita(ResponseTransactionExecutionPT request) {
        if (request != null && request.getPayload() != null && request.getPayload().getBollettino() != null) {
            return request.getPayload().getBollettino().getDataRevocabilita();
        }
        return 0;
    }

}
