/*
 * Holds three remaining operating quotas as BigDecimal values: monthly, daily and daily operation
 * count. Jackson parses them from JSON and Android components pass them to each other as a
 * Parcelable. The write and read methods move the three fields in one shared order. Any quota
 * missing from the JSON remains null.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Unknown keys are ignored when parsing, so extra fields in the response do not break this
 * mapping.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder({
        "residuoMensile",
        "residuoGiornaliero",
        "residuoOperazioniGiorno"
})
public class ResiduiOperativi  implements Parcelable {

    /**
     * Interfaccia per creare un'istanza del Bean da Parcel.
     */
    public static final Parcelable.Creator<ResiduiOperativi> CREATOR = new Parcelable.Creator<ResiduiOperativi>() {
        @Override
        public ResiduiOperativi createFromParcel(Parcel source) {
            // Hands the Parcel to the protected constructor, which must read what writeToParcel
            // wrote.
            return new ResiduiOperativi(source);
        }

        @Override
        public ResiduiOperativi[] newArray(int size) {
            return new ResiduiOperativi[size];
        }
    };

    @JsonProperty("residuoMensile")
    private BigDecimal residuoMensile;
    @JsonProperty("residuoGiornaliero")
    private BigDecimal residuoGiornaliero;
    // The operation count is held as a BigDecimal like the amounts, so a JSON value such as 3
    // arrives as BigDecimal 3.
    @JsonProperty("residuoOperazioniGiorno")
    private BigDecimal residuoOperazioniGiorno;

    public BigDecimal getResiduoMensile() {
        return residuoMensile;
    }

    public BigDecimal getResiduoGiornaliero() {
        return residuoGiornaliero;
    }

    public BigDecimal getResiduoOperazioniGiorno() {
        return residuoOperazioniGiorno;
    }

    public void setResiduoMensile(BigDecimal residuoMensile) {
        this.residuoMensile = residuoMensile;
    }

    public void setResiduoGiornaliero(BigDecimal residuoGiornaliero) {
        this.residuoGiornaliero = residuoGiornaliero;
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
        // Order is monthly, daily, then operation count; writeValue tags each entry so null quotas
        // round-trip as null.
        dest.writeValue(this.residuoMensile);
        dest.writeValue(this.residuoGiornaliero);
        dest.writeValue(this.residuoOperazioniGiorno);
    }

    /**
     * Costruttore Vuoto.
     */
    public ResiduiOperativi() {
    }

    protected ResiduiOperativi(Parcel in) {
        // Must mirror writeToParcel exactly; a new field needs the same readValue at the matching
        // position.
        this.residuoMensile = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.residuoGiornaliero = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.residuoOperazioniGiorno = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
    }
    @Override
    public String toString() {
        // For example, residuoMensile 500, residuoGiornaliero 100 and residuoOperazioniGiorno 3
        // print as ResiduiOperativi{residuoMensile=500, residuoGiornaliero=100,
        // residuoOperazioniGiorno=3}.
        return "ResiduiOperativi{" +
                "residuoMensile=" + residuoMensile +
                ", residuoGiornaliero=" + residuoGiornaliero +
                ", residuoOperazioniGiorno=" + residuoOperazioniGiorno +
                '}';
    }

}
