package com.velvonia.model.networking.services.getInfoATM;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Where an ATM is: street address and town.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AtmInfo implements Parcelable {

    @JsonProperty("streetAddress")
    private String streetAddress;

    @JsonProperty("town")
    private String town;

    public AtmInfo() {
    }

    protected AtmInfo(Parcel in) {
        streetAddress = in.readString();
        town = in.readString();
    }

    public String getStreetAddress() {
        return streetAddress;
    }

    public String getTown() {
        return town;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(streetAddress);
        dest.writeString(town);
    }

    public static final Creator<AtmInfo> CREATOR = new Creator<AtmInfo>() {
        @Override
        public AtmInfo createFromParcel(Parcel in) {
            return new AtmInfo(in);
        }

        @Override
        public AtmInfo[] newArray(int size) {
            return new AtmInfo[size];
        }
    };
}
