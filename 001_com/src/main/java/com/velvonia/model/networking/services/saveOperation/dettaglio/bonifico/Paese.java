/*
 * JSON bean for a country: code, SEPA membership, image, display name, key and denomination. The
 * constructors keep key in step with code and, where a denomination is given, name in step with
 * denomination, so either of each pair can be read. Unknown keys are captured by the any-setter
 * map and re-emitted flat, and null properties are omitted on write.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"codice",
		"aderenteSepa",
		"img",
		"name",
		"key"
})
public class Paese {

	@JsonProperty("img")
	private String img;
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<>();
	@JsonProperty("name")
	private String name;
	@JsonProperty("codice")
	private String codice;
	@JsonProperty("key")
	private String key;

	// Serialized under "denominazione" through the field annotation, after the properties in the
	// order list.
	@JsonProperty("denominazione")
	private String denominazione;

	@JsonProperty("aderenteSepa")
	private Boolean aderenteSepa;

	public Paese() {
	}

	public Paese(String name) {
		this.name = name;
	}

	// Null arguments become empty strings, then code is copied to key and denomination to name.
	// Example: ("IT", null) gives codice and key "IT", and denominazione and name "".
	public Paese(String codice, String denominazione) {
		if (codice == null) {
			codice = "";
		}
		if (denominazione == null) {
			denominazione = "";
		}
		this.codice = codice;
		this.key = codice;
		this.denominazione = denominazione;
		this.name = denominazione;
	}

	public Paese(String codice, String denominazione, boolean aderenteSepa) {
		if (codice == null) {
			codice = "";
		}
		if (denominazione == null) {
			denominazione = "";
		}
		this.codice = codice;
		this.key = codice;
		this.denominazione = denominazione;
		this.name = denominazione;
		this.aderenteSepa = aderenteSepa;
	}

	// Copies codice to key without replacing null, and leaves name and denominazione null.
	public Paese(String codice, boolean aderenteSepa) {
		this.codice = codice;
		this.key = codice;
		this.aderenteSepa = aderenteSepa;
	}

	// Updates denominazione only. Name keeps its earlier value, so the two can diverge after
	// construction.
	public void setDenominazione(String denominazione) {
		this.denominazione = denominazione;
	}

	// codice and aderenteSepa have no setters; Jackson fills them from JSON through the annotated
	// fields.
	@JsonProperty("codice")
	public String getCodice() {
		return codice;
	}

	@JsonProperty("aderenteSepa")
	public Boolean getAderenteSepa() {
		return aderenteSepa;
	}

	@JsonProperty("img")
	public String getImg() {
		return img;
	}

	@JsonProperty("img")
	public void setImg(String img) {
		this.img = img;
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	@JsonProperty("name")
	public void setName(String name) {
		this.name = name;
	}

	@JsonProperty("key")
	public String getKey() {
		return key;
	}

	@JsonProperty("key")
	public void setKey(String key) {
		this.key = key;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	public String getDenominazione() {

		return denominazione;
	}


}
