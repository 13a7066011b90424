/*
 * Response model with exitCode, sessionId, a timestamp and a nested payload, read from JSON and
 * Parcelable for passing between components. Parceling writes and reads the four fields in one
 * shared order. The timestamp uses type-tagged writeValue, so a missing value comes back as null.
 */
package com.velvonia.model.networking.services.transactionintexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL only matters when this object is written back to JSON, where null fields are left out.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})

public class ResponseTransactionIntExecution implements Parcelable {


    @JsonProperty("exitCode")
    private String exitCode;
    // A boxed Long, so a response without "timestamp" leaves it null, not 0. Code that unboxes it
    // must check for null first.
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseTransactionIntExecutionPayload payload;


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
    public ResponseTransactionIntExecutionPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseTransactionIntExecutionPayload payload) {
        this.payload = payload;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        // writeValue stores a type tag before the value, which lets readValue below return either
        // null or a Long. A plain writeLong would have to unbox and would fail on null.
        dest.writeValue(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
    }

    public ResponseTransactionIntExecution() {
    }

    protected ResponseTransactionIntExecution(Parcel in) {
        this.exitCode = in.readString();
        // The cast matches the tag written above. The read order here must mirror writeToParcel
        // exactly.
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.sessionId = in.readString();
        // The nested payload is rebuilt through its own CREATOR found via its class loader, and a
        // null payload stays null.
        this.payload = in.readParcelable(ResponseTransactionIntExecutionPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseTransactionIntExecution> CREATOR = new Parcelable.Creator<ResponseTransactionIntExecution>() {
        @Override
        public ResponseTransactionIntExecution createFromParcel(Parcel source) {
            return new ResponseTransactionIntExecution(source);
        }

        @Override
        public ResponseTransactionIntExecution[] newArray(int size) {
            return new ResponseTransactionIntExecution[size];
        }
    };
}
