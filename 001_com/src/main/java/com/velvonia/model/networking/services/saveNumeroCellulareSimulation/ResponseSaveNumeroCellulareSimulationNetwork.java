package com.velvonia.model.networking.services.saveNumeroCellulareSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.checkJiffyProfile.ReturnMessages;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Reply of the number change simulation: the operation to confirm, the OTS to ask for
 * (techPayload) and, on "KO", the server messages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload",
        "techPayload",
        "returnMessages"
})
public class ResponseSaveNumeroCellulareSimulationNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseSaveNumeroCellulareSimulationPayload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    @JsonProperty("returnMessages")
    private ReturnMessages returnMessages;

    public ResponseSaveNumeroCellulareSimulationNetwork() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponseSaveNumeroCellulareSimulationPayload getPayload() {
        return payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("returnMessages")
    public ReturnMessages getReturnMessages() {
        return returnMessages;
    }
}
