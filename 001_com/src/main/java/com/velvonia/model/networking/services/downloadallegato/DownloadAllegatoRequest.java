package com.velvonia.model.networking.services.downloadallegato;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of downloadAllegato: the payload is the id (path) of the notice attachment to download.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class DownloadAllegatoRequest {

    @JsonProperty("payload")
    private String payload;

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
