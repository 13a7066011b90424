/*
 * Error type for the prelogin temporary card block call; the service hands its class to
 * AbstractCallback and posts it on the bus, where subscribers can tell it apart by type.
 */
package com.velvonia.model.networking.services.bloccotempcartaprelogin;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.bloccotempcarta.ErrorBloccoTempCarta;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorBloccoTempCartaPrelogin extends ErrorBloccoTempCarta {

	public ErrorBloccoTempCartaPrelogin() {
	}

	/**
	 * Uses the parent's GENERIC code when the caller has only a message and no status.
	 */
	public ErrorBloccoTempCartaPrelogin(String humanMessage) {
		super(GENERIC, humanMessage);
	}

	public ErrorBloccoTempCartaPrelogin(int statusCode, String humanMessage) {
		super(statusCode, humanMessage);
	}

}
