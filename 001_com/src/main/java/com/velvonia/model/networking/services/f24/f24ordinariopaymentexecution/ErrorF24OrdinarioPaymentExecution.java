/*
 * Error event for the F24 ordinario payment execution calls; its own class lets subscribers
 * separate these errors, and the message-only constructor uses code GENERIC.
 */
package com.velvonia.model.networking.services.f24.f24ordinariopaymentexecution;

import com.velvonia.model.networking.services.ErrorNetwork;

public class ErrorF24OrdinarioPaymentExecution extends ErrorNetwork {


    public ErrorF24OrdinarioPaymentExecution (String message) {
        super(ErrorNetwork.GENERIC, message);
    }


    public ErrorF24OrdinarioPaymentExecution(int code, String message) {
        super(code, message);
    }


    public ErrorF24OrdinarioPaymentExecution() {
    }
}
