/*
 * Holds a branch record that is read from JSON through Jackson and passed between Android
 * components as a Parcelable. Jackson fills the fields through the annotated setters.
 * writeToParcel and the Parcel constructor move all ten fields in the same fixed order. The nested
 * address and bank travel as their own Parcelables.
 */
package com.velvonia.model.networking.services.context;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Null fields are left out when the object is serialized to JSON.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Filiale implements Parcelable {

    @JsonProperty("codiceClasseGerarchica")
    private String codiceClasseGerarchica;
    @JsonProperty("descrizione")
    private String descrizione;
    @JsonProperty("codice")
    private String codice;
    @JsonProperty("indirizzo")
    private Indirizzo indirizzo;
    @JsonProperty("telefono")
    private String telefono;
    @JsonProperty("abi")
    private String abi;
    @JsonProperty("codiceContesto")
    private String codiceContesto;
    @JsonProperty("numeroFax")
    private String numeroFax;
    @JsonProperty("denominazione")
    private String denominazione;
    /**
     * Has no getter or setter here. It is set by Jackson through the field annotation or by the
     * Parcel constructor, and it appears in toString and in the parcel.
     */
    @JsonProperty("banca")
    private Banca banca;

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

    @JsonProperty("codice")
    public String getCodice() {
        return codice;
    }

    @JsonProperty("codice")
    public void setCodice(String codice) {
        this.codice = codice;
    }

    @JsonProperty("indirizzo")
    public Indirizzo getIndirizzo() {
        return indirizzo;
    }

    @JsonProperty("indirizzo")
    public void setIndirizzo(Indirizzo indirizzo) {
        this.indirizzo = indirizzo;
    }

    @JsonProperty("telefono")
    public String getTelefono() {
        return telefono;
    }

    @JsonProperty("telefono")
    public void setTelefono(String telefono) {
        this.telefono = telefono;
    }

    @JsonProperty("abi")
    public String getAbi() {
        return abi;
    }

    @JsonProperty("abi")
    public void setAbi(String abi) {
        this.abi = abi;
    }

    @JsonProperty("codiceContesto")
    public String getCodiceContesto() {
        return codiceContesto;
    }

    @JsonProperty("codiceContesto")
    public void setCodiceContesto(String codiceContesto) {
        this.codiceContesto = codiceContesto;
    }

    @JsonProperty("numeroFax")
    public String getNumeroFax() {
        return numeroFax;
    }

    @JsonProperty("numeroFax")
    public void setNumeroFax(String numeroFax) {
        this.numeroFax = numeroFax;
    }

    @JsonProperty("denominazione")
    public String getDenominazione() {
        return denominazione;
    }

    @JsonProperty("denominazione")
    public void setDenominazione(String denominazione) {
        this.denominazione = denominazione;
    }

    @Override
    public String toString() {
        return "Filiale{" +
                "codiceClasseGerarchica='" + codiceClasseGerarchica + '\'' +
                ", descrizione='" + descrizione + '\'' +
                ", codice='" + codice + '\'' +
                ", indirizzo=" + indirizzo +
                ", telefono='" + telefono + '\'' +
                ", abi='" + abi + '\'' +
                ", codiceContesto='" + codiceContesto + '\'' +
                ", numeroFax='" + numeroFax + '\'' +
                ", denominazione='" + denominazione + '\'' +
                ", banca=" + banca +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The writes must stay in the same order as the reads in the Parcel constructor; changing one
     * side alone shifts every later field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceClasseGerarchica);
        dest.writeString(this.descrizione);
        dest.writeString(this.codice);
        // Nested objects are written together with their class name so readParcelable can rebuild
        // them. A null value reads back as null.
        dest.writeParcelable(this.indirizzo, flags);
        dest.writeString(this.telefono);
        dest.writeString(this.abi);
        dest.writeString(this.codiceContesto);
        dest.writeString(this.numeroFax);
        dest.writeString(this.denominazione);
        dest.writeParcelable(this.banca, flags);
    }

    /**
     * No-argument constructor that Jackson needs in order to create an instance before it fills
     * the fields.
     */
    public Filiale() {

    }

    /**
     * Reads the ten fields back in the order writeToParcel wrote them. Each nested Indirizzo and
     * Banca is loaded with its own class loader.
     */
    protected Filiale(Parcel in) {
        this.codiceClasseGerarchica = in.readString();
        this.descrizione = in.readString();
        this.codice = in.readString();
        this.indirizzo = in.readParcelable(Indirizzo.class.getClassLoader());
        this.telefono = in.readString();
        this.abi = in.readString();
        this.codiceContesto = in.readString();
        this.numeroFax = in.readString();
        this.denominazione = in.readString();
        this.banca = in.readParcelable(Banca.class.getClassLoader());
    }

    /**
     * Android calls CREATOR to rebuild single instances and arrays from a Parcel.
     */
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
