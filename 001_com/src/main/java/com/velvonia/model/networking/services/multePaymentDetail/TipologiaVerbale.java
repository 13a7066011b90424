/*
 * Holds one report-type value, tipoVerbale, read from JSON by Jackson; unknown keys are skipped.
 * It also implements Parcelable, and the parcel holds just that one string.
 */
package com.velvonia.model.networking.services.multePaymentDetail;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tipoVerbale"
})
public class TipologiaVerbale implements Parcelable {

    @JsonProperty("tipoVerbale")
    private String tipoVerbale;

    @JsonProperty("tipoVerbale")
    public String getTipoVerbale() {
        return tipoVerbale;
    }

    @JsonProperty("tipoVerbale")
    public void setTipoVerbale(String tipoVerbale) {
        this.tipoVerbale = tipoVerbale;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The string is the only thing in the parcel, so the Parcel constructor reads exactly one
        // string back; a null value comes back as null.
        dest.writeString(this.tipoVerbale);
    }

    public TipologiaVerbale() {
    }

    protected TipologiaVerbale(Parcel in) {
        this.tipoVerbale = in.readString();
    }

    // Android looks up this CREATOR field by name to rebuild TipologiaVerbale objects from a
    // Parcel.
    public static final Parcelable.Creator<TipologiaVerbale> CREATOR = new Parcelable.Creator<TipologiaVerbale>() {
        @Override
        public TipologiaVerbale createFromParcel(Parcel source) {
            return new TipologiaVerbale(source);
        }

        @Override
        public TipologiaVerbale[] newArray(int size) {
            return new TipologiaVerbale[size];
        }
    };
}
