/*
 * Envelope that wraps a PayloadGetRubrica under the JSON key payload for the plain rubrica
 * request.
 */
package com.velvonia.model.networking.services.getRubrica;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestGetRubricaNetwork {

    /**
     * NON_NULL is set on the field, so a request with no payload serializes as an empty object
     * rather than carrying a null payload key.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({"payload"})
    @JsonProperty("payload")
    private PayloadGetRubrica payload;

    @JsonProperty("payload")
    public PayloadGetRubrica getPayload() {return payload; }

    @JsonProperty("payload")
    public void setPayload(PayloadGetRubrica payload) {this.payload = payload;}

}
