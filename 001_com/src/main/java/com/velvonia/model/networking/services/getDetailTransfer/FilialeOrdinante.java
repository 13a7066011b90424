/*
 * Holds a single codice string that Jackson binds from JSON and that Android can carry in a
 * Parcel. The Parcel form is one string, written and read back in the same position.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null codice is omitted from JSON output. Unrecognised keys in the input are ignored instead of
 * raising an error.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codice"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class FilialeOrdinante implements Parcelable {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }


    ////////////////////////////////////////////
    ////////////////////////////////////////////
    //////////////////PARCELABLE////////////////
    ////////////////////////////////////////////
    ////////////////////////////////////////////

    public FilialeOrdinante() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This is the only value written, so the Parcel constructor reads exactly one string back.
        // A null codice round-trips as null.
        dest.writeString(this.codice);
    }

    protected FilialeOrdinante(Parcel in) {
        this.codice = in.readString();
    }

    // The Parcelable contract requires this static CREATOR. newArray only allocates the array; its
    // slots stay null.
    public static final Parcelable.Creator<FilialeOrdinante> CREATOR = new Parcelable.Creator<FilialeOrdinante>() {
        public FilialeOrdinante createFromParcel(Parcel source) {
            return new FilialeOrdinante(source);
        }

        public FilialeOrdinante[] newArray(int size) {
            return new FilialeOrdinante[size];
        }
    };
}
