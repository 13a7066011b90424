/*
 * Response envelope for the execution call, read from JSON by Jackson and passed between Android
 * components as a Parcelable. The parcel constructor and writeToParcel must handle the four fields
 * in the same order: timestamp, sessionId, payload, exitCode. A Parcel is read back by position,
 * so any reordering on one side alone would assign values to the wrong fields. The payload travels
 * as a nested Parcelable.
 */
package com.velvonia.model.networking.services.sbloccoserviceexecution.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSbloccoService implements Parcelable {

    // region Fields
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ResponseSbloccoServicePayload payload;

    @JsonProperty("exitCode")
    private String exitCode;
    // endregion

    // region Constructor
    public ResponseSbloccoService() {
    }

    protected ResponseSbloccoService(Parcel in) {
        timestamp = in.readLong();
        sessionId = in.readString();
        // The payload class's loader lets Android find that class's CREATOR. A payload written as
        // null by writeParcelable is read back as null.
        payload = in.readParcelable(ResponseSbloccoServicePayload.class.getClassLoader());
        exitCode = in.readString();
    }
    // endregion

    // region Getters and Setters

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

    public ResponseSbloccoServicePayload getPayload() {
        return payload;
    }

    public void setPayload(ResponseSbloccoServicePayload payload) {
        this.payload = payload;
    }

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }
    // endregion

    // region Inherited Methods
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeParcelable(payload, flags);
        dest.writeString(exitCode);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel, so it must
     * stay public, static and named CREATOR.
     */
    public static final Creator<ResponseSbloccoService> CREATOR = new Creator<ResponseSbloccoService>() {
        @Override
        public ResponseSbloccoService createFromParcel(Parcel in) {
            return new ResponseSbloccoService(in);
        }

        @Override
        public ResponseSbloccoService[] newArray(int size) {
            return new ResponseSbloccoService[size];
        }
    };
    // endregion

}
