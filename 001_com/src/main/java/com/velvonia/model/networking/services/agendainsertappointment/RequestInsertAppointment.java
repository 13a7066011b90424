package com.velvonia.model.networking.services.agendainsertappointment;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of insertAppointment, the booking of an appointment with the customer's manager or
 * branch.
 */
public class RequestInsertAppointment extends AbstractCommonPayloadRequest<RequestInsertAppointmentPayload> {
}
