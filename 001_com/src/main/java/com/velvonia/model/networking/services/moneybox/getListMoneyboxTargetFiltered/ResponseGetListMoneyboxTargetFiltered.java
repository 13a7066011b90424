/*
 * Holds the decoded reply to the filtered moneybox target request. Jackson fills the exit code,
 * timestamp, session id and payload, and skips unknown properties. Callers reach the free amount,
 * the shares in progress and the targets only through getPayload.
 */
package com.velvonia.model.networking.services.moneybox.getListMoneyboxTargetFiltered;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * <p/>
 * Response POJO class for getListMoneyboxTargetFiltered
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder(value = {"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseGetListMoneyboxTargetFiltered {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseGetListMoneyboxTargetFilteredPayload payload;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("timestamp")
    private long timestamp;

    /**
     * Return the instance contained payload
     *
     * @return {@link ResponseGetListMoneyboxTargetFilteredPayload}
     */
    public ResponseGetListMoneyboxTargetFilteredPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Prints only the payload: the target count, or "payload null" when no payload was
        // decoded.
        return payload != null ? payload.toString() : "payload null";
    }


    /**
     * @return Empty payload {@link ResponseGetListMoneyboxTargetFilteredPayload}
     */
    public static ResponseGetListMoneyboxTargetFilteredPayload EmptyPayload() {
        // Each call returns a new payload whose amounts and targets are all null. It is not stored
        // on any response object.
        return new ResponseGetListMoneyboxTargetFilteredPayload();
    }

}
