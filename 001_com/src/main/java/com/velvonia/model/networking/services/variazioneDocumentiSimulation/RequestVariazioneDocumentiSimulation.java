/*
 * Wraps one simulation payload into the top-level JSON request body, with "payload" as the only
 * declared key and any extra keys kept in a side map; the service serializes an instance of this
 * class, then signs and encrypts that JSON.
 */
package com.velvonia.model.networking.services.variazioneDocumentiSimulation;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

/**
 * Classe utilizzata per serializzare la richiesta
 * di simulazione della variazione documenti.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "payload"
})
public class RequestVariazioneDocumentiSimulation {

    // If left null, the "payload" key is dropped from the JSON because of the class-level NON_NULL
    // rule.
    @JsonProperty("payload")
    private RequestVariazioneDocumentiSimulationPayload payload;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestVariazioneDocumentiSimulationPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestVariazioneDocumentiSimulationPayload payload) {
        this.payload = payload;
    }

    // Returns the map itself, not a copy; Jackson writes each entry as a top-level key next to
    // "payload".
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Jackson calls this for each incoming key with no matching property; a repeated name
    // overwrites the earlier value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
