/*
 * Holds the remaining daily and monthly amounts for transfers as BigDecimal values; Jackson reads
 * them from JSON and Android components pass them to each other as a Parcelable. Both fields start
 * null and stay null if the JSON omits them. The Parcel write and read follow the same two-field
 * order.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Unknown keys are ignored on parsing, and null amounts are dropped when the object is written as
 * JSON.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "residuoGiorno",
        "residuoMensile",
})
public class ResiduiBonifico  implements Parcelable {

    /**
     * Interfaccia per creare un'istanza del Bean da Parcel.
     */
    public static final Parcelable.Creator<ResiduiBonifico> CREATOR = new Parcelable.Creator<ResiduiBonifico>() {
        @Override
        public ResiduiBonifico createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor.
            return new ResiduiBonifico(source);
        }

        @Override
        public ResiduiBonifico[] newArray(int size) {
            return new ResiduiBonifico[size];
        }
    };

    @JsonProperty("residuoGiorno")
    private BigDecimal residuoGiorno;

    @JsonProperty("residuoMensile")
    private BigDecimal residuoMensile;

    public BigDecimal getResiduoGiorno() {
        return residuoGiorno;
    }

    public void setResiduoGiorno(BigDecimal residuoGiorno) {
        this.residuoGiorno = residuoGiorno;
    }

    public BigDecimal getResiduoMensile() {
        return residuoMensile;
    }

    public void setResiduoMensile(BigDecimal residuoMensile) {
        this.residuoMensile = residuoMensile;
    }

    /* *********************************************************************************************************************
     *  INTERFACCE PER L'IMPLEMENT DI PARCELABLE
     *  ********************************************************************************************************************/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Prints the numbers through BigDecimal.toString, so residuoGiorno 150.00 with
        // residuoMensile unset gives ResiduiBonifico{residuoGiorno=150.00, residuoMensile=null}.
        return "ResiduiBonifico{" +
                "residuoGiorno=" + residuoGiorno +
                ", residuoMensile=" + residuoMensile +
                '}';
    }

    /**
     * Serializza l'Object e lo salva in un Parcel.
     *
     * @param dest  : Destination Parcel.
     * @param flags : Tipi di parcellizzazione dell'Object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue records a type tag before each amount, so a null can be written and read back
        // as null.
        dest.writeValue(this.residuoGiorno);
        dest.writeValue(this.residuoMensile);
    }

    /**
     * Costruttore Vuoto.
     */
    public ResiduiBonifico() {
    }

    protected ResiduiBonifico(Parcel in) {
        // Reads residuoGiorno first, then residuoMensile, matching writeToParcel. Swapping them
        // would exchange the daily and monthly residuals without any error.
        this.residuoGiorno = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        this.residuoMensile = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
    }

}
