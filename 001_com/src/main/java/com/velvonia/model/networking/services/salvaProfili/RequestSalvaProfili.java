/*
 * Top-level body for the profile-saving call, holding one payload under the key "payload". A null
 * payload is omitted by NON_NULL, so the request then serializes to an empty JSON object.
 */
package com.velvonia.model.networking.services.salvaProfili;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "payload" })
public class RequestSalvaProfili {

	@JsonProperty("payload")
	private SalvaProfiliRequestPayload payload;
	
	@JsonProperty("payload")
	public SalvaProfiliRequestPayload getPayload() {
		return payload;
	}

	@JsonProperty("payload")
	public void setPayload(SalvaProfiliRequestPayload payload) {
		this.payload = payload;
	}
}
