/*
 * Mutable model of one bollettino premarcato as used in the transaction simulation request. It
 * holds identifiers, nested ContoPostale, AziendaConvenzionata and Ordinante objects, BigDecimal
 * amounts, Long dates and String codes. Jackson fills and writes it through the annotated fields,
 * and the Parcelable methods copy it between Android components. The only contract between its
 * methods is field order: writeToParcel and the Parcel constructor must walk the fields in the
 * same sequence.
 */
package com.velvonia.model.networking.services.transactionsimulationpt;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;
import com.velvonia.model.networking.services.transactionsimulationisp.ContoPostale;
import com.velvonia.model.networking.services.transactionsimulationisp.Ordinante;

import java.math.BigDecimal;

/**
 * Unknown JSON keys are skipped instead of failing deserialization, and null fields are left out
 * of written JSON, so a partly filled instance produces only the keys that were set; the empty
 * property order leaves key ordering to Jackson's defaults.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({})
public class BollettinoPremarcato implements Parcelable {
    // Android uses this factory to rebuild instances from a Parcel by delegating to the protected
    // Parcel constructor; newArray only allocates an array of nulls.
    public static final Parcelable.Creator<BollettinoPremarcato> CREATOR = new Parcelable.Creator<BollettinoPremarcato>() {
        @Override
        public BollettinoPremarcato createFromParcel(Parcel in) {
            return new BollettinoPremarcato(in);
        }
        @Override
        public BollettinoPremarcato[] newArray(int size) {
            return new BollettinoPremarcato[size];
        }
    };
    // The annotation value is the JSON key, and every key in this class equals its field name.
    @JsonProperty("numero")
    private String numero;
    @JsonProperty("tipologia")
    private String tipologia;
    @JsonProperty("contoPostale")
    private ContoPostale contoPostale;
    @JsonProperty("aziendaConvenzionata")
    private AziendaConvenzionata aziendaConvenzionata;
    // Amounts use BigDecimal so decimal values such as 0.10 are kept exactly instead of being
    // approximated as a double would be.
    @JsonProperty("importoNetto")
    private BigDecimal importoNetto;
    @JsonProperty("ordinante")
    private Ordinante ordinante;
    @JsonProperty("causale")
    private String causale;
    // Dates are boxed Long values, so a missing JSON key leaves them null rather than 0; this
    // class does no conversion on them.
    @JsonProperty("dataContabile")
    private Long dataContabile;
    @JsonProperty("dataValuta")
    private Long dataValuta;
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
    // Revocability and execution each pair a Long date with a separate String time, stored and
    // copied independently with no check that the two agree.
    @JsonProperty("dataRevocabilita")
    private Long dataRevocabilita;
    @JsonProperty("oraRevocabilita")
    private String oraRevocabilita;
    @JsonProperty("dataEsecuzione")
    private Long dataEsecuzione;
    @JsonProperty("oraEsecuzione")
    private String oraEsecuzione;

    // Accessors do no validation or copying: setters store the reference as given, including null,
    // and getters hand back the same nested objects, so a returned ContoPostale or Ordinante is
    // shared with this instance.
    public String getCausale() {
        return causale;
    }

    public void setCausale(String causale) {
        this.causale = causale;
    }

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

    public Ordinante getOrdinante() {
        return ordinante;
    }

    public void setOrdinante(Ordinante ordinante) {
        this.ordinante = ordinante;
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

    // Jackson needs this no-argument constructor to create an instance before filling its fields,
    // since the only other constructor takes a Parcel.
    public BollettinoPremarcato() {
    }

    // Returns 0 because no field holds a file descriptor.
    @Override
    public int describeContents() {
        return 0;
    }

    // Writes the fields in a fixed order that the Parcel constructor must read back exactly; a new
    // field must be added at the same position in both methods, and nested Parcelables receive the
    // caller's flags.
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(numero);
        dest.writeString(tipologia);
        // writeParcelable also records the concrete class name, which the reader resolves with the
        // class loader passed to readParcelable.
        dest.writeParcelable(contoPostale, flags);
        dest.writeParcelable(aziendaConvenzionata, flags);
        // Parcel has no BigDecimal writer, so amounts travel through Java serialization and are
        // cast back on read.
        dest.writeSerializable(importoNetto);
        dest.writeParcelable(ordinante, flags);
        dest.writeString(causale);
        // writeValue is used instead of writeLong so a null Long is stored as a null marker;
        // writeLong would auto-unbox the field and throw NullPointerException on null.
        dest.writeValue(dataContabile);
        dest.writeValue(dataValuta);
        dest.writeSerializable(importoCommissioneBanca);
        dest.writeSerializable(importoCommissionePostale);
        dest.writeSerializable(importoCommissioneInvioCartaceo);
        dest.writeSerializable(importoCommissionePostaleAggiuntiva);
        dest.writeSerializable(importoTotale);
        dest.writeString(timbro);
        dest.writeString(codiceCausaleImporto);
        dest.writeString(codiceCausaleCommissioni);
        dest.writeString(codiceCausaleCommissioniSpesePostali);
        dest.writeString(codiceCausaleCommissioniInvioCartaceo);
        dest.writeValue(dataRevocabilita);
        dest.writeString(oraRevocabilita);
        dest.writeValue(dataEsecuzione);
        dest.writeString(oraEsecuzione);
    }

    // Reads fields back in writeToParcel's order; the stream carries no field names, so any
    // mismatch shifts values. For example, if writeToParcel wrote dataValuta before dataContabile
    // while this constructor kept its order, the two dates would be silently exchanged.
    protected BollettinoPremarcato(Parcel in) {
        numero = in.readString();
        tipologia = in.readString();
        // The nested class's own loader is passed so readParcelable can load the class name stored
        // by writeParcelable.
        contoPostale = in.readParcelable(ContoPostale.class.getClassLoader());
        aziendaConvenzionata = in.readParcelable(AziendaConvenzionata.class.getClassLoader());
        // The cast pairs with the writeSerializable call for importoNetto; anything other than a
        // BigDecimal in this slot would throw ClassCastException here.
        importoNetto = (BigDecimal) in.readSerializable();
        ordinante = in.readParcelable(Ordinante.class.getClassLoader());
        causale = in.readString();
        // readValue returns Object, so the result is cast back to Long, and a null written by
        // writeValue comes back as null.
        dataContabile = (Long)in.readValue(Long.class.getClassLoader());
        dataValuta = (Long)in.readValue(Long.class.getClassLoader());
        importoCommissioneBanca = (BigDecimal) in.readSerializable();
        importoCommissionePostale = (BigDecimal) in.readSerializable();
        importoCommissioneInvioCartaceo = (BigDecimal) in.readSerializable();
        importoCommissionePostaleAggiuntiva = (BigDecimal) in.readSerializable();
        importoTotale = (BigDecimal) in.readSerializable();
        timbro = in.readString();
        codiceCausaleImporto =  in.readString();
        codiceCausaleCommissioni = in.readString();
        codiceCausaleCommissioniSpesePostali =  in.readString();
        codiceCausaleCommissioniInvioCartaceo = in.readString();
        dataRevocabilita = (Long)in.readValue(Long.class.getClassLoader());
        oraRevocabilita =  in.readString();
        dataEsecuzione = (Long)in.readValue(Long.class.getClassLoader());
        oraEsecuzione = in.readString();
    }

}
