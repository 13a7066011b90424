/*
 * Holds the payee of a transfer as a Jackson-mapped bean: name, address, locality, nation, group
 * membership, country and account, plus a linked relationship object and a contact id. Known keys
 * bind to the annotated fields and accessors. Any other key is kept in a map and written back at
 * top level, so keys the class doesn't model survive a read-and-write round trip. A static helper
 * tells callers whether a payee carries a usable relationship id before they touch it.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.networking.services.context.Rapporto;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({"nominativo", "indirizzo", "localita", "nazione", "appartenenteGruppo", "paese", "conto", "oldConto"})
public class Beneficiary  {
	// Returns true only when the payee, its relationship and a non-blank relationship id are all
	// present. The checks short-circuit left to right, so a null payee or relationship yields
	// false without any call on it.
	public static boolean isRapportoSafe(Beneficiary beneficiary) {
		return beneficiary!=null && beneficiary.getRapporto()!=null && !StringUtils.isBlank(beneficiary.getRapporto().getId());
	}

	@JsonProperty("nominativo")
	private String nominativo;
	@JsonProperty("indirizzo")
	private String indirizzo;
	@JsonProperty("localita")
	private String localita;
	@JsonProperty("nazione")
	private String nazione;
	@JsonProperty("appartenenteGruppo")
	private Boolean appartenenteGruppo;
	@JsonProperty("paese")
	private Paese paese;
	@JsonProperty("conto")
	private Conto conto;
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();
	@JsonProperty("rapporto")
	private Rapporto rapporto;

	@JsonProperty("nominativo")
	public String getNominativo() {
		return nominativo;
	}

	@JsonProperty("nominativo")
	public void setNominativo(String nominativo) {
		this.nominativo = nominativo;
	}

	@JsonProperty("indirizzo")
	public String getIndirizzo() {
		return indirizzo;
	}

	@JsonProperty("indirizzo")
	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo;
	}

	@JsonProperty("localita")
	public String getLocalita() {
		return localita;
	}

	@JsonProperty("localita")
	public void setLocalita(String localita) {
		this.localita = localita;
	}

	@JsonProperty("nazione")
	public String getNazione() {
		return nazione;
	}

	// Null becomes an empty string, so the getter never returns null once this setter has run;
	// before that the field stays null.
	@JsonProperty("nazione")
	public void setNazione(String nazione) {
		this.nazione = nazione == null?"": nazione;
	}

	@JsonProperty("appartenenteGruppo")
	public Boolean getAppartenenteGruppo() {
		return appartenenteGruppo;
	}

	@JsonProperty("appartenenteGruppo")
	public void setAppartenenteGruppo(Boolean appartenenteGruppo) {
		this.appartenenteGruppo = appartenenteGruppo;
	}

	@JsonProperty("paese")
	public Paese getPaese() {
		return paese;
	}

	@JsonProperty("paese")
	public void setPaese(Paese paese) {
		this.paese = paese;
	}

	@JsonProperty("conto")
	public Conto getConto() {
		return conto;
	}

	@JsonProperty("conto")
	public void setConto(Conto conto) {
		this.conto = conto;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	public Rapporto getRapporto() {
		return rapporto;
	}

	public void setRapporto(Rapporto rapporto) {
		this.rapporto = rapporto;
	}

	// Bound through the field annotation under "idContatto"; the unannotated accessors below don't
	// change the JSON name.
	@JsonProperty("idContatto")
	private String idContatto;

	public void setIdContatto(String idContatto) {
		this.idContatto = idContatto;
	}

	public String getIdContatto() {
		return idContatto;
	}
}
