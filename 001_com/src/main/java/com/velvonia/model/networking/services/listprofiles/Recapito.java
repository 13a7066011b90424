/*
 * Holds a recapito as two long ids and two device-token strings, bound to JSON keys of the same
 * names. It implements Parcelable so a Profile holding it can be written to a Parcel, and the
 * write and read methods must keep the same field order.
 */
package com.velvonia.model.networking.services.listprofiles;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Recapito implements Parcelable {

    @JsonProperty("recapitoId")
    private long recapitoId;
    @JsonProperty("deviceToken")
    private String deviceToken;
    @JsonProperty("deviceTokenId")
    private long deviceTokenId;
    @JsonProperty("deviceTokenKey")
    private String deviceTokenKey;

    @JsonProperty("recapitoId")
    public long getRecapitoId() { return recapitoId; }

    @JsonProperty("recapitoId")
    public void setRecapitoId(long recapitoId) {
        this.recapitoId = recapitoId;
    }

    @JsonProperty("deviceToken")
    public String getDeviceToken() { return deviceToken; }

    @JsonProperty("deviceToken")
    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    @JsonProperty("deviceTokenId")
    public long getDeviceTokenId() { return deviceTokenId; }

    @JsonProperty("deviceTokenId")
    public void setDeviceTokenId(long deviceTokenId) {
        this.deviceTokenId = deviceTokenId;
    }

    @JsonProperty("deviceTokenKey")
    public String getDeviceTokenKey() { return deviceTokenKey; }

    @JsonProperty("deviceTokenKey")
    public void setDeviceTokenKey(String deviceTokenKey) {
        this.deviceTokenKey = deviceTokenKey;
    }

    // region Parcelable
    @Override public int describeContents() { return 0; }

    /**
     * The layout is long, string, long, string; swapping the two longs or the two strings would
     * still read without error but put values in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.recapitoId);
        dest.writeString(this.deviceToken);
        dest.writeLong(this.deviceTokenId);
        dest.writeString(this.deviceTokenKey);
    }

    public Recapito() { }

    /**
     * Reads back in the same long, string, long, string order; a missing value in the JSON leaves
     * the longs at 0 and the strings null before parceling.
     */
    protected Recapito(Parcel in) {
        this.recapitoId = in.readLong();
        this.deviceToken = in.readString();
        this.deviceTokenId = in.readLong();
        this.deviceTokenKey = in.readString();
    }

    public static final Parcelable.Creator<Recapito> CREATOR = new Parcelable.Creator<Recapito>() {
        @Override
        public Recapito createFromParcel(Parcel source) { return new Recapito(source); }

        @Override
        public Recapito[] newArray(int size) { return new Recapito[size]; }
    };
    // endregion
}
