package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The kind of the actual payer of a transfer made on behalf of a third party: tipo is PF (natural
 * person), PG (legal person) or DI (sole trader); sottotipo adds whether the payer lives abroad
 * (PFE, PGE).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tipo",
        "sottotipo"
})
public class OrdinanteEffettivo implements Parcelable {

    @JsonProperty("tipo")
    private String tipo;

    @JsonProperty("sottotipo")
    private String sottotipo;

    public OrdinanteEffettivo() {
    }

    @JsonProperty("tipo")
    public String getTipo() {
        return tipo;
    }

    @JsonProperty("tipo")
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    @JsonProperty("sottotipo")
    public String getSottotipo() {
        return sottotipo;
    }

    @JsonProperty("sottotipo")
    public void setSottotipo(String sottotipo) {
        this.sottotipo = sottotipo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tipo);
        dest.writeString(this.sottotipo);
    }

    protected OrdinanteEffettivo(Parcel in) {
        this.tipo = in.readString();
        this.sottotipo = in.readString();
    }

    public static final Creator<OrdinanteEffettivo> CREATOR = new Creator<OrdinanteEffettivo>() {
        @Override
        public OrdinanteEffettivo createFromParcel(Parcel source) {
            return new OrdinanteEffettivo(source);
        }

        @Override
        public OrdinanteEffettivo[] newArray(int size) {
            return new OrdinanteEffettivo[size];
        }
    };
}
