/*
 * Maps the simulation reply's technical payload: three boolean flags and one string, read from
 * upper-case JSON keys. The object can also travel through an Android Parcel, where each boolean
 * becomes one byte and the string follows. The Parcel constructor reads the values back in exactly
 * the order writeToParcel writes them.
 */
package com.velvonia.model.networking.services.cartacreditovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload implements Parcelable {

    public static final Creator<ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload> CREATOR = new Creator<ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload>() {
        @Override
        public ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload createFromParcel(Parcel in) {
            return new ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload(in);
        }

        @Override
        public ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload[] newArray(int size) {
            return new ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload[size];
        }
    };

    /**
     * Private no-arg constructor, reached by Jackson through reflection when it deserializes.
     * Outside the package and subclasses, other instances come only from CREATOR.
     */
    private ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload() {
    }

    /**
     * Primitive booleans default to false when their key is missing from the reply. NON_NULL still
     * writes them, because a primitive cannot be null.
     */
    @JsonProperty("PIN")
    private boolean PIN;

    @JsonProperty("OTP")
    private boolean OTP;

    @JsonProperty("OTS")
    private boolean OTS;

    @JsonProperty("PUSH")
    private String PUSH;

    protected ResponseCartaCreditoVariazioneTemporaneaSimulationTechPayload(Parcel in) {
        // Each flag is one byte, 1 for true and 0 for false, and any non-zero byte reads back as
        // true. For example, flags true, false, true are written as the bytes 1, 0, 1 and read
        // back the same way.
        PIN = in.readByte() != 0;
        OTP = in.readByte() != 0;
        OTS = in.readByte() != 0;
        PUSH = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (PIN ? 1 : 0));
        dest.writeByte((byte) (OTP ? 1 : 0));
        dest.writeByte((byte) (OTS ? 1 : 0));
        dest.writeString(PUSH);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonProperty("PIN")
    public boolean getPIN() {
        return PIN;
    }

    @JsonProperty("PIN")
    public void setPIN(boolean PIN) {
        this.PIN = PIN;
    }

    @JsonProperty("OTP")
    public boolean getOTP() {
        return OTP;
    }

    @JsonProperty("OTP")
    public void setOTP(boolean OTP) {
        this.OTP = OTP;
    }

    @JsonProperty("OTS")
    public boolean getOTS() {
        return OTS;
    }

    @JsonProperty("OTS")
    public void setOTS(boolean OTS) {
        this.OTS = OTS;
    }

    @JsonProperty("PUSH")
    public String getPUSH() { return PUSH; }

    @JsonProperty("PUSH")
    public void setPUSH(String PUSH) { this.PUSH = PUSH; }

}
