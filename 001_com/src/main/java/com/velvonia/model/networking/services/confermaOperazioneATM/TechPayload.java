/*
 * Holds two optional values, OTS as a string and OTP as a Boolean. Jackson writes them as JSON
 * with OTS first and leaves out any null field, and Android can pass the object between components
 * through a Parcel.
 */
package com.velvonia.model.networking.services.confermaOperazioneATM;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"OTS", "OTP"})
public class TechPayload implements Parcelable {

    @JsonProperty("OTS")
    private String OTS;
    @JsonProperty("OTP")
    private Boolean OTP;

    public TechPayload() {

    }

    public TechPayload(String OTS, Boolean OTP){
        this.OTS=OTS;
        this.OTP=OTP;
    }

    @JsonProperty("OTS")
    public String getOTS() {
        return OTS;
    }

    @JsonProperty("OTS")
    public void setOTS(String OTS) {
        this.OTS = OTS;
    }

    @JsonProperty("OTP")
    public Boolean getOTP() {
        return OTP;
    }

    @JsonProperty("OTP")
    public void setOTP(Boolean OTP) {
        this.OTP = OTP;
    }

    public static final Creator<TechPayload> CREATOR = new Creator<TechPayload>() {
        @Override
        public TechPayload createFromParcel(Parcel p) {
            return new TechPayload(p);
        }

        @Override
        public TechPayload[] newArray(int size) {
            return new TechPayload[size];
        }
    };

    // Reads fields in the same order writeToParcel writes them, OTS then OTP; changing one order
    // without the other mixes up the values.
    protected TechPayload(Parcel in) {
        OTS = in.readString();
        OTP=(Boolean)in.readValue(Boolean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(OTS);
        // writeValue also stores null, so a missing OTP comes back as null rather than false.
        dest.writeValue(OTP);
    }

}
