/*
 * Top-level reply of the payment calendar call. It carries an exit code, a timestamp, a session id
 * and the calendar payload, and it is posted on the bus as the success event.
 */
package com.velvonia.model.networking.services.getpaymentcalendar;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Keys in the reply that have no field here are ignored instead of failing deserialization. Null
 * fields are left out when the object is written back to JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseGetPaymentCalendar {

    // Kept as a string, so any comparison against expected codes is a string comparison.
    @JsonProperty("exitCode")
    private String exitCode;
    // Primitive long, so a reply without this key leaves 0.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Stays null when the reply has no payload key, so readers must check it before use.
    @JsonProperty("payload")
    private ResponseGetPaymentCalendarPayload payload;


    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public ResponseGetPaymentCalendarPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseGetPaymentCalendarPayload payload) {
        this.payload = payload;
    }

}
