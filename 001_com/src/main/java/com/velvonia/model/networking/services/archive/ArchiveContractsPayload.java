/*
 * Page of archive results deserialized by Jackson: current page, pages extracted, record count as
 * text, and the list of contracts. It can be sent through a Parcel, with the contracts written
 * through their own CREATOR. getTotalContracts turns the text count into a number.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Payload di risposta riepilogo contratti in archivio e status avanzamento
 */
public class ArchiveContractsPayload implements Parcelable {

    @JsonProperty("paginaCorrente")
    private long paginaCorrente;
    @JsonProperty("pagineEstratte")
    private int pagineEstratte;
    @JsonProperty("numeroRecord")
    private String numeroRecord;
    /**
     * Stays null until Jackson or setProposte fills it; the parcel code keeps that null, because a
     * null list written with writeTypedList is read back as null by createTypedArrayList.
     */
    @JsonProperty("proposte")
    private List<Contract> proposte = null;

    public ArchiveContractsPayload() {
    }

    protected ArchiveContractsPayload(Parcel in) {
        this.paginaCorrente = in.readLong();
        this.pagineEstratte = in.readInt();
        this.numeroRecord = in.readString();
        // Reads in the same order writeToParcel writes: long, int, String, then the typed list.
        this.proposte = in.createTypedArrayList(Contract.CREATOR);
    }

    @JsonProperty("paginaCorrente")
    public long getPaginaCorrente() {

        return paginaCorrente;
    }

    @JsonProperty("paginaCorrente")
    public void setPaginaCorrente(long paginaCorrente) {

        this.paginaCorrente = paginaCorrente;
    }

    @JsonProperty("pagineEstratte")
    public int getPagineEstratte() {

        return pagineEstratte;
    }

    @JsonProperty("pagineEstratte")
    public void setPagineEstratte(int pagineEstratte) {

        this.pagineEstratte = pagineEstratte;
    }

    @JsonProperty("numeroRecord")
    public String getNumeroRecord() {
        return numeroRecord;
    }

    @JsonProperty("numeroRecord")
    public void setNumeroRecord(String numeroRecord) {

        this.numeroRecord = numeroRecord;
    }

    @JsonProperty("proposte")
    public List<Contract> getProposte() {

        return proposte;
    }

    @JsonProperty("proposte")
    public void setProposte(List<Contract> proposte) {
        this.proposte = proposte;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.paginaCorrente);
        dest.writeInt(this.pagineEstratte);
        dest.writeString(this.numeroRecord);
        dest.writeTypedList(this.proposte);
    }

    /**
     * Parses numeroRecord, e.g. "42" gives 42; a null or non-numeric value makes Long.parseLong
     * throw NumberFormatException.
     */
    public long getTotalContracts() {
        return Long.parseLong(getNumeroRecord());
    }

    public static final Parcelable.Creator<ArchiveContractsPayload> CREATOR = new Parcelable.Creator<ArchiveContractsPayload>() {
        @Override
        public ArchiveContractsPayload createFromParcel(Parcel source) {
            return new ArchiveContractsPayload(source);
        }

        @Override
        public ArchiveContractsPayload[] newArray(int size) {
            return new ArchiveContractsPayload[size];
        }
    };
}
