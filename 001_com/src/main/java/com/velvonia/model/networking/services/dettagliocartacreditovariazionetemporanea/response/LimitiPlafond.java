/*
 * Response object with three BigDecimal bounds read from JSON. It is Parcelable so it can travel
 * inside MassimaleCartaCredito between Android components. Parceling writes the values with
 * writeSerializable in the order min, max, mult, and the Parcel constructor reads them back in
 * that same order. The two sequences must stay aligned, or values land in the wrong field.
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
public class LimitiPlafond implements Parcelable {
    @JsonProperty("minPlafond")
    private BigDecimal minPlafond;
    @JsonProperty("maxPlafond")
    private BigDecimal maxPlafond;
    @JsonProperty("multPlafond")
    private BigDecimal multPlafond;

    public LimitiPlafond() {
    }

    /**
     * Read order has to match writeToParcel exactly because a Parcel stores values by position,
     * not by name. Each value is cast back from the Serializable that was written.
     */
    protected LimitiPlafond(Parcel in) {
        minPlafond = (BigDecimal) in.readSerializable();
        maxPlafond = (BigDecimal) in.readSerializable();
        multPlafond = (BigDecimal) in.readSerializable();
    }

    @JsonProperty("minPlafond")
    public BigDecimal getMinPlafond() {
        return minPlafond;
    }

    @JsonProperty("minPlafond")
    public void setMinPlafond(BigDecimal minPlafond) {
        this.minPlafond = minPlafond;
    }

    @JsonProperty("maxPlafond")
    public BigDecimal getMaxPlafond() {
        return maxPlafond;
    }

    @JsonProperty("maxPlafond")
    public void setMaxPlafond(BigDecimal maxPlafond) {
        this.maxPlafond = maxPlafond;
    }

    @JsonProperty("multPlafond")
    public BigDecimal getMultPlafond() {
        return multPlafond;
    }

    @JsonProperty("multPlafond")
    public void setMultPlafond(BigDecimal multPlafond) {
        this.multPlafond = multPlafond;
    }

    /**
     * Android looks up this static field by name to rebuild instances, so it must stay public,
     * static and named CREATOR.
     */
    public static final Creator<LimitiPlafond> CREATOR = new Creator<LimitiPlafond>() {
        @Override
        public LimitiPlafond createFromParcel(Parcel in) {
            return new LimitiPlafond(in);
        }

        @Override
        public LimitiPlafond[] newArray(int size) {
            return new LimitiPlafond[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(minPlafond);
        dest.writeSerializable(maxPlafond);
        dest.writeSerializable(multPlafond);
    }
}
