/*
 * Groups nominativo, conto, filiale, categoriaOrdinante and indirizzo into one object, which
 * Jackson binds from JSON and Android can send through a Parcel. conto, filiale and indirizzo are
 * nested Parcelable objects, each written with its own class name. categoriaOrdinante is a
 * nullable Integer, so it takes a tagged value slot. The Parcel constructor reads the five fields
 * in the same order writeToParcel writes them.
 */
package com.velvonia.model.networking.services.getDetailTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Null fields are dropped from written JSON, and unknown keys in the input are skipped.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nominativo",
        "conto",
        "filiale",
        "categoriaOrdinante",
        "indirizzo"
})
@JsonIgnoreProperties(ignoreUnknown = true)
public class Ordinante implements Parcelable {

    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("conto")
    private Conto conto;
    @JsonProperty("filiale")
    private Filiale filiale;
    // The Integer stays null when the JSON lacks the key, which a primitive int could not express.
    @JsonProperty("categoriaOrdinante")
    private Integer categoriaOrdinante;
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

    @JsonProperty("conto")
    public Conto getConto() {
        return conto;
    }

    @JsonProperty("conto")
    public void setConto(Conto conto) {
        this.conto = conto;
    }

    @JsonProperty("filiale")
    public Filiale getFiliale() {
        return filiale;
    }

    @JsonProperty("filiale")
    public void setFiliale(Filiale filiale) {
        this.filiale = filiale;
    }

    @JsonProperty("categoriaOrdinante")
    public Integer getCategoriaOrdinante() {
        return categoriaOrdinante;
    }

    @JsonProperty("categoriaOrdinante")
    public void setCategoriaOrdinante(Integer categoriaOrdinante) {
        this.categoriaOrdinante = categoriaOrdinante;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

 ////////////////////////////////////////////
    ////////////////////////////////////////////
    //////////////////PARCELABLE////////////////
    ////////////////////////////////////////////
    ////////////////////////////////////////////

    public Ordinante() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is nominativo, conto, filiale, categoriaOrdinante, then indirizzo. The
        // constructor below must mirror it, because swapping any two writes would shift every
        // later read.
        dest.writeString(this.nominativo);
        dest.writeParcelable(this.conto, flags);
        dest.writeParcelable(this.filiale, flags);
        // writeValue stores a type tag before the value, so a null is kept as null. For example, 3
        // is written as an integer tag followed by 3. writeInt would have no way to encode null.
        dest.writeValue(this.categoriaOrdinante);
        dest.writeParcelable(this.indirizzo, flags);
    }

    protected Ordinante(Parcel in) {
        this.nominativo = in.readString();
        this.conto = in.readParcelable(Conto.class.getClassLoader());
        this.filiale = in.readParcelable(Filiale.class.getClassLoader());
        // readValue returns Object, so the result is cast back. A stored null tag yields null, and
        // the cast of null succeeds.
        this.categoriaOrdinante = (Integer) in.readValue(Integer.class.getClassLoader());
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
    }

    // Android finds this CREATOR by reflection when it unparcels an Ordinante.
    public static final Parcelable.Creator<Ordinante> CREATOR = new Parcelable.Creator<Ordinante>() {
        @Override
        public Ordinante createFromParcel(Parcel source) {
            return new Ordinante(source);
        }

        @Override
        public Ordinante[] newArray(int size) {
            return new Ordinante[size];
        }
    };
}
