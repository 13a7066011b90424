/*
 * Recapito nested in a Profile, pairing an untyped recapitoId with a ForwardSystem. Null fields
 * are omitted, and recapitoId is written before forwardSystem.
 */
package com.velvonia.model.networking.services.salvaProfili;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.listprofiles.ForwardSystem;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "recapitoId", "forwardSystem" })
public class Recapito {

	// Typed as Object, so any JSON value is kept as Jackson read it.
	@JsonProperty("recapitoId")
	private Object recapitoId;
	
	@JsonProperty("forwardSystem")
	private ForwardSystem forwardSystem;

	@JsonProperty("recapitoId")
	public Object getRecapitoId() {
		return recapitoId;
	}

	@JsonProperty("recapitoId")
	public void setRecapitoId(Object recapitoId) {
		this.recapitoId = recapitoId;
	}

	@JsonProperty("forwardSystem")
	public ForwardSystem getForwardSystem() {
		return forwardSystem;
	}

	@JsonProperty("forwardSystem")
	public void setForwardSystem(ForwardSystem forwardSystem) {
		this.forwardSystem = forwardSystem;
	}
}
