/*
 * Holds one record as both a Jackson JSON mapping and an Android Parcelable. It has six string
 * fields and a nested Provincia. When serialized, null fields are left out, and unknown JSON keys
 * are skipped when reading. Parceling writes and reads the fields in one fixed order, and the
 * parcel constructor must mirror writeToParcel exactly.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Indirizzo implements Parcelable{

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
    @JsonProperty("provincia")
    private Provincia provincia;

    /**
     * A no-argument constructor that Jackson can use to create instances before it fills fields
     * through the annotated setters. Being protected, it keeps other callers outside the package
     * and subclasses from building an empty object.
     */
    protected Indirizzo() {

    }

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

    /**
     * Writes the fields in the order indirizzo, localita, citta, nazione, cap, codiceNazione,
     * provincia. Any field added here must be read at the same position in the Parcel constructor,
     * or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.indirizzo);
        dest.writeString(this.localita);
        dest.writeString(this.citta);
        dest.writeString(this.nazione);
        dest.writeString(this.cap);
        dest.writeString(this.codiceNazione);
        // Provincia is written as a nested Parcelable, so its class name is recorded and a null
        // provincia is also allowed.
        dest.writeParcelable(this.provincia, flags);
    }

    protected Indirizzo(Parcel in) {
        this.indirizzo = in.readString();
        this.localita = in.readString();
        this.citta = in.readString();
        this.nazione = in.readString();
        this.cap = in.readString();
        this.codiceNazione = in.readString();
        // The Provincia class loader is passed so the nested object can be resolved when it is
        // unparceled in another context.
        this.provincia = in.readParcelable(Provincia.class.getClassLoader());
    }

    /**
     * Android requires this public static CREATOR to rebuild Indirizzo from a Parcel. Arrays of it
     * are created empty, with null slots.
     */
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
    /**
     * Prints every field, including the nested Provincia through its own toString, for logging.
     */
    @Override
    public String toString() {
        return "Indirizzo{" +
                "indirizzo='" + indirizzo + '\'' +
                ", localita='" + localita + '\'' +
                ", citta='" + citta + '\'' +
                ", nazione='" + nazione + '\'' +
                ", cap='" + cap + '\'' +
                ", codiceNazione='" + codiceNazione + '\'' +
                ", provincia=" + provincia +
                '}';
    }
}
