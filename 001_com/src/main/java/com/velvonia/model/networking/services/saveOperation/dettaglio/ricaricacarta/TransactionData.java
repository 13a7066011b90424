/*
 * Carries the divisa and importo of a prepaid-card top-up; null properties are omitted on write,
 * and unknown JSON keys are kept in additionalProperties so they survive a round trip.
 * RicaricaPrepagataDettaglioBean reads importo both for its amount and for the sixth summary part.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
		"divisa",
		"importo"
})
public class TransactionData {

	@JsonProperty("divisa")
	private String divisa;
	// BigDecimal keeps the amount exactly as read, scale included, so 25.00 stays 25.00 rather
	// than becoming 25.
	@JsonProperty("importo")
	private BigDecimal importo;
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	@JsonProperty("divisa")
	public String getDivisa() {
		return divisa;
	}

	@JsonProperty("divisa")
	public void setDivisa(String divisa) {
		this.divisa = divisa;
	}

	@JsonProperty("importo")
	public BigDecimal getImporto() {
		return importo;
	}

	@JsonProperty("importo")
	public void setImporto(BigDecimal importo) {
		this.importo = importo;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	// A repeated unknown key overwrites the value stored earlier.
	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

}
