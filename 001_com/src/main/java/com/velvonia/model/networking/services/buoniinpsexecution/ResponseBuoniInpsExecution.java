/*
 * Parsed response of the vouchers execution call: an exit code, a timestamp, a session id and a
 * nested payload. Unknown JSON keys are skipped when parsing, and null fields are left out when
 * the object is written back to JSON. ServiceBuoniInpsExecution gives this class to
 * AbstractCallback as the success type, then places the result in a
 * WrapperResponseBuoniInpsExecution.
 */
package com.velvonia.model.networking.services.buoniinpsexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseBuoniInpsExecution implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;
    // The timestamp is a primitive long, so a response without it leaves 0. NON_NULL never drops
    // it from the output, because it cannot be null.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseBuoniInpsExecutionPayload payload;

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
    public ResponseBuoniInpsExecutionPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseBuoniInpsExecutionPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is exitCode, timestamp, sessionId, payload. The Parcel constructor must read
        // with the same types in the same order; for example, the timestamp must be read with
        // readLong to stay aligned with the values after it.
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
    }

    public ResponseBuoniInpsExecution() {
    }

    protected ResponseBuoniInpsExecution(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        // The payload class's loader is passed so the nested CREATOR can be found, and a payload
        // written as null reads back as null.
        this.payload = in.readParcelable(ResponseBuoniInpsExecutionPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseBuoniInpsExecution> CREATOR = new Parcelable.Creator<ResponseBuoniInpsExecution>() {
        @Override
        public ResponseBuoniInpsExecution createFromParcel(Parcel source) {
            return new ResponseBuoniInpsExecution(source);
        }

        @Override
        public ResponseBuoniInpsExecution[] newArray(int size) {
            return new ResponseBuoniInpsExecution[size];
        }
    };
}
