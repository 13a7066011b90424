/*
 * Outer body for the duplicate card simulation call: one payload key, serialised, encrypted and
 * signed by ServiceDuplicateCardSimulation.
 */
package com.velvonia.model.networking.services.duplicatecard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RequestDuplicateCardSimulation {

    /**
     * Typed RequestDuplicateCardSimulationPayload; when null, the key is left out.
     */
    @JsonProperty("payload")
    private RequestDuplicateCardSimulationPayload payload;

    @JsonProperty("payload")
    public RequestDuplicateCardSimulationPayload getPayload() {
        return payload;
    }

    /**
     * Stores the reference as given.
     */
    @JsonProperty("payload")
    public void setPayload(RequestDuplicateCardSimulationPayload payload) {
        this.payload = payload;
    }

}
