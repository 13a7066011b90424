/*
 * Carries three pre-login limits kept as plain strings rather than numbers; Jackson reads them
 * from JSON and Android components pass them to each other as a Parcelable. writeToParcel and the
 * Parcel constructor move the three fields in the same fixed order. Any key missing from the JSON
 * leaves its field null.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Extra keys in the JSON are ignored; the property order applies only when the object is written
 * back out as JSON.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder({ "limiteGiorno", "numeroOperazioniGiorno", "maxImporto" })
public class LimitiPrelogin implements Parcelable {

    /**
     * Interfaccia per creare un'istanza del Bean da Parcel.
     */
    public static final Parcelable.Creator<LimitiPrelogin> CREATOR = new Parcelable.Creator<LimitiPrelogin>() {
        @Override
        public LimitiPrelogin createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, which depends on the write order below.
            return new LimitiPrelogin(source);
        }

        @Override
        public LimitiPrelogin[] newArray(int size) {
            return new LimitiPrelogin[size];
        }
    };

    @JsonProperty("limiteGiorno")
    private String limiteGiorno;
    @JsonProperty("numeroOperazioniGiorno")
    private String numeroOperazioniGiorno;
    @JsonProperty("maxImporto")
    private String maxImporto;

    public String getLimiteGiorno() {
        return limiteGiorno;
    }

    public String getNumeroOperazioniGiorno() {
        return numeroOperazioniGiorno;
    }

    public String getMaxImporto() {
        return maxImporto;
    }

   /* *********************************************************************************************************************
    *  INTERFACCE PER L'IMPLEMENT DI PARCELABLE
    *  ********************************************************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it as null, so unset limits pass through
        // unchanged; the order is limiteGiorno, numeroOperazioniGiorno, maxImporto.
        dest.writeString(limiteGiorno);
        dest.writeString(numeroOperazioniGiorno);
        dest.writeString(maxImporto);
    }

    public LimitiPrelogin() {
    }

    protected LimitiPrelogin(Parcel in) {
        // Must read in the same order as writeToParcel. All three fields are strings, so a
        // mismatch would not fail but would swap values.
        limiteGiorno = in.readString();
        numeroOperazioniGiorno = in.readString();
        maxImporto = in.readString();
    }

    public void setLimiteGiorno(String limiteGiorno) {
        this.limiteGiorno = limiteGiorno;
    }

    public void setMaxImporto(String maxImporto) {
        this.maxImporto = maxImporto;
    }

    public void setNumeroOperazioniGiorno(String numeroOperazioniGiorno) {
        this.numeroOperazioniGiorno = numeroOperazioniGiorno;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, so a null field prints as 'null'.
        return "LimitiPrelogin{" +
                "limiteGiorno='" + limiteGiorno + '\'' +
                ", numeroOperazioniGiorno='" + numeroOperazioniGiorno + '\'' +
                ", maxImporto='" + maxImporto + '\'' +
                '}';
    }

}
