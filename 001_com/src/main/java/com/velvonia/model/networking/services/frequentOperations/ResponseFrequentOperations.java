/*
 * Envelope of the reply, which Jackson parses from exitCode, timestamp, sessionId and payload.
 * ServiceFrequentOperations then caches it in RestCache and posts it on the bus.
 */
package com.velvonia.model.networking.services.frequentOperations;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode","timestamp","sessionId","payload"})
public class ResponseFrequentOperations {

    @JsonProperty("exitCode")
    private String exitCode;
    // timestamp is a primitive long, so a reply without a timestamp leaves it at 0.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    @JsonProperty("payload")
    private ResponseFrequentOperationsPayload payload;


    // Returns the payload's text, or "payload null" when there is no payload.
    @Override
    public String toString() {
        if (payload != null) {
            return payload.toString();
        }
        return "payload null";
    }

    public ResponseFrequentOperationsPayload getPayload() {
        return payload;
    }

}
