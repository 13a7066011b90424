/*
 * Holds the filters of an operations-list request and is written by Jackson as JSON, with null
 * fields left out. Account ids are wrapped in small objects, the boxed dates and amounts appear
 * only once set, and paginaRichiesta, a primitive, is always written.
 */
package com.velvonia.model.networking.services.getListaOperazioni;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.LinkedList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListaOperazioniPayload {

	/**
	 * Stays null until setRapporti gets a non-empty array, so until then the key is left out.
	 */
	@JsonProperty("rapporti") private List<Rapporto> rapporti;
	/**
	 * The dates and amounts are boxed so that "not set" can be told apart from 0; their getters
	 * return them boxed too, so an unset one is left out of the body.
	 */
	private Long dataFine;
	@JsonProperty("tipologie") private String[] tipologie;
	/**
	 * Primitive, so it is always written, as 0 when never set.
	 */
	private int paginaRichiesta;
	private Float importoMassimo;
	private Long dataInizio;
	private Float importoMinimo;
	private String flagStatoOperazione;
	private String numeroOperazioniOutput;
	private String recordPerPagina;
	@JsonProperty("identificativiFiscali") private String[] identificativiFiscali;

	static final String FLAG_OPERAZIONI_TUTTI = "TUTTI";
	static final String FLAG_OPERAZIONI_ADDEBITATI = "ADDEBITATI";


	public List<Rapporto> getRapporti ()
	{
		return rapporti;
	}

	/**
	 * Wraps each id in a Rapporto, so ["A","B"] is written as
	 * [{"idRapporto":"A"},{"idRapporto":"B"}]. A null or empty array leaves the field as it was,
	 * so a later call with an empty array keeps the earlier list rather than clearing it;
	 * duplicate ids are kept.
	 */
	public void setRapporti(String[] rapporti)
	{
		if(rapporti != null && rapporti.length > 0){
			this.rapporti= new LinkedList<>();
			for(String id: rapporti){
				this.rapporti.add(new Rapporto(id));
			}
		}
	}

	public Long getDataFine ()
	{
		return dataFine;
	}

	/**
	 * Takes a primitive long and boxes it, so after any call the key is written, even for 0, and
	 * there is no way back to null through this setter.
	 */
	public void setDataFine (long dataFine)
	{
		this.dataFine = dataFine;
	}

	public String[] getTipologie ()
	{
		return tipologie;
	}

	public void setTipologie (String[] tipologie)
	{
		this.tipologie = tipologie;
	}

	public int getPaginaRichiesta ()
	{
		return paginaRichiesta;
	}

	public void setPaginaRichiesta (int paginaRichiesta)
	{
		this.paginaRichiesta = paginaRichiesta;
	}

	public Float getImportoMassimo ()
	{
		return importoMassimo;
	}

	/**
	 * Same boxing as the dates: once called, importoMassimo is written even when it is 0.0.
	 */
	public void setImportoMassimo (float importoMassimo)
	{
		this.importoMassimo = importoMassimo;
	}

	public Long getDataInizio ()
	{
		return dataInizio;
	}

	public void setDataInizio (long dataInizio)
	{
		this.dataInizio = dataInizio;
	}

	public Float getImportoMinimo ()
	{
		return importoMinimo;
	}

	public void setImportoMinimo (float importoMinimo)
	{
		this.importoMinimo = importoMinimo;
	}

	public String getFlagStatoOperazione ()
	{
		return flagStatoOperazione;
	}

	public void setFlagStatoOperazione (String flagStatoOperazione)
	{
		this.flagStatoOperazione = flagStatoOperazione;
	}

	public String getNumeroOperazioniOutput ()
	{
		return numeroOperazioniOutput;
	}

	public void setNumeroOperazioniOutput (String numeroOperazioniOutput)
	{
		this.numeroOperazioniOutput = numeroOperazioniOutput;
	}

	public String getRecordPerPagina ()
	{
		return recordPerPagina;
	}

	public void setRecordPerPagina (String recordPerPagina)
	{
		this.recordPerPagina = recordPerPagina;
	}

	public String[] getIdentificativiFiscali ()
	{
		return identificativiFiscali;
	}

	public void setIdentificativiFiscali(String[] identificativiFiscali)
	{
		this.identificativiFiscali = identificativiFiscali;
	}

	@Override
	public String toString() {
		return "ClassPojo [rapporti = " + rapporti + ", dataFine = " + dataFine + ", tipologie = " + tipologie + ", paginaRichiesta = " + paginaRichiesta + ", importoMassimo = " + importoMassimo + ", dataInizio = " + dataInizio + ", importoMinimo = " + importoMinimo + ", flagStatoOperazione = " + flagStatoOperazione + ", numeroOperazioniOutput = " + numeroOperazioniOutput + ", recordPerPagina = " + recordPerPagina + ", identificativiFiscali = " + identificativiFiscali + "]";
	}

	/**
	 * The annotation lets Jackson write the private final field as the key idRapporto; the class
	 * has no getter.
	 */
	private static class Rapporto{
		@JsonProperty("idRapporto")private final String idRapporto;
		public Rapporto(String idRapporto){
			this.idRapporto=idRapporto;
		}
	}
}
