/*
 * Top-level JSON body for the temporary card block call: Jackson maps its single "payload" key to
 * the payload object, skips unknown keys when reading and leaves out a null payload when writing.
 */
package com.velvonia.model.networking.services.bloccotempcarta.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RequestBloccoTempCarta {

	@JsonProperty("payload")
	private RequestBloccoTempCartaPayload payload;

	@JsonProperty("payload")
	public RequestBloccoTempCartaPayload getPayload() {
		return payload;
	}

	@JsonProperty("payload")
	public void setPayload(RequestBloccoTempCartaPayload payload) {
		this.payload = payload;
	}

}
