/*
 * Wraps a SetProductSettingsSimulationPayload under a single payload key, forming the outer JSON
 * object of the request.
 */
package com.velvonia.model.networking.services.setproductsettingssimulation.request;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "payload" })
public class SetProductSettingsSimulationRequest {

    // Null until setPayload is called. Until then NON_NULL writes an empty object with no payload
    // key.
    @JsonProperty("payload")
    private SetProductSettingsSimulationPayload payload;

    @JsonProperty("payload")
    public SetProductSettingsSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(SetProductSettingsSimulationPayload payload) {
        this.payload = payload;
    }

}
