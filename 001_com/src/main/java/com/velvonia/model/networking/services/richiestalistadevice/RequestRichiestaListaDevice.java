/*
 * Request body for the RichiestaListaDevice call, which Jackson writes as a single "payload" field
 * holding the nested payload object.
 */
package com.velvonia.model.networking.services.richiestalistadevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestRichiestaListaDevice {

	
	@JsonProperty("payload")
	private RequestRichiestaListaDevicePayload payload;
	
	   

	@JsonProperty("payload")
	public RequestRichiestaListaDevicePayload getPayload() {
		return payload;
	}
	
	@JsonProperty("payload")
	public void setPayload(RequestRichiestaListaDevicePayload payload) {
		this.payload = payload;
	}

}
