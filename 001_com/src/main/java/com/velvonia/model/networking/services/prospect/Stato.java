/*
 * Stato is a two-field state value, a numeric code and a description, which maps to JSON keys
 * through Jackson and travels in a Parcel as a long followed by a string. Its Parcel constructor
 * reads in that same order, so both sides must change together.
 */
package com.velvonia.model.networking.services.prospect;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"codStato","descStato"})
public class Stato implements Parcelable{

    // Documento uses this CREATOR through readParcelable when it unpacks its own stato field.
    public static final Creator<Stato> CREATOR = new Creator<Stato>() {
        @Override
        public Stato createFromParcel(Parcel parcel) {
            return new Stato(parcel);
        }

        @Override
        public Stato[] newArray(int i) {
            return new Stato[i];
        }
    };

    public Stato(){

    }

    @JsonProperty("codStato")
    private long codStato;
    @JsonProperty("descStato")
    private String descStato;

    @JsonProperty("codStato")
    public long getCodStato() {
        return codStato;
    }

    @JsonProperty("codStato")
    public void setCodStato(long codStato) {
        this.codStato = codStato;
    }

    @JsonProperty("descStato")
    public String getDescStato() {
        return descStato;
    }

    @JsonProperty("descStato")
    public void setDescStato(String descStato) {
        this.descStato = descStato;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeLong(codStato);
        parcel.writeString(descStato);
    }

    // The reads must stay in the order of writeToParcel, the long first and then the string.
    protected Stato(Parcel in) {
        codStato = in.readLong();
        descStato = in.readString();
    }
}
