/*
 * Holds a Legame record of the SEPA simulation data: Jackson maps each field by the JSON key in
 * its @JsonProperty, and Android can pass it between components as a Parcelable. writeToParcel
 * stores the three strings and then the codiceNDG list, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order. The getter and setter hand out and
 * keep the caller's list object directly, so changes through either reference affect this
 * instance.
 */
package com.velvonia.model.networking.services.transactionsepasimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Legame implements Parcelable {
    @JsonProperty("tipo")
    private String tipo;

    @JsonProperty("tipo")
    public String getTipo() {
        return tipo;
    }

    @JsonProperty("tipo")
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }



    @JsonProperty("codiceMotivoAssenzaTIE")
    private String codiceMotivoAssenzaTIE;

    @JsonProperty("codiceMotivoAssenzaTIE")
    public String getCodiceMotivoAssenzaTIE() {
        return codiceMotivoAssenzaTIE;
    }

    @JsonProperty("codiceMotivoAssenzaTIE")
    public void setCodiceMotivoAssenzaTIE(String codiceMotivoAssenzaTIE) {
        this.codiceMotivoAssenzaTIE = codiceMotivoAssenzaTIE;
    }

    @JsonProperty("noteMotivoAssenzaTIE")
    private String noteMotivoAssenzaTIE;

    @JsonProperty("noteMotivoAssenzaTIE")
    public String getNoteMotivoAssenzaTIE() {
        return noteMotivoAssenzaTIE;
    }

    @JsonProperty("noteMotivoAssenzaTIE")
    public void setNoteMotivoAssenzaTIE(String noteMotivoAssenzaTIE) {
        this.noteMotivoAssenzaTIE = noteMotivoAssenzaTIE;
    }

    /**
     * Starts as an empty list, so an instance built by the no-arg constructor, or by Jackson when
     * this key is absent, returns an empty list rather than null.
     */
    @JsonProperty("codiceNDG")
    private List<Object> codiceNDG = new ArrayList<>();

    @JsonProperty("codiceNDG")
    public List<Object> getCodiceNDG() {
        return codiceNDG;
    }

    @JsonProperty("codiceNDG")
    public void setCodiceNDG(List<Object> codiceNDG) {
        this.codiceNDG = codiceNDG;
    }

    public Legame() {
    }


    public static final Creator<Legame> CREATOR = new Creator<Legame>() {
        @Override
        public Legame createFromParcel(Parcel in) {
            return new Legame(in);
        }

        @Override
        public Legame[] newArray(int size) {
            return new Legame[size];
        }
    };

    /**
     * Reads must follow the exact order of writeToParcel; swapping two reads would put one field's
     * string into another field.
     */
    protected Legame(Parcel in) {
        tipo = in.readString();
        codiceMotivoAssenzaTIE = in.readString();
        noteMotivoAssenzaTIE = in.readString();
        codiceNDG = new ArrayList<>();
        // The list is recreated before readList fills it, so the field is not null after
        // unparceling.
        in.readList(codiceNDG, List.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tipo);
        dest.writeString(codiceMotivoAssenzaTIE);
        dest.writeString(noteMotivoAssenzaTIE);
        // writeList writes each element with Parcel.writeValue, so every element must be a type
        // Parcel can marshal or the write throws.
        dest.writeList(codiceNDG);
    }
}
