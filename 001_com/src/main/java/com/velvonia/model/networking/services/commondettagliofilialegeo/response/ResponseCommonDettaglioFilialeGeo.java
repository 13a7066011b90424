/*
 * Wraps a service reply read from JSON: an exit code, a numeric timestamp, a session id and a
 * nested payload object. Jackson builds it through the no-argument constructor and the setters. As
 * a Parcelable, it writes its three scalar fields and then hands the payload to that class's own
 * writeToParcel. The Parcel constructor reads them back in the same order.
 */
package com.velvonia.model.networking.services.commondettagliofilialegeo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCommonDettaglioFilialeGeo implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * This is a primitive long, so a JSON body without this key leaves it at 0, and NON_NULL never
     * omits it on output.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseCommonDettaglioFilialeGeoPayload payload;

    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseCommonDettaglioFilialeGeo() {
    }

    protected ResponseCommonDettaglioFilialeGeo(Parcel in) {
        exitCode = in.readString();
        timestamp = in.readLong();
        sessionId = in.readString();
        // The payload class's loader lets the Parcel find that class's CREATOR. A null payload
        // written by writeParcelable comes back as null.
        payload = in.readParcelable(ResponseCommonDettaglioFilialeGeoPayload.class.getClassLoader());
    }

    public static final Creator<ResponseCommonDettaglioFilialeGeo> CREATOR = new Creator<ResponseCommonDettaglioFilialeGeo>() {
        @Override
        public ResponseCommonDettaglioFilialeGeo createFromParcel(Parcel in) {
            return new ResponseCommonDettaglioFilialeGeo(in);
        }

        @Override
        public ResponseCommonDettaglioFilialeGeo[] newArray(int size) {
            return new ResponseCommonDettaglioFilialeGeo[size];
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

    /**
     * Boxing means this getter never returns null, but setTimestamp(null) throws
     * NullPointerException when it unboxes.
     */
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
    public ResponseCommonDettaglioFilialeGeoPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseCommonDettaglioFilialeGeoPayload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order exitCode, timestamp, sessionId, payload must match the Parcel constructor's
     * read order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(exitCode);
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeParcelable(payload, flags);
    }
}
