/*
 * Carries one type code for a virtual card product, held in a card list entry's tipologiaCarta
 * field. It parcels as a single string, so its write and read sides are trivially symmetric.
 */
package com.velvonia.model.networking.services.getcardlistvirtuali.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TipologiaCartaVirtuale implements Parcelable {

    @JsonProperty("codiceTipologia")
    private String codiceTipologia;

    /**
     * Because this constructor is protected, only this package and subclasses can create an empty
     * instance directly.
     */
    protected TipologiaCartaVirtuale() {}

    protected TipologiaCartaVirtuale(Parcel in) {
        // A null string written by writeToParcel reads back as null.
        this.codiceTipologia = in.readString();
    }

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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceTipologia);
    }

    public static final Creator<TipologiaCartaVirtuale> CREATOR = new Creator<TipologiaCartaVirtuale>() {
        @Override
        public TipologiaCartaVirtuale createFromParcel(Parcel in) {
            return new TipologiaCartaVirtuale(in);
        }

        @Override
        public TipologiaCartaVirtuale[] newArray(int size) {
            return new TipologiaCartaVirtuale[size];
        }
    };
}
