/*
 * Holds a result record (a code, a description, a success flag, a warning flag and a message) that
 * Jackson reads from JSON. It is also Parcelable, so it can be passed between Android components.
 */
package com.velvonia.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Unknown JSON keys are skipped instead of failing the mapping. Null strings are left out when
 * writing JSON, while the two booleans are always written.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class EsitoWS implements Parcelable{

	@JsonProperty("codice")
	private String codice;
	@JsonProperty("descrizione")
	private String descrizione;
	@JsonProperty("esito")
	private boolean esito;
	@JsonProperty("avvertenza")
	private boolean avvertenza;
	@JsonProperty("messaggio")
	private String messaggio;
	
	public EsitoWS() {}

	/**
	 * Copies each of the five values from the source, so the source must not be null. The strings
	 * are shared references rather than duplicated, since String is immutable.
	 */
	public EsitoWS(EsitoWS tempEsito) {
		codice = tempEsito.getCodice();
		descrizione = tempEsito.getDescrizione();
		messaggio = tempEsito.getMessaggio();
		esito = tempEsito.isEsito();
		avvertenza = tempEsito.isAvvertenza();
	}

	@JsonProperty("codice")
	public void setCodice(String codice) {
		this.codice = codice;
	}

	@JsonProperty("descrizione")
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	@JsonProperty("messaggio")
	public void setMessaggio(String messaggio) {
		this.messaggio = messaggio;
	}

	@JsonProperty("esito")
	public void setEsito(boolean esito) {
		this.esito = esito;
	}

	@JsonProperty("avvertenza")
	public void setAvvertenza(boolean avvertenza) {
		this.avvertenza = avvertenza;
	}

	/**
	 * getCodice, getDescrizione, isEsito and isAvvertenza carry no annotation, but Jackson still
	 * maps them by bean naming to the same property names as the annotated setters.
	 */
	public String getCodice() {
		return codice;
	}

	public String getDescrizione() {
		return descrizione;
	}

	@JsonProperty("messaggio")
	public String getMessaggio() {
		return messaggio;
	}

	public boolean isEsito() {
		return esito;
	}

	public boolean isAvvertenza() {
		return avvertenza;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Layout is codice, descrizione, esito, avvertenza, messaggio, and the Parcel constructor reads the same
	 * sequence. Each boolean travels as one byte, 1 or 0.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(codice);
		dest.writeString(descrizione);
		dest.writeByte(esito ? (byte) 1 : (byte) 0);
		dest.writeByte(avvertenza ? (byte) 1 : (byte) 0);
		dest.writeString(messaggio);
	}
	
	/**
	 * Reads in the order documented on writeToParcel; any nonzero byte counts as true.
	 */
	protected EsitoWS(Parcel in) {
		codice = in.readString();
		descrizione = in.readString();
		esito = in.readByte() != 0;
		avvertenza = in.readByte() != 0;
		messaggio = in.readString();
	}
	
	public static final Parcelable.Creator<EsitoWS> CREATOR = new Parcelable.Creator<EsitoWS>() {
		
		@Override
		public EsitoWS[] newArray(int size) {
			return new EsitoWS[size];
		}
		
		@Override
		public EsitoWS createFromParcel(Parcel source) {
			return new EsitoWS(source);
		}
	};
	
	@Override
	public String toString() {
		return "EsitoWS{" +
				"codice='" + codice + '\'' +
				", descrizione='" + descrizione + '\'' +
				", esito=" + esito +
				", avvertenza=" + avvertenza + '}';
	}
}
