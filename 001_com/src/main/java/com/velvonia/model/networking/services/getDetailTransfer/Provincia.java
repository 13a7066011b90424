/*
 * Wraps one codice string for Jackson JSON binding and for Android Parcel transport. The Parcel
 * form is that single string.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * When writing JSON, a null codice produces no key. Extra keys on input are ignored.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codice"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class Provincia implements Parcelable {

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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads exactly this one string back, in the same position.
        dest.writeString(this.codice);
    }

    public Provincia() {
    }

    protected Provincia(Parcel in) {
        this.codice = in.readString();
    }

    // The Parcelable contract requires this static CREATOR field to rebuild instances. newArray
    // returns an array with all slots null.
    public static final Parcelable.Creator<Provincia> CREATOR = new Parcelable.Creator<Provincia>() {
        @Override
        public Provincia createFromParcel(Parcel source) {
            return new Provincia(source);
        }

        @Override
        public Provincia[] newArray(int size) {
            return new Provincia[size];
        }
    };
}
