/*
 * Builds the request body for the operations-list call: the constructor fills a new payload from
 * account ids, fiscal ids, page size, page number and a status flag, and the add methods set
 * optional filters afterwards. Jackson writes it as an object whose only key is payload.
 */
package com.velvonia.model.networking.services.getListaOperazioni;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder("payload")
public class RequestGetListaOperazioni {

	private final RequestGetListaOperazioniPayload payload;

	/**
	 * Both lists must be non-null, since toArray is called on them; the page size goes as a string
	 * into both numeroOperazioniOutput and recordPerPagina, so 20 becomes "20" in each.
	 */
	public RequestGetListaOperazioni(List<String> idRapportiUsed, List<String> idFiscaliUsed, int recordPerPagina, int paginaRichiesta, String flagOperazioni) {
		this.payload = new RequestGetListaOperazioniPayload();
		this.payload.setIdentificativiFiscali(idFiscaliUsed.toArray(new String[idFiscaliUsed.size()]));
		this.payload.setRapporti(idRapportiUsed.toArray(new String[idRapportiUsed.size()]));
		this.payload.setNumeroOperazioniOutput(String.valueOf(recordPerPagina));
		this.payload.setRecordPerPagina(String.valueOf(recordPerPagina));
		this.payload.setFlagStatoOperazione(flagOperazioni);
		this.payload.setPaginaRichiesta(paginaRichiesta);
	}
	public void addFilters(List<String> filters){
		getPayload().setTipologie(filters.toArray(new String[filters.size()]));
	}

	public RequestGetListaOperazioniPayload getPayload ()
	{
		return payload;
	}

	@Override
	public String toString()
	{
		return "ClassPojo [payload = "+payload+"]";
	}

	public void addFromMillis(long fromMillis) {
		getPayload().setDataInizio(fromMillis);
	}

	public void addToMillis(long toMillis) {
		getPayload().setDataFine(toMillis);
	}

}
