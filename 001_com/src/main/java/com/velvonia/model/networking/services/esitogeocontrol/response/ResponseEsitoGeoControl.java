/*
 * Models a service reply made of a long timestamp, a session string, an exit code string and two
 * nested objects, ResponseEsitoGeoControlPayload and ResponseEsitoGeoControlTechPayload. Jackson
 * binds the JSON keys named on the fields, while the unannotated getters and setters use matching
 * bean names. For Parcel transport, writeToParcel and the Parcel constructor follow one fixed
 * order: timestamp, sessionId, payload, techPayload, exitCode.
 */
package com.velvonia.model.networking.services.esitogeocontrol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseEsitoGeoControl implements Parcelable {

    /**
     * Primitive long, so a missing "timestamp" key leaves it at 0. NON_NULL never drops a
     * primitive, so that 0 is written back out.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseEsitoGeoControlPayload payload;

    @JsonProperty("techPayload")
    private ResponseEsitoGeoControlTechPayload techPayload;

    @JsonProperty("exitCode")
    private String exitCode;

    public ResponseEsitoGeoControl() {}

    /**
     * Each nested object is read with readParcelable, which restores it through the CREATOR of the
     * class whose name writeParcelable recorded. A nested object written as null reads back as
     * null.
     */
    protected ResponseEsitoGeoControl(Parcel in) {
        timestamp = in.readLong();
        sessionId = in.readString();
        payload = in.readParcelable(ResponseEsitoGeoControlPayload.class.getClassLoader());
        techPayload = in.readParcelable(ResponseEsitoGeoControlPayload.class.getClassLoader());
        exitCode = in.readString();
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

    public ResponseEsitoGeoControlPayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseEsitoGeoControlPayload payload) {
        this.payload = payload;
    }

    public ResponseEsitoGeoControlTechPayload getTechPayload() {
        return techPayload;
    }

    public void setTechPayload(ResponseEsitoGeoControlTechPayload techPayload) {
        this.techPayload = techPayload;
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

    /**
     * The two nested objects are written together with their class names so that the constructor
     * can recreate them. The order here must match the reads in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeParcelable(payload, flags);
        dest.writeParcelable(techPayload, flags);
        dest.writeString(exitCode);
    }

    /**
     * Parcelable factory that Android looks up by name. Both overrides delegate to helpers that
     * either call the Parcel constructor or allocate a null-filled array.
     */
    public static final Parcelable.Creator<ResponseEsitoGeoControl> CREATOR = new Parcelable.Creator<ResponseEsitoGeoControl>() {

        public ResponseEsitoGeoControl fromParcelResponseEsitoGeoControl(Parcel in) {
            return new ResponseEsitoGeoControl(in);
        }

        public ResponseEsitoGeoControl[] arrayOfResponseEsitoGeoControl(int size) {
            return new ResponseEsitoGeoControl[size];
        }

        @Override
        public ResponseEsitoGeoControl createFromParcel(Parcel source) {
            return fromParcelResponseEsitoGeoControl(source);
        }

        @Override
        public ResponseEsitoGeoControl[] newArray(int size) {
            return arrayOfResponseEsitoGeoControl(size);
        }
    };

}
