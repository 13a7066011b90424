/*
 * Outer request body that nests the request data under a payload key, with any other top-level
 * keys carried in a side map. Serializing it writes payload, omitted when null, and then whatever
 * entries were put into the side map.
 */
package com.velvonia.model.networking.services.prelievoCardlessSimulation;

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
public class RequestPrelievoCardlessSimulation {

    @JsonProperty("payload")
    private RequestPrelievoCardlessSimulationPayload payload;
    // Lets a caller attach extra top-level request keys through setAdditionalProperty without
    // changing the class; the getter returns this map live.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestPrelievoCardlessSimulationPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestPrelievoCardlessSimulationPayload payload) {
        this.payload = payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
