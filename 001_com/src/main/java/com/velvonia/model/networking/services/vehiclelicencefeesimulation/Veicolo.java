/*
 * A vehicle record that Jackson maps to and from JSON through the @JsonProperty names and that
 * Android can write into a Parcel. Most fields are strings, the vehicle type is a TipoVeicolo and
 * the registration date is a nullable Long, each with a plain getter and setter.
 */
package com.velvonia.model.networking.services.vehiclelicencefeesimulation;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getinstitutions.TipoVeicolo;

/**
 * NON_NULL leaves every unset field out of the JSON, so a caller fills only the fields it knows
 * and the rest are not sent.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Veicolo implements Parcelable {

    /**
     * Written with writeParcelable, so TipoVeicolo has to implement Parcelable.
     */
    @JsonProperty("tipo")
    private TipoVeicolo tipo;

    @JsonProperty("targa")
    private String targa;

    @JsonProperty("alimentazione")
    private String alimentazione;

    @JsonProperty("classeEuro")
    private String classeEuro;

    /**
     * Numeric-looking values such as portata, peso and potenzaKw are held as String, so Jackson
     * writes them as JSON strings, not numbers.
     */
    @JsonProperty("portata")
    private String portata;

    @JsonProperty("unitaMisuraPeso")
    private String unitaMisuraPeso;

    @JsonProperty("peso")
    private String peso;

    @JsonProperty("potenzaKw")
    private String potenzaKw;

    @JsonProperty("numeroTelaio")
    private String numeroTelaio;

    @JsonProperty("provinciaResidenza")
    private String provinciaResidenza;

    @JsonProperty("unitaMisuraPortata")
    private String unitaMisuraPortata;

    /**
     * Boxed so that an unset date stays null and is dropped from the JSON by NON_NULL.
     */
    @JsonProperty("dataImmatricolazione")
    private Long dataImmatricolazione;

    @JsonProperty("uso")
    private String uso;

    public TipoVeicolo getTipo() {
        return tipo;
    }

    public void setTipo(TipoVeicolo tipo) {
        this.tipo = tipo;
    }

    public String getTarga() {
        return targa;
    }

    public void setTarga(String targa) {
        this.targa = targa;
    }

    public String getAlimentazione() {
        return alimentazione;
    }

    public void setAlimentazione(String alimentazione) {
        this.alimentazione = alimentazione;
    }

    public String getClasseEuro() {
        return classeEuro;
    }

    public void setClasseEuro(String classeEuro) {
        this.classeEuro = classeEuro;
    }

    public String getPortata() {
        return portata;
    }

    public void setPortata(String portata) {
        this.portata = portata;
    }

    public String getUnitaMisuraPeso() {
        return unitaMisuraPeso;
    }

    public void setUnitaMisuraPeso(String unitaMisuraPeso) {
        this.unitaMisuraPeso = unitaMisuraPeso;
    }

    public String getPeso() {
        return peso;
    }

    public void setPeso(String peso) {
        this.peso = peso;
    }

    public String getPotenzaKw() {
        return potenzaKw;
    }

    public void setPotenzaKw(String potenzaKw) {
        this.potenzaKw = potenzaKw;
    }

    public String getNumeroTelaio() {
        return numeroTelaio;
    }

    public void setNumeroTelaio(String numeroTelaio) {
        this.numeroTelaio = numeroTelaio;
    }

    public String getProvinciaResidenza() {
        return provinciaResidenza;
    }

    public void setProvinciaResidenza(String provinciaResidenza) {
        this.provinciaResidenza = provinciaResidenza;
    }

    public String getUnitaMisuraPortata() {
        return unitaMisuraPortata;
    }

    public void setUnitaMisuraPortata(String unitaMisuraPortata) {
        this.unitaMisuraPortata = unitaMisuraPortata;
    }

    /**
     * Can return null; unboxing the result into a long then throws NullPointerException.
     */
    public Long getDataImmatricolazione() {
        return dataImmatricolazione;
    }

    /**
     * Takes a primitive long, so once set through here the date cannot be cleared back to null.
     */
    public void setDataImmatricolazione(long dataImmatricolazione) {
        this.dataImmatricolazione = dataImmatricolazione;
    }

    public String getUso() {
        return uso;
    }

    public void setUso(String uso) {
        this.uso = uso;
    }

    @Override
    public int describeContents() {
        // Zero: the Parcel contents include no file descriptors.
        return 0;
    }

    /**
     * Fields are written in a fixed order: tipo first, then eleven strings, then the date as a
     * nullable value, and uso last. Any reader must take them back in exactly this order with the
     * same types.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes 0 rather than the received flags, so flags such as PARCELABLE_WRITE_RETURN_VALUE
        // are not forwarded to tipo.
        dest.writeParcelable(this.tipo, 0);
        dest.writeString(this.targa);
        dest.writeString(this.alimentazione);
        dest.writeString(this.classeEuro);
        dest.writeString(this.portata);
        dest.writeString(this.unitaMisuraPeso);
        dest.writeString(this.peso);
        dest.writeString(this.potenzaKw);
        dest.writeString(this.numeroTelaio);
        dest.writeString(this.provinciaResidenza);
        dest.writeString(this.unitaMisuraPortata);
        // writeValue stores a type tag before the value, so a null date is kept as null, which
        // writeLong could not represent.
        dest.writeValue(this.dataImmatricolazione);
        dest.writeString(this.uso);
    }

    /**
     * Parcelable needs this public static field; Android uses it to build instances and arrays
     * when reading Parcels.
     */
    public static final Creator<Veicolo> CREATOR = new Creator<Veicolo>() {
        @Override
        public Veicolo createFromParcel(Parcel source) {
            return new Veicolo();
        }

        @Override
        public Veicolo[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new Veicolo[size];
        }
    };
}
