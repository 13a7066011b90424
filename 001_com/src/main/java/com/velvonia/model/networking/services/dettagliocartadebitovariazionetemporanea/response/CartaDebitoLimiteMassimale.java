/*
 * Holds the daily and monthly maximum and minimum limits as BigInteger values, filled by Jackson
 * from the service response and passed between Android components through Parcelable. Getters
 * return zero in place of null, but the parcel stores the raw fields. So a missing limit stays
 * null across a parcel round-trip and still reads as zero.
 */
package com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigInteger;

/**
 * Classe per la visualizzazione dei limiti massimali.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CartaDebitoLimiteMassimale implements Parcelable {

    /**
     * Massimale giornaliero.
     */
    @JsonProperty("maxGiornaliero")
    private BigInteger maxGiornaliero;

    /**
     * Minimo giornaliero.
     */
    @JsonProperty("minGiornaliero")
    private BigInteger minGiornaliero;

    /**
     * Massimale Mensile.
     */
    @JsonProperty("maxMensile")
    private BigInteger maxMensile;

    /**
     * Minimo Mensile.
     */
    @JsonProperty("minMensile")
    private BigInteger minMensile;

    /**
     * Default constructor.
     */
    public CartaDebitoLimiteMassimale() {

    }


    /**
     * Reads the four values in exactly the order writeToParcel writes them; changing the order on
     * either side would silently swap limits, e.g. daily max into daily min.
     */
    protected CartaDebitoLimiteMassimale(Parcel in) {
        maxGiornaliero = (BigInteger) in.readSerializable();
        minGiornaliero = (BigInteger) in.readSerializable();
        maxMensile = (BigInteger) in.readSerializable();
        minMensile = (BigInteger) in.readSerializable();
    }

    /**
     * Parcelable lookup point that Android uses to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CartaDebitoLimiteMassimale> CREATOR = new Creator<CartaDebitoLimiteMassimale>() {
        @Override
        public CartaDebitoLimiteMassimale createFromParcel(Parcel in) {
            return new CartaDebitoLimiteMassimale(in);
        }

        @Override
        public CartaDebitoLimiteMassimale[] newArray(int size) {
            return new CartaDebitoLimiteMassimale[size];
        }
    };

    /**
     * Massimale giornaliero.
     */
    @JsonProperty("maxGiornaliero")
    public BigInteger getMaxGiornaliero() {
        // A missing limit reads as 0 so callers can compare without null checks. Because Jackson
        // also serializes through this annotated getter, a null field is written as 0 rather than
        // omitted by NON_NULL.
        if (maxGiornaliero == null) {
            return new BigInteger("0");
        }
        return maxGiornaliero;
    }

    /**
     * Massimale giornaliero.
     */
    @JsonProperty("maxGiornaliero")
    public void setMaxGiornaliero(BigInteger maxGiornaliero) {
        this.maxGiornaliero = maxGiornaliero;
    }

    /**
     * Minimo giornaliero.
     */
    @JsonProperty("minGiornaliero")
    public BigInteger getMinGiornaliero() {
        // Same null-to-zero rule as the daily maximum.
        if (minGiornaliero == null) {
            return new BigInteger("0");
        }
        return minGiornaliero;
    }

    /**
     * Minimo giornaliero.
     */
    @JsonProperty("minGiornaliero")
    public void setMinGiornaliero(BigInteger minGiornaliero) {
        this.minGiornaliero = minGiornaliero;
    }

    /**
     * Massimale mensile.
     */
    @JsonProperty("maxMensile")
    public BigInteger getMaxMensile() {
        // Same null-to-zero rule; a response without maxMensile yields 0 here while the field
        // stays null.
        if (maxMensile == null) {
            return new BigInteger("0");
        }
        return maxMensile;
    }

    /**
     * Massimale mensile.
     */
    @JsonProperty("maxMensile")
    public void setMaxMensile(BigInteger maxMensile) {
        this.maxMensile = maxMensile;
    }

    /**
     * Minimo Mensile.
     */
    @JsonProperty("minMensile")
    public BigInteger getMinMensile() {
        // Same null-to-zero rule as the other three limits.
        if (minMensile == null) {
            return new BigInteger("0");
        }
        return minMensile;
    }

    /**
     * Minimo mensile.
     */
    @JsonProperty("minMensile")
    public void setMinMensile(BigInteger minMensile) {
        this.minMensile = minMensile;
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel holds only Serializable values, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the fields directly, not through the getters, so null values are kept as null
        // rather than turned into 0.
        dest.writeSerializable(maxGiornaliero);
        dest.writeSerializable(minGiornaliero);
        dest.writeSerializable(maxMensile);
        dest.writeSerializable(minMensile);
    }
}
