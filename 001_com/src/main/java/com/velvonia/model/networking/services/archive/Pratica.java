/*
 * Holds a Pratica record mapped from JSON by Jackson and passed between Android components as a
 * Parcel. Most fields are strings. stato, cliente and contratto are nested Parcelables, and
 * datiAggiuntivi is a string-to-string map read from the JSON key datiAggiuntiviMap. The Parcel
 * constructor and writeToParcel must keep the same order: eleven strings, two Parcelables, one
 * string, a Parcelable, then a Bundle that holds the map. Only contratto can be changed after
 * construction, through setContratto.
 */
package com.velvonia.model.networking.services.archive;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Pratica implements Parcelable {

	/**
	 * String constants that share the DATI_AGGIUNTIVI_ prefix.
	 */
	public static final String DATI_AGGIUNTIVI_CODICE_INTERNO = "CODICE_INTERNO";
	public static final String DATI_AGGIUNTIVI_TIPO_OPERAZIONE = "TIPO_OPERAZIONE";
	public static final String DATI_AGGIUNTIVI_RAPPORTO = "RAPPORTO";
	public static final String DATI_AGGIUNTIVI_STATO_FIRMATA = "STATO_FIRMATA";
	public static final String DATI_AGGIUNTIVI_TIPO_STRUMENTO = "TIPO_STRUMENTO";
	public static final String DATI_AGGIUNTIVI_QUANTITA_VALORE_NOMINALE = "QUANTITA_VALORE_NOMINALE";
	public static final String DATI_AGGIUNTIVI_ABI_PRATICA = "ABI_PRATICA";
	public static final String DATI_AGGIUNTIVI_DATA_FIRMA_PRATICA = "DATA_FIRMA_PRATICA";
	public static final String DATI_AGGIUNTIVI_NUMERO_ORDINI_PROPOSTA = "NUMERO_ORDINI_PROPOSTA";
	public static final String DATI_AGGIUNTIVI_PRATICA_FIRMATA_RUD = "PRATICA_FIRMATA_RUD";
	public static final String DATI_AGGIUNTIVI_PO_PRATICA = "PO_PRATICA";
	public static final String DATI_AGGIUNTIVI_PREZZO = "PREZZO";
	public static final String DATI_AGGIUNTIVI_CONTROVALORE_ORDINE = "CONTROVALORE_ORDINE";
	public static final String DATI_AGGIUNTIVI_SCADENZA_ORDINE = "SCADENZA_ORDINE";


	@JsonProperty("idSuperPratica")
	private String idSuperPratica;
	@JsonProperty("flagArchivio")
	private String flagArchivio;
	@JsonProperty("codPropostaAUP")
	private String codPropostaAUP;
	@JsonProperty("codPropostaCanale")
	private String codPropostaCanale;
	@JsonProperty("codiceProdottoCDM")
	private String codiceProdottoCDM;
	@JsonProperty("flagMulticanalita")
	private String flagMulticanalita;
	@JsonProperty("flagSimulazione")
	private String flagSimulazione;
	@JsonProperty("tipologiaOfferta")
	private String tipologiaOfferta;
	@JsonProperty("canaleCreazione")
	private String canaleCreazione;
	
	@JsonProperty("idPratica")
	private String idPratica;
	@JsonProperty("chiaveOperazione")
	private String chiaveOperazione;
	@JsonProperty("stato")
	private State stato;
	@JsonProperty("cliente")
	private Cliente cliente;
	@JsonProperty("tipologiaProposta")
	private String tipologiaProposta;

	/**
	 * The field name differs from its JSON key, datiAggiuntiviMap.
	 */
	@JsonProperty("datiAggiuntiviMap")
	private Map<String, String> datiAggiuntivi;
	private Contract contratto;

	public Pratica() {

	}

	/**
	 * Reads mirror writeToParcel exactly. A field moved on one side only corrupts every read after
	 * it.
	 */
	protected Pratica(Parcel in) {
		idSuperPratica = in.readString();
		flagArchivio = in.readString();
		codPropostaAUP = in.readString();
		codPropostaCanale = in.readString();
		codiceProdottoCDM = in.readString();
		flagMulticanalita = in.readString();
		flagSimulazione = in.readString();
		tipologiaOfferta = in.readString();
		canaleCreazione = in.readString();
		idPratica = in.readString();
		chiaveOperazione = in.readString();
		// Each nested Parcelable is read with its own class's loader. A null written by
		// writeParcelable reads back as null.
		stato = in.readParcelable(State.class.getClassLoader());
		cliente = in.readParcelable(Cliente.class.getClassLoader());
		tipologiaProposta = in.readString();
		contratto = in.readParcelable(Contract.class.getClassLoader());
		// writeToParcel always writes a Bundle, so one is present here even when the map was null.
		Bundle dataBundle = in.readBundle();
		Set<String> keys = dataBundle.keySet();
		// A fresh HashMap is always built, so a map that was null before parcelling comes back
		// empty, not null.
		datiAggiuntivi = new HashMap<>();
		for (String key: keys) {
			// Each key is copied with getString, matching the putString calls on the writing side.
			datiAggiuntivi.put(key, dataBundle.getString(key));
		}
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(idSuperPratica);
		dest.writeString(flagArchivio);
		dest.writeString(codPropostaAUP);
		dest.writeString(codPropostaCanale);
		dest.writeString(codiceProdottoCDM);
		dest.writeString(flagMulticanalita);
		dest.writeString(flagSimulazione);
		dest.writeString(tipologiaOfferta);
		dest.writeString(canaleCreazione);
		dest.writeString(idPratica);
		dest.writeString(chiaveOperazione);
		// flags are passed on to the nested Parcelables.
		dest.writeParcelable(stato, flags);
		dest.writeParcelable(cliente, flags);
		dest.writeString(tipologiaProposta);
		dest.writeParcelable(contratto, flags);
		// The map travels as a Bundle of string entries. A null map produces an empty Bundle
		// rather than a missing one, which keeps the reader's readBundle aligned.
		Bundle dataBundle = new Bundle();
		if (datiAggiuntivi != null) {
			for (String key: datiAggiuntivi.keySet()) {
				dataBundle.putString(key, datiAggiuntivi.get(key));
			}
		}
		dest.writeBundle(dataBundle);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Rebuilds a Pratica through the protected Parcel constructor.
	 */
	public static final Creator<Pratica> CREATOR = new Creator<Pratica>() {
		@Override
		public Pratica createFromParcel(Parcel in) {
			return new Pratica(in);
		}

		@Override
		public Pratica[] newArray(int size) {
			return new Pratica[size];
		}
	};

	public String getIdSuperPratica() {
		return idSuperPratica;
	}

	public String getFlagArchivio() {
		return flagArchivio;
	}

	public String getCodPropostaAUP() {
		return codPropostaAUP;
	}

	public String getCodPropostaCanale() {
		return codPropostaCanale;
	}

	public String getCodiceProdottoCDM() {
		return codiceProdottoCDM;
	}

	public String getFlagMulticanalita() {
		return flagMulticanalita;
	}

	public String getFlagSimulazione() {
		return flagSimulazione;
	}

	public String getTipologiaOfferta() {
		return tipologiaOfferta;
	}

	public String getCanaleCreazione() {
		return canaleCreazione;
	}

	public String getIdPratica() {
		return idPratica;
	}

	public String getChiaveOperazione() {
		return chiaveOperazione;
	}

	public State getStato() {
		return stato;
	}

	/**
	 * Returns the held map itself, so changes made by callers show up in this object.
	 */
	public Map<String, String> getDatiAggiuntivi() {
		return datiAggiuntivi;
	}

	public Cliente getCliente() {
		return cliente;
	}

	public String getTipologiaProposta() {
		return tipologiaProposta;
	}

	public Contract getContratto() {
		return contratto;
	}

	/**
	 * The only setter. Every other field is set only by Jackson or by the Parcel constructor.
	 */
	public void setContratto(Contract contratto) {
		this.contratto = contratto;
	}

}
