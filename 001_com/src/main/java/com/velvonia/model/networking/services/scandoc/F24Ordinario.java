/*
 * Moves the data of an F24 ordinario between JSON and Android parcels. Jackson fills and writes
 * the fields through the annotated accessors, and writeToParcel and the Parcel constructor copy
 * the same fields to and from a Parcel. datiContribuente and the six modulo* sections travel as
 * nested Parcelables, saldoFinale as a serialized BigDecimal, and the other values as strings and
 * a boxed Long. Both parcel methods must handle the fields in one shared order, because a Parcel
 * stores no field names. identificativoOperazione is left out of both paths.
 */
package com.velvonia.model.networking.services.scandoc;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

/**
 * Model per il F24 ordinario
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "datiContribuente",
        "moduloErario",
        "moduloInps",
        "moduloRegioni",
        "moduloImuAltriTributi",
        "moduloInail",
        "moduloAltriEnti",
        "saldoFinale",
        "ragioneSocialeBanca",
        "agenzia",
        "provincia",
        "idDelega"
})
public class F24Ordinario implements Parcelable{

    // Each field's @JsonProperty name matches the names on its accessors, so Jackson binds one
    // JSON key whether it goes through the field or through the getter and setter. Because the
    // class uses NON_NULL, any field left null is dropped from the JSON output.
    @JsonProperty("datiContribuente")
    private DatiContribuente datiContribuente;
    @JsonProperty("moduloErario")
    private ModuloErario moduloErario;
    @JsonProperty("moduloInps")
    private ModuloInps moduloInps;
    @JsonProperty("moduloRegioni")
    private ModuloRegioni moduloRegioni;
    @JsonProperty("moduloImuAltriTributi")
    private ModuloImuAltriTributi moduloImuAltriTributi;
    @JsonProperty("moduloInail")
    private ModuloInail moduloInail;
    @JsonProperty("moduloAltriEnti")
    private ModuloAltriEnti moduloAltriEnti;
    // Kept as a BigDecimal so the balance keeps its exact decimal digits. In a parcel it goes
    // through writeSerializable, not writeParcelable.
    @JsonProperty("saldoFinale")
    private BigDecimal saldoFinale;
    @JsonProperty("ragioneSocialeBanca")
    private String ragioneSocialeBanca;
    @JsonProperty("agenzia")
    private String agenzia;
    @JsonProperty("provincia")
    private String provincia;
    @JsonProperty("idDelega")
    private String idDelega;
    // Only this field annotation maps dataPagamento to JSON, because its accessors carry none. It
    // is missing from @JsonPropertyOrder, so Jackson writes it after the twelve listed keys, and
    // only when it is not null.
    @JsonProperty("dataPagamento")
    private Long dataPagamento;
    // @JsonIgnore keeps this field out of JSON, and writeToParcel does not write it. An instance
    // built by Jackson or rebuilt from a Parcel therefore has it null until
    // setIdentificativoOperazione is called.
    @JsonIgnore
    private String identificativoOperazione;

    /**
     *
     * @return
     * The datiContribuente
     */
    @JsonProperty("datiContribuente")
    public DatiContribuente getDatiContribuente() {
        return datiContribuente;
    }

    /**
     *
     * @param datiContribuente
     * The datiContribuente
     */
    @JsonProperty("datiContribuente")
    public void setDatiContribuente(DatiContribuente datiContribuente) {
        this.datiContribuente = datiContribuente;
    }

    /**
     *
     * @return
     * The moduloErario
     */
    @JsonProperty("moduloErario")
    public ModuloErario getModuloErario() {
        return moduloErario;
    }

    /**
     *
     * @param moduloErario
     * The moduloErario
     */
    @JsonProperty("moduloErario")
    public void setModuloErario(ModuloErario moduloErario) {
        this.moduloErario = moduloErario;
    }

    /**
     *
     * @return
     * The moduloInps
     */
    @JsonProperty("moduloInps")
    public ModuloInps getModuloInps() {
        return moduloInps;
    }

    /**
     *
     * @param moduloInps
     * The moduloInps
     */
    @JsonProperty("moduloInps")
    public void setModuloInps(ModuloInps moduloInps) {
        this.moduloInps = moduloInps;
    }

    /**
     *
     * @return
     * The moduloRegioni
     */
    @JsonProperty("moduloRegioni")
    public ModuloRegioni getModuloRegioni() {
        return moduloRegioni;
    }

    /**
     *
     * @param moduloRegioni
     * The moduloRegioni
     */
    @JsonProperty("moduloRegioni")
    public void setModuloRegioni(ModuloRegioni moduloRegioni) {
        this.moduloRegioni = moduloRegioni;
    }

    /**
     *
     * @return
     * The moduloImuAltriTributi
     */
    @JsonProperty("moduloImuAltriTributi")
    public ModuloImuAltriTributi getModuloImuAltriTributi() {
        return moduloImuAltriTributi;
    }

    /**
     *
     * @param moduloImuAltriTributi
     * The moduloImuAltriTributi
     */
    @JsonProperty("moduloImuAltriTributi")
    public void setModuloImuAltriTributi(ModuloImuAltriTributi moduloImuAltriTributi) {
        this.moduloImuAltriTributi = moduloImuAltriTributi;
    }

    /**
     *
     * @return
     * The moduloInail
     */
    @JsonProperty("moduloInail")
    public ModuloInail getModuloInail() {
        return moduloInail;
    }

    /**
     *
     * @param moduloInail
     * The moduloInail
     */
    @JsonProperty("moduloInail")
    public void setModuloInail(ModuloInail moduloInail) {
        this.moduloInail = moduloInail;
    }

    /**
     *
     * @return
     * The moduloAltriEnti
     */
    @JsonProperty("moduloAltriEnti")
    public ModuloAltriEnti getModuloAltriEnti() {
        return moduloAltriEnti;
    }

    /**
     *
     * @param moduloAltriEnti
     * The moduloAltriEnti
     */
    @JsonProperty("moduloAltriEnti")
    public void setModuloAltriEnti(ModuloAltriEnti moduloAltriEnti) {
        this.moduloAltriEnti = moduloAltriEnti;
    }

    /**
     *
     * @return
     * The saldoFinale
     */
    @JsonProperty("saldoFinale")
    public BigDecimal getSaldoFinale() {
        return saldoFinale;
    }

    /**
     *
     * @param saldoFinale
     * The saldoFinale
     */
    @JsonProperty("saldoFinale")
    public void setSaldoFinale(BigDecimal saldoFinale) {
        this.saldoFinale = saldoFinale;
    }

    /**
     *
     * @return
     * The ragioneSocialeBanca
     */
    @JsonProperty("ragioneSocialeBanca")
    public String getRagioneSocialeBanca() {
        return ragioneSocialeBanca;
    }

    /**
     *
     * @param ragioneSocialeBanca
     * The ragioneSocialeBanca
     */
    @JsonProperty("ragioneSocialeBanca")
    public void setRagioneSocialeBanca(String ragioneSocialeBanca) {
        this.ragioneSocialeBanca = ragioneSocialeBanca;
    }

    /**
     *
     * @return
     * The agenzia
     */
    @JsonProperty("agenzia")
    public String getAgenzia() {
        return agenzia;
    }

    /**
     *
     * @param agenzia
     * The agenzia
     */
    @JsonProperty("agenzia")
    public void setAgenzia(String agenzia) {
        this.agenzia = agenzia;
    }

    /**
     *
     * @return
     * The provincia
     */
    @JsonProperty("provincia")
    public String getProvincia() {
        return provincia;
    }

    /**
     *
     * @param provincia
     * The provincia
     */
    @JsonProperty("provincia")
    public void setProvincia(String provincia) {
        this.provincia = provincia;
    }

    /**
     *
     * @return
     * The idDelega
     */
    @JsonProperty("idDelega")
    public String getIdDelega() {
        return idDelega;
    }

    /**
     *
     * @param idDelega
     * The idDelega
     */
    @JsonProperty("idDelega")
    public void setIdDelega(String idDelega) {
        this.idDelega = idDelega;
    }

    public Long getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    // Returns 0, the value that flags no special contents such as file descriptors.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the thirteen parcelled fields in a fixed order: seven nested Parcelables, the
    // balance, four strings and then dataPagamento. The Parcel constructor reads them back in
    // exactly this order. Adding, removing or reordering a line here needs the same change there,
    // or every later read picks up the wrong data.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable accepts null and records the class name in front of each non-null
        // section, so a section that is absent here comes back as null when read.
        dest.writeParcelable(this.datiContribuente, flags);
        dest.writeParcelable(this.moduloErario, flags);
        dest.writeParcelable(this.moduloInps, flags);
        dest.writeParcelable(this.moduloRegioni, flags);
        dest.writeParcelable(this.moduloImuAltriTributi, flags);
        dest.writeParcelable(this.moduloInail, flags);
        dest.writeParcelable(this.moduloAltriEnti, flags);
        // A null balance is allowed: writeSerializable writes a null marker, and readSerializable
        // returns null for it.
        dest.writeSerializable(this.saldoFinale);
        dest.writeString(this.ragioneSocialeBanca);
        dest.writeString(this.agenzia);
        dest.writeString(this.provincia);
        dest.writeString(this.idDelega);
        // writeValue writes a type tag before the value, so a null Long passes through and comes
        // back as null from readValue.
        dest.writeValue(this.dataPagamento);
    }

    // Jackson uses this no-argument constructor before it calls the setters.
    public F24Ordinario() {
    }

    // Used by CREATOR to rebuild an instance. It reads the fields in the order writeToParcel wrote
    // them, and each nested read passes that type's class loader so the recorded class name can be
    // resolved.
    protected F24Ordinario(Parcel in) {
        this.datiContribuente = in.readParcelable(DatiContribuente.class.getClassLoader());
        this.moduloErario = in.readParcelable(ModuloErario.class.getClassLoader());
        this.moduloInps = in.readParcelable(ModuloInps.class.getClassLoader());
        this.moduloRegioni = in.readParcelable(ModuloRegioni.class.getClassLoader());
        this.moduloImuAltriTributi = in.readParcelable(ModuloImuAltriTributi.class.getClassLoader());
        this.moduloInail = in.readParcelable(ModuloInail.class.getClassLoader());
        this.moduloAltriEnti = in.readParcelable(ModuloAltriEnti.class.getClassLoader());
        // This cast relies on the value at this position having been written by writeSerializable.
        // If the two methods fell out of step, it would throw ClassCastException.
        this.saldoFinale = (BigDecimal) in.readSerializable();
        this.ragioneSocialeBanca = in.readString();
        this.agenzia = in.readString();
        this.provincia = in.readString();
        this.idDelega = in.readString();
        this.dataPagamento = (Long) in.readValue(Long.class.getClassLoader());
    }

    // Android finds this public static final CREATOR field by name to unparcel the class.
    // createFromParcel hands off to the Parcel constructor, and newArray only allocates an array
    // of nulls.
    public static final Parcelable.Creator<F24Ordinario> CREATOR = new Parcelable.Creator<F24Ordinario>() {
        @Override
        public F24Ordinario createFromParcel(Parcel source) {
            return new F24Ordinario(source);
        }

        @Override
        public F24Ordinario[] newArray(int size) {
            return new F24Ordinario[size];
        }
    };

    public void setIdentificativoOperazione(String identificativoOperazione) {
        this.identificativoOperazione = identificativoOperazione;
    }

    public String getIdentificativoOperazione() {
        return identificativoOperazione;
    }
}
