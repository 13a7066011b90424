package com.velvonia.model.networking.services.agendainsertappointment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Payload of insertAppointment: the appointment to book.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestInsertAppointmentPayload {

    @JsonProperty("appointment")
    private Appointment appointment;

    public void setAppointment(Appointment appointment) {
        this.appointment = appointment;
    }
}
