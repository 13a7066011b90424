/*
 * Error event for the elencoCap call, carrying a code and a message in ErrorNetwork.
 */
package com.velvonia.model.networking.services.getelencocap.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Unknown JSON fields are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetElencoCap extends ErrorNetwork {

	public ErrorGetElencoCap() {
		super();
	}

	public ErrorGetElencoCap(String errMessage) {
		super(GENERIC, errMessage);
	}

	public ErrorGetElencoCap(int errorCode, String errMessage) {
		super(errorCode, errMessage);
	}

}
