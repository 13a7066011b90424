/*
 * Holds one row with four text codes and a debit and credit amount, read from and written to JSON
 * by Jackson and handed between Android components as a Parcelable. The protected Parcel
 * constructor reads back exactly what writeToParcel writes: four strings, then two amounts through
 * writeValue. CREATOR ties that constructor into Android's unparceling.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Orders the JSON keys only; the Parcel layout is fixed separately by writeToParcel.
 */
@JsonPropertyOrder({
        "codiceRegione",
        "codiceTributo",
        "rateazioneMeseRif",
        "annoRif",
        "importoDebito",
        "importoCredito"
})
public class ListModuloRegioni implements Parcelable {

    // With "" and BigDecimal.ZERO as defaults, a row that is never filled in still yields empty
    // codes and zero amounts instead of null.
    @JsonProperty("codiceRegione")
    private String codiceRegione = "";
    @JsonProperty("codiceTributo")
    private String codiceTributo = "";
    @JsonProperty("rateazioneMeseRif")
    private String rateazioneMeseRif = "";
    @JsonProperty("annoRif")
    private String annoRif = "";
    @JsonProperty("importoDebito")
    private BigDecimal importoDebito = BigDecimal.ZERO;
    @JsonProperty("importoCredito")
    private BigDecimal importoCredito = BigDecimal.ZERO;

    /**
     * No args constructor for use in serialization
     *
     */
    public ListModuloRegioni() {
    }

    // The read order must mirror writeToParcel. readValue decodes each amount from the type tag
    // stored beside it, and the BigDecimal cast expects that tag to match.
    protected ListModuloRegioni(Parcel in) {
        codiceRegione = in.readString();
        codiceTributo = in.readString();
        rateazioneMeseRif = in.readString();
        annoRif = in.readString();
        importoDebito = (BigDecimal) in.readValue(Integer.class.getClassLoader());
        importoCredito = (BigDecimal) in.readValue(Integer.class.getClassLoader());

    }

    // Android reads this static field by name to create instances and arrays from a Parcel.
    public static final Creator<ListModuloRegioni> CREATOR = new Creator<ListModuloRegioni>() {
        @Override
        public ListModuloRegioni createFromParcel(Parcel in) {
            return new ListModuloRegioni(in);
        }

        @Override
        public ListModuloRegioni[] newArray(int size) {
            return new ListModuloRegioni[size];
        }
    };

    @JsonProperty("codiceRegione")
    public String getCodiceRegione() {
        return codiceRegione;
    }

    @JsonProperty("codiceRegione")
    public void setCodiceRegione(String codiceRegione) {
        this.codiceRegione = codiceRegione;
    }

    @JsonProperty("codiceTributo")
    public String getCodiceTributo() {
        return codiceTributo;
    }

    @JsonProperty("codiceTributo")
    public void setCodiceTributo(String codiceTributo) {
        this.codiceTributo = codiceTributo;
    }

    @JsonProperty("rateazioneMeseRif")
    public String getRateazioneMeseRif() {
        return rateazioneMeseRif;
    }

    @JsonProperty("rateazioneMeseRif")
    public void setRateazioneMeseRif(String rateazioneMeseRif) {
        this.rateazioneMeseRif = rateazioneMeseRif;
    }

    @JsonProperty("annoRif")
    public String getAnnoRif() {
        return annoRif;
    }

    @JsonProperty("annoRif")
    public void setAnnoRif(String annoRif) {
        this.annoRif = annoRif;
    }

    @JsonProperty("importoDebito")
    public BigDecimal getImportoDebito() {
        return importoDebito;
    }

    @JsonProperty("importoDebito")
    public void setImportoDebito(BigDecimal importoDebito) {
        this.importoDebito = importoDebito;
    }

    @JsonProperty("importoCredito")
    public BigDecimal getImportoCredito() {
        return importoCredito;
    }

    @JsonProperty("importoCredito")
    public void setImportoCredito(BigDecimal importoCredito) {
        this.importoCredito = importoCredito;
    }

    // Returns 0 because nothing written is a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // Amounts go through writeValue, which tags them as Serializable so their scale is kept: 0.50
    // comes back as 0.50.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codiceRegione);
        dest.writeString(codiceTributo);
        dest.writeString(rateazioneMeseRif);
        dest.writeString(annoRif);
        dest.writeValue(importoDebito);
        dest.writeValue(importoCredito);
    }
}
