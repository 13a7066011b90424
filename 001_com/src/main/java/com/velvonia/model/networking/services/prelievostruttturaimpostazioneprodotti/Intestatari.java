package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A holder of a product: the fiscal code identifies the avatar, the initials of the name are shown
 * on it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codiceFiscale",
        "inizialiDenominazione"
})
public class Intestatari implements Parcelable {

    @JsonProperty("codiceFiscale")
    private String codiceFiscale;

    // Absent for a holder without a name, e.g. a company card.
    @JsonProperty("inizialiDenominazione")
    private String inizialiDenominazione;

    public Intestatari() {
    }

    @JsonProperty("codiceFiscale")
    public String getCodiceFiscale() {
        return codiceFiscale;
    }

    @JsonProperty("inizialiDenominazione")
    public String getInizialiDenominazione() {
        return inizialiDenominazione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceFiscale);
        dest.writeString(this.inizialiDenominazione);
    }

    protected Intestatari(Parcel in) {
        this.codiceFiscale = in.readString();
        this.inizialiDenominazione = in.readString();
    }

    public static final Creator<Intestatari> CREATOR = new Creator<Intestatari>() {
        @Override
        public Intestatari createFromParcel(Parcel source) {
            return new Intestatari(source);
        }

        @Override
        public Intestatari[] newArray(int size) {
            return new Intestatari[size];
        }
    };
}
