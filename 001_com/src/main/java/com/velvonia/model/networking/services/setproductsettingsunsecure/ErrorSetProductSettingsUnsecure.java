/*
 * Error type for the unsecure product-settings service, passed to the AbstractCallback constructor
 * as the error class and built directly in onError. Its constructors only forward to ErrorNetwork,
 * and unknown JSON properties are skipped when reading.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorSetProductSettingsUnsecure extends ErrorNetwork {

	/************************************************************************
	 * COSTRUTTORI
	 ************************************************************************/

	public ErrorSetProductSettingsUnsecure() {
		super();
	}

	public ErrorSetProductSettingsUnsecure(String message) {
		super(GENERIC,message);
	}

	public ErrorSetProductSettingsUnsecure(int errCode, String message) {
		super(errCode,message);
	}

}
