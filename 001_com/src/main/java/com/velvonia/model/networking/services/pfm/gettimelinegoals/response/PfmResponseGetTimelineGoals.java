/*
 * Wraps a response made of an exit code, a timestamp, a session id and a Payload, read from JSON
 * by Jackson and copied between Android components as a Parcelable.
 * PfmResponseGetInfoObiettiviAggregati extends it without changes, so both responses share these
 * fields and this Parcelable code.
 */
package com.velvonia.model.networking.services.pfm.gettimelinegoals.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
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
@JsonIgnoreProperties(ignoreUnknown = true)
public class PfmResponseGetTimelineGoals implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;
    // A primitive, so a response without a timestamp key reads as 0.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // This is the package's Parcelable Payload, not the nested type in
    // PfmResponseGetSaldiRapportiSubordinati.
    @JsonProperty("payload")
    private Payload payload;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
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
    public Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings and the long are written directly, while payload goes through writeValue, which
        // records its Parcelable class so readValue can rebuild it through Payload's CREATOR, or
        // return null if it was null.
        dest.writeString(exitCode);
        dest.writeLong(timestamp);
        dest.writeString(sessionId);
        dest.writeValue(payload);
    }

    public static final Creator<PfmResponseGetTimelineGoals> CREATOR = new Creator<PfmResponseGetTimelineGoals>() {

        @SuppressWarnings({ "unchecked" })
        public PfmResponseGetTimelineGoals createFromParcel(Parcel in) {
            return readFromParcel(in);
        }

        public PfmResponseGetTimelineGoals[] newArray(int size) {
            return (newGoalsArray(size));
        }

        public PfmResponseGetTimelineGoals[] newGoalsArray(int size) {
            return new PfmResponseGetTimelineGoals[size];
        }

        private PfmResponseGetTimelineGoals readFromParcel(Parcel in) {
            PfmResponseGetTimelineGoals instance = new PfmResponseGetTimelineGoals();
            // Must read in the same order as writeToParcel: string, long, string, then the payload
            // value.
            instance.exitCode = in.readString();
            instance.timestamp = in.readLong();
            instance.sessionId = in.readString();
            instance.payload = (Payload) in.readValue((Payload.class.getClassLoader()));

            return instance;
        }
    };

}
