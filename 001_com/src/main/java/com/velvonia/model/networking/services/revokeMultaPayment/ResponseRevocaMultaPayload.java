/*
 * Plain Jackson-bound holder for two strings, chiaveOperazione and noticeUniqueId; a field that is
 * null is left out when the object is written.
 */
package com.velvonia.model.networking.services.revokeMultaPayment;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Unlike the Rav payload classes, this one has no ignoreUnknown setting, so reading JSON with
 * extra keys follows the mapper's own unknown-property policy.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "chiaveOperazione",
        "noticeUniqueId"
})
public class ResponseRevocaMultaPayload {

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;
    // This is held as a String, so any identifier text passes through untouched; nothing here
    // checks its form or whether it is empty.
    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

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
