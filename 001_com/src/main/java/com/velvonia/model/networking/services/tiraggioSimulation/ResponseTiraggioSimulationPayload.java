package com.velvonia.model.networking.services.tiraggioSimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.Tiraggio;

/**
 * The simulated drawdown and the id of the operation, which the confirmation sends back.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "tiraggio",
        "idOp"
})
public class ResponseTiraggioSimulationPayload {

    @JsonProperty("tiraggio")
    private Tiraggio tiraggio;

    @JsonProperty("idOp")
    private String idOp;

    public ResponseTiraggioSimulationPayload() {
    }

    @JsonProperty("tiraggio")
    public Tiraggio getTiraggio() {
        return tiraggio;
    }

    @JsonProperty("idOp")
    public String getIdOp() {
        return idOp;
    }
}
