package com.velvonia.model.networking.services.getdettaglioanagrafica;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The domicile (the address where the customer lives when it is not the residence) in the personal
 * data detail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Domicilio implements Parcelable {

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

    public Domicilio() {
    }

    protected Domicilio(Parcel in) {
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

    public void setNazione(String nazione) {
        this.nazione = nazione;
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

    public static final Creator<Domicilio> CREATOR = new Creator<Domicilio>() {
        @Override
        public Domicilio createFromParcel(Parcel in) {
            return new Domicilio(in);
        }

        @Override
        public Domicilio[] newArray(int size) {
            return new Domicilio[size];
        }
    };
}
