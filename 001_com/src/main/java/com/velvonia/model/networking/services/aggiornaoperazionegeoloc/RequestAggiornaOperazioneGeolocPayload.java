/*
 * Body of the geolocation-update request, a plain bean of four strings that Jackson maps to the
 * JSON keys named in each annotation.
 */
package com.velvonia.model.networking.services.aggiornaoperazionegeoloc;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestAggiornaOperazioneGeolocPayload {

	/**
	 * Jackson reads the annotated private fields directly, so the key names in these annotations
	 * decide the JSON output, not the accessor names.
	 */
	@JsonProperty("idOpSicurezza")
	private String idOpSicurezza;
	@JsonProperty("geolocDevice")
	private String geolocDevice;
	@JsonProperty("nomeDevice")
	private String nomeDevice;

	@JsonProperty("modalitaGenerazioneOTPSW")
	private String modalitaGenerazioneOTPSW;

	public RequestAggiornaOperazioneGeolocPayload() {
		super();
	}

	public void setIdOpSicurezza(String idOpSicurezza) {
		this.idOpSicurezza = idOpSicurezza;
	}

	public String getIdOpSicurezza() {
		return idOpSicurezza;
	}

	public void setGeolocDevice(String geolocDevice) {
		this.geolocDevice = geolocDevice;
	}

	public String getGeolocDevice() {
		return geolocDevice;
	}

	public void setNomeDevice(String nomeDevice) {
		this.nomeDevice = nomeDevice;
	}

	public String getNomeDevice() {
		return nomeDevice;
	}

	public String getModalitaGenerazioneOTPSW() {
		return modalitaGenerazioneOTPSW;
	}

	public void setModalitaGenerazioneOTPSW(String modalitaGenerazioneOTPSW) {
		this.modalitaGenerazioneOTPSW = modalitaGenerazioneOTPSW;
	}
}
