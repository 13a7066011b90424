/*
 * Jackson reads a MAV record into this class, and the same record can be passed between Android
 * components as a Parcelable. Most fields are strings taken as they arrive. importo is a primitive
 * float, and the three date fields typed Long can be null until set. Unknown JSON keys are
 * ignored, and null references are left out when writing. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order, because a Parcel carries no field names.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavexecution;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.transactionsepaexecution.Ordinante;

/**
 * Ignoring unknown keys lets responses with extra fields still be read without an exception.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class Mav implements Parcelable {
	
	@JsonProperty("cognomeStudente")
	private String cognomeStudente;
	
	@JsonProperty("fasciaReddito")
	private String fasciaReddito;
	
	@JsonProperty("descrizioneVersamento")
	private String descrizioneVersamento;
	
	@JsonProperty("annullabile")
	private String annullabile;
	
	@JsonProperty("matricola")
	private String matricola;
	
	@JsonProperty("nomeStudente")
	private String nomeStudente;

	@JsonProperty("codiceFiscale")
	private String codiceFiscale;
	
	@JsonProperty("descrizione")
	private String descrizione;
	
	@JsonProperty("descrizioneUniversita")
	private String descrizioneUniversita;
	
	@JsonProperty("numeroInternoPortafoglio")
	private String numeroInternoPortafoglio;
	
	@JsonProperty("statoDocumento")
	private String statoDocumento;
	
	@JsonProperty("codiceSia")
	private String codiceSia;
	
	@JsonProperty("numeroRata")
	private String numeroRata;
	
	@JsonProperty("dataScadenza")
	private String dataScadenza;
	
	/**
	 * Primitive float: when "importo" is absent it stays 0, and NON_NULL never drops it from
	 * output.
	 */
	@JsonProperty("importo")
	private float importo;

	@JsonProperty("codiceMav")
	private String codiceMav;

	/**
	 * Boxed Long, so null means no value. This getter returns it as is, unlike the execution and
	 * revocability dates.
	 */
	@JsonProperty("dataPagamento")
	private Long dataPagamento;

	@JsonProperty("tipoPagamento")
	private String tipoPagamento;

	@JsonProperty("chiaveOperazione")
	private String chiaveOperazione;

	/**
	 * Nullable here, but the public getter maps null to 0 and the setter only accepts a primitive.
	 */
	@JsonProperty("dataEsecuzione")
	private Long dataEsecuzione;

	@JsonProperty("oraRevocabilita")
	private String oraRevocabilita;

	@JsonProperty("dataRevocabilita")
	private Long dataRevocabilita;

	@JsonProperty("oraEsecuzione")
	private String oraEsecuzione;

	@JsonProperty("ordinante")
	private Ordinante ordinante;
	

	public float getImporto() {
		return importo;
	}

	public void setImporto(float importo) {
		this.importo = importo;
	}

	public String getCognomeStudente() {
		return cognomeStudente;
	}

	public void setCognomeStudente(String cognomeStudente) {
		this.cognomeStudente = cognomeStudente;
	}

	public String getFasciaReddito() {
		return fasciaReddito;
	}

	public void setFasciaReddito(String fasciaReddito) {
		this.fasciaReddito = fasciaReddito;
	}

	public String getDescrizioneVersamento() {
		return descrizioneVersamento;
	}

	public void setDescrizioneVersamento(String descrizioneVersamento) {
		this.descrizioneVersamento = descrizioneVersamento;
	}

	public String getAnnullabile() {
		return annullabile;
	}

	public void setAnnullabile(String annullabile) {
		this.annullabile = annullabile;
	}

	public String getMatricola() {
		return matricola;
	}

	public void setMatricola(String matricola) {
		this.matricola = matricola;
	}

	public String getNomeStudente() {
		return nomeStudente;
	}

	public void setNomeStudente(String nomeStudente) {
		this.nomeStudente = nomeStudente;
	}

	public String getCodiceFiscale() {
		return codiceFiscale;
	}

	public void setCodiceFiscale(String codiceFiscale) {
		this.codiceFiscale = codiceFiscale;
	}

	public String getDescrizione() {
		return descrizione;
	}

	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	public String getDescrizioneUniversita() {
		return descrizioneUniversita;
	}

	public void setDescrizioneUniversita(String descrizioneUniversita) {
		this.descrizioneUniversita = descrizioneUniversita;
	}

	public String getNumeroInternoPortafoglio() {
		return numeroInternoPortafoglio;
	}

	public void setNumeroInternoPortafoglio(String numeroInternoPortafoglio) {
		this.numeroInternoPortafoglio = numeroInternoPortafoglio;
	}

	public String getStatoDocumento() {
		return statoDocumento;
	}

	public void setStatoDocumento(String statoDocumento) {
		this.statoDocumento = statoDocumento;
	}

	public String getCodiceSia() {
		return codiceSia;
	}

	public void setCodiceSia(String codiceSia) {
		this.codiceSia = codiceSia;
	}

	public String getNumeroRata() {
		return numeroRata;
	}

	public void setNumeroRata(String numeroRata) {
		this.numeroRata = numeroRata;
	}

	public String getDataScadenza() {
		return dataScadenza;
	}

	public void setDataScadenza(String dataScadenza) {
		this.dataScadenza = dataScadenza;
	}

	/**
	 * The primitive argument is autoboxed, so this setter can never store null.
	 */
	public void setDataEsecuzione(long dataEsecuzione) {
		this.dataEsecuzione = dataEsecuzione;
	}

	/**
	 * Returns 0 when no value has been set or read, so callers cannot tell a missing date from an
	 * actual 0.
	 */
	public long getDataEsecuzione() {
		return dataEsecuzione == null ? 0 : dataEsecuzione;
	}

	public void setDataRevocabilita(long dataRevocabilita) {
		this.dataRevocabilita = dataRevocabilita;
	}

	/**
	 * Same null-to-0 mapping as getDataEsecuzione.
	 * ResponseMavTransactionExecution.getDataRevocabilita relies on it.
	 */
	public long getDataRevocabilita() {
		return dataRevocabilita == null ? 0 : dataRevocabilita;
	}

	public String getCodiceMav() {
		return codiceMav;
	}

	public void setCodiceMav(String codiceMav) {
		this.codiceMav = codiceMav;
	}

	/**
	 * Unlike the other two Long dates, this can return null, so callers must check before
	 * unboxing.
	 */
	public Long getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Long dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public String getTipoPagamento() {
		return tipoPagamento;
	}

	public void setTipoPagamento(String tipoPagamento) {
		this.tipoPagamento = tipoPagamento;
	}

	public String getChiaveOperazione() {
		return chiaveOperazione;
	}

	public void setChiaveOperazione(String chiaveOperazione) {
		this.chiaveOperazione = chiaveOperazione;
	}

	public String getOraRevocabilita() {
		return oraRevocabilita;
	}

	public void setOraRevocabilita(String oraRevocabilita) {
		this.oraRevocabilita = oraRevocabilita;
	}

	public String getOraEsecuzione() {
		return oraEsecuzione;
	}

	public void setOraEsecuzione(String oraEsecuzione) {
		this.oraEsecuzione = oraEsecuzione;
	}

	public Ordinante getOrdinante() {
		return ordinante;
	}

	public void setOrdinante(Ordinante ordinante) {
		this.ordinante = ordinante;
	}
	
	/**
	 * Returns 0 because no file descriptors are written.
	 */
	@Override public int describeContents() {
        return 0;
	}

    /**
     * The write order is the wire format: the Parcel constructor must read each field in exactly
     * this sequence. Adding, removing or reordering a field here without the same change there
     * would shift every later read.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cognomeStudente);
        dest.writeString(this.fasciaReddito);
        dest.writeString(this.descrizioneVersamento);
        dest.writeString(this.annullabile);
        dest.writeString(this.matricola);
        dest.writeString(this.nomeStudente);
        dest.writeString(this.codiceFiscale);
        dest.writeString(this.descrizione);
        dest.writeString(this.descrizioneUniversita);
        dest.writeString(this.numeroInternoPortafoglio);
        dest.writeString(this.statoDocumento);
        dest.writeString(this.codiceSia);
        dest.writeString(this.numeroRata);
        dest.writeString(this.dataScadenza);
        // The float is written raw, in the same slot that readFloat reads between dataScadenza and
        // codiceMav.
        dest.writeFloat(this.importo);
		dest.writeString(this.codiceMav);
		// writeValue writes a type tag before the value, so a null Long round-trips as null.
		// writeLong could not do that.
		dest.writeValue(this.dataPagamento);
		dest.writeString(this.tipoPagamento);
		dest.writeString(this.chiaveOperazione);
		dest.writeValue(this.dataEsecuzione);
		dest.writeString(this.oraRevocabilita);
		dest.writeValue(this.dataRevocabilita);
		dest.writeString(this.oraEsecuzione);
		// Written with flags 0 rather than the caller's flags, and written last, so it is also
		// read last.
		dest.writeParcelable(this.ordinante, 0);
	}

	/**
	 * No-arg constructor, needed by Jackson to create an empty instance before filling fields.
	 */
	public Mav() {
	}

	/**
	 * Rebuilds the object by reading values in the order writeToParcel wrote them. For example,
	 * importo is read as the fifteenth value, right after dataScadenza.
	 */
	protected Mav(Parcel in) {
		this.cognomeStudente = in.readString();
		this.fasciaReddito = in.readString();
		this.descrizioneVersamento = in.readString();
		this.annullabile = in.readString();
		this.matricola = in.readString();
		this.nomeStudente = in.readString();
		this.codiceFiscale = in.readString();
		this.descrizione = in.readString();
		this.descrizioneUniversita = in.readString();
		this.numeroInternoPortafoglio = in.readString();
		this.statoDocumento = in.readString();
		this.codiceSia = in.readString();
		this.numeroRata = in.readString();
		this.dataScadenza = in.readString();
		this.importo = in.readFloat();
		this.codiceMav = in.readString();
		// readValue returns Object, so the cast to Long is needed. A null written with writeValue
		// comes back as null.
		this.dataPagamento = (Long) in.readValue(Long.class.getClassLoader());
		this.tipoPagamento = in.readString();
		this.chiaveOperazione = in.readString();
		this.dataEsecuzione = (Long) in.readValue(Long.class.getClassLoader());
		this.oraRevocabilita = in.readString();
		this.dataRevocabilita = (Long) in.readValue(Long.class.getClassLoader());
		this.oraEsecuzione = in.readString();
		// Ordinante's class loader is passed so the nested Parcelable's class can be resolved.
		this.ordinante = in.readParcelable(Ordinante.class.getClassLoader());
	}

	/**
	 * Android looks up this static field by name to recreate Mav instances and arrays from a
	 * Parcel.
	 */
	public static final Creator<Mav> CREATOR = new Creator<Mav>() {
		public Mav createFromParcel(Parcel source) {
			return new Mav(source);
		}

		public Mav[] newArray(int size) {
			return new Mav[size];
		}
	};
}
