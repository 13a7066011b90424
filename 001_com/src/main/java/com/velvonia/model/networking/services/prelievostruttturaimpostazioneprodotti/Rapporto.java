package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A product of the customer in the product settings: its id ("key") and its data and settings
 * ("value"). Whether it is a card, an account or a deposit is read from its data: cards carry a
 * card number, accounts bank coordinates.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "key",
        "value"
})
public class Rapporto implements Parcelable {

    @JsonProperty("key")
    private String key;

    @JsonProperty("value")
    private Value value;

    public Rapporto() {
    }

    @JsonProperty("key")
    public String getKey() {
        return key;
    }

    @JsonProperty("value")
    public Value getValue() {
        return value;
    }

    @JsonIgnore
    public boolean isCarta() {
        return value != null && value.getNumeroCarta() != null && !value.getNumeroCarta().trim().isEmpty();
    }

    @JsonIgnore
    public boolean isConto() {
        return value != null && !isCarta() && value.getCoordinateBancarie() != null;
    }

    @JsonIgnore
    public boolean isDeposito() {
        return value != null && !isCarta() && !isConto();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Parcel order must match the Parcel constructor below.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.key);
        dest.writeParcelable(this.value, flags);
    }

    protected Rapporto(Parcel in) {
        this.key = in.readString();
        this.value = in.readParcelable(Value.class.getClassLoader());
    }

    public static final Creator<Rapporto> CREATOR = new Creator<Rapporto>() {
        @Override
        public Rapporto createFromParcel(Parcel source) {
            return new Rapporto(source);
        }

        @Override
        public Rapporto[] newArray(int size) {
            return new Rapporto[size];
        }
    };
}
