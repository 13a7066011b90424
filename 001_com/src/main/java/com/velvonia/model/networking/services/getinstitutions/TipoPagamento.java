/*
 * Holds one payment type entry: a description, a type, and an expiry month and year, all kept as
 * strings. Jackson maps it from JSON, and Android passes it between components as a Parcel.
 */
package com.velvonia.model.networking.services.getinstitutions;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Any field left null is left out when this object is written to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class TipoPagamento implements Parcelable{

    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("annoScadenza")
    private String annoScadenza;
    @JsonProperty("tipo")
    private String tipo;
    @JsonProperty("meseScadenza")
    private String meseScadenza;

    public String getDescrizione() {
        return descrizione;
    }

    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    public String getAnnoScadenza() {
        return annoScadenza;
    }

    public void setAnnoScadenza(String annoScadenza) {
        this.annoScadenza = annoScadenza;
    }

    public String getTipo() {
        return tipo;
    }

    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    public String getMeseScadenza() {
        return meseScadenza;
    }

    public void setMeseScadenza(String meseScadenza) {
        this.meseScadenza = meseScadenza;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the four strings in a fixed order, and the Parcel constructor reads them back in that
     * same order. Reordering only one of the two sides would swap values between fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.descrizione);
        dest.writeString(this.annoScadenza);
        dest.writeString(this.tipo);
        dest.writeString(this.meseScadenza);
    }

    /**
     * Jackson uses this no-argument constructor to create an empty instance before it fills in the
     * fields.
     */
    public TipoPagamento() {
    }

    protected TipoPagamento(Parcel in) {
        this.descrizione = in.readString();
        this.annoScadenza = in.readString();
        this.tipo = in.readString();
        this.meseScadenza = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel and to allocate typed arrays of
     * the requested size.
     */
    public static final Parcelable.Creator<TipoPagamento> CREATOR = new Parcelable.Creator<TipoPagamento>() {
        @Override
        public TipoPagamento createFromParcel(Parcel source) {
            return new TipoPagamento(source);
        }

        @Override
        public TipoPagamento[] newArray(int size) {
            return new TipoPagamento[size];
        }
    };
}
