/*
 * Holds the server reply for the rollback split: an exit code, a timestamp, a session id and a
 * payload object. Jackson fills it through the annotated getters and setters and ignores unknown
 * properties. It is also a Parcelable, so it can pass between Android components.
 */
package com.velvonia.model.networking.services.pfm.rollbacksplit.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Rappresenta la risposta inviata dal servizio mobile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class PfmRollbackSplitResponse implements Parcelable {

    public static final Creator<PfmRollbackSplitResponse> CREATOR = new Creator<PfmRollbackSplitResponse>() {
        @Override
        public PfmRollbackSplitResponse createFromParcel(final Parcel source) {
            return PfmRollbackSplitResponse.parse(source);
        }

        @Override
        public PfmRollbackSplitResponse[] newArray(int size) {
            return new PfmRollbackSplitResponse[size];
        }
    };

    private static PfmRollbackSplitResponse parse(final Parcel in) {
        return new PfmRollbackSplitResponse(in);
    }

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private PfmRollbackSplitResponsePayload payload;

    public PfmRollbackSplitResponse() {
    }

    // Reads in the same order that writeToParcel writes: exitCode, timestamp, sessionId, payload.
    // Reordering only one side shifts every later field.
    protected PfmRollbackSplitResponse(final Parcel in) {
        this.exitCode = in.readString();
        this.timestamp = in.readLong();
        this.sessionId = in.readString();
        this.payload = in.readParcelable(PfmRollbackSplitResponsePayload.class.getClassLoader());
    }
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(this.exitCode);
        dest.writeLong(this.timestamp);
        dest.writeString(this.sessionId);
        dest.writeParcelable(this.payload, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(final String status) {
        this.exitCode = status;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(final long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public PfmRollbackSplitResponsePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(final PfmRollbackSplitResponsePayload payload) {
        this.payload = payload;
    }
}
