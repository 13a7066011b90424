/*
 * Holds an address made of four strings and a nested Provincia, bound to JSON keys by Jackson and
 * passed between Android components as a Parcelable. Jackson fills it through the no-argument
 * constructor and setters, while parceling writes the five fields in order and the Parcel
 * constructor reads them back in that same order, with CREATOR as the platform's entry point.
 */
package com.velvonia.model.networking.services.dettaglioBollettino;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unrecognized JSON keys are ignored and null fields are left out of serialized output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "indirizzo",
    "localita",
    "citta",
    "cap",
    "provincia"
})
 public class Indirizzo implements Parcelable {

    @JsonProperty("indirizzo")
    private String indirizzo;
    @JsonProperty("localita")
    private String localita;
    @JsonProperty("citta")
    private String citta;
    @JsonProperty("cap")
    private String cap;
    @JsonProperty("provincia")
    private Provincia provincia;

    /**
     * 
     * @return
     *     The indirizzo
     */
    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    /**
     * 
     * @param indirizzo
     *     The indirizzo
     */
    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    /**
     * 
     * @return
     *     The localita
     */
    @JsonProperty("localita")
    public String getLocalita() {
        return localita;
    }

    /**
     * 
     * @param localita
     *     The localita
     */
    @JsonProperty("localita")
    public void setLocalita(String localita) {
        this.localita = localita;
    }

    /**
     * 
     * @return
     *     The citta
     */
    @JsonProperty("citta")
    public String getCitta() {
        return citta;
    }

    /**
     * 
     * @param citta
     *     The citta
     */
    @JsonProperty("citta")
    public void setCitta(String citta) {
        this.citta = citta;
    }

    /**
     * 
     * @return
     *     The cap
     */
    @JsonProperty("cap")
    public String getCap() {
        return cap;
    }

    /**
     * 
     * @param cap
     *     The cap
     */
    @JsonProperty("cap")
    public void setCap(String cap) {
        this.cap = cap;
    }

    /**
     * 
     * @return
     *     The provincia
     */
    @JsonProperty("provincia")
    public Provincia getProvincia() {
        return provincia;
    }

    /**
     * 
     * @param provincia
     *     The provincia
     */
    @JsonProperty("provincia")
    public void setProvincia(Provincia provincia) {
        this.provincia = provincia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The order here must mirror the Parcel constructor exactly, since values are read back by
    // position and not by name.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.indirizzo);
        dest.writeString(this.localita);
        dest.writeString(this.citta);
        dest.writeString(this.cap);
        // A null provincia writes a null marker and reads back as null; a non-null one must itself
        // be Parcelable, as writeParcelable requires.
        dest.writeParcelable(this.provincia, flags);
    }

    // Kept for Jackson, which needs a no-argument constructor; the Parcel constructor below would
    // otherwise leave the class without one.
    public Indirizzo() {
    }

    protected Indirizzo(Parcel in) {
        this.indirizzo = in.readString();
        this.localita = in.readString();
        this.citta = in.readString();
        this.cap = in.readString();
        // Uses Provincia's class loader to resolve the class name that writeParcelable stored.
        this.provincia = in.readParcelable(Provincia.class.getClassLoader());
    }

    // Must stay public, static and named CREATOR for the platform to find it when unparceling.
    public static final Parcelable.Creator<Indirizzo> CREATOR = new Parcelable.Creator<Indirizzo>() {
        public Indirizzo createFromParcel(Parcel source) {
            return new Indirizzo(source);
        }

        public Indirizzo[] newArray(int size) {
            return new Indirizzo[size];
        }
    };
}
