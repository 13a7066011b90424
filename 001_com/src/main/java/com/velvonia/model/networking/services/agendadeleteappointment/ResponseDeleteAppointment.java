/*
 * Deletion reply as mapped from JSON: an exitCode string, an empty payload object and a message,
 * each with a getter and setter. Unknown JSON fields are ignored.
 */
package com.velvonia.model.networking.services.agendadeleteappointment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Classe contenitore della risposta di cancellazione appuntamento
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseDeleteAppointment {
    /**
     * Held as a String, so codes are compared as text rather than as numbers.
     */
    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * Its type declares no fields, so any content inside the payload is dropped on reading.
     */
    @JsonProperty("payload")
    private ResponseDeleteAppointmentPayload payload;
    @JsonProperty("message")
    private String message;

    /**
     * @return exitCode
     */
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @return payload
     */
    public ResponseDeleteAppointmentPayload getPayload() {
        return payload;
    }

    /**
     * @param exitCode
     */
    public void setExitCode(final String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @param payload
     */
    public void setPayload(final ResponseDeleteAppointmentPayload payload) {
        this.payload = payload;
    }

    /**
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * @param message
     */
    public void setMessage(final String message) {
        this.message = message;
    }
}
