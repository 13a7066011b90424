/*
 * Holds one card type code, mapped to the JSON key "codiceTipologia" by Jackson and passed between
 * Android components as a Parcelable. In its parcel form it is just that one string: writeToParcel
 * writes it, and the protected constructor reads it back through CREATOR.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class TipologiaCarta implements Parcelable {

    @JsonProperty("codiceTipologia")
    private String codiceTipologia;

    @JsonProperty("codiceTipologia")
    public String getCodiceTipologia() {
        return codiceTipologia;
    }

    @JsonProperty("codiceTipologia")
    public void setCodiceTipologia(String codiceTipologia) {
        this.codiceTipologia = codiceTipologia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write here must match the single read in the Parcel constructor. A null code is written
     * as null and read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceTipologia);
    }

    public TipologiaCarta() {
    }

    protected TipologiaCarta(Parcel in) {
        this.codiceTipologia = in.readString();
    }

    public static final Creator<TipologiaCarta> CREATOR = new Creator<TipologiaCarta>() {
        @Override
        public TipologiaCarta createFromParcel(Parcel source) {
            return new TipologiaCarta(source);
        }

        @Override
        public TipologiaCarta[] newArray(int size) {
            return new TipologiaCarta[size];
        }
    };

    @Override
    public String toString() {
        return "TipologiaCarta{" +
                "codiceTipologia='" + codiceTipologia + '\'' +
                '}';
    }
}
