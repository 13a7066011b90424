/*
 * Holds the decoded reply to the moneybox operation list request, with exit code, timestamp,
 * session id and payload; unknown JSON properties are ignored. The service trims the payload's
 * operation array before posting this object, so bus subscribers see at most five entries.
 */
package com.velvonia.model.networking.services.moneybox.getListOperation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * <p/>
 * Response POJO class for getListMoneyboxOperation
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonPropertyOrder(value = {"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseGetListMoneyboxOperation {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseGetListMoneyboxOperationPayload payload;

    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("timestamp")
    private long timestamp;

    /**
     * Return the instance contained payload
     *
     * @return {@link ResponseGetListMoneyboxOperationPayload}
     */
    public ResponseGetListMoneyboxOperationPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Shows only the payload, or "payload null"; the exit code and session id are not printed.
        return payload != null ? payload.toString() : "payload null";
    }


    /**
     * @return Empty payload {@link ResponseGetListMoneyboxOperationPayload}
     */
    public static ResponseGetListMoneyboxOperationPayload EmptyPayload() {
        // Returns a separate, freshly built payload each time, not the one held by any response.
        return new ResponseGetListMoneyboxOperationPayload();
    }

}
