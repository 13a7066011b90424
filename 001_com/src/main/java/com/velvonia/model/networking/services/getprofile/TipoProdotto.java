package com.velvonia.model.networking.services.getprofile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The product type of a card of the alert profile; the alert screen titles the card with its
 * description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TipoProdotto implements Parcelable {

    @JsonProperty("descrizione")
    private String descrizione;

    public TipoProdotto() {
    }

    protected TipoProdotto(Parcel in) {
        descrizione = in.readString();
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

    public static final Creator<TipoProdotto> CREATOR = new Creator<TipoProdotto>() {
        @Override
        public TipoProdotto createFromParcel(Parcel in) {
            return new TipoProdotto(in);
        }

        @Override
        public TipoProdotto[] newArray(int size) {
            return new TipoProdotto[size];
        }
    };
}
