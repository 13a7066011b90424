package com.velvonia.model.networking.services.downloadallegatochat;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of downloadAllegatoChat: the attachment as Base64 text. The server does not send its
 * extension and file name, so the service copies them from the request, outside the JSON.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseDownloadAllegatoChat {

    @JsonProperty("payload")
    private String payload;

    @JsonIgnore
    private String estensione;

    @JsonIgnore
    private String filename;

    public String getPayload() {
        return payload;
    }

    public void setEstensione(String estensione) {
        this.estensione = estensione;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
