/*
 * Outgoing request that wraps the payload under a payload property; the services serialize it to
 * JSON and copy its tag onto whatever response or error they post.
 */
package com.velvonia.model.networking.services.cercaFotoContatto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestCercaFotoContattoNetwork {

    @JsonProperty("payload")
    private PayloadCercaFotoContatto payload;
    /**
     * Ignored by Jackson, so the tag never reaches the server and only travels back to the caller
     * through the posted events.
     */
    @JsonIgnore
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder("payload")
    private Object tag;

    @JsonProperty("payload")
    public PayloadCercaFotoContatto getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(PayloadCercaFotoContatto payload) {
        this.payload = payload;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

}
