/*
 * Request body with a single property, payload, which carries the string given to the constructor.
 */
package com.velvonia.model.networking.services;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize
public class PayloadEmpty {
	@JsonProperty("payload")
	private String payload = null;

	public PayloadEmpty(String payload) {
		super();
		this.payload = payload;
	}
}
