package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * JSON model of a Jiffy merchant (P2B payee): its name, its tag (the merchant id that payments
 * carry) and the personal data of its holder, which fill the contact of the merchant when the
 * contact itself lacks them. Parcelable, since it travels with LMerchantContatto and Negozio.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({ "denominazione", "tag", "nome", "cognome", "codiceFiscale", "numeroTelefono", "email" })
public class Merchant implements Parcelable {

    @JsonProperty("denominazione")
    private String denominazione;
    @JsonProperty("tag")
    private String tag;
    @JsonProperty("nome")
    private String nome;
    @JsonProperty("cognome")
    private String cognome;
    @JsonProperty("codiceFiscale")
    private String codiceFiscale;
    @JsonProperty("numeroTelefono")
    private String numeroTelefono;
    @JsonProperty("email")
    private String email;

    public Merchant() {
    }

    protected Merchant(Parcel in) {
        denominazione = in.readString();
        tag = in.readString();
        nome = in.readString();
        cognome = in.readString();
        codiceFiscale = in.readString();
        numeroTelefono = in.readString();
        email = in.readString();
    }

    public static final Creator<Merchant> CREATOR = new Creator<Merchant>() {
        @Override
        public Merchant createFromParcel(Parcel in) {
            return new Merchant(in);
        }

        @Override
        public Merchant[] newArray(int size) {
            return new Merchant[size];
        }
    };

    public String getDenominazione() {
        return denominazione;
    }

    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getNome() {
        return nome;
    }

    public String getCognome() {
        return cognome;
    }

    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    public String getNumeroTelefono() {
        return numeroTelefono;
    }

    public String getEmail() {
        return email;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(denominazione);
        dest.writeString(tag);
        dest.writeString(nome);
        dest.writeString(cognome);
        dest.writeString(codiceFiscale);
        dest.writeString(numeroTelefono);
        dest.writeString(email);
    }

    @Override
    public String toString() {
        return "\"Merchant\":{\"denominazione\":\"" + denominazione + "\",\"tag\":\"" + tag + "\"}";
    }
}
