/*
 * Wraps the simulation payload under a single payload key, so the body reads
 * {"payload":{"usr":...,"deviceInfo":[...],"cardList":[...]}}. A null payload is omitted, which
 * leaves {}.
 */
package com.velvonia.model.networking.services.nfc.enrollment.request.simulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Enrollment HCE request body in simulation phase
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestEnrollmentHceSimulation {

    @JsonProperty("payload")
    private PayloadRequestEnrollmentHceSimulation payload;

    public RequestEnrollmentHceSimulation() {
    }

    // Stores the given payload by reference, so setters called on it afterwards still affect the
    // serialized body.
    public RequestEnrollmentHceSimulation(PayloadRequestEnrollmentHceSimulation payload) {
        super();
        this.payload = payload;
    }

    @JsonProperty("payload")
    public PayloadRequestEnrollmentHceSimulation getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadRequestEnrollmentHceSimulation payload) {
        this.payload = payload;
    }
}
