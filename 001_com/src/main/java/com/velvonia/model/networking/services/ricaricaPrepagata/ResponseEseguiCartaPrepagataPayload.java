/*
 * Holds two strings, noticeUniqueId and chiaveOperazioneConferma, that Jackson maps through
 * annotated fields and accessor pairs; it has no Parcelable support.
 */
package com.velvonia.model.networking.services.ricaricaPrepagata;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * NON_NULL applies only when writing: a null field is left out of the output JSON, and reading is
 * unaffected.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "noticeUniqueId",
        "chiaveOperazioneConferma"
})
public class ResponseEseguiCartaPrepagataPayload {

    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;
    // Uses the same JSON name as the chiaveOperazioneConferma field of the request payloads in
    // this package.
    @JsonProperty("chiaveOperazioneConferma")
    private String chiaveOperazioneConferma;


    /**
     * @return The noticeUniqueId
     */
    @JsonProperty("noticeUniqueId")
    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }

    /**
     * @param noticeUniqueId The noticeUniqueId
     */
    @JsonProperty("noticeUniqueId")
    public void setNoticeUniqueId(String noticeUniqueId) {
        this.noticeUniqueId = noticeUniqueId;
    }

    /**
     * @return The chiaveOperazioneConferma
     */
    @JsonProperty("chiaveOperazioneConferma")
    public String getChiaveOperazioneConferma() {
        return chiaveOperazioneConferma;
    }

    /**
     * @param chiaveOperazioneConferma The chiaveOperazioneConferma
     */
    @JsonProperty("chiaveOperazioneConferma")
    public void setChiaveOperazioneConferma(String chiaveOperazioneConferma) {
        this.chiaveOperazioneConferma = chiaveOperazioneConferma;
    }


}
