/*
 * One version entry of the response, holding salvadanaio and updatedServiceProfile strings.
 * Jackson reads it from JSON, skipping null fields on output and ignoring unknown properties. It
 * travels as a Parcelable inside the ResponsePayloadGetVersion list.
 */
package com.velvonia.model.networking.services.getVersion;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Versione implements Parcelable {

    @JsonProperty("salvadanaio")
    private String salvadanaio;

    @JsonProperty("updatedServiceProfile")
    private String updatedServiceProfile;

    public Versione(){
        //Constructor empty
    }

    /**
     * Reads updatedServiceProfile before salvadanaio, the same order writeToParcel uses; swapping
     * the order on one side only would exchange the two values after a round trip.
     */
    protected Versione(Parcel in) {
        this.updatedServiceProfile = in.readString();
        this.salvadanaio = in.readString();
    }

    public String getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    public void setUpdatedServiceProfile(String updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
    }

    public String getSalvadanaio() {
        return salvadanaio;
    }

    public void setSalvadanaio(String salvadanaio) {
        this.salvadanaio = salvadanaio;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(updatedServiceProfile);
        dest.writeString(salvadanaio);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * ResponsePayloadGetVersion hands this creator to createTypedArrayList to rebuild each element
     * of its versions list.
     */
    public static final Parcelable.Creator<Versione> CREATOR = new Parcelable.Creator<Versione>() {
        @Override
        public Versione createFromParcel(Parcel source) {
            return new Versione(source);
        }

        @Override
        public Versione[] newArray(int size) {
            return new Versione[size];
        }
    };

}
