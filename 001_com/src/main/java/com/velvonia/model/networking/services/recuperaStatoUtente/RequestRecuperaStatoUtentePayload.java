/*
 * Payload of the recuperaStatoUtente request: a timeSession number and three flags, which Jackson
 * writes as timeSession, IN, OUT and PND in that order.
 */
package com.velvonia.model.networking.services.recuperaStatoUtente;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timeSession",
        "IN",
        "OUT",
        "PND"
})

public class RequestRecuperaStatoUtentePayload {

    // Primitive fields are never null, so NON_NULL cannot drop them. A payload nobody filled in
    // still sends timeSession 0 and all three flags as false.
    @JsonProperty("timeSession")
    private long timeSession;

    @JsonProperty("IN")
    private boolean in;

    @JsonProperty("OUT")
    private boolean out;

    @JsonProperty("PND")
    private boolean pnd;

    @JsonProperty("timeSession")
    public long getTimeSession() {
        return timeSession;
    }

    @JsonProperty("timeSession")
    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }

    // The boolean accessors have no annotation. Jackson links isIn, isOut and isPnd to the fields
    // by their shared implicit names, so the upper-case keys from the field annotations apply to
    // them too.
    public boolean isIn() {
        return in;
    }

    public void setIn(boolean in) {
        this.in = in;
    }

    public boolean isOut() {
        return out;
    }

    public void setOut(boolean out) {
        this.out = out;
    }

    public boolean isPnd() {
        return pnd;
    }

    public void setPnd(boolean pnd) {
        this.pnd = pnd;
    }

}
