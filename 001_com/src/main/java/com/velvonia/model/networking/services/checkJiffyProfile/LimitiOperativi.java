/*
 * Holds four operating limits as BigDecimal amounts, which Jackson fills from JSON and which
 * Android components pass to each other as a Parcelable. Jackson binds each field by its
 * JsonProperty key. writeToParcel and the Parcel constructor copy the same four fields in one
 * fixed order, and both sides must keep that order. Fields start null and stay null for any key
 * the JSON omits.
 */
package com.velvonia.model.networking.services.checkJiffyProfile;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Unknown keys in the JSON are skipped instead of failing the parse; the listed order only fixes
 * key order when Jackson writes the object out.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
@JsonPropertyOrder({
    "maxMensile",
    "maxGiorno",
    "maxOperazioniGiorno",
    "maxImporto"
})
public class LimitiOperativi implements Parcelable {

    /**
     * Interfaccia per creare un'istanza del Bean da Parcel.
     */
    public static final Parcelable.Creator<LimitiOperativi> CREATOR = new Parcelable.Creator<LimitiOperativi>() {
        @Override
        public LimitiOperativi createFromParcel(Parcel source) {
            // Rebuilds the object through the protected Parcel constructor, which reads fields in
            // the order writeToParcel wrote them.
            return new LimitiOperativi(source);
        }

        @Override
        public LimitiOperativi[] newArray(int size) {
            // Returns an array of nulls sized for the caller to fill.
            return new LimitiOperativi[size];
        }
    };

    @JsonProperty("maxMensile")
    private BigDecimal maxMensile;
    @JsonProperty("maxGiorno")
    private BigDecimal maxGiorno;
    @JsonProperty("maxOperazioniGiorno")
    private BigDecimal maxOperazioniGiorno;
    @JsonProperty("maxImporto")
    private BigDecimal maxImporto;

    public BigDecimal getMaxMensile() {
        return maxMensile;
    }

    public BigDecimal getMaxGiorno() {
        return maxGiorno;
    }

    public BigDecimal getMaxOperazioniGiorno() {
        return maxOperazioniGiorno;
    }

    public BigDecimal getMaxImporto() {
        return maxImporto;
    }

    public void setMaxImporto(BigDecimal maxImporto) {
        this.maxImporto = maxImporto;
    }

    public void setMaxMensile(BigDecimal maxMensile) {
        this.maxMensile = maxMensile;
    }

    public void setMaxGiorno(BigDecimal maxGiorno) {
        this.maxGiorno = maxGiorno;
    }

    public void setMaxOperazioniGiorno(BigDecimal maxOperazioniGiorno) {
        this.maxOperazioniGiorno = maxOperazioniGiorno;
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
        // writeValue tags each value with its type, so null amounts survive the round trip and
        // come back as null. A new field must go at the same position here and in the Parcel
        // constructor.
        dest.writeValue(maxMensile);
        dest.writeValue(maxGiorno);
        dest.writeValue(maxOperazioniGiorno);
        dest.writeValue(maxImporto);
    }
    public LimitiOperativi() {}
    protected LimitiOperativi(Parcel in) {
        // Reads must follow the exact write order: maxMensile, maxGiorno, maxOperazioniGiorno,
        // maxImporto. A swapped pair would silently exchange two limits.
        maxMensile = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        maxGiorno = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        maxOperazioniGiorno = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
        maxImporto = (BigDecimal) in.readValue(BigDecimal.class.getClassLoader());
    }
    @Override
    public String toString() {
        return "LimitiOperativi{" +
                "maxMensile=" + maxMensile +
                ", maxGiorno=" + maxGiorno +
                ", maxOperazioniGiorno=" + maxOperazioniGiorno +
                ", maxImporto=" + maxImporto +
                '}';
    }

}
