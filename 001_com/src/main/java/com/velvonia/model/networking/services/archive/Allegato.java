/*
 * Attachment model filled by Jackson through the annotated private fields and exposed through
 * getters only, with no setters. It can also travel in a Parcel, written and read field by field.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Allegato implements Parcelable {

    /**
     * Stored as a primitive int, so a missing JSON key leaves it at 0 instead of null.
     */
    @JsonProperty("progressivoAllegato")
    private int progressivoAllegato;
    @JsonProperty("nomeAllegato")
    private String nomeAllegato;
    @JsonProperty("estensioneAllegato")
    private String estensioneAllegato;
        @JsonProperty("file")
    private String file;

    public Allegato() {
    }

    public int getProgressivoAllegato() {
        return progressivoAllegato;
    }

    public String getNomeAllegato() {
        return nomeAllegato;
    }

    public String getEstensioneAllegato() {
        return estensioneAllegato;
    }

    public String getFile() {
        return file;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, then three strings) must match the reads in the Parcel constructor
        // exactly; swapping two strings would silently swap their values.
        dest.writeInt(this.progressivoAllegato);
        dest.writeString(this.nomeAllegato);
        dest.writeString(this.estensioneAllegato);
        dest.writeString(this.file);
    }

    protected Allegato(Parcel in) {
        this.progressivoAllegato = in.readInt();
        this.nomeAllegato = in.readString();
        this.estensioneAllegato = in.readString();
        this.file = in.readString();
    }

    public static final Parcelable.Creator<Allegato> CREATOR = new Parcelable.Creator<Allegato>() {
        public Allegato createFromParcel(Parcel source) {
            return new Allegato(source);
        }

        public Allegato[] newArray(int size) {
            return new Allegato[size];
        }
    };
}
