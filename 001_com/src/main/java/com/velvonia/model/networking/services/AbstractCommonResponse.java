package com.velvonia.model.networking.services;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The envelope fields every answer of the server carries (timestamp, sessionId, exitCode), read
 * from JSON and written to a Parcel here once for the Response classes that extend it. Subclasses
 * add their payload after these fields, in both the Parcel constructor and writeToParcel.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public abstract class AbstractCommonResponse implements Parcelable {

    @JsonProperty("timestamp")
    protected long timestamp;

    @JsonProperty("sessionId")
    protected String sessionId;

    @JsonProperty("exitCode")
    protected String exitCode;

    public AbstractCommonResponse() {
    }

    protected AbstractCommonResponse(Parcel in) {
        timestamp = in.readLong();
        sessionId = in.readString();
        exitCode = in.readString();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getExitCode() {
        return exitCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeString(exitCode);
    }
}
