package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Modella la request per l'esecuzione del pagamento di un modello F24 ordinario
 */
public class RequestF24OrdinarioPaymentExecution {
	/**
	 * The body goes out as {"payload": {...}}; with no NON_NULL rule an unset payload is written
	 * as "payload": null.
	 */
	@JsonProperty("payload")
	private RequestF24OrdinarioPaymentExecutionPayload payload;


	@JsonProperty("payload")
	public RequestF24OrdinarioPaymentExecutionPayload getPayload() {
		return payload;
	}
	@JsonProperty("payload")
	public void setPayload(RequestF24OrdinarioPaymentExecutionPayload payload) {
		this.payload = payload;
	}



}
