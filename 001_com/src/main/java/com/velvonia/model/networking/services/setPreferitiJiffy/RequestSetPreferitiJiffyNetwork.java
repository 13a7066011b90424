package com.velvonia.model.networking.services.setPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Classe che rappresenta la richiesta di contatti preferiti Jiffy.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestSetPreferitiJiffyNetwork {

    // Has no default. Until setPayload is called the field is null, NON_NULL omits it, and the
    // body serializes as {}.
    @JsonProperty("payload")
    private RequestSetPreferitiJiffyPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestSetPreferitiJiffyPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestSetPreferitiJiffyPayload payload) {
        this.payload = payload;
    }
}
