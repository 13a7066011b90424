package com.velvonia.model.networking.services.variazioneDocumenti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of the confirmation of a document change: the data goes under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestVariazioneDocumenti {

    @JsonProperty("payload")
    private RequestVariazioneDocumentiPayload payload;

    public RequestVariazioneDocumenti() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestVariazioneDocumentiPayload payload) {
        this.payload = payload;
    }
}
