/*
 * Holds one row of an F24 Ordinario Altri Enti payment list and moves it between JSON and Android
 * parcels. Jackson maps the eight fields by their @JsonProperty names. With no NON_NULL rule and
 * no key order, every field is written, nulls included, in Jackson's default order. Strings start
 * empty and amounts start at BigDecimal.ZERO, so a row Jackson builds from JSON without a given
 * key keeps that default. A row rebuilt from a Parcel takes whatever was written, including null.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.math.BigDecimal;

/**
 * Model per la lista dei pagamenti relativi ad un F24 Ordinario ad Altri Enti
 */
public class ListModuloAltriEntiVO implements Parcelable {

    /**
     * Each string starts as empty text and each amount as zero, so the getters of a fresh instance
     * return non-null values. A setter, a JSON null or a parcelled null can replace them.
     */
    @JsonProperty("codiceEnte")
    private String codiceEnte = "";
    @JsonProperty("codiceSede")
    private String codiceSede = "";
    @JsonProperty("causaleContributo")
    private String causaleContributo = "";
    @JsonProperty("codicePosizione")
    private String codicePosizione = "";
    @JsonProperty("periodoRIfA")
    private String periodoRIfA = "";
    @JsonProperty("periodoRIf")
    private String periodoRIf = "";
    /**
     * Debit and credit are held as two separate BigDecimal fields, each starting at zero, so a row
     * that has only one of them still reports 0 for the other.
     */
    @JsonProperty("importoDebito")
    private BigDecimal importoDebito = BigDecimal.ZERO;
    @JsonProperty("importoCredito")
    private BigDecimal importoCredito = BigDecimal.ZERO;

    /**
     * @return The codiceEnte
     */
    @JsonProperty("codiceEnte")
    public String getCodiceEnte() {
        return codiceEnte;
    }

    /**
     * @param codiceEnte The codiceEnte
     */
    @JsonProperty("codiceEnte")
    public void setCodiceEnte(String codiceEnte) {
        this.codiceEnte = codiceEnte;
    }

    /**
     * @return The codiceSede
     */
    @JsonProperty("codiceSede")
    public String getCodiceSede() {
        return codiceSede;
    }

    /**
     * @param codiceSede The codiceSede
     */
    @JsonProperty("codiceSede")
    public void setCodiceSede(String codiceSede) {
        this.codiceSede = codiceSede;
    }

    /**
     * @return The causaleContributo
     */
    @JsonProperty("causaleContributo")
    public String getCausaleContributo() {
        return causaleContributo;
    }

    /**
     * @param causaleContributo The causaleContributo
     */
    @JsonProperty("causaleContributo")
    public void setCausaleContributo(String causaleContributo) {
        this.causaleContributo = causaleContributo;
    }

    /**
     * @return The codicePosizione
     */
    @JsonProperty("codicePosizione")
    public String getCodicePosizione() {
        return codicePosizione;
    }

    /**
     * @param codicePosizione The codicePosizione
     */
    @JsonProperty("codicePosizione")
    public void setCodicePosizione(String codicePosizione) {
        this.codicePosizione = codicePosizione;
    }

    /**
     * @return The periodoRIf
     */
    @JsonProperty("periodoRIf")
    public String getPeriodoRIf() {
        return periodoRIf;
    }

    /**
     * @param periodoRIf The periodoRIf
     */
    @JsonProperty("periodoRIf")
    public void setPeriodoRIf(String periodoRIf) {
        this.periodoRIf = periodoRIf;
    }

    /**
     * @return The importoDebito
     */
    @JsonProperty("importoDebito")
    public BigDecimal getImportoDebito() {
        return importoDebito;
    }

    /**
     * @param importoDebito The importoDebito
     */
    @JsonProperty("importoDebito")
    public void setImportoDebito(BigDecimal importoDebito) {
        this.importoDebito = importoDebito;
    }

    /**
     * @return The importoCredito
     */
    @JsonProperty("importoCredito")
    public BigDecimal getImportoCredito() {
        return importoCredito;
    }

    /**
     * @param importoCredito The importoCredito
     */
    @JsonProperty("importoCredito")
    public void setImportoCredito(BigDecimal importoCredito) {
        this.importoCredito = importoCredito;
    }

    public String getPeriodoRIfA() {
        return periodoRIfA;
    }

    public void setPeriodoRIfA(String periodoRIfA) {
        this.periodoRIfA = periodoRIfA;
    }

    /**
     * Jackson uses this no-argument constructor before it applies the setters, and it leaves every
     * field default in place.
     */
    public ListModuloAltriEntiVO() {
    }

    /**
     * Reads six strings and then debit and credit, in exactly the order writeToParcel writes them,
     * so the two methods must change together. Field initializers run before this body and are
     * then overwritten, so any value written as null comes back as null, not as empty text or
     * zero.
     */
    protected ListModuloAltriEntiVO(Parcel in) {
        this.codiceEnte = in.readString();
        this.codiceSede = in.readString();
        this.causaleContributo = in.readString();
        this.codicePosizione = in.readString();
        this.periodoRIfA = in.readString();
        this.periodoRIf = in.readString();
        // These casts match the writeSerializable calls in writeToParcel, and readSerializable
        // returns null where null was written.
        this.importoDebito = (BigDecimal) in.readSerializable();
        this.importoCredito = (BigDecimal) in.readSerializable();
    }


    /**
     * Returns 0, the value that flags no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes periodoRIfA before periodoRIf, the order the Parcel constructor reads them in, even
     * though the accessors appear the other way round.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.codiceEnte);
        dest.writeString(this.codiceSede);
        dest.writeString(this.causaleContributo);
        dest.writeString(this.codicePosizione);
        dest.writeString(this.periodoRIfA);
        dest.writeString(this.periodoRIf);
        dest.writeSerializable(this.importoDebito);
        dest.writeSerializable(this.importoCredito);
    }

    /**
     * Android finds this CREATOR field by name. createFromParcel hands off to the Parcel
     * constructor, and newArray only allocates an array of nulls.
     */
    public static final Parcelable.Creator<ListModuloAltriEntiVO> CREATOR = new Parcelable.Creator<ListModuloAltriEntiVO>() {
        @Override
        public ListModuloAltriEntiVO createFromParcel(Parcel source) {
            return new ListModuloAltriEntiVO(source);
        }

        @Override
        public ListModuloAltriEntiVO[] newArray(int size) {
            return new ListModuloAltriEntiVO[size];
        }
    };
}
