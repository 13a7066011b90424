/*
 * Holds one day's opening hours for a branch: day, opening and closing times and an optional
 * break, all as text exactly as the server sends them. FilialiServiceGeoloc holds lists of these
 * for desk and cash hours and parcels them with writeTypedList, rebuilding them through CREATOR.
 * The parcel constructor and writeToParcel both handle the six strings in one fixed order.
 */
package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unlike the other response classes here, this one has no ignoreUnknown setting, so an unknown key
 * inside an hours entry is tolerated only if the ObjectMapper is configured to allow it.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class FilialiServiceOrario implements Parcelable {

    public static final Parcelable.Creator<FilialiServiceOrario> CREATOR = new Parcelable.Creator<FilialiServiceOrario>() {

        public FilialiServiceOrario createFromParcel(Parcel parcel) {
            return new FilialiServiceOrario(parcel);
        }

        public FilialiServiceOrario[] newArray(int size) {
            return new FilialiServiceOrario[size];
        }
    };

    @JsonProperty("chiave")
    private String chiave;

    @JsonProperty("giorno")
    private String giorno;

    @JsonProperty("oraApertura")
    private String oraApertura;

    @JsonProperty("oraChiusura")
    private String oraChiusura;

    /**
     * With the break end, this gives a day split in two. When the server sends no break, both are
     * null and are left out of JSON output by NON_NULL.
     */
    @JsonProperty("oraInizioPausa")
    private String oraInizioPausa;

    @JsonProperty("oraFinePausa")
    private String oraFinePausa;

    public FilialiServiceOrario() {}

    /**
     * Reads the six strings in the same order writeToParcel writes them. A null string written on
     * one side comes back as null.
     */
    protected FilialiServiceOrario(Parcel in) {

        this.chiave = in.readString();
        this.giorno = in.readString();
        this.oraApertura = in.readString();
        this.oraChiusura = in.readString();
        this.oraInizioPausa = in.readString();
        this.oraFinePausa = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only strings are written, so flags has no effect here.
     */
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(chiave);
        dest.writeString(giorno);
        dest.writeString(oraApertura);
        dest.writeString(oraChiusura);
        dest.writeString(oraInizioPausa);
        dest.writeString(oraFinePausa);
    }

    public String getChiave() {
        return chiave;
    }

    public String getGiorno() {
        return giorno;
    }

    public String getOraApertura() {
        return oraApertura;
    }

    public String getOraChiusura() {
        return oraChiusura;
    }

    public String getOraInizioPausa() {
        return oraInizioPausa;
    }

    public String getOraFinePausa() {
        return oraFinePausa;
    }

    public void setChiave(String chiave) {
        this.chiave = chiave;
    }

    public void setGiorno(String giorno) {
        this.giorno = giorno;
    }

    public void setOraApertura(String oraApertura) {
        this.oraApertura = oraApertura;
    }

    public void setOraChiusura(String oraChiusura) {
        this.oraChiusura = oraChiusura;
    }

    public void setOraInizioPausa(String oraInizioPausa) {
        this.oraInizioPausa = oraInizioPausa;
    }

    public void setOraFinePausa(String oraFinePausa) {
        this.oraFinePausa = oraFinePausa;
    }
}
