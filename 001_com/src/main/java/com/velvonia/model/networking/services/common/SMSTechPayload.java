/*
 * Carries a boolean under the JSON key OTP and a string under OTS. Jackson maps them through the
 * annotated accessors, and Android can pass the object between components as a Parcelable. A null
 * OTS is left out when serializing, and JSON output lists OTP before OTS.
 */
package com.velvonia.model.networking.services.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "OTP",
        "OTS",
})
public class SMSTechPayload implements Parcelable {

    @JsonProperty("OTP")
    private boolean otp;
    @JsonProperty("OTS")
    private String ots;

    @JsonProperty("OTP")
    public boolean isOTP() {
        return otp;
    }

    @JsonProperty("OTP")
    public void setOTP(boolean otp) {
        this.otp = otp;
    }

    @JsonProperty("OTS")
    public String getOTS() {
        return ots;
    }

    @JsonProperty("OTS")
    public void setOTS(String ots) {
        this.ots = ots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel holds OTS first and then OTP as one byte. The Parcel constructor reads them
        // in this same order, so the two must change together.
        dest.writeString(this.ots);
        dest.writeByte(this.otp ? (byte) 1 : (byte) 0);
    }

    public SMSTechPayload() {
    }

    protected SMSTechPayload(Parcel in) {
        this.ots = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 or 0 written by writeToParcel.
        this.otp = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SMSTechPayload> CREATOR = new Parcelable.Creator<SMSTechPayload>() {
        @Override
        public SMSTechPayload createFromParcel(Parcel source) {
            return new SMSTechPayload(source);
        }

        @Override
        public SMSTechPayload[] newArray(int size) {
            return new SMSTechPayload[size];
        }
    };
}
