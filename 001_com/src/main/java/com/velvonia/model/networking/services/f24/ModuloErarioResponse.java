/*
 * Holds one record that Jackson reads from and writes to JSON. The record has an office code, an
 * act code, three balance totals, and six parallel rows indexed 0 to 5, each with a tributo code,
 * period, year, debit amount and credit amount. The same data can also cross Android component
 * boundaries as a Parcelable. writeToParcel flattens every field in one fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order. Jackson fills
 * instances through the no-argument constructor and the annotated fields, while callers use the
 * plain getters and setters.
 */
package com.velvonia.model.networking.services.f24;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Null fields are left out when this object is written as JSON. If only row 0 is filled, for
 * example, no codiceTributo_1 to _5 keys are emitted instead of keys with null values.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ModuloErarioResponse implements Parcelable{

    /**
     * Plain string copied as received; neither the field nor its setter checks its format or
     * length.
     */
    @JsonProperty("codiceUfficio")
    private String codiceUfficio;
    /**
     * The Java name atto differs from the JSON key codiceAtto. The key is set by this annotation
     * on the field, so it must move with the field if the field or its accessors are renamed.
     */
    @JsonProperty("codiceAtto")
    private String atto;
    /**
     * The three totals are BigDecimal, so an amount such as 10.10 keeps its exact digits and scale
     * where a double would round it. Nothing in this class checks any relation between
     * saldoDebito, saldoCredito and saldoTotale.
     */
    @JsonProperty("saldoDebito")
    private BigDecimal saldoDebito;
    @JsonProperty("saldoCredito")
    private BigDecimal saldoCredito;
    @JsonProperty("saldoTotale")
    private BigDecimal saldoTotale;
    /**
     * Fields sharing an index n across codiceTributo_n, periodoRiferimento_n, annoRiferimento_n,
     * importoDebito_n and importoCredito_n form one row. The six rows are separate fields, not an
     * array. Adding a seventh row therefore means a new field, getter, setter, JSON key, and
     * parcel write and read, each at matching positions.
     */
    @JsonProperty("codiceTributo_0")
    private String codiceTributo_0;
    @JsonProperty("codiceTributo_1")
    private String codiceTributo_1;
    @JsonProperty("codiceTributo_2")
    private String codiceTributo_2;
    @JsonProperty("codiceTributo_3")
    private String codiceTributo_3;
    @JsonProperty("codiceTributo_4")
    private String codiceTributo_4;
    @JsonProperty("codiceTributo_5")
    private String codiceTributo_5;
    @JsonProperty("periodoRiferimento_0")
    private String periodoRiferimento_0;
    @JsonProperty("periodoRiferimento_1")
    private String periodoRiferimento_1;
    @JsonProperty("periodoRiferimento_2")
    private String periodoRiferimento_2;
    @JsonProperty("periodoRiferimento_3")
    private String periodoRiferimento_3;
    @JsonProperty("periodoRiferimento_4")
    private String periodoRiferimento_4;
    @JsonProperty("periodoRiferimento_5")
    private String periodoRiferimento_5;
    /**
     * Years are held as strings, so they come through exactly as sent, leading zeros or non-digit
     * text included, and no parsing can fail here.
     */
    @JsonProperty("annoRiferimento_0")
    private String annoRiferimento_0;
    @JsonProperty("annoRiferimento_1")
    private String annoRiferimento_1;
    @JsonProperty("annoRiferimento_2")
    private String annoRiferimento_2;
    @JsonProperty("annoRiferimento_3")
    private String annoRiferimento_3;
    @JsonProperty("annoRiferimento_4")
    private String annoRiferimento_4;
    @JsonProperty("annoRiferimento_5")
    private String annoRiferimento_5;
    /**
     * Row amounts have no default, so each stays null when its JSON key is absent, and it is then
     * omitted again on output because of NON_NULL.
     */
    @JsonProperty("importoDebito_0")
    private BigDecimal importoDebito_0;
    @JsonProperty("importoDebito_1")
    private BigDecimal importoDebito_1;
    @JsonProperty("importoDebito_2")
    private BigDecimal importoDebito_2;
    @JsonProperty("importoDebito_3")
    private BigDecimal importoDebito_3;
    @JsonProperty("importoDebito_4")
    private BigDecimal importoDebito_4;
    @JsonProperty("importoDebito_5")
    private BigDecimal importoDebito_5;
    @JsonProperty("importoCredito_0")
    private BigDecimal importoCredito_0;
    @JsonProperty("importoCredito_1")
    private BigDecimal importoCredito_1;
    @JsonProperty("importoCredito_2")
    private BigDecimal importoCredito_2;
    @JsonProperty("importoCredito_3")
    private BigDecimal importoCredito_3;
    @JsonProperty("importoCredito_4")
    private BigDecimal importoCredito_4;
    @JsonProperty("importoCredito_5")
    private BigDecimal importoCredito_5;

    /**
     * Accessors store and return references as they are, with no validation. A null passed to a
     * setter makes that field disappear from the JSON output.
     */
    public String getCodiceUfficio() {
        return codiceUfficio;
    }

    public void setCodiceUfficio(String codiceUfficio) {
        this.codiceUfficio = codiceUfficio;
    }

    /**
     * Accessor pair for the field carried under the JSON key codiceAtto.
     */
    public String getAtto() {
        return atto;
    }

    public void setAtto(String atto) {
        this.atto = atto;
    }

    public BigDecimal getSaldoDebito() {
        return saldoDebito;
    }

    public void setSaldoDebito(BigDecimal saldoDebito) {
        this.saldoDebito = saldoDebito;
    }

    public BigDecimal getSaldoCredito() {
        return saldoCredito;
    }

    public void setSaldoCredito(BigDecimal saldoCredito) {
        this.saldoCredito = saldoCredito;
    }

    public BigDecimal getSaldoTotale() {
        return saldoTotale;
    }

    public void setSaldoTotale(BigDecimal saldoTotale) {
        this.saldoTotale = saldoTotale;
    }

    /**
     * Row accessors follow the field index: the _0 getter and setter address row 0, and so on up
     * to _5 for row 5.
     */
    public String getCodiceTributo_0() {
        return codiceTributo_0;
    }

    public void setCodiceTributo_0(String codiceTributo_0) {
        this.codiceTributo_0 = codiceTributo_0;
    }

    public String getCodiceTributo_1() {
        return codiceTributo_1;
    }

    public void setCodiceTributo_1(String codiceTributo_1) {
        this.codiceTributo_1 = codiceTributo_1;
    }

    public String getCodiceTributo_2() {
        return codiceTributo_2;
    }

    public void setCodiceTributo_2(String codiceTributo_2) {
        this.codiceTributo_2 = codiceTributo_2;
    }

    public String getCodiceTributo_3() {
        return codiceTributo_3;
    }

    public void setCodiceTributo_3(String codiceTributo_3) {
        this.codiceTributo_3 = codiceTributo_3;
    }

    public String getCodiceTributo_4() {
        return codiceTributo_4;
    }

    public void setCodiceTributo_4(String codiceTributo_4) {
        this.codiceTributo_4 = codiceTributo_4;
    }

    public String getCodiceTributo_5() {
        return codiceTributo_5;
    }

    public void setCodiceTributo_5(String codiceTributo_5) {
        this.codiceTributo_5 = codiceTributo_5;
    }

    public String getPeriodoRiferimento_0() {
        return periodoRiferimento_0;
    }

    public void setPeriodoRiferimento_0(String periodoRiferimento_0) {
        this.periodoRiferimento_0 = periodoRiferimento_0;
    }

    public String getPeriodoRiferimento_1() {
        return periodoRiferimento_1;
    }

    public void setPeriodoRiferimento_1(String periodoRiferimento_1) {
        this.periodoRiferimento_1 = periodoRiferimento_1;
    }

    public String getPeriodoRiferimento_2() {
        return periodoRiferimento_2;
    }

    public void setPeriodoRiferimento_2(String periodoRiferimento_2) {
        this.periodoRiferimento_2 = periodoRiferimento_2;
    }

    public String getPeriodoRiferimento_3() {
        return periodoRiferimento_3;
    }

    public void setPeriodoRiferimento_3(String periodoRiferimento_3) {
        this.periodoRiferimento_3 = periodoRiferimento_3;
    }

    public String getPeriodoRiferimento_4() {
        return periodoRiferimento_4;
    }

    public void setPeriodoRiferimento_4(String periodoRiferimento_4) {
        this.periodoRiferimento_4 = periodoRiferimento_4;
    }

    public String getPeriodoRiferimento_5() {
        return periodoRiferimento_5;
    }

    public void setPeriodoRiferimento_5(String periodoRiferimento_5) {
        this.periodoRiferimento_5 = periodoRiferimento_5;
    }

    public String getAnnoRiferimento_0() {
        return annoRiferimento_0;
    }

    public void setAnnoRiferimento_0(String annoRiferimento_0) {
        this.annoRiferimento_0 = annoRiferimento_0;
    }

    public String getAnnoRiferimento_1() {
        return annoRiferimento_1;
    }

    public void setAnnoRiferimento_1(String annoRiferimento_1) {
        this.annoRiferimento_1 = annoRiferimento_1;
    }

    public String getAnnoRiferimento_2() {
        return annoRiferimento_2;
    }

    public void setAnnoRiferimento_2(String annoRiferimento_2) {
        this.annoRiferimento_2 = annoRiferimento_2;
    }

    public String getAnnoRiferimento_3() {
        return annoRiferimento_3;
    }

    public void setAnnoRiferimento_3(String annoRiferimento_3) {
        this.annoRiferimento_3 = annoRiferimento_3;
    }

    public String getAnnoRiferimento_4() {
        return annoRiferimento_4;
    }

    public void setAnnoRiferimento_4(String annoRiferimento_4) {
        this.annoRiferimento_4 = annoRiferimento_4;
    }

    public String getAnnoRiferimento_5() {
        return annoRiferimento_5;
    }

    public void setAnnoRiferimento_5(String annoRiferimento_5) {
        this.annoRiferimento_5 = annoRiferimento_5;
    }

    /**
     * BigDecimal is immutable, so handing out the stored instance lets no caller alter this
     * object's amount in place.
     */
    public BigDecimal getImportoDebito_0() {
        return importoDebito_0;
    }

    public void setImportoDebito_0(BigDecimal importoDebito_0) {
        this.importoDebito_0 = importoDebito_0;
    }

    public BigDecimal getImportoDebito_1() {
        return importoDebito_1;
    }

    public void setImportoDebito_1(BigDecimal importoDebito_1) {
        this.importoDebito_1 = importoDebito_1;
    }

    public BigDecimal getImportoDebito_2() {
        return importoDebito_2;
    }

    public void setImportoDebito_2(BigDecimal importoDebito_2) {
        this.importoDebito_2 = importoDebito_2;
    }

    public BigDecimal getImportoDebito_3() {
        return importoDebito_3;
    }

    public void setImportoDebito_3(BigDecimal importoDebito_3) {
        this.importoDebito_3 = importoDebito_3;
    }

    public BigDecimal getImportoDebito_4() {
        return importoDebito_4;
    }

    public void setImportoDebito_4(BigDecimal importoDebito_4) {
        this.importoDebito_4 = importoDebito_4;
    }

    public BigDecimal getImportoDebito_5() {
        return importoDebito_5;
    }

    public void setImportoDebito_5(BigDecimal importoDebito_5) {
        this.importoDebito_5 = importoDebito_5;
    }

    public BigDecimal getImportoCredito_0() {
        return importoCredito_0;
    }

    public void setImportoCredito_0(BigDecimal importoCredito_0) {
        this.importoCredito_0 = importoCredito_0;
    }

    public BigDecimal getImportoCredito_1() {
        return importoCredito_1;
    }

    public void setImportoCredito_1(BigDecimal importoCredito_1) {
        this.importoCredito_1 = importoCredito_1;
    }

    public BigDecimal getImportoCredito_2() {
        return importoCredito_2;
    }

    public void setImportoCredito_2(BigDecimal importoCredito_2) {
        this.importoCredito_2 = importoCredito_2;
    }

    public BigDecimal getImportoCredito_3() {
        return importoCredito_3;
    }

    public void setImportoCredito_3(BigDecimal importoCredito_3) {
        this.importoCredito_3 = importoCredito_3;
    }

    public BigDecimal getImportoCredito_4() {
        return importoCredito_4;
    }

    public void setImportoCredito_4(BigDecimal importoCredito_4) {
        this.importoCredito_4 = importoCredito_4;
    }

    public BigDecimal getImportoCredito_5() {
        return importoCredito_5;
    }

    public void setImportoCredito_5(BigDecimal importoCredito_5) {
        this.importoCredito_5 = importoCredito_5;
    }

    /**
     * Nothing written to the parcel is a file descriptor, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 35 fields in a fixed order: the two codes, the three totals, then six tributo
     * codes, six periods, six years, six debits and six credits. A parcel carries no field names,
     * so the Parcel constructor must read with the same call type in exactly this order. Swapping
     * two lines here but not there would, for example, load a period string into a tributo code.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceUfficio);
        dest.writeString(this.atto);
        // BigDecimal has no dedicated Parcel method, so amounts go through Java serialization with
        // writeSerializable. A null amount is written as a null marker and comes back as null from
        // readSerializable.
        dest.writeSerializable(this.saldoDebito);
        dest.writeSerializable(this.saldoCredito);
        dest.writeSerializable(this.saldoTotale);
        dest.writeString(this.codiceTributo_0);
        dest.writeString(this.codiceTributo_1);
        dest.writeString(this.codiceTributo_2);
        dest.writeString(this.codiceTributo_3);
        dest.writeString(this.codiceTributo_4);
        dest.writeString(this.codiceTributo_5);
        dest.writeString(this.periodoRiferimento_0);
        dest.writeString(this.periodoRiferimento_1);
        dest.writeString(this.periodoRiferimento_2);
        dest.writeString(this.periodoRiferimento_3);
        dest.writeString(this.periodoRiferimento_4);
        dest.writeString(this.periodoRiferimento_5);
        dest.writeString(this.annoRiferimento_0);
        dest.writeString(this.annoRiferimento_1);
        dest.writeString(this.annoRiferimento_2);
        dest.writeString(this.annoRiferimento_3);
        dest.writeString(this.annoRiferimento_4);
        dest.writeString(this.annoRiferimento_5);
        dest.writeSerializable(this.importoDebito_0);
        dest.writeSerializable(this.importoDebito_1);
        dest.writeSerializable(this.importoDebito_2);
        dest.writeSerializable(this.importoDebito_3);
        dest.writeSerializable(this.importoDebito_4);
        dest.writeSerializable(this.importoDebito_5);
        dest.writeSerializable(this.importoCredito_0);
        dest.writeSerializable(this.importoCredito_1);
        dest.writeSerializable(this.importoCredito_2);
        dest.writeSerializable(this.importoCredito_3);
        dest.writeSerializable(this.importoCredito_4);
        dest.writeSerializable(this.importoCredito_5);
    }

    /**
     * Jackson creates instances through this no-argument constructor and then fills the annotated
     * fields. It is needed alongside the Parcel constructor, because declaring that one removes
     * Java's implicit default constructor.
     */
    public ModuloErarioResponse() {
    }

    /**
     * Mirror of writeToParcel: each call consumes the next value in write order, with readString
     * for strings and readSerializable cast to BigDecimal for amounts.
     */
    protected ModuloErarioResponse(Parcel in) {
        this.codiceUfficio = in.readString();
        this.atto = in.readString();
        // The cast holds only while writeToParcel writes a BigDecimal at this same position. If
        // the orders drift apart, a String or a different value lands here and the cast throws
        // ClassCastException.
        this.saldoDebito = (BigDecimal) in.readSerializable();
        this.saldoCredito = (BigDecimal) in.readSerializable();
        this.saldoTotale = (BigDecimal) in.readSerializable();
        this.codiceTributo_0 = in.readString();
        this.codiceTributo_1 = in.readString();
        this.codiceTributo_2 = in.readString();
        this.codiceTributo_3 = in.readString();
        this.codiceTributo_4 = in.readString();
        this.codiceTributo_5 = in.readString();
        this.periodoRiferimento_0 = in.readString();
        this.periodoRiferimento_1 = in.readString();
        this.periodoRiferimento_2 = in.readString();
        this.periodoRiferimento_3 = in.readString();
        this.periodoRiferimento_4 = in.readString();
        this.periodoRiferimento_5 = in.readString();
        this.annoRiferimento_0 = in.readString();
        this.annoRiferimento_1 = in.readString();
        this.annoRiferimento_2 = in.readString();
        this.annoRiferimento_3 = in.readString();
        this.annoRiferimento_4 = in.readString();
        this.annoRiferimento_5 = in.readString();
        this.importoDebito_0 = (BigDecimal) in.readSerializable();
        this.importoDebito_1 = (BigDecimal) in.readSerializable();
        this.importoDebito_2 = (BigDecimal) in.readSerializable();
        this.importoDebito_3 = (BigDecimal) in.readSerializable();
        this.importoDebito_4 = (BigDecimal) in.readSerializable();
        this.importoDebito_5 = (BigDecimal) in.readSerializable();
        this.importoCredito_0 = (BigDecimal) in.readSerializable();
        this.importoCredito_1 = (BigDecimal) in.readSerializable();
        this.importoCredito_2 = (BigDecimal) in.readSerializable();
        this.importoCredito_3 = (BigDecimal) in.readSerializable();
        this.importoCredito_4 = (BigDecimal) in.readSerializable();
        this.importoCredito_5 = (BigDecimal) in.readSerializable();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild instances.
     * createFromParcel hands the parcel to the protected constructor, which does the actual
     * reading.
     */
    public static final Creator<ModuloErarioResponse> CREATOR = new Creator<ModuloErarioResponse>() {
        @Override
        public ModuloErarioResponse createFromParcel(Parcel source) {
            return new ModuloErarioResponse(source);
        }

        // Returns an array of the requested size with every element null, for the framework to
        // fill.
        @Override
        public ModuloErarioResponse[] newArray(int size) {
            return new ModuloErarioResponse[size];
        }
    };
}
