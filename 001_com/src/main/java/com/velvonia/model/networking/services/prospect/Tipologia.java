package com.velvonia.model.networking.services.prospect;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The type of a contract document shown to a prospect; the documents list shows its description
 * as the title. It is Parcelable because the documents travel in Bundles.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Tipologia implements Parcelable {

    @JsonProperty("descrizione")
    private String descrizione;

    public Tipologia() {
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
        dest.writeString(descrizione);
    }

    protected Tipologia(Parcel in) {
        descrizione = in.readString();
    }

    public static final Creator<Tipologia> CREATOR = new Creator<Tipologia>() {
        @Override
        public Tipologia createFromParcel(Parcel source) {
            return new Tipologia(source);
        }

        @Override
        public Tipologia[] newArray(int size) {
            return new Tipologia[size];
        }
    };
}
