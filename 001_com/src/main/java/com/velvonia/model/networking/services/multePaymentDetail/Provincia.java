/*
 * Wraps a single string code as a Jackson-mapped Parcelable; Indirizzo writes it into its parcel
 * with writeParcelable.
 */
package com.velvonia.model.networking.services.multePaymentDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown JSON keys are ignored, and a null codice is left out of serialized JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "codice"
})
public class Provincia implements Parcelable
{

    @JsonProperty("codice")
    private String codice;

    /**
     * 
     * @return
     *     The codice
     */
    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    /**
     * 
     * @param codice
     *     The codice
     */
    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    // Zero means this parcel declares no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // This is the only value written, so the constructor reads exactly one string back. A null
    // codice also round-trips, because writeString accepts null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codice);
    }

    // Jackson uses this no-argument constructor before calling setCodice.
    public Provincia() {
    }

    protected Provincia(Parcel in) {
        this.codice = in.readString();
    }

    // Indirizzo's readParcelable reaches this creator through the class name stored in the parcel.
    public static final Creator<Provincia> CREATOR = new Creator<Provincia>() {
        @Override
        public Provincia createFromParcel(Parcel source) {
            return new Provincia(source);
        }

        @Override
        public Provincia[] newArray(int size) {
            return new Provincia[size];
        }
    };
}
