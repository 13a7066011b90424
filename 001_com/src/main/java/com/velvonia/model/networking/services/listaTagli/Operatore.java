package com.velvonia.model.networking.services.listaTagli;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A mobile operator of the top-up: its description and company code. It travels in a Parcel and in
 * the saved top-up settings.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Operatore implements Parcelable, Serializable {

    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("codiceAzienda")
    private String codiceAzienda;

    public Operatore() {
    }

    protected Operatore(Parcel in) {
        descrizione = in.readString();
        codiceAzienda = in.readString();
    }

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getCodiceAzienda() {
        return codiceAzienda;
    }

    public void setCodiceAzienda(String codiceAzienda) {
        this.codiceAzienda = codiceAzienda;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(descrizione);
        dest.writeString(codiceAzienda);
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
}
