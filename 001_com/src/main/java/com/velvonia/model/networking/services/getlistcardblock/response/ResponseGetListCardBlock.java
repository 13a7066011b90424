/*
 * Top-level JSON reply of the card-block list call: an exit code, a timestamp, a session id and
 * the payload that holds the cards. Jackson fills it and skips unknown fields. The service stores
 * a non-null instance in RestCache under the request key and posts it on the event bus, so
 * listeners receive it either fresh from the network or from the cache.
 */
package com.velvonia.model.networking.services.getlistcardblock.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetListCardBlock {

    @JsonProperty("exitCode")
    private String exitCode;
    /**
     * A primitive, so a missing timestamp reads as 0; the Long getter boxes it and never returns
     * null.
     */
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    /**
     * Only the payload is Parcelable; this envelope is not.
     */
    @JsonProperty("payload")
    private ResponseGetListCardBlockPayload payload;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The timestamp
     */
    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseGetListCardBlockPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseGetListCardBlockPayload payload) {
        this.payload = payload;
    }

}
