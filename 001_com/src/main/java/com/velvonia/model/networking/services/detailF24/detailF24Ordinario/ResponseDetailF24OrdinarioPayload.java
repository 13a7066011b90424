/*
 * Top-level payload for the ordinario F24 detail. Jackson maps the JSON object onto seven nested
 * section objects plus saldoFinale, idDelega and dataPagamento, and on output it skips null fields
 * and follows the listed property order. Through its ResponseDetailPayload interface the payload
 * is also Parcelable, so a parsed response can be passed between Android components. writeToParcel
 * and the Parcel constructor form a pair: each section is written with writeParcelable and read
 * with readParcelable using that section's class loader, then the three scalar fields follow, and
 * both sides must keep the same order and the same write and read method for each field.
 */
package com.velvonia.model.networking.services.detailF24.detailF24Ordinario;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.detailF24.DatiContribuente;
import com.velvonia.model.networking.services.getDetailsRevocable.ResponseDetailPayload;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"datiContribuente", "moduloErario", "moduloInps", "moduloRegioni", "moduloImuAltriTributi", "moduloInail", "moduloAltriEnti", "saldoFinale", "idDelega", "dataPagamento"})
public class ResponseDetailF24OrdinarioPayload implements ResponseDetailPayload {

    // No field has a default value, so each one stays null until Jackson or a setter fills it, and
    // callers have to check every section for null.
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
    // Kept as a boxed Long so that a missing value is null rather than 0. It is written with
    // writeValue, so that null survives the Parcel round trip.
    @JsonProperty("saldoFinale")
    private Long saldoFinale;
    @JsonProperty("idDelega")
    private String idDelega;
    @JsonProperty("dataPagamento")
    private Long dataPagamento;

    @JsonProperty("datiContribuente")
    public DatiContribuente getDatiContribuente() {
        return datiContribuente;
    }

    @JsonProperty("datiContribuente")
    public void setDatiContribuente(DatiContribuente datiContribuente) {
        this.datiContribuente = datiContribuente;
    }

    @JsonProperty("moduloErario")
    public ModuloErario getModuloErario() {
        return moduloErario;
    }

    @JsonProperty("moduloErario")
    public void setModuloErario(ModuloErario moduloErario) {
        this.moduloErario = moduloErario;
    }

    @JsonProperty("moduloInps")
    public ModuloInps getModuloInps() {
        return moduloInps;
    }

    @JsonProperty("moduloInps")
    public void setModuloInps(ModuloInps moduloInps) {
        this.moduloInps = moduloInps;
    }

    @JsonProperty("moduloRegioni")
    public ModuloRegioni getModuloRegioni() {
        return moduloRegioni;
    }

    @JsonProperty("moduloRegioni")
    public void setModuloRegioni(ModuloRegioni moduloRegioni) {
        this.moduloRegioni = moduloRegioni;
    }

    @JsonProperty("moduloImuAltriTributi")
    public ModuloImuAltriTributi getModuloImuAltriTributi() {
        return moduloImuAltriTributi;
    }

    @JsonProperty("moduloImuAltriTributi")
    public void setModuloImuAltriTributi(ModuloImuAltriTributi moduloImuAltriTributi) {
        this.moduloImuAltriTributi = moduloImuAltriTributi;
    }

    @JsonProperty("moduloInail")
    public ModuloInail getModuloInail() {
        return moduloInail;
    }

    @JsonProperty("moduloInail")
    public void setModuloInail(ModuloInail moduloInail) {
        this.moduloInail = moduloInail;
    }

    @JsonProperty("moduloAltriEnti")
    public ModuloAltriEnti getModuloAltriEnti() {
        return moduloAltriEnti;
    }

    @JsonProperty("moduloAltriEnti")
    public void setModuloAltriEnti(ModuloAltriEnti moduloAltriEnti) {
        this.moduloAltriEnti = moduloAltriEnti;
    }

    @JsonProperty("saldoFinale")
    public Long getSaldoFinale() {
        return saldoFinale;
    }

    @JsonProperty("saldoFinale")
    public void setSaldoFinale(Long saldoFinale) {
        this.saldoFinale = saldoFinale;
    }

    @JsonProperty("idDelega")
    public String getIdDelega() {
        return idDelega;
    }

    @JsonProperty("idDelega")
    public void setIdDelega(String idDelega) {
        this.idDelega = idDelega;
    }

    @JsonProperty("dataPagamento")
    public Long getDataPagamento() {
        return dataPagamento;
    }

    @JsonProperty("dataPagamento")
    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the object's class before its contents and writes a null marker
        // for a null section, so an absent section reads back as null in the constructor.
        dest.writeParcelable(datiContribuente, flags);
        dest.writeParcelable(moduloErario, flags);
        dest.writeParcelable(moduloInps, flags);
        dest.writeParcelable(moduloRegioni, flags);
        dest.writeParcelable(moduloImuAltriTributi, flags);
        dest.writeParcelable(moduloInail, flags);
        dest.writeParcelable(moduloAltriEnti, flags);
        // Numbers go through writeValue, which puts a type tag before the value, while idDelega
        // uses writeString; the constructor must call readValue and readString at the matching
        // positions.
        dest.writeValue(saldoFinale);
        dest.writeString(idDelega);
        dest.writeValue(dataPagamento);
    }

    // Used by the Android framework to rebuild instances from a Parcel; newArray only allocates
    // the array, whose elements start as null.
    public static final Parcelable.Creator<ResponseDetailF24OrdinarioPayload> CREATOR = new Parcelable.Creator<ResponseDetailF24OrdinarioPayload>() {

        @Override
        public ResponseDetailF24OrdinarioPayload createFromParcel(Parcel in) {
            return new ResponseDetailF24OrdinarioPayload(in);
        }

        @Override
        public ResponseDetailF24OrdinarioPayload[] newArray(int size) {
            return new ResponseDetailF24OrdinarioPayload[size];
        }

    };

    /**
     * No args constructor for use in serialization
     */
    public ResponseDetailF24OrdinarioPayload() {
    }

    // Mirrors writeToParcel: ten reads in the same order as the ten writes, each cast matching the
    // type written at that position. For example, the fourth value read is the ModuloRegioni
    // section, because moduloRegioni is the fourth writeParcelable call.
    protected ResponseDetailF24OrdinarioPayload(Parcel in) {
        this.datiContribuente = ((DatiContribuente) in.readParcelable(DatiContribuente.class.getClassLoader()));
        this.moduloErario = ((ModuloErario) in.readParcelable(ModuloErario.class.getClassLoader()));
        this.moduloInps = ((ModuloInps) in.readParcelable(ModuloInps.class.getClassLoader()));
        this.moduloRegioni = ((ModuloRegioni) in.readParcelable(ModuloRegioni.class.getClassLoader()));
        this.moduloImuAltriTributi = ((ModuloImuAltriTributi) in.readParcelable(ModuloImuAltriTributi.class.getClassLoader()));
        this.moduloInail = ((ModuloInail) in.readParcelable(ModuloInail.class.getClassLoader()));
        this.moduloAltriEnti = ((ModuloAltriEnti) in.readParcelable(ModuloAltriEnti.class.getClassLoader()));
        // A null saldoFinale written by writeValue comes back as null here, and casting null to
        // Long does not fail.
        this.saldoFinale = ((Long) in.readValue((Long.class.getClassLoader())));
        this.idDelega = in.readString();
        this.dataPagamento = ((Long) in.readValue((Long.class.getClassLoader())));
    }
}
