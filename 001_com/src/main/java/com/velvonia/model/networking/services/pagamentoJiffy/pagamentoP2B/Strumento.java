package com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The instrument a Jiffy payment is charged on: an account or a card, with its alias.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "idStrumento",
        "tipoStrumento",
        "alias",
        "iban",
        "numeroCarta"
})
public class Strumento implements Parcelable {

    @JsonProperty("idStrumento")
    private String idStrumento;

    // "CC" for a current account.
    @JsonProperty("tipoStrumento")
    private String tipoStrumento;

    @JsonProperty("alias")
    private String alias;

    @JsonProperty("iban")
    private String iban;

    @JsonProperty("numeroCarta")
    private String numeroCarta;

    public Strumento() {
    }

    @JsonProperty("idStrumento")
    public String getIdStrumento() {
        return idStrumento;
    }

    @JsonProperty("tipoStrumento")
    public String getTipoStrumento() {
        return tipoStrumento;
    }

    @JsonProperty("alias")
    public String getAlias() {
        return alias;
    }

    @JsonProperty("iban")
    public String getIban() {
        return iban;
    }

    @JsonProperty("numeroCarta")
    public String getNumeroCarta() {
        return numeroCarta;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.idStrumento);
        dest.writeString(this.tipoStrumento);
        dest.writeString(this.alias);
        dest.writeString(this.iban);
        dest.writeString(this.numeroCarta);
    }

    protected Strumento(Parcel in) {
        this.idStrumento = in.readString();
        this.tipoStrumento = in.readString();
        this.alias = in.readString();
        this.iban = in.readString();
        this.numeroCarta = in.readString();
    }

    public static final Creator<Strumento> CREATOR = new Creator<Strumento>() {
        @Override
        public Strumento createFromParcel(Parcel source) {
            return new Strumento(source);
        }

        @Override
        public Strumento[] newArray(int size) {
            return new Strumento[size];
        }
    };
}
