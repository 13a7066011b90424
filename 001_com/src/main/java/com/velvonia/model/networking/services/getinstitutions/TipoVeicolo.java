package com.velvonia.model.networking.services.getinstitutions;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A vehicle type an institution accepts: code and description. It travels in a Parcel with the
 * vehicle.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TipoVeicolo implements Parcelable {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("descrizione")
    private String descrizione;

    public TipoVeicolo() {
    }

    protected TipoVeicolo(Parcel in) {
        codice = in.readString();
        descrizione = in.readString();
    }

    public String getCodice() {
        return codice;
    }

    public void setCodice(String codice) {
        this.codice = codice;
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    /**
     * The spinners of the address book show the descrizione.
     */
    @Override
    public String toString() {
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

    public static final Creator<TipoVeicolo> CREATOR = new Creator<TipoVeicolo>() {
        @Override
        public TipoVeicolo createFromParcel(Parcel in) {
            return new TipoVeicolo(in);
        }

        @Override
        public TipoVeicolo[] newArray(int size) {
            return new TipoVeicolo[size];
        }
    };
}
