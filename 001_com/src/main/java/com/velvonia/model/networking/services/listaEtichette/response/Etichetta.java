package com.velvonia.model.networking.services.listaEtichette.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A label of the customer (id, description, colour), as listaEtichette returns it and as the PFM
 * screens attach it to a movement. It travels in a Parcel between those screens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Etichetta implements Parcelable {

    @JsonProperty("idEtichetta")
    private long idEtichetta;

    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("colore")
    private String colore;

    public Etichetta() {
    }

    protected Etichetta(Parcel in) {
        idEtichetta = in.readLong();
        descrizione = in.readString();
        colore = in.readString();
    }

    public long getIdEtichetta() {
        return idEtichetta;
    }

    public void setIdEtichetta(long idEtichetta) {
        this.idEtichetta = idEtichetta;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getColore() {
        return colore;
    }

    public void setColore(String colore) {
        this.colore = colore;
    }

    /**
     * Two labels are the same label when their ids match; description and colour may have been
     * edited in between.
     */
    public boolean myEquals(Etichetta other) {
        return other != null && idEtichetta == other.idEtichetta;
    }

    /**
     * A separate copy, so that a selection screen can change it without touching the original.
     */
    public Etichetta cloneThis() {
        Etichetta copy = new Etichetta();
        copy.idEtichetta = idEtichetta;
        copy.descrizione = descrizione;
        copy.colore = colore;
        return copy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(idEtichetta);
        dest.writeString(descrizione);
        dest.writeString(colore);
    }

    public static final Creator<Etichetta> CREATOR = new Creator<Etichetta>() {
        @Override
        public Etichetta createFromParcel(Parcel in) {
            return new Etichetta(in);
        }

        @Override
        public Etichetta[] newArray(int size) {
            return new Etichetta[size];
        }
    };
}
