/*
 * Holds the simulation response's techPayload: three boolean flags, PIN, OTP and OTS, plus a PUSH
 * string. Jackson binds each one to its upper-case key through the annotated accessors. The class
 * is also Parcelable, so an instance can be passed between Android components. The Parcel
 * constructor and writeToParcel must keep the same field order, because a Parcel stores values by
 * position and has no keys.
 */
package com.velvonia.model.networking.services.confermaattivazionecarta.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaAttivazioneCartaSimulationTechPayload implements Parcelable {

    @JsonProperty("PIN")
    private boolean pin;
    @JsonProperty("OTP")
    private boolean otp;
    @JsonProperty("OTS")
    private boolean ots;
    @JsonProperty("PUSH")
    private String push;

    /**
     * Private, so code outside the class cannot create an empty instance; Jackson can still invoke
     * it reflectively under its default settings.
     */
    private ResponseConfermaAttivazioneCartaSimulationTechPayload() {
        // default constructor
    }

    //region Parcelable Methods
    protected ResponseConfermaAttivazioneCartaSimulationTechPayload(Parcel in) {
        // Any nonzero byte reads back as true. The order pin, otp, ots, push must match
        // writeToParcel exactly.
        pin = in.readByte() != 0;
        otp = in.readByte() != 0;
        ots = in.readByte() != 0;
        push = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean becomes one byte, 1 or 0: pin true, otp false and ots true give the bytes
        // 1, 0, 1. The push string follows, and it may be null.
        dest.writeByte((byte) (pin ? 1 : 0));
        dest.writeByte((byte) (otp ? 1 : 0));
        dest.writeByte((byte) (ots ? 1 : 0));
        dest.writeString(push);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ResponseConfermaAttivazioneCartaSimulationTechPayload> CREATOR = new Parcelable.Creator<ResponseConfermaAttivazioneCartaSimulationTechPayload>() {
        @Override
        public ResponseConfermaAttivazioneCartaSimulationTechPayload createFromParcel(Parcel in) {
            return new ResponseConfermaAttivazioneCartaSimulationTechPayload(in);
        }

        @Override
        public ResponseConfermaAttivazioneCartaSimulationTechPayload[] newArray(int size) {
            return new ResponseConfermaAttivazioneCartaSimulationTechPayload[size];
        }
    };
    //endregion

    @JsonProperty("PIN")
    public boolean getPIN() {
        return pin;
    }

    @JsonProperty("PIN")
    public void setPIN(boolean pin) {
        this.pin = pin;
    }

    @JsonProperty("OTP")
    public boolean getOTP() {
        return otp;
    }

    @JsonProperty("OTP")
    public void setOTP(boolean otp) {
        this.otp = otp;
    }

    @JsonProperty("OTS")
    public boolean getOTS() {
        return ots;
    }

    @JsonProperty("OTS")
    public void setOTS(boolean ots) {
        this.ots = ots;
    }

    @JsonProperty("PUSH")
    public String getPUSH() {
        return push;
    }

    @JsonProperty("PUSH")
    public void setPUSH(String push) {
        this.push = push;
    }


}
