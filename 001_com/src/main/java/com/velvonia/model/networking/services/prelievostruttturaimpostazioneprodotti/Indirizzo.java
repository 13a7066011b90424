/*
 * Holds an address as six strings and a nested Provincia; Jackson maps it to JSON, and it travels
 * between Android components as a Parcelable. Filiale embeds it under its indirizzo key. Jackson
 * builds it through the no-argument constructor and the setters. Parcel transport writes the seven
 * values in a fixed order and reads them back, through CREATOR and the protected constructor, in
 * that same order.
 */
package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null members, including a missing provincia, are left out of JSON, and the remaining keys follow
 * the listed order.
 */
@SuppressWarnings("WeakerAccess")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "indirizzo",
        "localita",
        "citta",
        "nazione",
        "cap",
        "codiceNazione",
        "provincia"
})
public class Indirizzo implements Parcelable {
    @JsonProperty("indirizzo")
    private String indirizzo;
    @JsonProperty("localita")
    private String localita;
    @JsonProperty("citta")
    private String citta;
    @JsonProperty("nazione")
    private String nazione;
    @JsonProperty("cap")
    private String cap;
    @JsonProperty("codiceNazione")
    private String codiceNazione;
    // Provincia is itself Parcelable, which writeParcelable and readParcelable below rely on.
    @JsonProperty("provincia")
    private Provincia provincia;

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("localita")
    public String getLocalita() {
        return localita;
    }

    @JsonProperty("localita")
    public void setLocalita(String localita) {
        this.localita = localita;
    }

    @JsonProperty("citta")
    public String getCitta() {
        return citta;
    }

    @JsonProperty("citta")
    public void setCitta(String citta) {
        this.citta = citta;
    }

    @JsonProperty("nazione")
    public String getNazione() {
        return nazione;
    }

    @JsonProperty("nazione")
    public void setNazione(String nazione) {
        this.nazione = nazione;
    }

    @JsonProperty("cap")
    public String getCap() {
        return cap;
    }

    @JsonProperty("cap")
    public void setCap(String cap) {
        this.cap = cap;
    }

    @JsonProperty("codiceNazione")
    public String getCodiceNazione() {
        return codiceNazione;
    }

    @JsonProperty("codiceNazione")
    public void setCodiceNazione(String codiceNazione) {
        this.codiceNazione = codiceNazione;
    }

    @JsonProperty("provincia")
    public Provincia getProvincia() {
        return provincia;
    }

    @JsonProperty("provincia")
    public void setProvincia(Provincia provincia) {
        this.provincia = provincia;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // The six strings come before the nested Provincia, which goes last and is written with its
    // class name so the reader can recreate it.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.indirizzo);
        parcel.writeString(this.localita);
        parcel.writeString(this.citta);
        parcel.writeString(this.nazione);
        parcel.writeString(this.cap);
        parcel.writeString(this.codiceNazione);
        parcel.writeParcelable(this.provincia, i);
    }

    // Jackson needs this public no-argument constructor to create an instance before applying
    // values.
    public Indirizzo() {}

    // Consumes values in the exact order writeToParcel produced them. Reading provincia first
    // would hand it data that belongs to the indirizzo string and misread the whole Parcel.
    protected Indirizzo(Parcel parcel) {
        this.indirizzo = parcel.readString();
        this.localita = parcel.readString();
        this.citta = parcel.readString();
        this.nazione = parcel.readString();
        this.cap = parcel.readString();
        this.codiceNazione = parcel.readString();
        // Passing the Provincia class loader lets the platform resolve the recorded class name.
        this.provincia = parcel.readParcelable(Provincia.class.getClassLoader());
    }

    // Lets the Android runtime recreate Indirizzo instances, including when Filiale unparcels its
    // nested indirizzo.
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
