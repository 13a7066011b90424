/*
 * Holds the tipologia object nested in FunzioniAbilitateDatiCarta, made up of the codice and
 * release strings. It is built by Jackson from JSON or rebuilt from a Parcel. In both the Parcel
 * constructor and writeToParcel, codice comes first and release second.
 */
package com.velvonia.model.networking.services.recuperafunzioniabilitate.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Jackson skips JSON keys that have no matching field when it reads. When it writes, it leaves out
 * fields that are null, so an unset release never appears in the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FunzioniAbilitateTipologia implements Parcelable{

    @JsonProperty("codice")
    private String codice;
    @JsonProperty("release")
    private String release;

    public FunzioniAbilitateTipologia() {
    }

    protected FunzioniAbilitateTipologia(Parcel in) {
        // Must read in the same order that writeToParcel writes: codice, then release.
        codice = in.readString();
        release = in.readString();
    }

    public static final Creator<FunzioniAbilitateTipologia> CREATOR = new Creator<FunzioniAbilitateTipologia>() {
        @Override
        public FunzioniAbilitateTipologia createFromParcel(Parcel in) {
            return new FunzioniAbilitateTipologia(in);
        }

        @Override
        public FunzioniAbilitateTipologia[] newArray(int size) {
            return new FunzioniAbilitateTipologia[size];
        }
    };

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codice);
        dest.writeString(this.release);
    }
}
