/*
 * Holds three boolean flags and a string, read from the JSON keys PIN, OTP, OTS and PUSH. The
 * object can also be passed between Android components as a Parcelable. Jackson maps both the
 * fields and the accessors to those keys. CREATOR rebuilds an instance from a Parcel through the
 * protected constructor, which must mirror writeToParcel field for field.
 */
package com.velvonia.model.networking.services.duplicatecard.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDuplicateCardSimulationTechPayload implements Parcelable {

    /**
     * Android uses this public static CREATOR to unparcel instances. newArray only allocates the
     * array and leaves every slot null.
     */
    public static final Parcelable.Creator<ResponseDuplicateCardSimulationTechPayload> CREATOR = new Parcelable.Creator<ResponseDuplicateCardSimulationTechPayload>() {
        @Override
        public ResponseDuplicateCardSimulationTechPayload createFromParcel(Parcel source) {
            return new ResponseDuplicateCardSimulationTechPayload(source);
        }

        @Override
        public ResponseDuplicateCardSimulationTechPayload[] newArray(int size) {
            return new ResponseDuplicateCardSimulationTechPayload[size];
        }
    };
    /**
     * The boolean flags default to false, so a key missing from the JSON reads the same as an
     * explicit false.
     */
    @JsonProperty("PIN")
    private boolean pin;
    @JsonProperty("OTP")
    private boolean otp;
    @JsonProperty("OTS")
    private boolean ots;
    @JsonProperty("PUSH")
    private String push;

    /**
     * No args constructor for use in serialization
     */
    private ResponseDuplicateCardSimulationTechPayload() {
    }

    /**
     * Reads one byte per flag, where any non-zero byte means true, then reads the string, in the
     * same order writeToParcel wrote them; reordering either side shifts every later value. A null
     * push survives the round trip because Parcel.writeString and readString carry null.
     */
    protected ResponseDuplicateCardSimulationTechPayload(Parcel in) {
        this.pin = in.readByte() != 0;
        this.otp = in.readByte() != 0;
        this.ots = in.readByte() != 0;
        this.push = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.pin ? (byte) 1 : (byte) 0);
        dest.writeByte(this.otp ? (byte) 1 : (byte) 0);
        dest.writeByte(this.ots ? (byte) 1 : (byte) 0);
        dest.writeString(this.push);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return The PIN
     */
    @JsonProperty("PIN")
    public boolean getPIN() {
        return pin;
    }

    /**
     * @param pin The PIN
     */
    @JsonProperty("PIN")
    public void setPIN(boolean pin) {
        this.pin = pin;
    }

    /**
     * @return The OTP
     */
    @JsonProperty("OTP")
    public boolean getOTP() {
        return otp;
    }

    /**
     * @param otp The OTP
     */
    @JsonProperty("OTP")
    public void setOTP(boolean otp) {
        this.otp = otp;
    }

    /**
     * @return The OTS
     */
    @JsonProperty("OTS")
    public boolean getOTS() {
        return ots;
    }

    /**
     * @param ots The OTS
     */
    @JsonProperty("OTS")
    public void setOTS(boolean ots) {
        this.ots = ots;
    }

    /**
     * @return The PUSH
     */
    @JsonProperty("PUSH")
    public String getPUSH() {
        return push;
    }

    /**
     * @param push The PUSH
     */
    @JsonProperty("PUSH")
    public void setPUSH(String push) {
        this.push = push;
    }
}
