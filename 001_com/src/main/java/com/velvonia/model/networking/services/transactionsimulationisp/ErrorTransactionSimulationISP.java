/*
 * Error type for this simulation service that adds only constructors over ErrorNetwork, and tells
 * Jackson to skip unknown JSON properties instead of failing on them.
 */
package com.velvonia.model.networking.services.transactionsimulationisp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@SuppressWarnings("unused")
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorTransactionSimulationISP extends ErrorNetwork {

	public ErrorTransactionSimulationISP() {

	}

	public ErrorTransactionSimulationISP(String default_error) {
		super(GENERIC, default_error);
	}

	public ErrorTransactionSimulationISP(int error_code, String message) {
		super(error_code, message);
	}
}
