package com.velvonia.model.networking.services.agendainsertappointment;

import com.velvonia.model.networking.services.AbstractCommonPayloadResponse;

/**
 * Answer of insertAppointment. Its payload holds the booked event, or the free slots around the
 * requested time when that time is taken.
 */
public class ResponseInsertAppointment extends AbstractCommonPayloadResponse<ResponseInsertAppointmentPayload> {
}
