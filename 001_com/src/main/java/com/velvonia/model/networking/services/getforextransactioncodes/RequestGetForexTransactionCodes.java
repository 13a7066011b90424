/*
 * Request body for getForexTransactionCodes, wrapping one untyped value under the JSON key
 * "payload".
 */
package com.velvonia.model.networking.services.getforextransactioncodes;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetForexTransactionCodes {

	/**
	 * The service never sets it, so every body built from this class, and the cache key derived
	 * from that body, is the same.
	 */
	@JsonProperty("payload")
	@JsonPropertyOrder({ "payload" })
	private Object payload;

	/**
	 * 
	 * @param payload
	 *            The payload
	 */
	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Object getPayload() {
		return payload;
	}

}
