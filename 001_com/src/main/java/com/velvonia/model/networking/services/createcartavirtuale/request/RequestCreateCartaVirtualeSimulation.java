/*
 * Top-level request body for the simulation call, wrapping a
 * RequestCreateCartaVirtualeSimulationPayload under the payload key in the same shape as
 * RequestCreateCartaVirtuale.
 */
package com.velvonia.model.networking.services.createcartavirtuale.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestCreateCartaVirtualeSimulation {
    /**
     * An unset payload is dropped by NON_NULL, which leaves an empty JSON object.
     */
    @JsonProperty("payload")
    private RequestCreateCartaVirtualeSimulationPayload payload;

    @JsonProperty("payload")
    public RequestCreateCartaVirtualeSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCreateCartaVirtualeSimulationPayload payload) {
        this.payload = payload;
    }
}
