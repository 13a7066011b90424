/*
 * Error type for the MAV transaction execution call, built on ErrorNetwork; unknown JSON keys are
 * ignored when it is read.
 */
package com.velvonia.model.networking.services.mavrav.transactionmavexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorMavTransactionExecution extends ErrorNetwork {

	public ErrorMavTransactionExecution() {
	}

	/**
	 * With only a message, the GENERIC type inherited from ErrorNetwork is used as the error type.
	 */
	public ErrorMavTransactionExecution(String errorString) {
       super(GENERIC, errorString);
	}
	
	public ErrorMavTransactionExecution(int errorType, String errorString) {
		super(errorType, errorString);
	}

}
