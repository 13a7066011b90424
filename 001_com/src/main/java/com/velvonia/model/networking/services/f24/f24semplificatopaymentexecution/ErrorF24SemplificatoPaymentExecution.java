/*
 * Error event for the simplified F24 execution calls, carrying an int type and a message through
 * ErrorNetwork; the message-only constructor uses GENERIC as its type.
 */
package com.velvonia.model.networking.services.f24.f24semplificatopaymentexecution;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorF24SemplificatoPaymentExecution extends ErrorNetwork {
	
	public ErrorF24SemplificatoPaymentExecution() {
		super();
	}
	
	public ErrorF24SemplificatoPaymentExecution(String msg) {
		super(GENERIC, msg);
	}
	
	public ErrorF24SemplificatoPaymentExecution(int type, String msg) {
		super(type, msg);
	}
	
}
