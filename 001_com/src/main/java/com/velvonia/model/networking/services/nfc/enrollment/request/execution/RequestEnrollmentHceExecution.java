/*
 * Wraps the execution payload under a single payload key, giving a request body shaped
 * {"payload":{...}}. Because nulls are omitted, an instance made with the no-argument constructor
 * serializes to {}.
 */
package com.velvonia.model.networking.services.nfc.enrollment.request.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The HCE request in enroll phase (execution)
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestEnrollmentHceExecution {

    /**
     * The payload of the enrollment execution request
     */
    @JsonProperty("payload")
    private PayloadRequestEnrollmentHceExecution payload;

    public RequestEnrollmentHceExecution() {}

    // The payload object is stored by reference, so later changes made through its setters still
    // appear when this request is serialized.
    public RequestEnrollmentHceExecution(PayloadRequestEnrollmentHceExecution payload) {
        this.payload = payload;
    }

    @JsonProperty("payload")
    public PayloadRequestEnrollmentHceExecution getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadRequestEnrollmentHceExecution payload) {
        this.payload = payload;
    }
}
