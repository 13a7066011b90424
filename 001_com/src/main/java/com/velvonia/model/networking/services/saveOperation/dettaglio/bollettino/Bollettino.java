/*
 * Carries the data of a pre-marked payment slip: identifiers, the payer and company, net and total
 * amounts, commission amounts and their reason codes, and accounting, value, execution and payment
 * dates. Jackson reads and writes it as JSON under the property names given, and null fields are
 * left out. It also travels between Android components as a Parcelable, where the parcel
 * constructor and writeToParcel must read and write the fields in the same order.
 * BollettinoDettaglioBean reads numero, importoNetto, importoTotale and importoCommissioneBanca to
 * build its summary parts and commission total.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bollettino;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;
import com.velvonia.model.networking.services.transactionsimulationisp.ContoPostale;
import com.velvonia.model.networking.services.transactionsimulationisp.Ordinante;

import java.math.BigDecimal;

/**
 * With NON_NULL, any field left unset is omitted from the JSON instead of being written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Bollettino implements Parcelable {

    @JsonProperty("numero")
    private String numero;
    @JsonProperty("tipologia")
    private String tipologia;
    @JsonProperty("contoPostale")
    private ContoPostale contoPostale;
    @JsonProperty("aziendaConvenzionata")
    private AziendaConvenzionata aziendaConvenzionata;
    /**
     * This net amount feeds part 6 and getImporto in BollettinoDettaglioBean and is subtracted
     * from importoTotale to derive commissions.
     */
    @JsonProperty("importoNetto")
    private BigDecimal importoNetto;
    /**
     * Dates are boxed Long so that an absent date stays null, is skipped by NON_NULL and survives
     * parcelling as null.
     */
    @JsonProperty("dataIncasso")
    private Long dataIncasso;
    @JsonProperty("ordinante")
    private Ordinante ordinante;
    @JsonProperty("causale")
    private String causale;
    @JsonProperty("dataContabile")
    private Long dataContabile;
    @JsonProperty("dataValuta")
    private Long dataValuta;
    /**
     * This bank commission is used as the commission total only when importoTotale or importoNetto
     * is missing.
     */
    @JsonProperty("importoCommissioneBanca")
    private BigDecimal importoCommissioneBanca;
    @JsonProperty("importoCommissionePostale")
    private BigDecimal importoCommissionePostale;
    @JsonProperty("importoCommissioneInvioCartaceo")
    private BigDecimal importoCommissioneInvioCartaceo;
    @JsonProperty("importoCommissionePostaleAggiuntiva")
    private BigDecimal importoCommissionePostaleAggiuntiva;
    @JsonProperty("importoTotale")
    private BigDecimal importoTotale;
    @JsonProperty("timbro")
    private String timbro;
    @JsonProperty("codiceCausaleImporto")
    private String codiceCausaleImporto;
    @JsonProperty("codiceCausaleCommissioni")
    private String codiceCausaleCommissioni;
    @JsonProperty("codiceCausaleCommissioniSpesePostali")
    private String codiceCausaleCommissioniSpesePostali;
    @JsonProperty("codiceCausaleCommissioniInvioCartaceo")
    private String codiceCausaleCommissioniInvioCartaceo;
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    /**
     * Times are kept as strings separate from their Long dates, so the two halves of a moment can
     * be set or missing independently.
     */
    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;
    @JsonProperty("dataEsecuzione")
    private Long dataEsecuzione;
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;
    @JsonProperty("dataPagamento")
    private Long dataPagamento;
    @JsonProperty("beneficiario")
    private String beneficiario;
    /**
     * This circuito is independent of the circuito field on BollettinoDettaglioBean, and neither
     * is copied into the other.
     */
    @JsonProperty("circuito")
    private String circuito;


    /**
     * Jackson needs this no-argument constructor to create the object before filling its fields.
     */
    public Bollettino() {
    }


    /**
     * The read order here is strings and parcelables first, then amounts and dates mixed together,
     * which differs from the declaration order. A field added or moved must sit at the same
     * position here and in writeToParcel, or later fields will be read from the wrong bytes.
     */
    protected Bollettino(Parcel in) {
        this.numero = in.readString();
        this.tipologia = in.readString();
        // Each nested parcelable is read with its own class loader so the matching CREATOR can be
        // found; a null that was written comes back as null.
        this.contoPostale = in.readParcelable(ContoPostale.class.getClassLoader());
        this.aziendaConvenzionata = in.readParcelable(AziendaConvenzionata.class.getClassLoader());
        this.ordinante = in.readParcelable(Ordinante.class.getClassLoader());
        this.causale = in.readString();
        this.timbro = in.readString();
        this.codiceCausaleImporto = in.readString();
        this.codiceCausaleCommissioni = in.readString();
        this.codiceCausaleCommissioniSpesePostali = in.readString();
        this.codiceCausaleCommissioniInvioCartaceo = in.readString();
        this.oraRevocabilita = in.readString();
        this.oraEsecuzione = in.readString();
        this.beneficiario = in.readString();
        this.circuito = in.readString();
        // BigDecimal goes through readSerializable, which keeps both scale and null, so 100.00 is
        // restored as 100.00 and not as 100.
        this.importoNetto = (BigDecimal) in.readSerializable();
        // readValue is used instead of readLong so that a missing date comes back as null and not
        // as 0.
        this.dataIncasso = (Long) in.readValue(Long.class.getClassLoader());
        this.dataContabile = (Long) in.readValue(Long.class.getClassLoader());
        this.dataValuta = (Long) in.readValue(Long.class.getClassLoader());
        this.importoCommissioneBanca = (BigDecimal) in.readSerializable();
        this.importoCommissionePostale = (BigDecimal) in.readSerializable();
        this.importoCommissioneInvioCartaceo = (BigDecimal) in.readSerializable();
        this.importoCommissionePostaleAggiuntiva = (BigDecimal) in.readSerializable();
        this.importoTotale = (BigDecimal) in.readSerializable();
        this.dataRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
        this.dataEsecuzione = (Long) in.readValue(Long.class.getClassLoader());
        this.dataPagamento = (Long) in.readValue(Long.class.getClassLoader());
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a parcel, and it delegates to
     * the parcel constructor.
     */
    public static final Creator<Bollettino> CREATOR = new Creator<Bollettino>() {
        @Override
        public Bollettino createFromParcel(Parcel in) {
            return new Bollettino(in);
        }

        @Override
        public Bollettino[] newArray(int size) {
            return new Bollettino[size];
        }
    };

    /**
     * BollettinoDettaglioBean uses a non-blank numero as part 1 of the summary; a blank or null
     * one yields an empty part.
     */
    public String getNumero() {
        return numero;
    }

    public void setNumero(String numero) {
        this.numero = numero;
    }

    public String getTipologia() {
        return tipologia;
    }

    public void setTipologia(String tipologia) {
        this.tipologia = tipologia;
    }

    public ContoPostale getContoPostale() {
        return contoPostale;
    }

    public void setContoPostale(ContoPostale contoPostale) {
        this.contoPostale = contoPostale;
    }

    public AziendaConvenzionata getAziendaConvenzionata() {
        return aziendaConvenzionata;
    }

    public void setAziendaConvenzionata(AziendaConvenzionata aziendaConvenzionata) {
        this.aziendaConvenzionata = aziendaConvenzionata;
    }

    public BigDecimal getImportoNetto() {
        return importoNetto;
    }

    public void setImportoNetto(BigDecimal importoNetto) {
        this.importoNetto = importoNetto;
    }

    public Long getDataIncasso() {
        return dataIncasso;
    }

    public void setDataIncasso(Long dataIncasso) {
        this.dataIncasso = dataIncasso;
    }

    public Ordinante getOrdinante() {
        return ordinante;
    }

    public void setOrdinante(Ordinante ordinante) {
        this.ordinante = ordinante;
    }

    public String getCausale() {
        return causale;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

    public Long getDataContabile() {
        return dataContabile;
    }

    public void setDataContabile(Long dataContabile) {
        this.dataContabile = dataContabile;
    }

    public Long getDataValuta() {
        return dataValuta;
    }

    public void setDataValuta(Long dataValuta) {
        this.dataValuta = dataValuta;
    }

    public BigDecimal getImportoCommissioneBanca() {
        return importoCommissioneBanca;
    }

    public void setImportoCommissioneBanca(BigDecimal importoCommissioneBanca) {
        this.importoCommissioneBanca = importoCommissioneBanca;
    }

    public BigDecimal getImportoCommissionePostale() {
        return importoCommissionePostale;
    }

    public void setImportoCommissionePostale(BigDecimal importoCommissionePostale) {
        this.importoCommissionePostale = importoCommissionePostale;
    }

    public BigDecimal getImportoCommissioneInvioCartaceo() {
        return importoCommissioneInvioCartaceo;
    }

    public void setImportoCommissioneInvioCartaceo(BigDecimal importoCommissioneInvioCartaceo) {
        this.importoCommissioneInvioCartaceo = importoCommissioneInvioCartaceo;
    }

    public BigDecimal getImportoCommissionePostaleAggiuntiva() {
        return importoCommissionePostaleAggiuntiva;
    }

    public void setImportoCommissionePostaleAggiuntiva(BigDecimal importoCommissionePostaleAggiuntiva) {
        this.importoCommissionePostaleAggiuntiva = importoCommissionePostaleAggiuntiva;
    }

    /**
     * Together with importoNetto, this gives the commission as total minus net; for example 101.50
     * minus 100.00 is 1.50.
     */
    public BigDecimal getImportoTotale() {
        return importoTotale;
    }

    public void setImportoTotale(BigDecimal importoTotale) {
        this.importoTotale = importoTotale;
    }

    public String getTimbro() {
        return timbro;
    }

    public void setTimbro(String timbro) {
        this.timbro = timbro;
    }

    public String getCodiceCausaleImporto() {
        return codiceCausaleImporto;
    }

    public void setCodiceCausaleImporto(String codiceCausaleImporto) {
        this.codiceCausaleImporto = codiceCausaleImporto;
    }

    public String getCodiceCausaleCommissioni() {
        return codiceCausaleCommissioni;
    }

    public void setCodiceCausaleCommissioni(String codiceCausaleCommissioni) {
        this.codiceCausaleCommissioni = codiceCausaleCommissioni;
    }

    public String getCodiceCausaleCommissioniSpesePostali() {
        return codiceCausaleCommissioniSpesePostali;
    }

    public void setCodiceCausaleCommissioniSpesePostali(String codiceCausaleCommissioniSpesePostali) {
        this.codiceCausaleCommissioniSpesePostali = codiceCausaleCommissioniSpesePostali;
    }

    public String getCodiceCausaleCommissioniInvioCartaceo() {
        return codiceCausaleCommissioniInvioCartaceo;
    }

    public void setCodiceCausaleCommissioniInvioCartaceo(String codiceCausaleCommissioniInvioCartaceo) {
        this.codiceCausaleCommissioniInvioCartaceo = codiceCausaleCommissioniInvioCartaceo;
    }

    public Long getDataRevocabilita() {
        return dataRevocabilita;
    }

    public void setDataRevocabilita(Long dataRevocabilita) {
        this.dataRevocabilita = dataRevocabilita;
    }

    public String getOraRevocabilita() {
        return oraRevocabilita;
    }

    public void setOraRevocabilita(String oraRevocabilita) {
        this.oraRevocabilita = oraRevocabilita;
    }

    public Long getDataEsecuzione() {
        return dataEsecuzione;
    }

    public void setDataEsecuzione(Long dataEsecuzione) {
        this.dataEsecuzione = dataEsecuzione;
    }

    public String getOraEsecuzione() {
        return oraEsecuzione;
    }

    public void setOraEsecuzione(String oraEsecuzione) {
        this.oraEsecuzione = oraEsecuzione;
    }

    public String getBeneficiario() {
        return beneficiario;
    }

    public void setBeneficiario(String beneficiario) {
        this.beneficiario = beneficiario;
    }

    public String getCircuito() {
        return circuito;
    }

    public void setCircuito(String circuito) {
        this.circuito = circuito;
    }

    public Long getDataPagamento() {
        return dataPagamento;
    }

    public void setDataPagamento(Long dataPagamento) {
        this.dataPagamento = dataPagamento;
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the parcel constructor field for field; see the note there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.numero);
        dest.writeString(this.tipologia);
        // The incoming flags are passed on to nested parcelables so they write under the same
        // conditions.
        dest.writeParcelable(this.contoPostale, flags);
        dest.writeParcelable(this.aziendaConvenzionata, flags);
        dest.writeParcelable(this.ordinante, flags);
        dest.writeString(this.causale);
        dest.writeString(this.timbro);
        dest.writeString(this.codiceCausaleImporto);
        dest.writeString(this.codiceCausaleCommissioni);
        dest.writeString(this.codiceCausaleCommissioniSpesePostali);
        dest.writeString(this.codiceCausaleCommissioniInvioCartaceo);
        dest.writeString(this.oraRevocabilita);
        dest.writeString(this.oraEsecuzione);
        dest.writeString(this.beneficiario);
        dest.writeString(this.circuito);
        // writeSerializable accepts null amounts, and writeValue below accepts null dates, which
        // matches what the constructor reads back.
        dest.writeSerializable(this.importoNetto);
        dest.writeValue(this.dataIncasso);
        dest.writeValue(this.dataContabile);
        dest.writeValue(this.dataValuta);
        dest.writeSerializable(this.importoCommissioneBanca);
        dest.writeSerializable(this.importoCommissionePostale);
        dest.writeSerializable(this.importoCommissioneInvioCartaceo);
        dest.writeSerializable(this.importoCommissionePostaleAggiuntiva);
        dest.writeSerializable(this.importoTotale);
        dest.writeValue(this.dataRevocabilita);
        dest.writeValue(this.dataEsecuzione);
        dest.writeValue(this.dataPagamento);
    }
}
