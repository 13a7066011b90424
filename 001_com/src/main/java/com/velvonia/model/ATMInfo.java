/*
 * Jackson-mapped ATM record holding device ids, an address and a list of cash cassettes, which can
 * also be passed between Android components as a Parcelable. The parcel carries the four address
 * strings and the cassette list, and the Parcel constructor reads them back in the same order. Two
 * helpers work on the cassettes: one builds independent copies, and the other sums their cash as a
 * BigDecimal.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.LogUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Null fields are left out of the serialized JSON; the listed properties come first and any others
 * follow.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "streetAddress",
        "postalCode",
        "town",
        "provinceAbbreviation",
        "listaCassettes"
})

public class ATMInfo implements Parcelable {
    @JsonProperty("deviceFiid")
    private String deviceFiid;
    @JsonProperty("deviceCode")
    private String deviceCode;
    @JsonProperty("streetAddress")
    private String streetAddress;
    @JsonProperty("postalCode")
    private String postalCode;
    @JsonProperty("town")
    private String town;
    @JsonProperty("provinceAbbreviation")
    private String provinceAbbreviation;
    // The JSON key listaCassettes maps here. The list starts empty, so sums and copies work on a
    // freshly built object.
    @JsonProperty("listaCassettes")
    private List<Cassette> cassette = new ArrayList<>();

    public ATMInfo(){

    }

    protected ATMInfo(Parcel in) {
        streetAddress = in.readString();
        postalCode = in.readString();
        town = in.readString();
        provinceAbbreviation = in.readString();
        // A fresh list is created because readList appends into the list it is given.
        cassette = new ArrayList<Cassette>();
        in.readList(cassette, Cassette.class.getClassLoader());
    }

    public static final Creator<ATMInfo> CREATOR = new Creator<ATMInfo>() {
        @Override
        public ATMInfo createFromParcel(Parcel in) {
            return new ATMInfo(in);
        }

        @Override
        public ATMInfo[] newArray(int size) {
            return new ATMInfo[size];
        }
    };

    @JsonProperty("deviceFiid")
    public String getDeviceFiid() {
        return deviceFiid;
    }

    @JsonProperty("deviceFiid")
    public void setDeviceFiid(String deviceFiid) {
        this.deviceFiid = deviceFiid;
    }

    @JsonProperty("deviceCode")
    public String getDeviceCode() {
        return deviceCode;
    }

    @JsonProperty("deviceCode")
    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    @JsonProperty("streetAddress")
    public String getStreetAddress() {
        return streetAddress;
    }

    @JsonProperty("streetAddress")
    public void setStreetAddress(String streetAddress) {
        this.streetAddress = streetAddress;
    }

    @JsonProperty("postalCode")
    public String getPostalCode() {
        return postalCode;
    }

    @JsonProperty("postalCode")
    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    @JsonProperty("town")
    public String getTown() {
        return town;
    }

    @JsonProperty("town")
    public void setTown(String town) {
        this.town = town;
    }

    @JsonProperty("provinceAbbreviation")
    public String getProvinceAbbreviation() {
        return provinceAbbreviation;
    }

    @JsonProperty("provinceAbbreviation")
    public void setProvinceAbbreviation(String provinceAbbreviation) {
        this.provinceAbbreviation = provinceAbbreviation;
    }

    @JsonProperty("listaCassettes")
    public List<Cassette> getListaCassettes() {
        return cassette;
    }

    // The setter is named setCassette, but the JsonProperty ties it to listaCassettes during
    // deserialization.
    @JsonProperty("listaCassettes")
    public void setCassette(List<Cassette> cassette) {
        this.cassette = cassette;
    }

    // The parcel holds no file descriptors, so no content flags are returned.
    @Override
    public int describeContents() {
        return 0;
    }

    // Returns a new list of new Cassette objects built from each denomination and banknote count,
    // so callers can change them without touching this record. Null items are skipped, and a null
    // or empty list gives an empty result.
    public ArrayList<Cassette> getCassetteListClone(){
        ArrayList<Cassette> retVal = new ArrayList<>();
        if(cassette != null && cassette.size() > 0){
            for (Cassette item : cassette){
                if(item != null)
                    retVal.add(new Cassette(item.getDenomination(), item.getBanknoteNumber()));
            }
        }

        return retVal;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in the Parcel constructor exactly, or values shift
        // into the wrong fields.
        dest.writeString(streetAddress);
        dest.writeString(postalCode);
        dest.writeString(town);
        dest.writeString(provinceAbbreviation);
        dest.writeList(cassette);
    }

    // Adds each cassette's total, starting from zero; for example, cassettes worth 500 and 200
    // give 700. Any exception, such as one from a null list or a null item, is logged and makes
    // the whole result zero, discarding any partial sum.
    public BigDecimal getATMTotalCash(){
        LogUtils.logInfo("Cardless", getClass().getSimpleName()+"- getATMTotalCash() - []");
        BigDecimal totalCash = new BigDecimal(0);
        try {
            for(Cassette item : cassette){
                LogUtils.logInfo("Cardless", getClass().getSimpleName()+"- getATMTotalCash() - [1] - totalCash["+totalCash.toString()+"]");
                totalCash = totalCash.add(item.getCassetteTotalCash());
                LogUtils.logInfo("Cardless", getClass().getSimpleName()+"- getATMTotalCash() - [2] - totalCash["+totalCash.toString()+"]");
            }
            LogUtils.logInfo("Cardless", getClass().getSimpleName()+"- getATMTotalCash() - returning - [3] - totalCash["+totalCash.toString()+"]");
            return totalCash;
        }catch (Exception e){
            LogUtils.logError("Cardless", getClass().getSimpleName()+" - getATMTotalCash() - ERROR: "+e.getMessage());
            LogUtils.logThrowable(e);
            return new BigDecimal(0);
        }
    }
}
