/*
 * Error event posted by ServiceGetForexTransactionCodes, holding an error code and a message in
 * ErrorNetwork.
 */
package com.velvonia.model.networking.services.getforextransactioncodes;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetForexTransactionCodes extends ErrorNetwork {

	public ErrorGetForexTransactionCodes() {
		super();
	}

	/**
	 * Without an explicit code, the GENERIC code from ErrorNetwork is used.
	 */
	public ErrorGetForexTransactionCodes(String errMessage) {
		super(GENERIC, errMessage);
	}

	public ErrorGetForexTransactionCodes(int errorCode, String errMessage) {
		super(errorCode, errMessage);
	}

}
