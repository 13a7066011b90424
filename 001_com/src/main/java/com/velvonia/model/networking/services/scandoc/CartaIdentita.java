/*
 * Carries the identity-card data returned by the scan service, bound field by field from JSON by
 * Jackson and passed between Android components as a Parcelable. Every field is a String,
 * including the dates, so no parsing or validation happens here. writeToParcel and the Parcel
 * constructor handle the fields in one fixed order, which CREATOR relies on to rebuild the object.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Questa classe POJO contiene i dati analizzati per il documento di tipo
 * "Carta Identità".
 */

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "codiceDocumento", "codiceTipologiaDocumento", "comuneRilascio",
        "dataRilascio", "dataScadenza", "descrizioneTipologiaDocumento", "numero",
        "provinciaRilascio", "rilasciatoDa", "statoDocumento","statoRilascio","tipologiaDoc",
        "immagine","immagineConformeOriginale"})
public class CartaIdentita implements Parcelable {

    // Each field carries @JsonProperty with the same key as its getter and setter, so renaming a
    // key means changing all three annotations.
    @JsonProperty("codiceDocumento")
    private String codiceDocumento;
    @JsonProperty("codiceTipologiaDocumento")
    private String codiceTipologiaDocumento;
    @JsonProperty("comuneRilascio")
    private String comuneRilascio;
    // Dates are kept as the strings the service sends; no format is imposed or checked here.
    @JsonProperty("dataRilascio")
    private String dataRilascio;
    @JsonProperty("dataScadenza")
    private String dataScadenza;
    @JsonProperty("descrizioneTipologiaDocumento")
    private String descrizioneTipologiaDocumento;
    @JsonProperty("numero")
    private String numero;
    @JsonProperty("provinciaRilascio")
    private String provinciaRilascio;
    @JsonProperty("rilasciatoDa")
    private String rilasciatoDa;
    @JsonProperty("statoDocumento")
    private String statoDocumento;
    @JsonProperty("statoRilascio")
    private String statoRilascio;
    @JsonProperty("tipologiaDoc")
    private String tipologiaDoc;
    // Last field both written to and read from the Parcel; a new field must be added at the same
    // position in both methods.
    @JsonProperty("immagineConformeOriginale")
    private String immagineConformeOriginale;

    // Getters and setters only read and write the field; none of them checks, trims or converts
    // values.
    @JsonProperty("codiceDocumento")
    public String getCodiceDocumento() {
        return codiceDocumento;
    }

    @JsonProperty("codiceDocumento")
    public void setCodiceDocumento(String codiceDocumento) {
        this.codiceDocumento = codiceDocumento;
    }

    @JsonProperty("codiceTipologiaDocumento")
    public String getCodiceTipologiaDocumento() {
        return codiceTipologiaDocumento;
    }

    @JsonProperty("codiceTipologiaDocumento")
    public void setCodiceTipologiaDocumento(String codiceTipologiaDocumento) {
        this.codiceTipologiaDocumento = codiceTipologiaDocumento;
    }

    @JsonProperty("comuneRilascio")
    public String getComuneRilascio() {
        return comuneRilascio;
    }

    @JsonProperty("comuneRilascio")
    public void setComuneRilascio(String comuneRilascio) {
        this.comuneRilascio = comuneRilascio;
    }

    @JsonProperty("dataRilascio")
    public String getDataRilascio() {
        return dataRilascio;
    }

    @JsonProperty("dataRilascio")
    public void setDataRilascio(String dataRilascio) {
        this.dataRilascio = dataRilascio;
    }

    @JsonProperty("dataScadenza")
    public String getDataScadenza() {
        return dataScadenza;
    }

    @JsonProperty("dataScadenza")
    public void setDataScadenza(String dataScadenza) {
        this.dataScadenza = dataScadenza;
    }

    @JsonProperty("descrizioneTipologiaDocumento")
    public String getDescrizioneTipologiaDocumento() {
        return descrizioneTipologiaDocumento;
    }

    @JsonProperty("descrizioneTipologiaDocumento")
    public void setDescrizioneTipologiaDocumento(String descrizioneTipologiaDocumento) {
        this.descrizioneTipologiaDocumento = descrizioneTipologiaDocumento;
    }

