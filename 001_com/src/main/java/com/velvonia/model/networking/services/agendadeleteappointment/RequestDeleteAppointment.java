/*
 * Outer request body for appointment deletion, mapped to JSON as a single "payload" key that holds
 * a RequestDeleteAppointmentPayload. The deletion services sign and encrypt that JSON.
 */
package com.velvonia.model.networking.services.agendadeleteappointment;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe contenitore della richiesta di cancellazione appuntamento
 */
public class RequestDeleteAppointment {

    @JsonProperty("payload")
    @JsonPropertyOrder(value = "payload")
    private RequestDeleteAppointmentPayload payload;

    /**
     * @return payload
     */
    @JsonProperty("payload")
    public RequestDeleteAppointmentPayload getPayload() {
        return payload;
    }

    /**
     * @param payload
     */
    @JsonProperty("payload")
    public void setPayload(final RequestDeleteAppointmentPayload payload) {
        this.payload = payload;
    }
}
