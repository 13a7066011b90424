/*
 * Holds the two values Jackson reads from the revocation response payload: a notice identifier
 * string and a Long timestamp, both boxed so that a missing key leaves the field null rather than
 * failing.
 */
package com.velvonia.model.networking.services.revokeRibaPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The listed order, not the field declaration order, decides output, so timestamp is written
 * first; with timestamp 1 and noticeUniqueId null the result is {"timestamp":1}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "noticeUniqueId"
})
public class ResponseRevocaRibaPayload  {

    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    @JsonProperty("timestamp")
    private Long timestamp;


    /**
     * No args constructor for use in serialization
     *
     */
    public ResponseRevocaRibaPayload() {
    }


    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }


}
