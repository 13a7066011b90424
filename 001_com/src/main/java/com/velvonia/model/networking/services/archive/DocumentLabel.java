/*
 * A document label with its id, description, colour and document count, mapped from JSON and
 * parcelable through the BaseModel type. Identity and order use different fields: equals matches
 * on idEtichetta alone, while compareTo sorts by descrizione, ignoring case. Document's label
 * helpers use the same id rule.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.BaseModel;

public class DocumentLabel implements BaseModel, Comparable {

    public static final Parcelable.Creator<DocumentLabel> CREATOR = new Parcelable.Creator<DocumentLabel>() {
        @Override
        public DocumentLabel createFromParcel(Parcel in) {
            return new DocumentLabel(in);
        }

        @Override
        public DocumentLabel[] newArray(int size) {
            return new DocumentLabel[size];
        }
    };
    @JsonProperty("idEtichetta")
    private long idEtichetta;
    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("colore")
    private String colore;
    @JsonProperty("numeroDocumentiAssociati")
    private long numeroDocumentiAssociati;

    public DocumentLabel() {

    }

    /**
     * Reads long, string, string, long, mirroring writeToParcel.
     */
    protected DocumentLabel(Parcel in) {
        idEtichetta = in.readLong();
        descrizione = in.readString();
        colore = in.readString();
        numeroDocumentiAssociati = in.readLong();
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
        dest.writeLong(numeroDocumentiAssociati);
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

    public long getNumeroDocumentiAssociati() {
        return numeroDocumentiAssociati;
    }

    public void setNumeroDocumentiAssociati(long numeroDocumentiAssociati) {
        this.numeroDocumentiAssociati = numeroDocumentiAssociati;
    }

    /**
     * Null or non-label arguments give -1. Otherwise descrizione is compared ignoring case, so
     * "Work" and "work" give 0. descrizione must be set on this label.
     */
    @Override
    public int compareTo(Object another) {
        if (another == null || !(another instanceof DocumentLabel)) {
            return -1;
        }
        String descr = this.getDescrizione();
        String anotherDescr = ((DocumentLabel)another).getDescrizione();
        return descr.compareToIgnoreCase(anotherDescr);
    }

    /**
     * Gives the same value as getDescrizione and serves BaseModel callers.
     */
    @Override
    public String getDescription() {
        return descrizione;
    }

    /**
     * Labels with the same idEtichetta are equal even when their descrizione or colore differ.
     */
    @Override
    public boolean equals(Object other) {
        return other != null && other instanceof DocumentLabel && this.idEtichetta == ((DocumentLabel) other).idEtichetta;
    }
}
