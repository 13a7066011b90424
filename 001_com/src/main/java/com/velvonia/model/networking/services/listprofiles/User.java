/*
 * Holds a user as a numeric id and a bt string bound to JSON keys of the same names, and
 * implements Parcelable so it can travel nested inside a Profile.
 */
package com.velvonia.model.networking.services.listprofiles;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class User implements Parcelable {

    @JsonProperty("userId")
    private long userId;
    @JsonProperty("bt")
    private String bt;

    @JsonProperty("userId")
    public long getUserId() { return userId; }

    @JsonProperty("userId")
    public void setUserId(long userId) {
        this.userId = userId;
    }

    @JsonProperty("bt")
    public String getBt() { return bt; }

    @JsonProperty("bt")
    public void setBt(String bt) {
        this.bt = bt;
    }

    // region Parcelable
    @Override public int describeContents() { return 0; }

    /**
     * Writes the id and then bt; the Parcel constructor below reads them in that same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userId);
        dest.writeString(this.bt);
    }

    public User() { }

    protected User(Parcel in) {
        this.userId = in.readLong();
        this.bt = in.readString();
    }

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) { return new User(source); }

        @Override
        public User[] newArray(int size) { return new User[size]; }
    };
    // endregion
}
