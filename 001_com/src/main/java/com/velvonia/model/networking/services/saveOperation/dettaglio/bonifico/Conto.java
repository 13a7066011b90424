/*
 * JSON bean for a payee's bank account: country, IBAN, BIC, bank and branch names, address and
 * city, plus an IBAN flag. Most setters swap null for an empty string, and the country setter
 * swaps null for an empty country, so after deserialization those getters return non-null values.
 * Unknown keys go into a map that is written back at top level.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({
		"paese",
		"codIban",
		"codBic",
		"descrizioneBanca",
		"descrizioneFiliale",
		"indirizzo",
		"citta"
})
public class Conto {

	// Not in the property order list, so Jackson writes it after the listed properties.
	@JsonProperty("flagIban")
	private String flagIban;

	// Unlike the string fields this has no initializer and stays null until setPaese runs.
	@JsonProperty("paese")
	private Paese paese;
	@JsonProperty("codIban")
	private String codIban = "";
	@JsonProperty("codBic")
	private String codBic = "";
	@JsonProperty("descrizioneBanca")
	private String descrizioneBanca = "";
	@JsonProperty("descrizioneFiliale")
	private String descrizioneFiliale = "";
	@JsonProperty("indirizzo")
	private String indirizzo = "";
	@JsonProperty("citta")
	private String citta = "";
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<>();

	@JsonProperty("paese")
	public Paese getPaese() {
		return paese;
	}

	@JsonProperty("paese")
	public void setPaese(Paese paese) {
		// Null becomes an empty country with blank code and name and SEPA membership false.
		this.paese = paese==null?new Paese("", "", false): paese;
	}

	@JsonProperty("codIban")
	public String getCodIban() {
		return codIban;
	}

	@JsonProperty("codIban")
	public void setCodIban(String codIban) {
		this.codIban = codIban == null ? "" : codIban;
	}

	@JsonProperty("codBic")
	public String getCodBic() {
		return codBic;
	}

	@JsonProperty("codBic")
	public void setCodBic(String codBic) {
		this.codBic = codBic == null ? "" : codBic;
	}

	@JsonProperty("descrizioneBanca")
	public String getDescrizioneBanca() {
		return descrizioneBanca;
	}

	@JsonProperty("descrizioneBanca")
	public void setDescrizioneBanca(String descrizioneBanca) {
		// The only string setter here that keeps null as given.
		this.descrizioneBanca = descrizioneBanca;
	}

	@JsonProperty("descrizioneFiliale")
	public String getDescrizioneFiliale() {
		return descrizioneFiliale;
	}

	@JsonProperty("descrizioneFiliale")
	public void setDescrizioneFiliale(String descrizioneFiliale) {
		this.descrizioneFiliale = descrizioneFiliale == null ? "" : descrizioneFiliale;
	}

	@JsonProperty("indirizzo")
	public String getIndirizzo() {
		return indirizzo;
	}

	@JsonProperty("indirizzo")
	public void setIndirizzo(String indirizzo) {
		this.indirizzo = indirizzo == null ? "" : indirizzo;
	}

	@JsonProperty("citta")
	public String getCitta() {
		return citta;
	}

	public void setFlagIban(String flagIban) {
		this.flagIban = flagIban;
	}

	public String getFlagIban() {
		return flagIban;
	}

	@JsonProperty("citta")
	public void setCitta(String citta) {
		this.citta = citta == null ? "" : citta;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	// Returns a fresh account with empty strings and a null country, since the country setter
	// isn't called.
	public static Conto emptyBean() {
		return new Conto();
	}

}
