/*
 * Jackson-mapped envelope of the elencoAvvisi reply, holding an exitCode string, a numeric
 * timestamp, a sessionId and the nested ElencoAvvisiPayload. ElencoAvvisiService names this class
 * as the success type of its callback and posts the instance it receives on the network EventBus.
 * isSafeAvvisiCounter gives subscribers a null-tolerant check of the avvisi counter.
 */
package com.velvonia.model.networking.services.elencoavvisi;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ElencoAvvisiResponse {

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so a missing timestamp reads as 0 and is still serialized despite NON_NULL.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("payload")
    private ElencoAvvisiPayload payload;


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
    public ElencoAvvisiPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ElencoAvvisiPayload payload) {
        this.payload = payload;
    }

    // The checks short-circuit left to right, so a null response or null payload returns false
    // without throwing. Otherwise the result is true only for an avvisi of 1 or more: avvisi 0
    // gives false and avvisi 3 gives true.
    public static boolean isSafeAvvisiCounter(ElencoAvvisiResponse response) {
        return response != null
                && response.getPayload() != null
                && response.getPayload().getAvvisi() > 0;
    }

}
