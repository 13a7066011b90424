/*
 * Holds one row of tax-payment data: nine text fields and two decimal amounts, mapped to JSON by
 * Jackson and passed between Android components as a Parcelable. Jackson fills an instance through
 * the no-argument constructor and the annotated setters. The Parcel path goes through
 * writeToParcel on one side and CREATOR with the private Parcel constructor on the other. Both
 * Parcel methods depend on the same fixed sequence of eleven values, so they must change together.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Fixes the key order in the JSON that Jackson writes; it has no effect on the Parcel layout,
 * which is set only by writeToParcel.
 */
@JsonPropertyOrder({
        "codiceEnte",
        "ravv",
        "immobiliVariati",
        "acconto",
        "saldo",
        "numeroImmobile",
        "codiceTributo",
        "rateazioneMeseRif",
        "annoRif",
        "importoDebito",
        "importoCredito"
})
public class ListModuloImuAltriTributiVO implements Parcelable {

    // Every text field starts as an empty string and both amounts start as BigDecimal.ZERO. An
    // instance built by the no-argument constructor and never filled therefore serializes as ""
    // and 0 instead of null.
    @JsonProperty("codiceEnte")
    private String codiceEnte = "";
    @JsonProperty("ravv")
    private String ravv = "";
    @JsonProperty("immobiliVariati")
    private String immobiliVariati = "";
    @JsonProperty("acconto")
    private String acconto = "";
    @JsonProperty("saldo")
    private String saldo = "";
    @JsonProperty("numeroImmobile")
    private String numeroImmobile = "";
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
    public ListModuloImuAltriTributiVO() {
    }

    // Reads values in exactly the order writeToParcel wrote them: nine strings, then the two
    // amounts. Reading out of order would put one field's value in another or fail on the cast.
    // Because the constructor is private, only CREATOR can rebuild an instance this way.
    private ListModuloImuAltriTributiVO(Parcel in) {
        codiceEnte = in.readString();
        ravv = in.readString();
        immobiliVariati = in.readString();
        acconto = in.readString();
        saldo = in.readString();
        numeroImmobile = in.readString();
        codiceTributo = in.readString();
        rateazioneMeseRif = in.readString();
        annoRif = in.readString();
        // The amount comes back through Java serialization, so its scale survives the trip: 12.50
        // is restored as 12.50, not 12.5.
        importoDebito = (BigDecimal) in.readSerializable();
        importoCredito = (BigDecimal) in.readSerializable();
    }

    // Android looks up this static CREATOR field by name to rebuild instances and typed arrays
    // from a Parcel.
    public static final Creator<ListModuloImuAltriTributiVO> CREATOR = new Creator<ListModuloImuAltriTributiVO>() {
        @Override
        public ListModuloImuAltriTributiVO createFromParcel(Parcel in) {
            return new ListModuloImuAltriTributiVO(in);
        }

        @Override
        public ListModuloImuAltriTributiVO[] newArray(int size) {
            return new ListModuloImuAltriTributiVO[size];
        }
    };

    @JsonProperty("codiceEnte")
    public String getCodiceEnte() {
        return codiceEnte;
    }

    @JsonProperty("codiceEnte")
    public void setCodiceEnte(String codiceEnte) {
        this.codiceEnte = codiceEnte;
    }

    @JsonProperty("ravv")
    public String getRavv() {
        return ravv;
    }

    @JsonProperty("ravv")
    public void setRavv(String ravv) {
        this.ravv = ravv;
    }

    @JsonProperty("immobiliVariati")
    public String getImmobiliVariati() {
        return immobiliVariati;
    }

    @JsonProperty("immobiliVariati")
    public void setImmobiliVariati(String immobiliVariati) {
        this.immobiliVariati = immobiliVariati;
    }

    @JsonProperty("acconto")
    public String getAcconto() {
        return acconto;
    }

    @JsonProperty("acconto")
    public void setAcconto(String acconto) {
        this.acconto = acconto;
    }

    @JsonProperty("saldo")
    public String getSaldo() {
        return saldo;
    }

    @JsonProperty("saldo")
    public void setSaldo(String saldo) {
        this.saldo = saldo;
    }

    @JsonProperty("numeroImmobile")
    public String getNumeroImmobile() {
        return numeroImmobile;
    }

    @JsonProperty("numeroImmobile")
    public void setNumeroImmobile(String numeroImmobile) {
        this.numeroImmobile = numeroImmobile;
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

    // The setters store whatever is passed, including null, so the zero default holds only until a
    // caller replaces it.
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


    // Returns 0 because no field holds a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the nine strings in declaration order and then the two amounts as serializables. Any
    // field added here has to be read at the same position in the Parcel constructor.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codiceEnte);
        dest.writeString(ravv);
        dest.writeString(immobiliVariati);
        dest.writeString(acconto);
        dest.writeString(saldo);
        dest.writeString(numeroImmobile);
        dest.writeString(codiceTributo);
        dest.writeString(rateazioneMeseRif);
        dest.writeString(annoRif);
        dest.writeSerializable(importoDebito);
        dest.writeSerializable(importoCredito);
    }
}
