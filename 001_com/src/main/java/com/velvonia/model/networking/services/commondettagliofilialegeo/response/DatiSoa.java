/*
 * Holds the extra classification block nested in a branch (a key, a branch description, and a
 * class code with its description), read from JSON under "datiSoa". It implements Parcelable so it
 * can travel inside a parcelled CommonFilialeGeo. Its Parcel constructor and writeToParcel handle
 * the four strings in the same order.
 */
package com.velvonia.model.networking.services.commondettagliofilialegeo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are ignored on read, and null fields are left out on write.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DatiSoa implements Parcelable {
    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("descrizioneFiliale")
    private String descrizioneFiliale;
    @JsonProperty("codiceClasse")
    private String codiceClasse;
    @JsonProperty("descrizioneClasse")
    private String descrizioneClasse;

    public DatiSoa() {
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them: chiave,
     * descrizioneFiliale, codiceClasse, descrizioneClasse. Swapping two lines on only one side
     * would silently swap their values.
     */
    protected DatiSoa(final Parcel in) {
        this.chiave = in.readString();
        this.descrizioneFiliale = in.readString();
        this.codiceClasse = in.readString();
        this.descrizioneClasse = in.readString();
    }

    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    @JsonProperty("chiave")
    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    @JsonProperty("descrizioneFiliale")
    public String getDescrizioneFiliale() {
        return descrizioneFiliale;
    }

    @JsonProperty("descrizioneFiliale")
    public void setDescrizioneFiliale(String descrizioneFiliale) {
        this.descrizioneFiliale = descrizioneFiliale;
    }

    @JsonProperty("codiceClasse")
    public String getCodiceClasse() {
        return codiceClasse;
    }

    @JsonProperty("codiceClasse")
    public void setCodiceClasse(String codiceClasse) {
        this.codiceClasse = codiceClasse;
    }

    @JsonProperty("descrizioneClasse")
    public String getDescrizioneClasse() {
        return descrizioneClasse;
    }

    @JsonProperty("descrizioneClasse")
    public void setDescrizioneClasse(String descrizioneClasse) {
        this.descrizioneClasse = descrizioneClasse;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Each writeString accepts null, and the matching readString returns null, so unset fields
     * survive the round trip as null.
     */
    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeString(chiave);
        dest.writeString(descrizioneFiliale);
        dest.writeString(codiceClasse);
        dest.writeString(descrizioneClasse);
    }

    /**
     * Used by Android when a DatiSoa is unparceled, for example by readParcelable in
     * CommonFilialeGeo; newArray only allocates an array of nulls.
     */
    public static final Creator<DatiSoa> CREATOR = new Creator<DatiSoa>() {
        @Override
        public DatiSoa createFromParcel(final Parcel in) {
            return new DatiSoa(in);
        }

        @Override
        public DatiSoa[] newArray(final int size) {
            return new DatiSoa[size];
        }
    };
}
