package com.velvonia.model.networking.services.deleteEvent;

import com.velvonia.model.networking.services.AbstractCommonResponse;

/**
 * Answer of deleteEvent; its arrival means the event is gone, and the agenda screens reload.
 */
public class ResponseDeleteEvent extends AbstractCommonResponse {
}
