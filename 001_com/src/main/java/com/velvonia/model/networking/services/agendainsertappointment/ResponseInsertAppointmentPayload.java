package com.velvonia.model.networking.services.agendainsertappointment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * Outcome of a booking: the event that was booked, or, when the requested time is busy, the free
 * slots before and after it for the customer to choose from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseInsertAppointmentPayload {

    @JsonProperty("event")
    private Event event;

    @JsonProperty("freeSlotBefore")
    private List<Timeslot> freeSlotBefore;

    @JsonProperty("freeSlotAfter")
    private List<Timeslot> freeSlotAfter;

    public Event getEvent() {
        return event;
    }

    public List<Timeslot> getFreeSlotBefore() {
        return freeSlotBefore;
    }

    public List<Timeslot> getFreeSlotAfter() {
        return freeSlotAfter;
    }
}
