/*
 * Request body whose single payload property holds a fresh empty Object; the constructor takes no
 * arguments.
 */
package com.velvonia.model.networking.services;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

@JsonSerialize
public class PayloadNull {

	@JsonProperty("payload")
	private Object payload = new Object();

	public PayloadNull() {
		super();
	}

}
