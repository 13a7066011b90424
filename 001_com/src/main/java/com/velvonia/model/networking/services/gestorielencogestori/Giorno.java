/*
 * Holds the opening hours of one day as text, bound from JSON by Jackson and passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the six
 * strings in the same order, since a Parcel has no field names. CREATOR is the entry point Android
 * uses to rebuild instances from a Parcel.
 */
package com.velvonia.model.networking.services.gestorielencogestori;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unset string fields are left out when Jackson writes this object.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Giorno implements Parcelable {

    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("giorno")
    private String giorno;
    /**
     * Times are kept as raw strings; no parsing or format check is done here or in the setter.
     */
    @JsonProperty("oraApertura")
    private String oraApertura;
    @JsonProperty("oraChiusura")
    private String oraChiusura;
    @JsonProperty("oraInizioPausa")
    private String oraInizioPausa;
    @JsonProperty("oraFinePausa")
    private String oraFinePausa;

    /**
     * No args constructor for use in serialization
     */
    public Giorno() {
    }

    @JsonProperty("chiave")
    public String getChiave() {
        return chiave;
    }

    @JsonProperty("chiave")
    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    @JsonProperty("giorno")
    public String getGiorno() {
        return giorno;
    }

    @JsonProperty("giorno")
    public void setGiorno(String giorno) {
        this.giorno = giorno;
    }

    @JsonProperty("oraApertura")
    public String getOraApertura() {
        return oraApertura;
    }

    @JsonProperty("oraApertura")
    public void setOraApertura(String oraApertura) {
        this.oraApertura = oraApertura;
    }

    @JsonProperty("oraChiusura")
    public String getOraChiusura() {
        return oraChiusura;
    }

    @JsonProperty("oraChiusura")
    public void setOraChiusura(String oraChiusura) {
        this.oraChiusura = oraChiusura;
    }

    @JsonProperty("oraInizioPausa")
    public String getOraInizioPausa() {
        return oraInizioPausa;
    }

    @JsonProperty("oraInizioPausa")
    public void setOraInizioPausa(String oraInizioPausa) {
        this.oraInizioPausa = oraInizioPausa;
    }

    @JsonProperty("oraFinePausa")
    public String getOraFinePausa() {
        return oraFinePausa;
    }

    @JsonProperty("oraFinePausa")
    public void setOraFinePausa(String oraFinePausa) {
        this.oraFinePausa = oraFinePausa;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the six strings in a fixed order; null strings are allowed, and readString
        // returns them as null.
        dest.writeString(this.chiave);
        dest.writeString(this.giorno);
        dest.writeString(this.oraApertura);
        dest.writeString(this.oraChiusura);
        dest.writeString(this.oraInizioPausa);
        dest.writeString(this.oraFinePausa);
    }

    /**
     * Must read in exactly the order writeToParcel writes; swapping two lines would silently put,
     * for example, the closing time into the opening field.
     */
    protected Giorno(Parcel in) {
        this.chiave = in.readString();
        this.giorno = in.readString();
        this.oraApertura = in.readString();
        this.oraChiusura = in.readString();
        this.oraInizioPausa = in.readString();
        this.oraFinePausa = in.readString();
    }

    /**
     * Android looks up this static field by name to unmarshal the class; without it reading a
     * Giorno from a Parcel fails at runtime.
     */
    public static final Creator<Giorno> CREATOR = new Creator<Giorno>() {
        @Override
        public Giorno createFromParcel(Parcel source) {
            return new Giorno(source);
        }

        @Override
        public Giorno[] newArray(int size) {
            // Gives an array of nulls sized for the framework to fill.
            return new Giorno[size];
        }
    };
}
