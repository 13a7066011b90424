/*
 * Holds a nominativo string and an Indirizzo, filled by Jackson from JSON, which skips keys it
 * does not know, and passed between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must keep the same field order.
 */
package com.velvonia.model.networking.services.getRevocableList;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nominativo",
        "indirizzo"
})
public class Creditore implements Parcelable {

    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;

    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    // Writes nominativo first and indirizzo second, the order the Parcel constructor reads them;
    // swapping either side would make the read put data into the wrong fields. A null indirizzo is
    // written by writeParcelable as null and reads back as null.
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(nominativo);
        parcel.writeParcelable(indirizzo, 0);
    }

    public static final Parcelable.Creator<Creditore> CREATOR = new Parcelable.Creator<Creditore>() {

        @Override
        public Creditore createFromParcel(Parcel parcel) {
            return new Creditore(parcel);
        }

        @Override
        public Creditore[] newArray(int size) {
            return new Creditore[size];
        }
    };

    // Jackson uses this no-argument constructor to create the object before calling the setters.
    public Creditore(){}

    protected Creditore(Parcel parcel) {
        nominativo = parcel.readString();
        // Passing Indirizzo's class loader lets the parcel locate that class when it rebuilds the
        // nested object.
        indirizzo = parcel.readParcelable(Indirizzo.class.getClassLoader());
    }
}
