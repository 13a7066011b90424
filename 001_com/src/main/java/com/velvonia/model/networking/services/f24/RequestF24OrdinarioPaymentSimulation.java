package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Modella la request per la simulazione del pagamento di un modello F24 ordinario
 */
public class RequestF24OrdinarioPaymentSimulation {
	/**
	 * The body goes out as {"payload": {...}}; an unset payload is still written, as null.
	 */
	@JsonProperty("payload")
	private RequestF24OrdinarioPaymentSimulationPayload payload;


	@JsonProperty("payload")
	public RequestF24OrdinarioPaymentSimulationPayload getPayload() {
		return payload;
	}
	@JsonProperty("payload")
	public void setPayload(RequestF24OrdinarioPaymentSimulationPayload payload) {
		this.payload = payload;
	}



}
