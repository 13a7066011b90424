/*
 * Holds a single string value, bound to the JSON key scadenze through Jackson on its getter and
 * setter, and carries it between Android components as a Parcelable. The CREATOR rebuilds an
 * instance through the protected Parcel constructor, which reads back the one string that
 * writeToParcel wrote.
 */
package com.velvonia.model.push.agenda;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class Scadenza implements Parcelable {

    // fields

    private String scadenze;

    // constructors

    public Scadenza() {
    }

    // accessors

    @JsonProperty("scadenze")
    public String getScadenze() {
        return scadenze;
    }

    @JsonProperty("scadenze")
    public void setScadenze(String scadenze) {
        this.scadenze = scadenze;
    }

    // PARCELABLE METHODS

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Writes the only field; a null value is kept and comes back as null from readString.
        parcel.writeString(this.scadenze);
    }

    protected Scadenza(Parcel in) {
        this.scadenze = in.readString();
    }

    public static final Parcelable.Creator<Scadenza> CREATOR = new Parcelable.Creator<Scadenza>() {
        @Override
        public Scadenza createFromParcel(Parcel source) {
            return new Scadenza(source);
        }

        @Override
        public Scadenza[] newArray(int size) {
            return new Scadenza[size];
        }
    };

}
