/*
 * Success response of the simulation call, which ServiceCertificaSimulation posts unchanged on its
 * bus. It holds an exit code, a timestamp, the simulation payload and a TechPayload.
 */
package com.velvonia.model.networking.services.certifyContactSimulation;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * NON_NULL only affects writing this class to JSON. When reading, any field absent from the JSON
 * keeps its default: null for the objects and 0 for the timestamp.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "payload",
        "techPayload"

})
public class ResponseCertificaSimulationNetwork
{
    // The exit code is kept as a String, so callers must compare it as text rather than as a
    // number.
    @JsonProperty("exitCode")
    private String exitCode;
    // This is a primitive long, so after parsing, a missing timestamp cannot be told apart from an
    // actual 0.
    @JsonProperty("timestamp")
    private long timestamp;
    // Holds the operation id and the security payload returned by the simulation.
    @JsonProperty("payload")
    private ResponsePayloadCertificaSimulationNetwork payload;
    @JsonProperty("techPayload")
    private TechPayload techPayload;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode()
    {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode)
    {
        this.exitCode = exitCode;
    }

    /**
     * @return The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponsePayloadCertificaSimulationNetwork getPayload()
    {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponsePayloadCertificaSimulationNetwork payload)
    {
        this.payload = payload;
    }

    /**
     * @return The techPayload
     */
    @JsonProperty("techPayload")
    public TechPayload getTechPayload()
    {
        return techPayload;
    }

    /**
     * @param techPayload The techPayload
     */
    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload techPayload)
    {
        this.techPayload = techPayload;
    }
}
