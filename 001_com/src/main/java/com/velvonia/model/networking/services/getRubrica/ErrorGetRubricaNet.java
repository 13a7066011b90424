/*
 * Error type for the rubrica call: the message-only constructor tags the error with
 * ErrorNetwork.GENERIC, and the two-argument one passes the caller's code through.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorGetRubricaNet extends ErrorNetwork {

	public ErrorGetRubricaNet() {
	}

	public ErrorGetRubricaNet(String msg) {
		super(ErrorNetwork.GENERIC, msg);
	}

	public ErrorGetRubricaNet(int errorCode, String msg) {
		super(errorCode, msg);
	}

}
