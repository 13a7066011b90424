/*
 * Wraps the insert-event request payload under a payload key and carries any extra top-level keys
 * in a map. When serialized, Jackson writes payload and then each map entry as sibling properties.
 * When deserialized, every key other than payload goes into the map through setAdditionalProperty.
 */
package com.velvonia.model.networking.services.insertEvent;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * With NON_NULL, an unset payload is left out of the JSON instead of being written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestInsertEvent {

    @JsonProperty("payload")
    private RequestInsertEventPayload payload;
    // Excluded as a property so it is not written as a nested additionalProperties object; its
    // entries appear only through the any-getter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     *
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestInsertEventPayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestInsertEventPayload payload) {
        this.payload = payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map, not a copy, so entries a caller adds here are written on the next
        // serialization.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // Behaves like HashMap.put, so a repeated name overwrites the earlier value.
        this.additionalProperties.put(name, value);
    }

}
