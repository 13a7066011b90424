/*
 * Jackson-mapped transaction payload that pairs an amount currency string with an F24 object and
 * keeps any unmapped JSON properties. Two static checks test the nested F24 getter chains for null
 * before callers dereference them.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.f24;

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
		"amountCurrency",
		"f24"
})
@Deprecated
public class TransactionData {

	@JsonProperty("amountCurrency")
	private String amountCurrency;
	@JsonProperty("f24")
	private F24 f24;
	// Filled by setAdditionalProperty for keys with no mapped field. getAdditionalProperties
	// returns this live map to Jackson when writing.
	@JsonIgnore
	private Map<String, Object> additionalProperties = new HashMap<String, Object>();

	/**
	 * @return The amountCurrency
	 */
	@JsonProperty("amountCurrency")
	public String getAmountCurrency() {
		return amountCurrency;
	}

	/**
	 * @param amountCurrency
	 *            The amountCurrency
	 */
	@JsonProperty("amountCurrency")
	public void setAmountCurrency(String amountCurrency) {
		this.amountCurrency = amountCurrency;
	}

	/**
	 * @return The f24
	 */
	@JsonProperty("f24")
	public F24 getF24() {
		return f24;
	}

	/**
	 * @param f24
	 *            The f24
	 */
	@JsonProperty("f24")
	public void setF24(F24 f24) {
		this.f24 = f24;
	}

	@JsonAnyGetter
	public Map<String, Object> getAdditionalProperties() {
		return this.additionalProperties;
	}

	@JsonAnySetter
	public void setAdditionalProperty(String name, Object value) {
		this.additionalProperties.put(name, value);
	}

	// Short-circuit order matters: each null test must pass before the next getter is called, so a
	// null transactionData or F24 gives false instead of throwing.
	public static boolean isSafeAccessListaMovimenti(TransactionData transactionData) {
		return transactionData != null && transactionData.getF24() != null && transactionData.getF24().getMovimenti() != null;
	}

	// Same pattern as the movements check, ending at getContribuente() instead of getMovimenti().
	public static boolean isSafeContribuente(TransactionData transactionData) {
		return transactionData != null && transactionData.getF24() != null && transactionData.getF24().getContribuente() != null;
	}

}
