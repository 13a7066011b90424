/*
 * Envelope of the SEPA execution reply, with an exit code, a timestamp, a session id and a nested
 * payload. Jackson deserializes it, and it can be passed through a Parcel. Any field may be null
 * when the reply omits it, and null fields are left out when the object is written back to JSON.
 */
package com.velvonia.model.networking.services.transactionsepaexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseTransactionSepaExecution implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;
    // A boxed Long, so a missing timestamp stays null rather than zero.
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Nested result object; its own fields are defined by ResponseTransactionSepaExecutionPayload.
    @JsonProperty("payload")
    private ResponseTransactionSepaExecutionPayload payload;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The timestamp
     */
    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseTransactionSepaExecutionPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseTransactionSepaExecutionPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written in the order exit code, timestamp, session id, payload; the Parcel constructor
        // reads them back in the same order.
        dest.writeString(this.exitCode);
        // writeValue tags the value with its type and allows null, which writeLong would not
        // accept for a boxed null.
        dest.writeValue(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
    }

    // Jackson needs this constructor to instantiate the reply before filling it through the
    // setters.
    public ResponseTransactionSepaExecution() {
    }

    protected ResponseTransactionSepaExecution(Parcel in) {
        this.exitCode = in.readString();
        // readValue returns Object, so the cast restores the Long; a written null reads back as
        // null.
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.sessionId = in.readString();
        this.payload = in.readParcelable(ResponseTransactionSepaExecutionPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseTransactionSepaExecution> CREATOR = new Parcelable.Creator<ResponseTransactionSepaExecution>() {
        @Override
        public ResponseTransactionSepaExecution createFromParcel(Parcel source) {
            return new ResponseTransactionSepaExecution(source);
        }

        @Override
        public ResponseTransactionSepaExecution[] newArray(int size) {
            return new ResponseTransactionSepaExecution[size];
        }
    };
}
