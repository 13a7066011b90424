/*
 * Carries one payment record of 25 fields: plain strings, nested Parcelable objects, BigDecimal
 * amounts and nullable Long dates. Jackson reads and writes it as JSON, and Android passes it
 * between components in a Parcel. The accessors only store and return values; nothing here derives
 * one field from another. writeToParcel and the Parcel constructor handle all 25 fields in the
 * same fixed order. A change to one list must be mirrored in the other, or every later field reads
 * the wrong bytes.
 */
package com.velvonia.model.networking.services.transactionsimulationisp;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.AziendaConvenzionata;

import java.math.BigDecimal;

/**
 * Jackson leaves null fields out of the JSON it writes, and the empty order list keeps Jackson's
 * default property order.
 */
@SuppressWarnings("unused")
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
															 })
public class Bollettino implements Parcelable {

	/*
	 * Attributi
	 */

	@JsonProperty("numero")
	private String numero;
	@JsonProperty("tipologia")
	private String tipologia;
	@JsonProperty("contoPostale")
	private ContoPostale contoPostale;
	@JsonProperty("aziendaConvenzionata")
	private AziendaConvenzionata aziendaConvenzionata;
	// Amounts use BigDecimal, so decimal values keep their exact digits and scale instead of
	// becoming binary floating-point approximations.
	@JsonProperty("importoNetto")
	private BigDecimal importoNetto;
	// Dates are boxed Long values, so a missing date can stay null instead of defaulting to 0.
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
	@JsonProperty("importoCommissioneBanca")
	private BigDecimal importoCommissioneBanca;
	@JsonProperty("importoCommissionePostale")
	private BigDecimal importoCommissionePostale;
	@JsonProperty("importoCommissioneInvioCartaceo")
	private BigDecimal importoCommissioneInvioCartaceo;
	@JsonProperty("importoCommissionePostaleAggiuntiva")
	private BigDecimal importoCommissionePostaleAggiuntiva;
	// Stored as received; no code in this class adds the net amount and the commissions together
	// to produce this total.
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
	// Times are kept as strings next to their Long dates, so the date and the time arrive as
	// separate values.
	@JsonProperty("oraRevocabilita")
	private String oraRevocabilita;
	@JsonProperty("dataEsecuzione")
	private Long dataEsecuzione;
	@JsonProperty("oraEsecuzione")
	private String oraEsecuzione;
	// Has no getter or setter, so Jackson reaches it through this field annotation, and the only
	// other code that touches it is the Parcel pair, where it comes last.
	@JsonProperty("beneficiario")
	private String beneficiario;

	/*
	 * Metodi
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

	/*
	 * Costruttori
	 */

	public Bollettino() {
		// Costruttore vuoto
	}

	public String getCausale() {
		return causale;
	}

	public void setCausale(String causale) {
		this.causale = causale;
	}

	// Returns 0 because no field holds a file descriptor.
	@Override
	public int describeContents() {
		return 0;
	}

	// Nested objects receive the incoming flags. Strings go through writeString, Long dates
	// through writeValue and amounts through writeSerializable. The call used for each field must
	// match the reading call in the Parcel constructor.
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.numero);
		dest.writeString(this.tipologia);
		// The postal account, the agreed company and the payer must be Parcelable; a null one is
		// written as null and read back as null.
		dest.writeParcelable(this.contoPostale, flags);
		dest.writeParcelable(this.aziendaConvenzionata, flags);
		// BigDecimal travels by Java serialization, which keeps the scale: 10.50 is read back as
		// 10.50, not as 10.5.
		dest.writeSerializable(this.importoNetto);
		// writeValue writes a type tag first, so a null dataIncasso is read back as null and not
		// as 0.
		dest.writeValue(this.dataIncasso);
		dest.writeParcelable(this.ordinante, flags);
		dest.writeString(this.causale);
		dest.writeValue(this.dataContabile);
		dest.writeValue(this.dataValuta);
		dest.writeSerializable(this.importoCommissioneBanca);
		dest.writeSerializable(this.importoCommissionePostale);
		dest.writeSerializable(this.importoCommissioneInvioCartaceo);
		dest.writeSerializable(this.importoCommissionePostaleAggiuntiva);
		dest.writeSerializable(this.importoTotale);
		dest.writeString(this.timbro);
		dest.writeString(this.codiceCausaleImporto);
		dest.writeString(this.codiceCausaleCommissioni);
		dest.writeString(this.codiceCausaleCommissioniSpesePostali);
		dest.writeString(this.codiceCausaleCommissioniInvioCartaceo);
		dest.writeValue(this.dataRevocabilita);
		dest.writeString(this.oraRevocabilita);
		dest.writeValue(this.dataEsecuzione);
		dest.writeString(this.oraEsecuzione);
		// This is the last value in the stream; a field appended here must also be read last in
		// the constructor.
		dest.writeString(this.beneficiario);
	}

	// Reads in exactly the write order of writeToParcel. Swapping two reads of the same kind, such
	// as two strings, would not fail but would quietly put the values in the wrong fields.
	protected Bollettino(Parcel in) {
		this.numero = in.readString();
		this.tipologia = in.readString();
		this.contoPostale = in.readParcelable(ContoPostale.class.getClassLoader());
		this.aziendaConvenzionata = in.readParcelable(AziendaConvenzionata.class.getClassLoader());
		// The cast relies on writeToParcel having written a BigDecimal, or null, at this position.
		this.importoNetto = (BigDecimal) in.readSerializable();
		// readValue returns a boxed object, which is cast here to Long; a null tag leaves the
		// field null.
		this.dataIncasso = (Long) in.readValue(Long.class.getClassLoader());
		this.ordinante = in.readParcelable(Ordinante.class.getClassLoader());
		this.causale = in.readString();
		this.dataContabile = (Long) in.readValue(Long.class.getClassLoader());
		this.dataValuta = (Long) in.readValue(Long.class.getClassLoader());
		this.importoCommissioneBanca = (BigDecimal) in.readSerializable();
		this.importoCommissionePostale = (BigDecimal) in.readSerializable();
		this.importoCommissioneInvioCartaceo = (BigDecimal) in.readSerializable();
		this.importoCommissionePostaleAggiuntiva = (BigDecimal) in.readSerializable();
		this.importoTotale = (BigDecimal) in.readSerializable();
		this.timbro = in.readString();
		this.codiceCausaleImporto = in.readString();
		this.codiceCausaleCommissioni = in.readString();
		this.codiceCausaleCommissioniSpesePostali = in.readString();
		this.codiceCausaleCommissioniInvioCartaceo = in.readString();
		this.dataRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
		this.oraRevocabilita = in.readString();
		this.dataEsecuzione = (Long) in.readValue(Long.class.getClassLoader());
		this.oraEsecuzione = in.readString();
		this.beneficiario = in.readString();
	}

	// Android rebuilds instances and sizes arrays through this field; it must stay public static
	// final and keep the name CREATOR.
	public static final Creator<Bollettino> CREATOR = new Creator<Bollettino>() {
		@Override
		public Bollettino createFromParcel(Parcel source) {
			return new Bollettino(source);
		}

		@Override
		public Bollettino[] newArray(int size) {
			return new Bollettino[size];
		}
	};
}
