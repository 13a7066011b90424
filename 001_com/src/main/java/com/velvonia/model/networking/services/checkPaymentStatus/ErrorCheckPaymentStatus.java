/*
 * Carries a check-payment-status error on the event bus, built from a code and message or from a
 * message alone with the GENERIC code; Jackson ignores unknown JSON fields when reading it.
 */
package com.velvonia.model.networking.services.checkPaymentStatus;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorCheckPaymentStatus extends ErrorNetwork {
    public ErrorCheckPaymentStatus(){}

    public ErrorCheckPaymentStatus(final String message){
        super(GENERIC , message);
    }
    public ErrorCheckPaymentStatus(final int code, final String message){
        super(code, message);
    }
}
