/*
 * Wraps the activation request payload in a JSON object under the single key "payload"; the
 * service serializes this wrapper, so the payload never travels as the top-level object.
 */
package com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestAttivazioneJiffySimulNetwork {

    @JsonProperty("payload")
    @JsonPropertyOrder("payload")
    private RequestAttivazioneJiffySimulPayload payload;

    @JsonProperty("payload")
    public RequestAttivazioneJiffySimulPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestAttivazioneJiffySimulPayload payload) {
        this.payload = payload;
    }

}
