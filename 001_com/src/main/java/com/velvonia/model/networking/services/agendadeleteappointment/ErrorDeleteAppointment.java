/*
 * Error event for the appointment-deletion calls, built on ErrorNetwork. The one-argument
 * constructor uses the GENERIC code, and Jackson ignores unknown fields when reading it.
 */
package com.velvonia.model.networking.services.agendadeleteappointment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorDeleteAppointment extends ErrorNetwork {

    public ErrorDeleteAppointment() {
    }

    public ErrorDeleteAppointment(final String message) {
        super(ErrorNetwork.GENERIC, message);
    }

    public ErrorDeleteAppointment(final int code, final String message) {
        super(code, message);
    }
}
