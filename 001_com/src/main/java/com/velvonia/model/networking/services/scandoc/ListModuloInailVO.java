/*
 * Carries one row of contribution data: five text codes plus a debit and a credit amount, filled
 * from JSON by Jackson and copied between Android components as a Parcelable. writeToParcel and
 * the protected Parcel constructor share one value order: five strings, then two serialized
 * amounts. CREATOR connects that constructor to Android's unparceling.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Sets the key order of the JSON output only.
 */
@JsonPropertyOrder({
        "codiceSede",
        "codiceDitta",
        "causaleContributo",
        "numeroRiferimento",
        "causale",
        "importoDebito",
        "importoCredito"
})
public class ListModuloInailVO implements Parcelable {

    // Defaults of "" and BigDecimal.ZERO mean unset fields appear in JSON as empty text and 0
    // rather than null.
    @JsonProperty("codiceSede")
    private String codiceSede = "";
    @JsonProperty("codiceDitta")
    private String codiceDitta = "";
    @JsonProperty("causaleContributo")
    private String causaleContributo = "";
    @JsonProperty("numeroRiferimento")
    private String numeroRiferimento = "";
    @JsonProperty("causale")
    private String causale = "";
    @JsonProperty("importoDebito")
    private BigDecimal importoDebito = BigDecimal.ZERO;
    @JsonProperty("importoCredito")
    private BigDecimal importoCredito = BigDecimal.ZERO;

    /**
     * No args constructor for use in serialization
     *
     */
    public ListModuloInailVO() {
    }

    // Must read in the same order writeToParcel writes. Amounts come back through Java
    // serialization, which keeps their scale, so 3.00 stays 3.00. The constructor is protected, so
    // a subclass may reuse it.
    protected ListModuloInailVO(Parcel in) {
        codiceSede = in.readString();
        codiceDitta = in.readString();
        causaleContributo = in.readString();
        numeroRiferimento = in.readString();
        causale = in.readString();
        importoDebito = (BigDecimal) in.readSerializable();
        importoCredito = (BigDecimal) in.readSerializable();

    }

    // Android finds this field by name when rebuilding objects or arrays of this type from a
    // Parcel.
    public static final Creator<ListModuloInailVO> CREATOR = new Creator<ListModuloInailVO>() {
        @Override
        public ListModuloInailVO createFromParcel(Parcel in) {
            return new ListModuloInailVO(in);
        }

        @Override
        public ListModuloInailVO[] newArray(int size) {
            return new ListModuloInailVO[size];
        }
    };

    @JsonProperty("codiceSede")
    public String getCodiceSede() {
        return codiceSede;
    }

    @JsonProperty("codiceSede")
    public void setCodiceSede(String codiceSede) {
        this.codiceSede = codiceSede;
    }

    @JsonProperty("codiceDitta")
    public String getCodiceDitta() {
        return codiceDitta;
    }

    @JsonProperty("codiceDitta")
    public void setCodiceDitta(String codiceDitta) {
        this.codiceDitta = codiceDitta;
    }

    @JsonProperty("causaleContributo")
    public String getCausaleContributo() {
        return causaleContributo;
    }

    @JsonProperty("causaleContributo")
    public void setCausaleContributo(String causaleContributo) {
        this.causaleContributo = causaleContributo;
    }

    @JsonProperty("numeroRiferimento")
    public String getNumeroRiferimento() {
        return numeroRiferimento;
    }

    @JsonProperty("numeroRiferimento")
    public void setNumeroRiferimento(String numeroRiferimento) {
        this.numeroRiferimento = numeroRiferimento;
    }


    @JsonProperty("causale")
    public String getCausale() {
        return causale;
    }

    @JsonProperty("causale")
    public void setCausale(String causale) {
        this.causale = causale;
    }

    // These accessors carry no annotation. Jackson pairs them by bean naming with the annotated
    // importoDebito and importoCredito fields, so the JSON keys stay the same as the field names.
    public BigDecimal getImportoDebito() {
        return importoDebito;
    }

    public void setImportoDebito(BigDecimal importoDebito) {
        this.importoDebito = importoDebito;
    }

    public BigDecimal getImportoCredito() {
        return importoCredito;
    }

    public void setImportoCredito(BigDecimal importoCredito) {
        this.importoCredito = importoCredito;
    }


    // Returning 0 signals that there are no file descriptors among the contents.
    @Override
    public int describeContents() {
        return 0;
    }

    // The sequence here (five strings, then debit, then credit) is the contract the Parcel
    // constructor reads back. Reordering either side alone swaps values between fields.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codiceSede);
        dest.writeString(codiceDitta);
        dest.writeString(causaleContributo);
        dest.writeString(numeroRiferimento);
        dest.writeString(causale);
        dest.writeSerializable(importoDebito);
        dest.writeSerializable(importoCredito);

    }
}
