/*
 * JSON body model for the product-settings simulation response, carrying one idOp string; NON_NULL
 * leaves the field out of written JSON while it is null.
 */
package com.velvonia.model.networking.services.setproductsettingssimulation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "idOp"})
public class SetProductSettingsSimulationResponsePayload {

	@JsonProperty("idOp")
	private String idOp;

	@JsonProperty("idOp")
	public String getIdOp() {
		return this.idOp;
	}

	@JsonProperty("idOp")
	public void setIdOp(String idOp) {
		this.idOp = idOp;
	}

}
