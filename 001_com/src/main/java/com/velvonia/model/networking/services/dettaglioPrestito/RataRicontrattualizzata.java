/*
 * Carries a renegotiation of instalments, with an activation date as a Long and a number of
 * additional months. Jackson reads it from JSON, and it passes between Android components as a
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
        "numeroMesiAggiuntivi"    })
public class RataRicontrattualizzata implements Parcelable
{
    @JsonProperty("dataAttivazione")
    private Long dataAttivazione;
    @JsonProperty("numeroMesiAggiuntivi")
    private Integer numeroMesiAggiuntivi;
    public static final Parcelable.Creator<RataRicontrattualizzata> CREATOR = new Parcelable.Creator<RataRicontrattualizzata>() {
        @Override
        public RataRicontrattualizzata createFromParcel(Parcel in) {
            return new RataRicontrattualizzata(in);
        }

        @Override
        public RataRicontrattualizzata[] newArray(int size) {
            return new RataRicontrattualizzata[size];
        }
    };

    public Long getDataAttivazione() {
        return dataAttivazione;
    }

    public void setDataAttivazione(Long dataAttivazione) {
        this.dataAttivazione = dataAttivazione;
    }

    public Integer getNumeroMesiAggiuntivi() {
        return numeroMesiAggiuntivi;
    }

    public void setNumeroMesiAggiuntivi(Integer numeroMesiAggiuntivi) {
        this.numeroMesiAggiuntivi = numeroMesiAggiuntivi;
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
        dest.writeValue(numeroMesiAggiuntivi);
    }

    public RataRicontrattualizzata() {
    }

    // Reads dataAttivazione and then numeroMesiAggiuntivi, mirroring writeToParcel. Swapping the
    // order would cast a Long to Integer and throw ClassCastException.
    protected RataRicontrattualizzata(Parcel in) {
        this.dataAttivazione = (Long) in.readValue(Long.class.getClassLoader());
        this.numeroMesiAggiuntivi = (Integer) in.readValue(Integer.class.getClassLoader());
    }
}
