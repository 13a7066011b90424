/*
 * Top-level response posted by ServiceVerificaDeal on success: exitCode, timestamp and sessionId,
 * with the nested ResponseVerificaDealPayload holding the result. Jackson fills it from the reply
 * JSON, and it can be passed through a Parcel, whose write and read orders must match field for
 * field.
 */
package com.velvonia.model.networking.services.verificaDeal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown JSON fields are skipped rather than failing the parse; when written back, the listed
 * order is used and null fields are dropped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseVerificaDeal implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive, so a reply without timestamp leaves it at 0, and it is always written, even under
    // NON_NULL.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseVerificaDealPayload payload;

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ResponseVerificaDealPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseVerificaDealPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        // A null payload is written as a null marker and reads back as null.
        dest.writeParcelable(this.payload, flags);
    }

    public ResponseVerificaDeal() {
    }

    // Reads in exactly the order writeToParcel writes: string, long, string, payload.
    protected ResponseVerificaDeal(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        // The payload's class loader is needed so Android can find its CREATOR while unparcelling.
        this.payload = in.readParcelable(ResponseVerificaDealPayload.class.getClassLoader());
    }

    public static final Parcelable.Creator<ResponseVerificaDeal> CREATOR = new Parcelable.Creator<ResponseVerificaDeal>() {
        @Override
        public ResponseVerificaDeal createFromParcel(Parcel source) {
            return new ResponseVerificaDeal(source);
        }

        @Override
        public ResponseVerificaDeal[] newArray(int size) {
            return new ResponseVerificaDeal[size];
        }
    };
}
