/*
 * Holds one permission entry made of six strings, a priority and an enabled flag, and lets it
 * travel both as JSON through Jackson and between Android components as a Parcel. Jackson builds
 * an instance with the no-argument constructor and fills it through the annotated fields and
 * accessors. The Parcel path writes the fields in a fixed order in writeToParcel, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Abilitazioni implements Parcelable {

    @JsonProperty("canale")
    private String canale;

    @JsonProperty("sezione")
    private String sezione;

    @JsonProperty("abi")
    private String abi;

    @JsonProperty("utente")
    private String utente;

    @JsonProperty("funzione")
    private String funzione;

    @JsonProperty("tipoAbilitazione")
    private String tipoAbilitazione;

    /**
     * When the JSON has no "priorita", the field keeps its Java default of 0.
     */
    @JsonProperty("priorita")
    private long priorita;

    /**
     * When the JSON has no "abilitato", the entry stays disabled (false).
     */
    @JsonProperty("abilitato")
    private boolean abilitato;

    @JsonProperty("canale")
    public String getCanale() {
        return canale;
    }

    @JsonProperty("canale")
    public void setCanale(String canale) {
        this.canale = canale;
    }

    @JsonProperty("sezione")
    public String getSezione() {
        return sezione;
    }

    @JsonProperty("sezione")
    public void setSezione(String sezione) {
        this.sezione = sezione;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("utente")
    public String getUtente() {
        return utente;
    }

    @JsonProperty("utente")
    public void setUtente(String utente) {
        this.utente = utente;
    }

    @JsonProperty("funzione")
    public String getFunzione() {
        return funzione;
    }

    @JsonProperty("funzione")
    public void setFunzione(String funzione) {
        this.funzione = funzione;
    }

    @JsonProperty("tipoAbilitazione")
    public String getTipoAbilitazione() {
        return tipoAbilitazione;
    }

    @JsonProperty("tipoAbilitazione")
    public void setTipoAbilitazione(String tipoAbilitazione) {
        this.tipoAbilitazione = tipoAbilitazione;
    }

    @JsonProperty("priorita")
    public long getPriorita() {
        return priorita;
    }

    @JsonProperty("priorita")
    public void setPriorita(long priorita) {
        this.priorita = priorita;
    }

    @JsonProperty("abilitato")
    public boolean isAbilitato() {
        return abilitato;
    }

    @JsonProperty("abilitato")
    public void setAbilitato(boolean abilitato) {
        this.abilitato = abilitato;
    }

    @Override
    public String toString() {
        return "Abilitazioni{" +
                "canale='" + canale + '\'' +
                ", sezione='" + sezione + '\'' +
                ", abi='" + abi + '\'' +
                ", utente='" + utente + '\'' +
                ", funzione='" + funzione + '\'' +
                ", tipoAbilitazione='" + tipoAbilitazione + '\'' +
                ", priorita=" + priorita +
                ", abilitato=" + abilitato +
                '}';
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel layout and has no field tags, so the Parcel constructor must
        // read in exactly this sequence; adding or reordering a field on only one side shifts
        // every later value into the wrong field.
        dest.writeString(this.canale);
        dest.writeString(this.sezione);
        dest.writeString(this.abi);
        dest.writeString(this.utente);
        dest.writeString(this.funzione);
        dest.writeString(this.tipoAbilitazione);
        dest.writeLong(this.priorita);
        // The boolean is stored as one byte: true becomes 1 and false becomes 0, and the reader
        // turns any non-zero byte back into true.
        dest.writeByte(this.abilitato ? (byte) 1 : (byte) 0);
    }

    /**
     * Jackson needs this no-argument constructor to create the object before it sets any
     * properties.
     */
    public Abilitazioni() {
    }

    protected Abilitazioni(Parcel in) {
        // Null strings survive the round trip, because writeString and readString keep null
        // distinct from empty.
        this.canale = in.readString();
        this.sezione = in.readString();
        this.abi = in.readString();
        this.utente = in.readString();
        this.funzione = in.readString();
        this.tipoAbilitazione = in.readString();
        this.priorita = in.readLong();
        this.abilitato = in.readByte() != 0;
    }

    /**
     * Android finds this static field by name when it rebuilds the object from a parcel, and
     * AbilitazioniUtente passes it in to restore each element of its list.
     */
    public static final Parcelable.Creator<Abilitazioni> CREATOR = new Parcelable.Creator<Abilitazioni>() {
        @Override
        public Abilitazioni createFromParcel(Parcel source) {
            return new Abilitazioni(source);
        }

        @Override
        public Abilitazioni[] newArray(int size) {
            // The array comes back filled with nulls of the requested length, ready for the caller
            // to populate.
            return new Abilitazioni[size];
        }
    };
}
