/*
 * Holds a forward system as an id and name that Jackson fills from JSON and that can be passed
 * between Android components as a Parcelable. The factories at the end build the three fixed
 * id/name pairs used elsewhere.
 */
package com.velvonia.model.networking.services.listprofiles;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ForwardSystem implements Parcelable {

    @JsonProperty("forwardSystemId")
    private long forwardSystemId;
    @JsonProperty("name")
    private String name;

    @JsonProperty("forwardSystemId")
    public long getForwardSystemId() { return forwardSystemId; }

    @JsonProperty("forwardSystemId")
    public void setForwardSystemId(long forwardSystemId) {
        this.forwardSystemId = forwardSystemId;
    }

    @JsonProperty("name")
    public String getName() { return name; }

    @JsonProperty("name")
    public void setName(String name) {
        this.name = name;
    }

    // region Parcelable
    @Override public int describeContents() { return 0; }

    /**
     * Writes the id and then the name, the same order the Parcel constructor reads them, so
     * changing one side alone would shift every field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.forwardSystemId);
        dest.writeString(this.name);
    }

    public ForwardSystem() { }

    protected ForwardSystem(Parcel in) {
        this.forwardSystemId = in.readLong();
        this.name = in.readString();
    }

    public static final Parcelable.Creator<ForwardSystem> CREATOR = new Parcelable.Creator<ForwardSystem>() {
        @Override
        public ForwardSystem createFromParcel(Parcel source) { return new ForwardSystem(source); }

        @Override
        public ForwardSystem[] newArray(int size) { return new ForwardSystem[size]; }
    };
    // endregion

    public ForwardSystem(long forwardSystemId, String name) {
        this.forwardSystemId = forwardSystemId;
        this.name = name;
    }

    /**
     * Each factory returns a new instance, so a caller that changes its copy does not affect later
     * calls; the email pair is id 1 with name "email".
     */
    public static ForwardSystem getEmailForwardSystem() { return new ForwardSystem(1, "email"); }
    public static ForwardSystem getPushForwardSystem() { return new ForwardSystem(7, "push"); }
    public static ForwardSystem getMsgForwardSystem() { return new ForwardSystem(2, "msg"); }
}
