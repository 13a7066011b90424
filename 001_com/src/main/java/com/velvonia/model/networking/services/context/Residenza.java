package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The customer's residence in the context's personal data. It is parcelled with the Anagrafica it
 * belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Residenza implements Parcelable {

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("numeroCivico")
    private String numeroCivico;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("comune")
    private String comune;

    @JsonProperty("frazione")
    private String frazione;

    @JsonProperty("provincia")
    private String provincia;

    @JsonProperty("nazione")
    private String nazione;

    public Residenza() {
    }

    protected Residenza(Parcel in) {
        indirizzo = in.readString();
        numeroCivico = in.readString();
        cap = in.readString();
        comune = in.readString();
        frazione = in.readString();
        provincia = in.readString();
        nazione = in.readString();
    }

    public String getIndirizzo() {
        return indirizzo;
    }

    public String getNumeroCivico() {
        return numeroCivico;
    }

    public String getCap() {
        return cap;
    }

    public String getComune() {
        return comune;
    }

    public String getFrazione() {
        return frazione;
    }

    public String getProvincia() {
        return provincia;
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
        dest.writeString(numeroCivico);
        dest.writeString(cap);
        dest.writeString(comune);
        dest.writeString(frazione);
        dest.writeString(provincia);
        dest.writeString(nazione);
    }

    public static final Creator<Residenza> CREATOR = new Creator<Residenza>() {
        @Override
        public Residenza createFromParcel(Parcel in) {
            return new Residenza(in);
        }

        @Override
        public Residenza[] newArray(int size) {
            return new Residenza[size];
        }
    };
}
