/*
 * Postal address of street, city, postal code and province, mapped to JSON by Jackson in a fixed
 * property order with null properties omitted, and parcelable. The getters for via and citta turn
 * null into an empty string, while cap and provincia return the stored value as is. The parcel
 * carries the raw fields, so nulls survive parcelling even where a getter would hide them.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Jackson serialises through the annotated getters, so a null via or citta is written as an empty
 * string instead of being left out; only null cap and provincia are omitted.
 */
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "via",
        "citta",
        "cap",
        "provincia"
})
public class Indirizzo implements Parcelable {

    @JsonProperty("via")
    private String via;
    @JsonProperty("citta")
    private String citta;
    @JsonProperty("cap")
    private String cap;
    @JsonProperty("provincia")
    private String provincia;

    @JsonProperty("via")
    public String getVia() {
        // Returns "" in place of null, so callers never get null for the street; the field itself
        // can still hold null.
        return via == null ? "" : via;
    }

    @JsonProperty("via")
    public void setVia(String via) {
        this.via = via;
    }

    @JsonProperty("citta")
    public String getCitta() {
        return citta == null ? "" : citta;
    }

    @JsonProperty("citta")
    public void setCitta(String citta) {
        this.citta = citta;
    }

    @JsonProperty("cap")
    public String getCap() {
        return cap;
    }

    @JsonProperty("cap")
    public void setCap(String cap) {
        this.cap = cap;
    }

    @JsonProperty("provincia")
    public String getProvincia() {
        return provincia;
    }

    @JsonProperty("provincia")
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order via, citta, cap, provincia must match the reads in the Parcel
        // constructor.
        dest.writeString(this.via);
        dest.writeString(this.citta);
        dest.writeString(this.cap);
        dest.writeString(this.provincia);
    }

    public Indirizzo() {
    }

    protected Indirizzo(Parcel in) {
        this.via = in.readString();
        this.citta = in.readString();
        this.cap = in.readString();
        this.provincia = in.readString();
    }

    public static final Creator<Indirizzo> CREATOR = new Creator<Indirizzo>() {
        @Override
        public Indirizzo createFromParcel(Parcel source) {
            return new Indirizzo(source);
        }

        @Override
        public Indirizzo[] newArray(int size) {
            return new Indirizzo[size];
        }
    };
}
