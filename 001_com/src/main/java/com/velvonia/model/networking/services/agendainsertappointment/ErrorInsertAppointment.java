/*
 * Error type for the insert-appointment call: the one-argument constructor tags the payload with
 * ErrorNetwork's GENERIC code, and the others pass a code or nothing.
 */
package com.velvonia.model.networking.services.agendainsertappointment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorInsertAppointment extends ErrorNetwork {

	public ErrorInsertAppointment() {
		super();
	}

	public ErrorInsertAppointment(String payload) {
		super(GENERIC, payload);
	}

	public ErrorInsertAppointment(int code, String payload) {
		super(code, payload);
	}
}
