/*
 * Response envelope of the getPortafoglio call: an exit code, a timestamp, a session id and a
 * nested payload. The service passes this class to AbstractCallback so the response can be parsed
 * into it, then caches the result and posts it on the EventBus. Because it is Parcelable, it can
 * be passed between Android components, and the nested payload is written through that object's
 * own Parcelable code.
 */
package com.velvonia.model.networking.services.getPortafoglio;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
        })

public class ResponseGetPortafoglioNetwork implements Parcelable
{

    @JsonProperty("exitCode")
    private String exitCode;
    // Boxed Long, so an absent timestamp stays null rather than 0.
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseGetPortafoglioPayload payload;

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
    public ResponseGetPortafoglioPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseGetPortafoglioPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go through writeString, which handles null. The timestamp goes through
        // writeValue to keep a null. The payload goes through writeParcelable, which records its
        // class or a null marker. The protected constructor must read the fields in this same
        // order.
        dest.writeString(this.exitCode);
        dest.writeValue(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, flags);
    }

    public ResponseGetPortafoglioNetwork() {
    }

    protected ResponseGetPortafoglioNetwork(Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = (Long) in.readValue(Long.class.getClassLoader());
        this.sessionId = in.readString();
        // The payload class's loader is passed so readParcelable can locate that class's CREATOR
        // when it rebuilds the nested object.
        this.payload = in.readParcelable(ResponseGetPortafoglioPayload.class.getClassLoader());
    }

    // Static CREATOR that Android uses to rebuild this envelope, and arrays of it, from a Parcel.
    public static final Parcelable.Creator<ResponseGetPortafoglioNetwork> CREATOR = new Parcelable.Creator<ResponseGetPortafoglioNetwork>() {
        @Override
        public ResponseGetPortafoglioNetwork createFromParcel(Parcel source) {
            return new ResponseGetPortafoglioNetwork(source);
        }

        @Override
        public ResponseGetPortafoglioNetwork[] newArray(int size) {
            return new ResponseGetPortafoglioNetwork[size];
        }
    };
}
