/*
 * Holds three string fields and a nested Provincia; Jackson maps them from JSON and Android
 * carries them as a Parcelable. writeToParcel and the Parcel constructor move the four fields in
 * one shared order. The nested Provincia is written together with its class name and is rebuilt
 * through its own CREATOR.
 */
package com.velvonia.model.networking.services.multePaymentDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * JSON keys with no matching property are ignored when decoding, and null fields are left out when
 * encoding.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "indirizzo",
    "citta",
    "cap",
    "provincia"
})
public class Indirizzo implements Parcelable
{

    @JsonProperty("indirizzo")
    private String indirizzo;
    @JsonProperty("citta")
    private String citta;
    @JsonProperty("cap")
    private String cap;
    // A nested object decoded from a JSON object holding codice, rather than a plain string.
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

    // Zero means this parcel declares no file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // The three strings go first and the nested object goes last, and the Parcel constructor must
    // read them in that same order.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.indirizzo);
        dest.writeString(this.citta);
        dest.writeString(this.cap);
        // For a null provincia, writeParcelable writes a null marker, so readParcelable later
        // returns null instead of failing.
        dest.writeParcelable(this.provincia, flags);
    }

    // Jackson uses this no-argument constructor before it calls the setters.
    public Indirizzo() {
    }

    protected Indirizzo(Parcel in) {
        this.indirizzo = in.readString();
        this.citta = in.readString();
        this.cap = in.readString();
        // The Provincia class loader lets readParcelable load the class whose name was recorded on
        // write.
        this.provincia = in.readParcelable(Provincia.class.getClassLoader());
    }

    // Android looks up this static field by name to rebuild an Indirizzo, including when the
    // Indirizzo is nested in another Parcelable.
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
