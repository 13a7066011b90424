/*
 * Limit data taken from the response payload: limiteUtile and plafond with their currency strings,
 * dataScadenza, the modificabile flag and the nested LimitiPlafond bounds. Jackson fills it
 * through the annotated setters. Parcelable lets the whole tree, including LimitiPlafond, be
 * passed between Android components. writeToParcel and the Parcel constructor handle the seven
 * fields in one fixed order that both sides must share.
 */
package com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class MassimaleCartaCredito implements Parcelable {
    @JsonProperty("limiteUtile")
    private BigDecimal limiteUtile;
    @JsonProperty("divisaLimiteUtile")
    private String divisaLimiteUtile;
    @JsonProperty("plafond")
    private BigDecimal plafond;
    @JsonProperty("divisaPlafond")
    private String divisaPlafond;
    /**
     * Primitive long, so it is 0 until set and, unlike the boxed fields, is never left out by
     * NON_NULL. The Long getter and setter box and unbox it.
     */
    @JsonProperty("dataScadenza")
    private long dataScadenza;
    /**
     * Boxed Boolean, so null stays distinct from false both in JSON and across a Parcel.
     */
    @JsonProperty("modificabile")
    private Boolean modificabile;
    @JsonProperty("limitiPlafond")
    private LimitiPlafond limitiPlafond;

    public MassimaleCartaCredito() { }

    protected MassimaleCartaCredito(Parcel in) {
        limiteUtile = (BigDecimal) in.readSerializable();
        divisaLimiteUtile = in.readString();
        plafond = (BigDecimal) in.readSerializable();
        divisaPlafond = in.readString();
        dataScadenza = in.readLong();
        // readValue needs a class loader to rebuild the value tagged by writeValue. The type tag
        // also carries a null through, which a primitive boolean could not do.
        modificabile = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // writeParcelable stores the class name first, and the LimitiPlafond loader lets
        // readParcelable find that class and its CREATOR. A null written there reads back as null.
        limitiPlafond = in.readParcelable(LimitiPlafond.class.getClassLoader());
    }

    public static final Creator<MassimaleCartaCredito> CREATOR = new Creator<MassimaleCartaCredito>() {
        @Override
        public MassimaleCartaCredito createFromParcel(Parcel in) {
            return new MassimaleCartaCredito(in);
        }

        @Override
        public MassimaleCartaCredito[] newArray(int size) {
            return new MassimaleCartaCredito[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(limiteUtile);
        dest.writeString(divisaLimiteUtile);
        dest.writeSerializable(plafond);
        dest.writeString(divisaPlafond);
        dest.writeLong(dataScadenza);
        // Written after dataScadenza and before limitiPlafond to mirror the read sequence in the
        // Parcel constructor.
        dest.writeValue(modificabile);
        dest.writeParcelable(limitiPlafond, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @JsonProperty("limiteUtile")
    public BigDecimal getLimiteUtile() {
        return limiteUtile;
    }

    @JsonProperty("limiteUtile")
    public void setLimiteUtile(BigDecimal limiteUtile) {
        this.limiteUtile = limiteUtile;
    }

    @JsonProperty("divisaLimiteUtile")
    public String getDivisaLimiteUtile() {
        return divisaLimiteUtile;
    }

    @JsonProperty("divisaLimiteUtile")
    public void setDivisaLimiteUtile(String divisaLimiteUtile) {
        this.divisaLimiteUtile = divisaLimiteUtile;
    }

    @JsonProperty("plafond")
    public BigDecimal getPlafond() {
        return plafond;
    }

    @JsonProperty("plafond")
    public void setPlafond(BigDecimal plafond) {
        this.plafond = plafond;
    }

    @JsonProperty("divisaPlafond")
    public String getDivisaPlafond() {
        return divisaPlafond;
    }

    @JsonProperty("divisaPlafond")
    public void setDivisaPlafond(String divisaPlafond) {
        this.divisaPlafond = divisaPlafond;
    }

    @JsonProperty("dataScadenza")
    public Long getDataScadenza() {
        return dataScadenza;
    }

    @JsonProperty("dataScadenza")
    public void setDataScadenza(Long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @JsonProperty("modificabile")
    public Boolean getModificabile() {
        return modificabile;
    }

    @JsonProperty("modificabile")
    public void setModificabile(Boolean modificabile) {
        this.modificabile = modificabile;
    }

    @JsonProperty("limitiPlafond")
    public LimitiPlafond getLimitiPlafond() {
        return limitiPlafond;
    }

    @JsonProperty("limitiPlafond")
    public void setLimitiPlafond(LimitiPlafond limitiPlafond) {
        this.limitiPlafond = limitiPlafond;
    }
}
