/*
 * Holds one entry of the response list: BigDecimal amounts, Long date values, Integer counts and
 * two strings. Jackson reads these straight into the annotated private fields, and Android
 * components pass the object around as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. No getters or setters are shown, so the field
 * annotations are what let Jackson fill and read the values.
 */
package com.velvonia.model.networking.services.prelevaAnteprimaPrestiti;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Unknown JSON keys are skipped instead of failing the mapping, and null fields are left out when
 * the object is written back to JSON; the property order only fixes the order of keys on output.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "quotaCapitaleProssimaRata",
        "dataScadenzaPrimaRata",
        "dataScadenzaUltimaRata",
        "dataScadenzaProssimaRata",
        "dataScadenzaUltimaRataPagata",
        "importoResiduoDaPagare",
        "importoInizialeDiAmmortamento",
        "interessiProssimaRata",
        "numeroRateAScadere",
        "numeroRatePagateParzialmente",
        "numeroRatePagateTotalmente",
        "numeroRateScadute",
        "numeroRateTotali",
        "numeroRateResidue",
        "periodicita",
        "tipologia"
})
public class AnteprimaPrestito implements Parcelable {

    // Boxed types are used throughout, so a key missing from the JSON leaves the field null
    // instead of zero.
    @JsonProperty("quotaCapitaleProssimaRata")
    private BigDecimal quotaCapitaleProssimaRata;

    @JsonProperty("dataScadenzaPrimaRata")
    private Long dataScadenzaPrimaRata;

    @JsonProperty("dataScadenzaUltimaRata")
    private Long dataScadenzaUltimaRata;

    @JsonProperty("dataScadenzaProssimaRata")
    private Long dataScadenzaProssimaRata;

    @JsonProperty("dataScadenzaUltimaRataPagata")
    private Long dataScadenzaUltimaRataPagata;

    @JsonProperty("importoResiduoDaPagare")
    private BigDecimal importoResiduoDaPagare;

    @JsonProperty("importoInizialeDiAmmortamento")
    private BigDecimal importoInizialeDiAmmortamento;

    @JsonProperty("interessiProssimaRata")
    private BigDecimal interessiProssimaRata;

    @JsonProperty("numeroRateAScadere")
    private Integer numeroRateAScadere;

    @JsonProperty("numeroRatePagateParzialmente")
    private Integer numeroRatePagateParzialmente;

    @JsonProperty("numeroRatePagateTotalmente")
    private Integer numeroRatePagateTotalmente;

    @JsonProperty("numeroRateScadute")
    private Integer numeroRateScadute;

    @JsonProperty("numeroRateTotali")
    private Integer numeroRateTotali;

    @JsonProperty("numeroRateResidue")
    private Integer numeroRateResidue;

    @JsonProperty("periodicita")
    private String periodicita;

    @JsonProperty("tipologia")
    private String tipologia;

    // Android looks up this public static CREATOR when it rebuilds instances, including the
    // entries read back inside the response payload list.
    public static final Parcelable.Creator<AnteprimaPrestito> CREATOR = new Parcelable.Creator<AnteprimaPrestito>() {
        @Override
        public AnteprimaPrestito createFromParcel(Parcel source) {
            return new AnteprimaPrestito(source);
        }

        @Override
        public AnteprimaPrestito[] newArray(int size) {
            return new AnteprimaPrestito[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the parcel constructor reads them, so adding,
        // removing or reordering a field on only one side shifts every later read. BigDecimal goes
        // through writeSerializable, and the boxed Long and Integer values go through writeValue;
        // both record a null, so it comes back as null.
        dest.writeSerializable(this.quotaCapitaleProssimaRata);
        dest.writeValue(this.dataScadenzaPrimaRata);
        dest.writeValue(this.dataScadenzaUltimaRata);
        dest.writeValue(this.dataScadenzaProssimaRata);
        dest.writeValue(this.dataScadenzaUltimaRataPagata);
        dest.writeSerializable(this.importoResiduoDaPagare);
        dest.writeSerializable(this.importoInizialeDiAmmortamento);
        dest.writeSerializable(this.interessiProssimaRata);
        dest.writeValue(this.numeroRateAScadere);
        dest.writeValue(this.numeroRatePagateParzialmente);
        dest.writeValue(this.numeroRatePagateTotalmente);
        dest.writeValue(this.numeroRateScadute);
        dest.writeValue(this.numeroRateTotali);
        dest.writeValue(this.numeroRateResidue);
        dest.writeString(this.periodicita);
        dest.writeString(this.tipologia);
    }

    // Jackson needs this no-argument constructor to create the object before it fills the fields.
    public AnteprimaPrestito() {}

    // The casts depend on the write order: a mismatch either throws ClassCastException or puts a
    // value of the same type into the wrong field.
    protected AnteprimaPrestito(Parcel in) {
        this.quotaCapitaleProssimaRata = (BigDecimal) in.readSerializable();
        this.dataScadenzaPrimaRata = (Long) in.readValue(Long.class.getClassLoader());
        this.dataScadenzaUltimaRata = (Long) in.readValue(Long.class.getClassLoader());
        this.dataScadenzaProssimaRata = (Long) in.readValue(Long.class.getClassLoader());
        this.dataScadenzaUltimaRataPagata = (Long) in.readValue(Long.class.getClassLoader());
        this.importoResiduoDaPagare = (BigDecimal) in.readSerializable();
        this.importoInizialeDiAmmortamento = (BigDecimal) in.readSerializable();
        this.interessiProssimaRata = (BigDecimal) in.readSerializable();
        this.numeroRateAScadere = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numeroRatePagateParzialmente = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numeroRatePagateTotalmente = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numeroRateScadute = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numeroRateTotali = (Integer) in.readValue(Integer.class.getClassLoader());
        this.numeroRateResidue = (Integer) in.readValue(Integer.class.getClassLoader());
        this.periodicita = in.readString();
        this.tipologia = in.readString();
    }
}
