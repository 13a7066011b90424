package com.velvonia.model.networking.services.getdettaglioanagrafica;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The residence in the customer's personal data detail; the profile screens show it and change it
 * before sending the update.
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

    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    public String getNumeroCivico() {
        return numeroCivico;
    }

    public void setNumeroCivico(String numeroCivico) {
        this.numeroCivico = numeroCivico;
    }

    public String getCap() {
        return cap;
    }

    public void setCap(String cap) {
        this.cap = cap;
    }

    public String getComune() {
        return comune;
    }

    public void setComune(String comune) {
        this.comune = comune;
    }

    public String getFrazione() {
        return frazione;
    }

    public String getProvincia() {
        return provincia;
    }

    public void setProvincia(String provincia) {
        this.provincia = provincia;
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
