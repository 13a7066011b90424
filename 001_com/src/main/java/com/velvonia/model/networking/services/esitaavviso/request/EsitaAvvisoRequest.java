/*
 * Wraps the payload object as the single payload property of the esita avviso request JSON.
 */
package com.velvonia.model.networking.services.esitaavviso.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * NON_NULL drops a null payload, so a request built with the no-args constructor serializes to {}.
 * Unknown fields are ignored when reading.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class EsitaAvvisoRequest {

    @JsonProperty("payload")
    private EsitaAvvisoRequestPayload payload;

    /**
     * No args constructor for use in serialization
     */
    public EsitaAvvisoRequest() {
    }

    public EsitaAvvisoRequest(EsitaAvvisoRequestPayload payload) {
        this.payload = payload;
    }

    @JsonProperty("payload")
    public EsitaAvvisoRequestPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(EsitaAvvisoRequestPayload payload) {
        this.payload = payload;
    }
}
