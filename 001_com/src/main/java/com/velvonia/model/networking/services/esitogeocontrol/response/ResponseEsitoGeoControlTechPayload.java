/*
 * Holds three boolean flags and one string, read from the upper-case JSON keys "PIN", "OTP", "OTS"
 * and "PUSH", and moves them between Android components as a Parcel. The three flags travel as
 * single bytes (1 for true, 0 for false), followed by the string. The Parcel constructor reads
 * them back in that same order.
 */
package com.velvonia.model.networking.services.esitogeocontrol.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseEsitoGeoControlTechPayload implements Parcelable {

    /**
     * The annotation is needed because Jackson's default name for getPIN and setPIN would not be
     * the upper-case key. Key matching is case-sensitive, so a JSON field spelled "pin" would not
     * bind here and, with ignoreUnknown, would be skipped without error.
     */
    @JsonProperty("PIN")
    private boolean pin;

    @JsonProperty("OTP")
    private boolean otp;

    @JsonProperty("OTS")
    private boolean ots;

    /**
     * PUSH is the only String entry, so an absent key leaves it null and NON_NULL omits it on
     * output. The three booleans default to false and are always written.
     */
    @JsonProperty("PUSH")
    private String push;

    /**
     * Private no-argument constructor for Jackson's reflective creation; the Parcel path uses the
     * protected constructor instead.
     */
    private ResponseEsitoGeoControlTechPayload() {}

    protected ResponseEsitoGeoControlTechPayload(Parcel in) {
        pin = in.readByte() != 0;
        otp = in.readByte() != 0;
        ots = in.readByte() != 0;
        push = in.readString();
    }

    /**
     * The write order is pin, otp, ots, then push. For pin=true, otp=false and ots=true, the three
     * bytes are 1, 0, 1.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(   (byte)( pin  ? 1 : 0 ) );
        dest.writeByte(   (byte)( otp  ? 1 : 0 ) );
        dest.writeByte(   (byte)( ots ? 1 : 0 ) );
        dest.writeString( push );
    }

    @Override
    public int describeContents() {
        return 0;
    }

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

    /**
     * CREATOR delegates to named helpers, one that calls the Parcel constructor and one that
     * allocates a null-filled array.
     */
    public static final Parcelable.Creator<ResponseEsitoGeoControlTechPayload> CREATOR = new Parcelable.Creator<ResponseEsitoGeoControlTechPayload>() {

        public ResponseEsitoGeoControlTechPayload fromParcelResponseEsitoGeoControlTechPayload(Parcel in) {
            return new ResponseEsitoGeoControlTechPayload(in);
        }

        public ResponseEsitoGeoControlTechPayload[] arrayOfResponseEsitoGeoControlTechPayload(int size) {
            return new ResponseEsitoGeoControlTechPayload[size];
        }

        @Override
        public ResponseEsitoGeoControlTechPayload createFromParcel(Parcel source) {
            return fromParcelResponseEsitoGeoControlTechPayload(source);
        }

        @Override
        public ResponseEsitoGeoControlTechPayload[] newArray(int size) {
            return arrayOfResponseEsitoGeoControlTechPayload(size);
        }
    };

}
