package com.velvonia.model.networking.services.f24;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Modella la request per l'esecuzione del pagamento di un modello F24
 */
public class RequestF24PaymentExecution {
	/**
	 * The body goes out as {"payload": {...}}; an unset payload is written as null.
	 */
	@JsonProperty("payload")
	private RequestF24PaymentExecutionPayload payload;


	@JsonProperty("payload")
	public RequestF24PaymentExecutionPayload getPayload() {
		return payload;
	}
	@JsonProperty("payload")
	public void setPayload(RequestF24PaymentExecutionPayload payload) {
		this.payload = payload;
	}



}
