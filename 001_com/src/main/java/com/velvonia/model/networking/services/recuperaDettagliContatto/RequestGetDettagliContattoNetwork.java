/*
 * Top-level request envelope that nests a PayloadGetDettagliContattoNetwork under the payload key.
 */
package com.velvonia.model.networking.services.recuperaDettagliContatto;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetDettagliContattoNetwork {


    /**
     * The payload is left out when null, so a request without one serializes as an empty JSON
     * object.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private PayloadGetDettagliContattoNetwork payload;
    @JsonProperty("payload")
    public PayloadGetDettagliContattoNetwork getPayload() {
        return payload;
    }
    @JsonProperty("payload")
    public void setPayload(PayloadGetDettagliContattoNetwork payload) {
        this.payload = payload;
    }

}
