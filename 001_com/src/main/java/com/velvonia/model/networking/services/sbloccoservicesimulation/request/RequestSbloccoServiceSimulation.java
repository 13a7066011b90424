/*
 * Request envelope for the simulation call. It reuses RequestSbloccoCartaPayload from the
 * sbloccocarta package as its payload type, so the simulation sends that same payload shape.
 * NON_NULL drops an unset payload from the JSON, and unknown keys are ignored on read.
 */
package com.velvonia.model.networking.services.sbloccoservicesimulation.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCartaPayload;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestSbloccoServiceSimulation {

    // region Fields
    @JsonProperty("payload")
    private RequestSbloccoCartaPayload payload;
    // endregion

    // region Getters and Setters
    @JsonProperty("payload")
    public RequestSbloccoCartaPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestSbloccoCartaPayload payload) {
        this.payload = payload;
    }
    // endregion

}
