/*
 * JSON bean for a code and description pair, each starting as an empty string. Unknown keys are
 * kept in a map and re-emitted flat, and null values are omitted on write.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
	"codice",
	"descrizione"
})
public class CausaleValutaria {

	// No setter exists for codice. Jackson fills it from JSON through this annotated field; in
	// code it can be set only by the two-argument constructor.
	@JsonProperty("codice") private String codice = "";
	@JsonProperty("descrizione") private String descrizione = "";
	@JsonIgnore private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	public CausaleValutaria() {
	}

	// Stores both arguments as given, so nulls passed here replace the empty defaults.
	public CausaleValutaria(String codice, String descrizione) {
		this.codice = codice;
		this.descrizione = descrizione;
	}

	@JsonProperty("codice")
	public String getCodice() {
		return codice;
	}

	@JsonProperty("descrizione")
	public String getDescrizione() {
		return descrizione;
	}

	@JsonProperty("descrizione")
	public void setDescrizione(String descrizione) {
		this.descrizione = descrizione;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}
}
