package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * An address in the detail of a transfer (payee, payer, branch): street, place and country. It
 * travels in a Parcel with the detail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Indirizzo implements Parcelable {

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("localita")
    private String localita;

    @JsonProperty("nazione")
    private String nazione;

    public Indirizzo() {
    }

    protected Indirizzo(Parcel in) {
        indirizzo = in.readString();
        localita = in.readString();
        nazione = in.readString();
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getLocalita() {
        return localita;
    }

    public String getNazione() {
        return nazione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(indirizzo);
        dest.writeString(localita);
        dest.writeString(nazione);
    }

    public static final Creator<Indirizzo> CREATOR = new Creator<Indirizzo>() {
        @Override
        public Indirizzo createFromParcel(Parcel in) {
            return new Indirizzo(in);
        }

        @Override
        public Indirizzo[] newArray(int size) {
            return new Indirizzo[size];
        }
    };
}
