/*
 * Holds one record of six strings, parsed from JSON by Jackson and passed between Android
 * components as a Parcelable. Jackson uses the no-argument constructor and the setters. The Parcel
 * constructor and writeToParcel copy all six fields as strings in the same fixed order. Any field
 * may be null, since Parcel strings can carry null, and unknown JSON keys are skipped.
 */
package com.velvonia.model.networking.services.commondettagliofilialegeo.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Orario implements Parcelable {

    @JsonProperty("chiave")
    private String chiave;
    @JsonProperty("giorno")
    private String giorno;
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
     *
     */
    public Orario() {
    }

    /**
     * The read order must mirror writeToParcel. All six fields have the same type and the parcel
     * stores no names, so swapping two reads would silently put, say, the second string into the
     * first field.
     */
    protected Orario(Parcel in) {
        chiave = in.readString();
        giorno = in.readString();
        oraApertura = in.readString();
        oraChiusura = in.readString();
        oraInizioPausa = in.readString();
        oraFinePausa = in.readString();
    }

    public static final Creator<Orario> CREATOR = new Creator<Orario>() {
        @Override
        public Orario createFromParcel(Parcel in) {
            return new Orario(in);
        }

        @Override
        public Orario[] newArray(int size) {
            return new Orario[size];
        }
    };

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

    /**
     * These accessors carry no JsonProperty annotation. Jackson still binds the JSON key through
     * the annotated field, whose name matches the accessor name.
     */
    public String getOraInizioPausa() {
        return oraInizioPausa;
    }

    public void setOraInizioPausa(String oraInizioPausa) {
        this.oraInizioPausa = oraInizioPausa;
    }

    public String getOraFinePausa() {
        return oraFinePausa;
    }

    public void setOraFinePausa(String oraFinePausa) {
        this.oraFinePausa = oraFinePausa;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null strings, and the Parcel constructor restores them as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(chiave);
        dest.writeString(giorno);
        dest.writeString(oraApertura);
        dest.writeString(oraChiusura);
        dest.writeString(oraInizioPausa);
        dest.writeString(oraFinePausa);
    }
}
