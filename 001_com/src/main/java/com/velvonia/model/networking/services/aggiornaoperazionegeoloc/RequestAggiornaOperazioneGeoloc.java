/*
 * Request envelope for the geolocation-update call: the service serializes this whole wrapper, and
 * Jackson writes its single payload object under the JSON key payload.
 */
package com.velvonia.model.networking.services.aggiornaoperazionegeoloc;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestAggiornaOperazioneGeoloc {
	@JsonProperty("payload")
	private RequestAggiornaOperazioneGeolocPayload payload;

	@JsonProperty("payload")
	public void setPayload(RequestAggiornaOperazioneGeolocPayload payload) {
		this.payload = payload;
	}

	@JsonProperty("payload")
	public RequestAggiornaOperazioneGeolocPayload getPayload() {
		return payload;
	}
}
