/*
 * Wraps the card transactions service response: a timestamp, a session id, an exit code and a
 * nested payload object. Jackson reads it from JSON and Android passes it between components as a
 * Parcelable. The payload is parcelled as a nested Parcelable, and the constructor reads fields in
 * the order writeToParcel writes them.
 */
package com.velvonia.model.networking.services.getMovimentiCarta.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetMovimentiCarta implements Parcelable {

    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseGetMovimentiCartaPayload payload;
    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * Jackson needs a no-argument constructor to create the object before it fills the fields.
     */
    public ResponseGetMovimentiCarta() {
    }

    protected ResponseGetMovimentiCarta(Parcel in) {
        timestamp = in.readLong();
        sessionId = in.readString();
        // Passes the payload class's loader so that the nested type can be found when it is read
        // back. A null payload written by writeParcelable comes back as null.
        payload = in.readParcelable(ResponseGetMovimentiCartaPayload.class.getClassLoader());
        exitCode = in.readString();
    }

    public static final Creator<ResponseGetMovimentiCarta> CREATOR = new Creator<ResponseGetMovimentiCarta>() {
        @Override
        public ResponseGetMovimentiCarta createFromParcel(Parcel in) {
            return new ResponseGetMovimentiCarta(in);
        }

        @Override
        public ResponseGetMovimentiCarta[] newArray(int size) {
            return new ResponseGetMovimentiCarta[size];
        }
    };

    /**
     * Boxes the primitive timestamp, so an absent JSON value reads as 0, never null.
     */
    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public ResponseGetMovimentiCartaPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseGetMovimentiCartaPayload payload) {
        this.payload = payload;
    }

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        // writeParcelable writes the payload's class name and then calls its own writeToParcel
        // with the same flags.
        dest.writeParcelable(payload, flags);
        dest.writeString(exitCode);
    }

    @Override
    public String toString() {
        return "ResponseGetMovimentiCarta{" +
                "timestamp=" + timestamp +
                ", sessionId='" + sessionId + '\'' +
                ", payload=" + payload +
                ", exitCode='" + exitCode + '\'' +
                '}';
    }
}
