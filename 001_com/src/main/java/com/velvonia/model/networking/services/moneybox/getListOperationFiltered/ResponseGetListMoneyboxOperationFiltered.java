/*
 * Deserialization target for the service reply. Jackson fills the four annotated fields from the
 * JSON envelope and skips unknown keys, while callers read only the payload. EmptyPayload returns
 * a fresh payload whose operation array is null.
 */
package com.velvonia.model.networking.services.moneybox.getListOperationFiltered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseGetListMoneyboxOperationFiltered {

    @JsonProperty("payload")
    private ResponseGetListMoneyboxOperationFilteredPayload payload;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so a reply without a timestamp leaves it at 0.
    @JsonProperty("timestamp")
    private long timestamp;

    public ResponseGetListMoneyboxOperationFilteredPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Delegates to the payload so log lines show its content, or a fixed marker when the
        // payload is absent.
        return payload != null ? payload.toString() : "payload null";
    }

    public static ResponseGetListMoneyboxOperationFilteredPayload EmptyPayload() {
        return new ResponseGetListMoneyboxOperationFilteredPayload();
    }
}
