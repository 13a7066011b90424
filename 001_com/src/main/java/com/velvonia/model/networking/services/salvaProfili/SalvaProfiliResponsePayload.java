/*
 * Payload of the profile-saving response: the profilature as a list of listprofiles.Profile, the
 * type that the request-side Profile can be built from. The list stays null until Jackson sets it
 * and is omitted when serialized null.
 */
package com.velvonia.model.networking.services.salvaProfili;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "profilature" })
public class SalvaProfiliResponsePayload {

	@JsonProperty("profilature")
	private List<com.velvonia.model.networking.services.listprofiles.Profile> profilature = null;

	@JsonProperty("profilature")
	public List<com.velvonia.model.networking.services.listprofiles.Profile> getProfilature() {
		return profilature;
	}

	@JsonProperty("profilature")
	public void setProfilature(List<com.velvonia.model.networking.services.listprofiles.Profile> profilature) {
		this.profilature = profilature;
	}
	
}
