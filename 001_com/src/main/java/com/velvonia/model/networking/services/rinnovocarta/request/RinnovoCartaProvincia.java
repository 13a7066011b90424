package com.velvonia.model.networking.services.rinnovocarta.request;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The province of the delivery address of a renewed card: its code, or only its name when the
 * customer typed a free address.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "codice",
        "denominazione"
})
public class RinnovoCartaProvincia implements Parcelable {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("denominazione")
    private String denominazione;

    public RinnovoCartaProvincia() {
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codice);
        dest.writeString(this.denominazione);
    }

    protected RinnovoCartaProvincia(Parcel in) {
        this.codice = in.readString();
        this.denominazione = in.readString();
    }

    public static final Creator<RinnovoCartaProvincia> CREATOR = new Creator<RinnovoCartaProvincia>() {
        @Override
        public RinnovoCartaProvincia createFromParcel(Parcel source) {
            return new RinnovoCartaProvincia(source);
        }

        @Override
        public RinnovoCartaProvincia[] newArray(int size) {
            return new RinnovoCartaProvincia[size];
        }
    };
}
