/*
 * Top-level JSON body for the insert-document call, holding one "payload" object plus any extra
 * top-level properties kept in a map.
 */
package com.velvonia.model.networking.services.insertdocument;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Because of NON_NULL, "payload" is left out of the output when it is unset.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestInsertDocument {

    @JsonProperty("payload")
    private RequestInsertDocumentPayload payload;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestInsertDocumentPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestInsertDocumentPayload payload) {
        this.payload = payload;
    }

    // Returns the live map, and Jackson writes each entry as an extra top-level field beside
    // payload, so anything added to the returned map appears in the next serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Collects each property that matches no field when reading JSON; a repeated name overwrites
    // the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
