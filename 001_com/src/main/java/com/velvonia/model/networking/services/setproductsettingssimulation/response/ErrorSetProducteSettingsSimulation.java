/*
 * Error type for the product-settings simulation service. Its constructors only forward to
 * ErrorNetwork, and unknown JSON properties are skipped when an instance is read from a response.
 */
package com.velvonia.model.networking.services.setproductsettingssimulation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorSetProducteSettingsSimulation extends ErrorNetwork {

	/************************************************************************
	 * COSTRUTTORI
	 ************************************************************************/

	public ErrorSetProducteSettingsSimulation() {
		super();
	}

	public ErrorSetProducteSettingsSimulation(String message) {
		// Uses the GENERIC code visible through ErrorNetwork when the caller supplies only a
		// message.
		super(GENERIC,message);
	}

	public ErrorSetProducteSettingsSimulation(int errCode,String message) {
		super(errCode,message);
	}

}
