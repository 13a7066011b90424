/*
 * Holds four values from the simulation reply under the upper-case JSON keys PIN, OTP, OTS and
 * PUSH: three booleans and one string. It can also travel between Android components as a
 * Parcelable. Jackson maps the upper-case keys onto the lower-case fields and onto explicit
 * getPIN/setPIN style accessors, and a boolean missing from the JSON stays false. Because booleans
 * are never null, all three are always written back to JSON.
 */
package com.velvonia.model.networking.services.rinnovocarta.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRinnovoCartaSimulationTechPayload implements Parcelable {

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // Parcel layout is three bytes and then one string. For example, pin=true, otp=false,
        // ots=true gives the bytes 1, 0, 1. The Parcel constructor reads them in this same order.
        dest.writeByte((byte) (pin ? 1 : 0));
        dest.writeByte((byte) (otp ? 1 : 0));
        dest.writeByte((byte) (ots ? 1 : 0));
        dest.writeString(push);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ResponseRinnovoCartaSimulationTechPayload> CREATOR = new Creator<ResponseRinnovoCartaSimulationTechPayload>() {
        @Override
        public ResponseRinnovoCartaSimulationTechPayload createFromParcel(final Parcel in) {
            return new ResponseRinnovoCartaSimulationTechPayload(in);
        }

        @Override
        public ResponseRinnovoCartaSimulationTechPayload[] newArray(final int size) {
            return new ResponseRinnovoCartaSimulationTechPayload[size];
        }
    };

    protected ResponseRinnovoCartaSimulationTechPayload(final Parcel in) {
        // Any non-zero byte reads back as true, so the 1 and 0 written above round-trip exactly.
        pin = in.readByte() != 0;
        otp = in.readByte() != 0;
        ots = in.readByte() != 0;
        push = in.readString();
    }

    /**
     * There is no public way to build an empty instance, but Jackson can still use this
     * constructor through reflection when reading JSON.
     */
    private ResponseRinnovoCartaSimulationTechPayload() {
    }

    @JsonProperty("PIN")
    private boolean pin;

    @JsonProperty("OTP")
    private boolean otp;

    @JsonProperty("OTS")
    private boolean ots;

    @JsonProperty("PUSH")
    private String push;

    @JsonProperty("PIN")
    public boolean getPIN() {
        return pin;
    }

    @JsonProperty("PIN")
    public void setPIN(final boolean pin) {
        this.pin = pin;
    }

    @JsonProperty("OTP")
    public boolean getOTP() {
        return otp;
    }

    @JsonProperty("OTP")
    public void setOTP(final boolean otp) {
        this.otp = otp;
    }

    @JsonProperty("OTS")
    public boolean getOTS() {
        return ots;
    }

    @JsonProperty("OTS")
    public void setOTS(final boolean ots) {
        this.ots = ots;
    }

    @JsonProperty("PUSH")
    public String getPUSH() {
        return push;
    }

    @JsonProperty("PUSH")
    public void setPUSH(final String push) {
        this.push = push;
    }
}
