package com.velvonia.model.networking.services.agendaeventlist;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Payload of getEventList: the customer's agenda events. The presenter replaces the list with
 * the recent ones before grouping them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseEventListPayload {

    @JsonProperty("events")
    private List<AgendaEvent> events;

    public List<AgendaEvent> getEvents() {
        return events;
    }

    public void setEvents(List<AgendaEvent> events) {
        this.events = events;
    }
}
