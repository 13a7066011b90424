/*
 * Error event for the payment calendar call, built either with an explicit status code or with
 * ErrorNetwork.GENERIC.
 */
package com.velvonia.model.networking.services.getpaymentcalendar;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorGetPaymentCalendar extends ErrorNetwork {

    public ErrorGetPaymentCalendar() {
        super();
    }

    /**
     * A message alone gets the GENERIC code from ErrorNetwork.
     */
    public ErrorGetPaymentCalendar(String errorMessage) {
        super(ErrorNetwork.GENERIC, errorMessage);
    }

    public ErrorGetPaymentCalendar(int statusCode, String errorMessage) {
        super(statusCode, errorMessage);
    }

}
