/*
 * Response body for the geolocation update, carrying one flag that Jackson fills from the JSON key
 * rigaTrovata; it stays false when the key is absent.
 */
package com.velvonia.model.networking.services.aggiornaoperazionegeoloc;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseAggiornaOperazioneGeolocPayload {

	@JsonProperty("rigaTrovata")
	private boolean rigaTrovata;

	public ResponseAggiornaOperazioneGeolocPayload() {
		super();
	}
	public void setRigaTrovata(boolean rigaTrovata) {
		this.rigaTrovata = rigaTrovata;
	}

	public boolean isRigaTrovata() {
		return rigaTrovata;
	}

}
