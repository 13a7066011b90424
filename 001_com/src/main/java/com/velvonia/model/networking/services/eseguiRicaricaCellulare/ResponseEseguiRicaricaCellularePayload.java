package com.velvonia.model.networking.services.eseguiRicaricaCellulare;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The top-up done: the operation key and the notice id the completion screen shows.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseEseguiRicaricaCellularePayload {

    @JsonProperty("chiaveOperazione")
    private String chiaveOperazione;

    @JsonProperty("noticeUniqueId")
    private String noticeUniqueId;

    public String getChiaveOperazione() {
        return chiaveOperazione;
    }

    public String getNoticeUniqueId() {
        return noticeUniqueId;
    }
}
