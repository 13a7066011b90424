/*
 * Carries a postponement of instalments, with an activation date as a Long and the number of
 * instalments postponed. Jackson reads it from JSON, and it passes between Android components as a
 * Parcelable. Both fields are boxed, so either may be null in JSON and in the Parcel.
 */
package com.velvonia.model.networking.services.dettaglioPrestito;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Jackson skips unknown keys when reading and leaves out null fields when writing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "dataAttivazione",
        "numeroRatePosticipate"    })
public class RataPosticipata implements Parcelable
{
    @JsonProperty("dataAttivazione")
    private Long dataAttivazione;
    public static final Parcelable.Creator<RataPosticipata> CREATOR = new Parcelable.Creator<RataPosticipata>() {
        @Override
        public RataPosticipata createFromParcel(Parcel in) {
            return new RataPosticipata(in);
        }

        @Override
        public RataPosticipata[] newArray(int size) {
            return new RataPosticipata[size];
        }
    };
    @JsonProperty("numeroRatePosticipate")
    private Integer numeroRatePosticipate;

    public Long getDataAttivazione() {
        return dataAttivazione;
    }

    public void setDataAttivazione(Long dataAttivazione) {
        this.dataAttivazione = dataAttivazione;
    }

    public Integer getNumeroRatePosticipate() {
        return numeroRatePosticipate;
    }

    public void setNumeroRatePosticipate(Integer numeroRatePosticipate) {
        this.numeroRatePosticipate = numeroRatePosticipate;
    }

    public RataPosticipata() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null is written and later read back as
        // null.
        dest.writeValue(dataAttivazione);
        dest.writeValue(numeroRatePosticipate);
    }

    // Reads dataAttivazione and then numeroRatePosticipate, mirroring writeToParcel. Swapping the
    // order would cast a Long to Integer and throw ClassCastException.
    protected RataPosticipata(Parcel in) {
        this.dataAttivazione = (Long) in.readValue(Long.class.getClassLoader());
        this.numeroRatePosticipate = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
