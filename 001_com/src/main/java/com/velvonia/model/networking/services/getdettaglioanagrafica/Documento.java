/*
 * Holds one identity document's data so that Jackson can map it to and from JSON and Android can
 * pass it between components as a Parcelable. Jackson matches each JSON key to a field through the
 * annotated getters and setters, and leaves null values out on output. isExpired compares
 * dataScadenza, read as epoch milliseconds, with the device clock. writeToParcel and the Parcel
 * constructor must visit the fields in the same order, and the nested Immagine is written inside
 * the same parcel.
 */
package com.velvonia.model.networking.services.getdettaglioanagrafica;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL drops null reference fields when writing JSON. The long and boolean fields can never be
 * null, so they are always written, as 0 or false when unset. The order annotation fixes the key
 * order on output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"codiceDocumento", "codiceTipologiaDocumento", "comuneRilascio", "dataRilascio", "dataScadenza", "descrizioneTipologiaDocumento", "numero", "provinciaRilascio", "rilasciatoDa", "statoDocumento", "statoRilascio", "tipologiaDoc", "immagine", "immagineConformeOriginale"})
public class Documento implements Parcelable {

    // Three-letter type codes kept as public constants. Nothing in this class checks
    // codiceTipologiaDocumento or tipologiaDoc against them, so either field accepts any string.
    public static final String
        DOCUMENT_TYPE_CODE_CARTA_IDENTITA = "CAR",
        DOCUMENT_TYPE_CODE_PATENTE = "PAT",
        DOCUMENT_TYPE_CODE_PASSAPORTO = "PAS",
        DOCUMENT_TYPE_CODE_PERMESSO_DI_SOGGIORNO = "PSO";

    @JsonProperty("codiceDocumento")
    private String codiceDocumento;
    @JsonProperty("codiceTipologiaDocumento")
    private String codiceTipologiaDocumento;
    @JsonProperty("comuneRilascio")
    private String comuneRilascio;
    // Primitive, so a JSON body without this key leaves 0 rather than null.
    @JsonProperty("dataRilascio")
    private long dataRilascio;
    // isExpired reads this as a millisecond timestamp. When the JSON omits it, it stays 0, which
    // isExpired counts as already expired.
    @JsonProperty("dataScadenza")
    private long dataScadenza;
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
    // Nested image object that may be null; writeParcelable and readParcelable carry a null
    // through the parcel as null.
    @JsonProperty("immagine")
    private Immagine immagine;
    // Stays false when the JSON does not contain the key.
    @JsonProperty("immagineConformeOriginale")
    private boolean immagineConformeOriginale;


    /**
     * *************
     * BEAN METHODS
     * **************
     */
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

    @JsonProperty("immagine")
    public Immagine getImmagine() {
        return immagine;
    }
    @JsonProperty("immagine")
    public void setImmagine(Immagine immagine) {
        this.immagine = immagine;
    }

    @JsonProperty("immagineConformeOriginale")
    public boolean isImmagineConformeOriginale() {
        return immagineConformeOriginale;
    }
    @JsonProperty("immagineConformeOriginale")
    public void setImmagineConformeOriginale(boolean immagineConformeOriginale) {
        this.immagineConformeOriginale = immagineConformeOriginale;
    }

    /**
     * *************
     * METHODS
     * **************
     */
    public boolean isExpired(){
        // Expired only when the expiry lies strictly before now. With now at 1,000,000 ms, an
        // expiry of 999,999 gives -1 and true, while exactly 1,000,000 gives 0 and false. An unset
        // expiry of 0 reads as expired for any positive clock value.
        return
            (dataScadenza - System.currentTimeMillis()) < 0;
    }


    /**
     * *************
     * PARCELABLE
     * **************
     */
    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the parcel format. The Parcel constructor reads the same fields in
        // the same order, so adding, removing or reordering a field here needs the same change
        // there, or every later field is read with the wrong value.
        dest.writeString(this.codiceDocumento);
        dest.writeString(this.codiceTipologiaDocumento);
        dest.writeString(this.comuneRilascio);
        dest.writeLong(this.dataRilascio);
        dest.writeLong(this.dataScadenza);
        dest.writeString(this.descrizioneTipologiaDocumento);
        dest.writeString(this.numero);
        dest.writeString(this.provinciaRilascio);
        dest.writeString(this.rilasciatoDa);
        dest.writeString(this.statoDocumento);
        dest.writeString(this.statoRilascio);
        dest.writeString(this.tipologiaDoc);
        // The nested Immagine is written into this parcel together with its class name, so that
        // the reader can rebuild it; flags are passed on unchanged.
        dest.writeParcelable(this.immagine, flags);
        // The boolean is stored as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.immagineConformeOriginale ? (byte) 1 : (byte) 0);
    }

    // No-argument constructor for Jackson and for building by hand; every field starts at its
    // default value.
    public Documento() {
    }

    // Rebuilds an instance from a parcel written by writeToParcel, reading the fields in exactly
    // the order they were written.
    protected Documento(Parcel in) {
        this.codiceDocumento = in.readString();
        this.codiceTipologiaDocumento = in.readString();
        this.comuneRilascio = in.readString();
        this.dataRilascio = in.readLong();
        this.dataScadenza = in.readLong();
        this.descrizioneTipologiaDocumento = in.readString();
        this.numero = in.readString();
        this.provinciaRilascio = in.readString();
        this.rilasciatoDa = in.readString();
        this.statoDocumento = in.readString();
        this.statoRilascio = in.readString();
        this.tipologiaDoc = in.readString();
        // Immagine's class loader lets the parcel resolve the nested class name that
        // writeParcelable stored.
        this.immagine = in.readParcelable(Immagine.class.getClassLoader());
        // Any non-zero byte reads back as true.
        this.immagineConformeOriginale = in.readByte() != 0;
    }

    // The Android framework looks up this factory by the exact name CREATOR to unparcel instances;
    // newArray returns a null-filled array of the requested size.
    public static final Parcelable.Creator<Documento>
        CREATOR = new Parcelable.Creator<Documento>() {
            @Override
            public Documento createFromParcel(Parcel source) {
                return new Documento(source);
            }

            @Override
            public Documento[] newArray(int size) {
                return new Documento[size];
            }
        };

}
