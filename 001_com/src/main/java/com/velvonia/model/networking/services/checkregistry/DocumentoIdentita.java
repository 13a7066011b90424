/*
 * Holds one identity document as a bean that Jackson fills from JSON keys matching each property,
 * and that Android can pass between components as a Parcelable. Each field and its two accessors
 * carry the same JSON name, so Jackson binds them as a single property. writeToParcel and the
 * Parcel constructor, reached through CREATOR, must move the eight values in one fixed positional
 * order.
 */
package com.velvonia.model.networking.services.checkregistry;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

public class DocumentoIdentita implements Parcelable {

    @JsonProperty("tipo")
    private String tipo;

    @JsonProperty("numero")
    private String numero;

    /**
     * Primitive, so it stays 0 when the JSON has no value for it; dataScadenza behaves the same
     * way.
     */
    @JsonProperty("dataRilascio")
    private long dataRilascio;

    @JsonProperty("dataScadenza")
    private long dataScadenza;

    @JsonProperty("comuneRilascio")
    private String comuneRilascio;

    @JsonProperty("tipoEnteRilascio")
    private String tipoEnteRilascio;

    @JsonProperty("provinciaRilascio")
    private String provinciaRilascio;

    @JsonProperty("statoRilascio")
    private String statoRilascio;

    @JsonProperty("tipo")
    public String getTipo() {
        return tipo;
    }

    @JsonProperty("tipo")
    public void setTipo(String tipo) {
        this.tipo = tipo;
    }

    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    @JsonProperty("dataRilascio")
    public long getDataRilascio() {
        return dataRilascio;
    }

    @JsonProperty("dataRilascio")
    public void setDataRilascio(long dataRilascio) {
        this.dataRilascio = dataRilascio;
    }

    @JsonProperty("dataScadenza")
    public long getDataScadenza() {
        return dataScadenza;
    }

    @JsonProperty("dataScadenza")
    public void setDataScadenza(long dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @JsonProperty("comuneRilascio")
    public String getComuneRilascio() {
        return comuneRilascio;
    }

    @JsonProperty("comuneRilascio")
    public void setComuneRilascio(String comuneRilascio) {
        this.comuneRilascio = comuneRilascio;
    }

    @JsonProperty("tipoEnteRilascio")
    public String getTipoEnteRilascio() {
        return tipoEnteRilascio;
    }

    @JsonProperty("tipoEnteRilascio")
    public void setTipoEnteRilascio(String tipoEnteRilascio) {
        this.tipoEnteRilascio = tipoEnteRilascio;
    }

    @JsonProperty("provinciaRilascio")
    public String getProvinciaRilascio() {
        return provinciaRilascio;
    }

    @JsonProperty("provinciaRilascio")
    public void setProvinciaRilascio(String provinciaRilascio) {
        this.provinciaRilascio = provinciaRilascio;
    }

    @JsonProperty("statoRilascio")
    public String getStatoRilascio() {
        return statoRilascio;
    }

    @JsonProperty("statoRilascio")
    public void setStatoRilascio(String statoRilascio) {
        this.statoRilascio = statoRilascio;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.tipo);
        dest.writeString(this.numero);
        dest.writeLong(this.dataRilascio);
        dest.writeLong(this.dataScadenza);
        dest.writeString(this.comuneRilascio);
        dest.writeString(this.tipoEnteRilascio);
        dest.writeString(this.provinciaRilascio);
        dest.writeString(this.statoRilascio);
    }

    /**
     * Jackson builds the object with this constructor and then calls the setters, so any property
     * missing from the JSON keeps its Java default.
     */
    public DocumentoIdentita() {
    }

    /**
     * Reads the values in the order writeToParcel wrote them, tipo first and then numero. Swapping
     * those two reads would silently swap the two values rather than fail.
     */
    protected DocumentoIdentita(Parcel in) {
        this.tipo = in.readString();
        this.numero = in.readString();
        this.dataRilascio = in.readLong();
        this.dataScadenza = in.readLong();
        this.comuneRilascio = in.readString();
        this.tipoEnteRilascio = in.readString();
        this.provinciaRilascio = in.readString();
        this.statoRilascio = in.readString();
    }

    /**
     * Android finds this static field by its name to rebuild the object from a Parcel; newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<DocumentoIdentita> CREATOR = new Parcelable.Creator<DocumentoIdentita>() {
        @Override
        public DocumentoIdentita createFromParcel(Parcel source) {
            return new DocumentoIdentita(source);
        }

        @Override
        public DocumentoIdentita[] newArray(int size) {
            return new DocumentoIdentita[size];
        }
    };
}
