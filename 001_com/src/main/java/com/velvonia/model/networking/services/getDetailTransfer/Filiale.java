/*
 * Holds the denominazione, indirizzo and descrizione values that Jackson binds from JSON through
 * the annotated accessors. It also implements Parcelable, so Android can pass an instance between
 * components. writeToParcel and the Parcel constructor must handle the three fields in the same
 * order.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are left out of written JSON. Unknown input keys are skipped rather than failing the
 * parse. The listed order fixes the key order on output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "denominazione",
        "indirizzo",
        "descrizione"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class Filiale implements Parcelable {

    @JsonProperty("denominazione")
    private String denominazione;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("denominazione")
    public String getDenominazione() {
        return denominazione;
    }

    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }


    ////////////////////////////////////////////
    ////////////////////////////////////////////
    //////////////////PARCELABLE////////////////
    ////////////////////////////////////////////
    ////////////////////////////////////////////

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel holds values by position, not by name. Reordering these writes without
        // reordering the reads in the Parcel constructor would put values into the wrong fields.
        dest.writeString(this.denominazione);
        dest.writeParcelable(this.indirizzo, flags);
        dest.writeString(this.descrizione);
    }

    // Jackson calls this no-argument constructor first and then fills the fields through the
    // setters.
    public Filiale() {
    }

    protected Filiale(Parcel in) {
        this.denominazione = in.readString();
        // Indirizzo's class loader resolves the class name that writeParcelable stored. A null
        // indirizzo is written as null and read back as null.
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        this.descrizione = in.readString();
    }

    // Android looks up this static field by name when rebuilding a Filiale from a Parcel.
    public static final Parcelable.Creator<Filiale> CREATOR = new Parcelable.Creator<Filiale>() {
        @Override
        public Filiale createFromParcel(Parcel source) {
            return new Filiale(source);
        }

        @Override
        public Filiale[] newArray(int size) {
            return new Filiale[size];
        }
    };
}
