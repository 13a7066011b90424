/*
 * Holds a debtor's name and Indirizzo address, which Jackson maps to and from JSON (unknown keys
 * ignored, null fields left out) and Android passes between components as a Parcelable.
 * writeToParcel and the Parcel constructor must handle the fields in the same order, nominativo
 * then indirizzo, or reading back shifts values.
 */
package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nominativo",
        "indirizzo"
})
public class Debitore implements Parcelable {

    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;

    // Jackson creates the object through this no-argument constructor and then fills it with the
    // annotated setters.
    public Debitore() {
    }

    /**
     * Restituisce il nominativo.
     * {@link String}
     *
     * @return  The nominativo
     */
    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    /**
     * Imposta il nominativo.
     * {@link String}
     *
     * @param nominativo
     */
    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    /**
     * Restituisce l'indirizzo.
     * {@link Indirizzo}
     *
     * @return  The indirizzo
     */
    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    /**
     * Imposta l'indirizzo.
     * {@link Indirizzo}
     *
     * @param indirizzo
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because neither field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nominativo);
        // The nested address is written with flags 0 instead of the caller's flags; a null address
        // is still written and reads back as null.
        dest.writeParcelable(this.indirizzo, 0);
    }

    protected Debitore(Parcel in) {
        this.nominativo = in.readString();
        // Passes Indirizzo's class loader so the nested Parcelable's type can be resolved when
        // reading.
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
    }

    /**
     * Implementazione del tipo {@link Parcelable.Creator}.
     */
    public static final Parcelable.Creator<Debitore> CREATOR = new Parcelable.Creator<Debitore>() {
        @Override
        public Debitore createFromParcel(Parcel source) {
            return new Debitore(source);
        }

        @Override
        public Debitore[] newArray(int size) {
            return new Debitore[size];
        }
    };
}
