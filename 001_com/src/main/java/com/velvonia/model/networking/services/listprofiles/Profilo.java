/*
 * Holds a profilo as an id, a codice and a descrizione, bound to JSON keys of the same names and
 * parcelable for passing between components. toString prints all three fields, with quotes around
 * the two strings.
 */
package com.velvonia.model.networking.services.listprofiles;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Profilo implements Parcelable {

    @JsonProperty("profiloId")
    private long profiloId;
    @JsonProperty("codice")
    private String codice;
    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("profiloId")
    public long getProfiloId() { return profiloId; }

    @JsonProperty("profiloId")
    public void setProfiloId(long profiloId) {
        this.profiloId = profiloId;
    }

    @JsonProperty("codice")
    public String getCodice() { return codice; }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() { return descrizione; }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    /**
     * Null codice or descrizione prints as 'null' inside the quotes, so an id 3 with no strings
     * gives Profilo{profiloId=3, codice='null', descrizione='null'}.
     */
    @Override
    public String toString() {
        return "Profilo{" +
                "profiloId=" + profiloId +
                ", codice='" + codice + '\'' +
                ", descrizione='" + descrizione + '\'' +
                '}';
    }

    // region Parcelable
    @Override public int describeContents() { return 0; }

    /**
     * The order long, string, string must match the Parcel constructor below, since Parcel stores
     * values by position, not by name.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.profiloId);
        dest.writeString(this.codice);
        dest.writeString(this.descrizione);
    }

    public Profilo() { }

    /**
     * Rebuilds the fields in the order writeToParcel wrote them; a string written as null comes
     * back as null.
     */
    protected Profilo(Parcel in) {
        this.profiloId = in.readLong();
        this.codice = in.readString();
        this.descrizione = in.readString();
    }

    public static final Parcelable.Creator<Profilo> CREATOR = new Parcelable.Creator<Profilo>() {
        @Override
        public Profilo createFromParcel(Parcel source) { return new Profilo(source); }

        @Override
        public Profilo[] newArray(int size) { return new Profilo[size]; }
    };
    // endregion
}
