package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The type of a revocable fine: code and description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TipologiaMulta implements Parcelable {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("descrizione")
    private String descrizione;

    public TipologiaMulta() {
    }

    protected TipologiaMulta(Parcel in) {
        codice = in.readString();
        descrizione = in.readString();
    }

    public String getCodice() {
        return codice;
    }

    public String getDescrizione() {
        return descrizione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codice);
        dest.writeString(descrizione);
    }

    public static final Creator<TipologiaMulta> CREATOR = new Creator<TipologiaMulta>() {
        @Override
        public TipologiaMulta createFromParcel(Parcel in) {
            return new TipologiaMulta(in);
        }

        @Override
        public TipologiaMulta[] newArray(int size) {
            return new TipologiaMulta[size];
        }
    };
}
