/*
 * Holds the operator code of a phone number, read from the JSON key codice by Jackson and carried
 * through a Parcel as a single string.
 */
package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Class relative to Operatore object on the response.
 * This class is simply a POJO representing the JSON field "operatore" on the response.
 */
public class Operatore implements Parcelable {

    @JsonProperty("codice")
    private String codice;

    public Operatore() {
    }

    protected Operatore(Parcel in) {
        codice = in.readString();
    }

    public static final Creator<Operatore> CREATOR = new Creator<Operatore>() {
        @Override
        public Operatore createFromParcel(Parcel in) {
            return new Operatore(in);
        }

        @Override
        public Operatore[] newArray(int size) {
            return new Operatore[size];
        }
    };

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The lone string written here is the only value the Parcel constructor reads back, so both
     * sides must change together if fields are added.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codice);
    }

}
