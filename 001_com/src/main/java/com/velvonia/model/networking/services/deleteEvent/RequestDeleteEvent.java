package com.velvonia.model.networking.services.deleteEvent;

import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;

/**
 * Request of deleteEvent, the removal of an event from the customer's agenda.
 */
public class RequestDeleteEvent extends AbstractCommonPayloadRequest<RequestDeleteEventPayload> {
}
