/*
 * Error event for the ordinary F24 simulation calls, carrying an int type and a message through
 * ErrorNetwork; the message-only constructor uses GENERIC as its type.
 */
package com.velvonia.model.networking.services.f24.f24ordinariopaymentsimulation;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorF24OrdinarioPaymentSimulation extends ErrorNetwork {
	
	public ErrorF24OrdinarioPaymentSimulation() {
		super();
	}
	
	public ErrorF24OrdinarioPaymentSimulation(String msg) {
		super(GENERIC, msg);
	}
	
	public ErrorF24OrdinarioPaymentSimulation(int type, String msg) {
		super(type, msg);
	}
	
}
