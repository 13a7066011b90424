/*
 * Wraps a single code string that Jackson binds from JSON and that Parcel writes and reads back as
 * one string, so its parcelled form is just that value.
 */
package com.velvonia.model.networking.services.getDetailInTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "codice"
})
@JsonIgnoreProperties(ignoreUnknown=true)
public class Filiale implements Parcelable {

    @JsonProperty("codice")
    private String codice;

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // readString in the Parcel constructor returns exactly what writeString stored here, null
    // included. A new field must be added at the same position in both places.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(codice);
    }

    protected Filiale(Parcel parcel) {
        codice = parcel.readString();
    }

    public Filiale() {
    }

    // Android finds this field by the name CREATOR when unparceling.
    public static final Creator<Filiale> CREATOR = new Creator<Filiale>() {
        @Override
        public Filiale createFromParcel(Parcel parcel) {
            return new Filiale(parcel);
        }

        @Override
        public Filiale[] newArray(int size) {
            return new Filiale[size];
        }
    };
}
