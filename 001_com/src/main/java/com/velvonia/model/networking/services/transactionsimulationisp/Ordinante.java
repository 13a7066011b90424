package com.velvonia.model.networking.services.transactionsimulationisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The payer of a postal slip as typed by the customer: name, street address, postcode, province
 * code and town.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nominativo",
        "indirizzo",
        "cap",
        "provincia",
        "citta"
})
public class Ordinante implements Parcelable {

    @JsonProperty("nominativo")
    private String nominativo;

    @JsonProperty("indirizzo")
    private String indirizzo;

    @JsonProperty("cap")
    private String cap;

    @JsonProperty("provincia")
    private String provincia;

    @JsonProperty("citta")
    private String citta;

    public Ordinante() {
    }

    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    @JsonProperty("indirizzo")
    public String getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(String indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("cap")
    public String getCap() {
        return cap;
    }

    @JsonProperty("cap")
    public void setCap(String cap) {
        this.cap = cap;
    }

    @JsonProperty("provincia")
    public String getProvincia() {
        return provincia;
    }

    @JsonProperty("provincia")
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    @JsonProperty("citta")
    public String getCitta() {
        return citta;
    }

    @JsonProperty("citta")
    public void setCitta(String citta) {
        this.citta = citta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nominativo);
        dest.writeString(this.indirizzo);
        dest.writeString(this.cap);
        dest.writeString(this.provincia);
        dest.writeString(this.citta);
    }

    protected Ordinante(Parcel in) {
        this.nominativo = in.readString();
        this.indirizzo = in.readString();
        this.cap = in.readString();
        this.provincia = in.readString();
        this.citta = in.readString();
    }

    public static final Creator<Ordinante> CREATOR = new Creator<Ordinante>() {
        @Override
        public Ordinante createFromParcel(Parcel source) {
            return new Ordinante(source);
        }

        @Override
        public Ordinante[] newArray(int size) {
            return new Ordinante[size];
        }
    };
}
