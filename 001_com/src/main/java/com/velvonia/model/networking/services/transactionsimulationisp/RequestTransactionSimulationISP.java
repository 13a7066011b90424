/*
 * Wraps the simulation payload under a single "payload" key, so Jackson writes the request body as
 * an object with that key first. The setter stores the given payload reference as it is.
 */
package com.velvonia.model.networking.services.transactionsimulationisp;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@SuppressWarnings("unused")
@JsonPropertyOrder({"payload"})
public class RequestTransactionSimulationISP {

	@JsonProperty("payload")
	private RequestTransactionSimulationISPPayload payload;

	@JsonProperty("payload")
	public RequestTransactionSimulationISPPayload getPayload() {
		return payload;
	}

	@JsonProperty("payload")
	public void setPayload(RequestTransactionSimulationISPPayload payload) {
		this.payload = payload;
	}
}
