package com.velvonia.model.networking.services.checkJiffyProfile;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 *
 * Bean request per la chiamata ad un servizio REST
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestCheckJiffyProfileNetwork {

    // With NON_NULL, an unset payload is left out, so the request body is then an empty JSON
    // object.
    @JsonProperty("payload")
    private PayloadJiffy payload;

    /**
     *
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public PayloadJiffy getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(PayloadJiffy payload) {
        this.payload = payload;
    }

}
