/*
 * Holds values read from the JSON keys OTS, OTP, PIN and PUSH. Unknown keys are ignored on input
 * and null strings are omitted on output. It implements Parcelable so the same payload can be
 * handed across Android components. writeToParcel and the Parcel constructor form a fixed-order
 * pair that must stay in step.
 */
package com.velvonia.model.networking.services.common;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TechPayload implements Parcelable {

    @JsonProperty("OTS")
    private String OTS;

    @JsonProperty("OTP")
    private boolean OTP;

    @JsonProperty("PIN")
    private boolean PIN;

    @JsonProperty("PUSH")
    private String PUSH;

    /**
     * Returns the OTS string, the same value getOTS gives. Only getOTS carries the JSON
     * annotation.
     */
    public String isOTS() {
        return OTS;
    }

    public void setOTS(String ots) {
        OTS = ots;
    }

    public boolean isOTP() {
        return OTP;
    }

    @JsonProperty("OTS")
    public String getOTS() {
        return OTS;
    }

    public void setOTP(boolean otp) {
        OTP = otp;
    }

    public boolean isPIN() {
        return PIN;
    }

    public void setPIN(boolean pin) {
        PIN = pin;
    }

    public String getPUSH() {
        return PUSH;
    }

    public void setPUSH(String push) {
        PUSH = push;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is OTS, OTP, PIN, PUSH, with each boolean written as one byte of 1 or 0. The
        // Parcel constructor reads the fields back in exactly this order.
        dest.writeString(OTS);
        dest.writeByte(OTP ? (byte) 1 : (byte) 0);
        dest.writeByte(this.PIN ? (byte) 1 : (byte) 0);
        dest.writeString(PUSH);
    }

    public TechPayload() {}

    protected TechPayload(Parcel in) {
        OTS = in.readString();
        OTP = in.readByte() != 0;
        PIN = in.readByte() != 0;
        PUSH = in.readString();
    }

    public static final Parcelable.Creator<TechPayload> CREATOR = new Parcelable.Creator<TechPayload>() {
        @Override
        public TechPayload createFromParcel(Parcel source) {
            return new TechPayload(source);
        }

        @Override
        public TechPayload[] newArray(int size) {
            return new TechPayload[size];
        }
    };
}
