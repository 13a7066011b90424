/*
 * Models the server's reply to a tag association: an exit code, a timestamp, a session id and a
 * nested payload with the result. Jackson fills it through the annotated setters and skips unknown
 * keys. The Parcelable methods copy the four fields in a fixed order, so the object can travel
 * between Android components as the event the service posts.
 */
package com.velvonia.model.networking.services.pfm.associatetag.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The property order applies only when this object is written as JSON, and reading accepts any
 * order. NON_NULL drops a null exitCode, sessionId or payload, but timestamp is a primitive and is
 * always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class PfmAssociateTagResponse
        implements Parcelable {

    // Properties --------------------------------------------------------------------------------//
    @JsonProperty("exitCode")
    private String exitCode;

    // A primitive long, so a reply without "timestamp" leaves it at 0.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private PfmAssociateTagResponsePayload payload;

    /**
     * Constructor
     */
    public PfmAssociateTagResponse() {
    }

    // Getter e Setter ---------------------------------------------------------------------------//

    /**
     * getter
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * getter
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * getter
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * getter
     */
    @JsonProperty("payload")
    public PfmAssociateTagResponsePayload getPayload() {
        return payload;
    }

    /**
     * setter
     */
    @JsonProperty("payload")
    public void setPayload(PfmAssociateTagResponsePayload payload) {
        this.payload = payload;
    }

    /**
     * protected constructor for parcelable
     */
    protected PfmAssociateTagResponse(final Parcel in) {
        // Reads in the same order that writeToParcel writes: exitCode, timestamp, sessionId,
        // payload.
        exitCode = in.readString();
        timestamp = in.readLong();
        sessionId = in.readString();
        // Uses the payload class's loader to find its CREATOR; a null payload that was written
        // reads back as null.
        payload = in.readParcelable(PfmAssociateTagResponsePayload.class.getClassLoader());
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(exitCode);
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeParcelable(payload, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Static instance required
     */
    public static final Parcelable.Creator<PfmAssociateTagResponse> CREATOR
            = new Parcelable.Creator<PfmAssociateTagResponse>() {
        @Override
        public PfmAssociateTagResponse createFromParcel(final Parcel in) {
            return new PfmAssociateTagResponse(in);
        }

        @Override
        public PfmAssociateTagResponse[] newArray(final int size) {
            return new PfmAssociateTagResponse[size];
        }
    };
}
