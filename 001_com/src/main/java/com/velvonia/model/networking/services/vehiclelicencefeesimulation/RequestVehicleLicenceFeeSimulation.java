package com.velvonia.model.networking.services.vehiclelicencefeesimulation;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The request body is one object with the single key payload, which wraps the fields of
 * RequestVehicleLicenceFeeSimulationPayload.
 */
@JsonPropertyOrder({
        "payload"
})
public class RequestVehicleLicenceFeeSimulation
{
    /**
     * Struttura dati relativa alle informazioni necessarie al calcolo del pagamento
     */
    @JsonProperty("payload")
    private RequestVehicleLicenceFeeSimulationPayload payload;

    /**
     *
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestVehicleLicenceFeeSimulationPayload getPayload()
    {
        return payload;
    }

    /**
     *
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestVehicleLicenceFeeSimulationPayload payload)
    {
        this.payload = payload;
    }
}
