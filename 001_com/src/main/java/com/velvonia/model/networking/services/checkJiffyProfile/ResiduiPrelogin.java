/*
 * Holds the remaining pre-login daily amount and daily operation count as BigDecimal values;
 * Jackson parses them from JSON and Android components pass them to each other as a Parcelable.
 * Fields missing from the JSON stay null. The Parcel write and read share one order:
 * residuoGiorno, then residuoOperazioniGiorno.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Keys not declared here are skipped during parsing instead of raising an error.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder({
        "residuoGiorno",
        "residuoOperazioniGiorno"
})
public class ResiduiPrelogin  implements Parcelable {

    /**
     * Interfaccia per creare un'istanza del Bean da Parcel.
     */
    public static final Parcelable.Creator<ResiduiPrelogin> CREATOR = new Parcelable.Creator<ResiduiPrelogin>() {
        @Override
        public ResiduiPrelogin createFromParcel(Parcel source) {
            // Recreates the instance through the Parcel constructor.
            return new ResiduiPrelogin(source);
        }

        @Override
        public ResiduiPrelogin[] newArray(int size) {
            return new ResiduiPrelogin[size];
        }
    };

    @JsonProperty("residuoGiorno")
    private BigDecimal residuoGiorno;
    @JsonProperty("residuoOperazioniGiorno")
    private BigDecimal residuoOperazioniGiorno;

    public BigDecimal getResiduoGiorno() {
        return residuoGiorno;
    }

    public void setResiduoGiorno(BigDecimal residuoGiorno) {
        this.residuoGiorno = residuoGiorno;
    }

    public BigDecimal getResiduoOperazioniGiorno() {
        return residuoOperazioniGiorno;
    }

    public void setResiduoOperazioniGiorno(BigDecimal residuoOperazioniGiorno) {
        this.residuoOperazioniGiorno = residuoOperazioniGiorno;
    }

    /* *********************************************************************************************************************
    *  INTERFACCE PER L'IMPLEMENT DI PARCELABLE
    *  ********************************************************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Serializza l'Object e lo salva in un Parcel.
     *
     * @param dest  : Destination Parcel.
     * @param flags : Tipi di parcellizzazione dell'Object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue stores a type tag with each value, so a null residual is written and read
        // back as null rather than failing.
        dest.writeValue(this.residuoGiorno);
        dest.writeValue(this.residuoOperazioniGiorno);
    }

    /**
     * Costruttore Vuoto.
     */
    public ResiduiPrelogin() {
    }

    protected ResiduiPrelogin(Parcel in) {
        // Reads back in write order. Both fields share a type, so a mismatch would swap them
        // silently instead of failing.
        this.residuoGiorno = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.residuoOperazioniGiorno = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
    }

    @Override
    public String toString() {
        // With residuoGiorno 20.50 and nothing else set this gives
        // ResiduiPrelogin{residuoGiorno=20.50, residuoOperazioniGiorno=null}.
        return "ResiduiPrelogin{" +
                "residuoGiorno=" + residuoGiorno +
                ", residuoOperazioniGiorno=" + residuoOperazioniGiorno +
                '}';
    }

}
