/*
 * Top-level response for manage-life-goal calls: an exit code, a nested Payload, a session id and
 * a timestamp, mapped by Jackson and passed between components as a Parcelable. The Create,
 * Delete, Deposit and Update subclasses reuse its fields and parcel layout unchanged and differ
 * only in their own CREATOR, which rebuilds the right subclass. Data flows from JSON into this
 * object, then down into Payload and from there into FeedResult and LifeGoal.
 */
package com.velvonia.model.networking.services.pfm.managelifegoal.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class PfmResponseManageLifeGoal implements Parcelable {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private Payload payload;
    @JsonProperty("sessionId")
    private String sessionId;
    /**
     * The timestamp is a primitive long, so a missing value reads as 0 and is always included when
     * serializing.
     */
    @JsonProperty("timestamp")
    private long timestamp;


    public String getExitCode() {
        return exitCode;
    }
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }
    public Payload getPayload() {
        return payload;
    }
    public void setPayload(Payload payload) {
        this.payload = payload;
    }
    public String getSessionId() {
        return sessionId;
    }
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
    public long getTimestamp() {
        return timestamp;
    }
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public PfmResponseManageLifeGoal() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The layout is string, Payload, string, long. Subclasses call this method unchanged, so
        // the protected Parcel constructor below, which they also call, must keep this exact
        // order.
        dest.writeString(this.exitCode);
        dest.writeParcelable(this.payload, flags);
        dest.writeString(this.sessionId);
        dest.writeLong(this.timestamp);
    }

    protected PfmResponseManageLifeGoal(Parcel in) {
        this.exitCode = in.readString();
        this.payload = in.readParcelable(Payload.class.getClassLoader());
        this.sessionId = in.readString();
        this.timestamp = in.readLong();
    }

    /**
     * Rebuilds only this base type. A subclass instance written with writeParcelable is rebuilt
     * through its own CREATOR, because Android uses the class name stored in the parcel.
     */
    public static final Creator<PfmResponseManageLifeGoal> CREATOR = new Creator<PfmResponseManageLifeGoal>() {
        @Override
        public PfmResponseManageLifeGoal createFromParcel(Parcel source) {
            return new PfmResponseManageLifeGoal(source);
        }

        @Override
        public PfmResponseManageLifeGoal[] newArray(int size) {
            return new PfmResponseManageLifeGoal[size];
        }
    };

    @Override
    public String toString() {
        return "PfmResponseManageLifeGoal{" +
                "exitCode='" + exitCode + '\'' +
                ", payload=" + payload +
                ", sessionId='" + sessionId + '\'' +
                ", timestamp=" + timestamp +
                '}';
    }
}
