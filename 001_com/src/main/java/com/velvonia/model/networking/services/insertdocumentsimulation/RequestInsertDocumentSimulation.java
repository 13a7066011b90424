/*
 * Top-level JSON body for the document-insert simulation: a "payload" with the document details,
 * plus any extra top-level properties kept in a map.
 */
package com.velvonia.model.networking.services.insertdocumentsimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestInsertDocumentSimulation {

    // Because of NON_NULL, this is left out of the output when null.
    @JsonProperty("payload")
    private RequestInsertDocumentSimulationPayload payload;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestInsertDocumentSimulationPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestInsertDocumentSimulationPayload payload) {
        this.payload = payload;
    }

    // Returns the live map, and Jackson writes each entry as a top-level field next to payload, so
    // entries added through this reference reach the request.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Stores each property that matches no field when reading JSON; a repeated name replaces the
    // earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
