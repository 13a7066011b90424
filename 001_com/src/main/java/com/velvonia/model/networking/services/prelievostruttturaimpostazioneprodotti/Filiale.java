/*
 * Describes a record made of string attributes plus a nested Indirizzo; Jackson maps it to JSON
 * and Android can transport it as a Parcelable. Jackson fills it through the no-argument
 * constructor and the annotated setters, and descends into Indirizzo for the indirizzo key. For
 * Parcel transport, writeToParcel serializes the strings and the nested object in one fixed
 * sequence, and the protected Parcel constructor reads them back in that same sequence. The nested
 * Indirizzo is written and read as a whole Parcelable, so the order of its own fields is kept
 * inside Indirizzo.
 */
package com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL omits null members from JSON, including a null indirizzo, and JsonPropertyOrder puts
 * the keys in the listed order.
 */
@SuppressWarnings("WeakerAccess")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "banca",
        "codice",
        "denominazione",
        "indirizzo",
        "abi",
        "telefono",
        "numeroFax",
        "codiceContesto",
        "codiceClasseGerarchica",
        "descrizione"
})
public class Filiale implements Parcelable {
    @JsonProperty("banca")
    private String banca;
    @JsonProperty("codice")
    private String codice;
    @JsonProperty("denominazione")
    private String denominazione;
    // A nested object rather than a string: Jackson maps the JSON object under the indirizzo key
    // onto an Indirizzo instance.
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("telefono")
    private String telefono;
    @JsonProperty("numeroFax")
    private String numeroFax;
    @JsonProperty("codiceContesto")
    private String codiceContesto;
    @JsonProperty("codiceClasseGerarchica")
    private String codiceClasseGerarchica;
    @JsonProperty("descrizione")
    private String descrizione;

    @JsonProperty("banca")
    public String getBanca() {
        return banca;
    }

    @JsonProperty("banca")
    public void setBanca(String banca) {
        this.banca = banca;
    }

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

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

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("telefono")
    public String getTelefono() {
        return telefono;
    }

    @JsonProperty("telefono")
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    @JsonProperty("numeroFax")
    public String getNumeroFax() {
        return numeroFax;
    }

    @JsonProperty("numeroFax")
    public void setNumeroFax(String numeroFax) {
        this.numeroFax = numeroFax;
    }

    @JsonProperty("codiceContesto")
    public String getCodiceContesto() {
        return codiceContesto;
    }

    @JsonProperty("codiceContesto")
    public void setCodiceContesto(String codiceContesto) {
        this.codiceContesto = codiceContesto;
    }

    @JsonProperty("codiceClasseGerarchica")
    public String getCodiceClasseGerarchica() {
        return codiceClasseGerarchica;
    }

    @JsonProperty("codiceClasseGerarchica")
    public void setCodiceClasseGerarchica(String codiceClasseGerarchica) {
        this.codiceClasseGerarchica = codiceClasseGerarchica;
    }

    @JsonProperty("descrizione")
    public String getDescrizione() {
        return descrizione;
    }

    @JsonProperty("descrizione")
    public void setDescrizione(String descrizione) {
        this.descrizione = descrizione;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Ten values go out in declaration order. The fourth is the nested Indirizzo, written with
    // writeParcelable, so a null indirizzo is recorded as a null entry rather than failing.
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.banca);
        parcel.writeString(this.codice);
        parcel.writeString(this.denominazione);
        // Passes the incoming flags on, so the nested object is written under the same conditions
        // as its parent.
        parcel.writeParcelable(this.indirizzo, i);
        parcel.writeString(this.abi);
        parcel.writeString(this.telefono);
        parcel.writeString(this.numeroFax);
        parcel.writeString(this.codiceContesto);
        parcel.writeString(this.codiceClasseGerarchica);
        parcel.writeString(this.descrizione);
    }

    // Jackson needs this public no-argument constructor to create an instance before binding
    // values.
    public Filiale() {}

    // Reads strictly in the order writeToParcel wrote. Moving a line shifts the fields it swaps
    // with: swapping the telefono and abi reads, for example, would give abi telefono's string.
    protected Filiale(Parcel parcel) {
        this.banca = parcel.readString();
        this.codice = parcel.readString();
        this.denominazione = parcel.readString();
        // Indirizzo's class loader lets the Parcel resolve the nested class name it recorded, and
        // a null written earlier comes back as null.
        this.indirizzo = parcel.readParcelable(Indirizzo.class.getClassLoader());
        this.abi = parcel.readString();
        this.telefono = parcel.readString();
        this.numeroFax = parcel.readString();
        this.codiceContesto = parcel.readString();
        this.codiceClasseGerarchica = parcel.readString();
        this.descrizione = parcel.readString();
    }

    // The Android runtime uses this entry point to recreate Filiale objects and typed arrays from
    // a Parcel.
    public static final Creator<Filiale> CREATOR = new Creator<Filiale>() {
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
