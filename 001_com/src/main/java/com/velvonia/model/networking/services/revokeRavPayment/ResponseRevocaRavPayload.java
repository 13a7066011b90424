/*
 * Nested holder with a Long timestamp and two strings, chiaveOperazione and noticeUniqueId.
 * Unknown keys are skipped on read and null fields are omitted on write.
 */
package com.velvonia.model.networking.services.revokeRavPayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * It shares its two string fields with ResponseRevocaMultaPayload but adds timestamp and
 * ignoreUnknown, so JSON with extra keys can parse into this class yet fail in that one under a
 * strict mapper.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "chiaveOperazione",
        "noticeUniqueId"
})
public class ResponseRevocaRavPayload {

    // As a boxed Long, an absent timestamp stays null, and the NON_NULL rule then leaves it out
    // entirely when the object is written again.
    @JsonProperty("timestamp")
    private Long timestamp;
    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("chiaveOperazione")
    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    @JsonProperty("chiaveOperazione")
    public void setChiaveOperazione(String chiaveOperazione) {
        this.chiaveOperazione = chiaveOperazione;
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
