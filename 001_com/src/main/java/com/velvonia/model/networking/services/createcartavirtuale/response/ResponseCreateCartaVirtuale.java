/*
 * Response envelope for the create call: exitCode, timestamp and sessionId, plus a
 * ResponseCreateCartaVirtualePayload that in turn holds the CreateVirtualCardO result. Jackson
 * fills it from JSON through the annotated setters. As a Parcelable it can cross Android component
 * boundaries, with the Parcel constructor reading the four fields in the same order writeToParcel
 * writes them.
 */
package com.velvonia.model.networking.services.createcartavirtuale.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseCreateCartaVirtuale implements Parcelable {
    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * Stored as a primitive, so a missing timestamp key leaves it at 0. NON_NULL never drops it
     * from the output, because the getter boxes the value and the result is never null.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseCreateCartaVirtualePayload payload;

    public ResponseCreateCartaVirtuale() {

    }

    protected ResponseCreateCartaVirtuale(Parcel in) {
        exitCode = in.readString();
        // readLong mirrors writeLong in writeToParcel, and the overall sequence of string, long,
        // string, parcelable must match exactly on both sides.
        timestamp = in.readLong();
        sessionId = in.readString();
        payload = in.readParcelable(ResponseCreateCartaVirtualePayload.class.getClassLoader());
    }

    public static final Creator<ResponseCreateCartaVirtuale> CREATOR = new Creator<ResponseCreateCartaVirtuale>() {
        @Override
        public ResponseCreateCartaVirtuale createFromParcel(Parcel in) {
            return new ResponseCreateCartaVirtuale(in);
        }

        @Override
        public ResponseCreateCartaVirtuale[] newArray(int size) {
            return new ResponseCreateCartaVirtuale[size];
        }
    };

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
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
    public ResponseCreateCartaVirtualePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCreateCartaVirtualePayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        parcel.writeString(exitCode);
        parcel.writeLong(timestamp);
        parcel.writeString(sessionId);
        parcel.writeParcelable(payload, flag);
    }
}
