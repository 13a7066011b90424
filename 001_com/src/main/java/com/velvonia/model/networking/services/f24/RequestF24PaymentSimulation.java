package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Modella la request per la simulazione del pagamento di un modello F24
 */
public class RequestF24PaymentSimulation {
	/**
	 * The body goes out as {"payload": {...}}; an unset payload is written as null.
	 */
	@JsonProperty("payload")
	private RequestF24PaymentSimulationPayload payload;


	@JsonProperty("payload")
	public RequestF24PaymentSimulationPayload getPayload() {
		return payload;
	}
	@JsonProperty("payload")
	public void setPayload(RequestF24PaymentSimulationPayload payload) {
		this.payload = payload;
	}



}
