/*
 * Holds one party to a transfer detail: a name string plus nested account and branch objects.
 * Jackson maps it to and from JSON, and Android Parcel carries it between components. The JSON and
 * parcel paths share the same three fields, so a field added to one path must also be handled in
 * the other.
 */
package com.velvonia.model.networking.services.getDetailInTransfer;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unknown JSON properties are skipped rather than failing deserialization. Null fields are left
 * out when serializing, so an instance with only the name set writes just "nominativo".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "nominativo",
        "conto",
        "filiale"
})
public class Ordinante implements Parcelable {

    @JsonProperty("nominativo")
    private String nominativo;
    @JsonProperty("conto")
    private ContoOrdinante conto;
    @JsonProperty("filiale")
    private Filiale filiale;

    @JsonProperty("nominativo")
    public String getNominativo() {
        return nominativo;
    }

    @JsonProperty("nominativo")
    public void setNominativo(String nominativo) {
        this.nominativo = nominativo;
    }

    @JsonProperty("conto")
    public ContoOrdinante getConto() {
        return conto;
    }

    @JsonProperty("conto")
    public void setConto(ContoOrdinante conto) {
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

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.nominativo);
        dest.writeParcelable(this.conto, flags);
        dest.writeParcelable(this.filiale, flags);
    }

    public Ordinante() {
    }

    protected Ordinante(Parcel in) {
        this.nominativo = in.readString();
        // Passing the nested type's class loader lets readParcelable resolve the class name
        // recorded by writeParcelable.
        this.conto = in.readParcelable(ContoOrdinante.class.getClassLoader());
        this.filiale = in.readParcelable(Filiale.class.getClassLoader());
    }

    // Android looks up this static CREATOR field by name to rebuild instances from a Parcel, so it
    // must stay public, static and named CREATOR.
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