    @JsonProperty("numero")
    public String getNumero() {
        return numero;
    }

    @JsonProperty("numero")
    public void setNumero(String numero) {
        this.numero = numero;
    }

    @JsonProperty("provinciaRilascio")
    public String getProvinciaRilascio() {
        return provinciaRilascio;
    }

    @JsonProperty("provinciaRilascio")
    public void setProvinciaRilascio(String provinciaRilascio) {
        this.provinciaRilascio = provinciaRilascio;
    }

    @JsonProperty("rilasciatoDa")
    public String getRilasciatoDa() {
        return rilasciatoDa;
    }

    @JsonProperty("rilasciatoDa")
    public void setRilasciatoDa(String rilasciatoDa) {
        this.rilasciatoDa = rilasciatoDa;
    }

    @JsonProperty("statoDocumento")
    public String getStatoDocumento() {
        return statoDocumento;
    }

    @JsonProperty("statoDocumento")
    public void setStatoDocumento(String statoDocumento) {
        this.statoDocumento = statoDocumento;
    }

    @JsonProperty("statoRilascio")
    public String getStatoRilascio() {
        return statoRilascio;
    }

    @JsonProperty("statoRilascio")
    public void setStatoRilascio(String statoRilascio) {
        this.statoRilascio = statoRilascio;
    }

    @JsonProperty("tipologiaDoc")
    public String getTipologiaDoc() {
        return tipologiaDoc;
    }

    @JsonProperty("tipologiaDoc")
    public void setTipologiaDoc(String tipologiaDoc) {
        this.tipologiaDoc = tipologiaDoc;
    }

    @JsonProperty("immagineConformeOriginale")
    public String getImmagineConformeOriginale() {
        return immagineConformeOriginale;
    }

    @JsonProperty("immagineConformeOriginale")
    public void setImmagineConformeOriginale(String immagineConformeOriginale) {
        this.immagineConformeOriginale = immagineConformeOriginale;
    }

    // No file descriptors are written, so 0 is returned.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes all thirteen fields in declaration order; Parcel.writeString accepts null, so unset
    // fields survive the round trip as null.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Position 1 of 13; the Parcel constructor must read codiceDocumento first.
        dest.writeString(this.codiceDocumento);
        dest.writeString(this.codiceTipologiaDocumento);
        dest.writeString(this.comuneRilascio);
        dest.writeString(this.dataRilascio);
        dest.writeString(this.dataScadenza);
        dest.writeString(this.descrizioneTipologiaDocumento);
        dest.writeString(this.numero);
        dest.writeString(this.provinciaRilascio);
        dest.writeString(this.rilasciatoDa);
        dest.writeString(this.statoDocumento);
        dest.writeString(this.statoRilascio);
        dest.writeString(this.tipologiaDoc);
        // A field added to the class but left out here would come back null after parcelling.
        dest.writeString(this.immagineConformeOriginale);
    }

    // No-argument constructor used when Jackson builds the object before calling the setters.
    public CartaIdentita() {
    }

    // Reads the strings back in exactly the order writeToParcel wrote them; swapping two lines
    // would silently move values between fields, since every field has the same type.
    protected CartaIdentita(Parcel in) {
        this.codiceDocumento = in.readString();
        this.codiceTipologiaDocumento = in.readString();
        this.comuneRilascio = in.readString();
        this.dataRilascio = in.readString();
        this.dataScadenza = in.readString();
        this.descrizioneTipologiaDocumento = in.readString();
        this.numero = in.readString();
        this.provinciaRilascio = in.readString();
        this.rilasciatoDa = in.readString();
        this.statoDocumento = in.readString();
        this.statoRilascio = in.readString();
        this.tipologiaDoc = in.readString();
        // Thirteenth and final read, matching the last writeString.
        this.immagineConformeOriginale = in.readString();
    }

    // Entry point Android uses to recreate instances from a Parcel, including arrays of them.
    public static final Parcelable.Creator<CartaIdentita> CREATOR = new Parcelable.Creator<CartaIdentita>() {
        @Override
        public CartaIdentita createFromParcel(Parcel source) {
            // Delegates to the protected Parcel constructor so the read order lives in one place.
            return new CartaIdentita(source);
        }

        @Override
        public CartaIdentita[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new CartaIdentita[size];
        }
    };
}
