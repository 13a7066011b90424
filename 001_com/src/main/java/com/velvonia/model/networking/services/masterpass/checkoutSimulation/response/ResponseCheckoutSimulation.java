/*
 * Parsed result of a successful checkout simulation call, posted unchanged on the event bus by
 * ServiceCheckoutSimulation. It carries an exit code, a timestamp, a session id, the business
 * payload with its outcome and operation id, and a technical payload. No ignoreUnknown setting is
 * declared here, so the mapper in use decides how extra JSON fields are handled.
 */
package com.velvonia.model.networking.services.masterpass.checkoutSimulation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder(
        {
                "exitCode",
                "timestamp",
                "sessionId",
                "payload",
                "techPayload"
        }
)
public class ResponseCheckoutSimulation
{

    // Kept as a string; the class gives its values no meaning, so callers compare them themselves.
    @JsonProperty("exitCode")
    private String exitCode;
    // Primitive long, so it defaults to 0 when the JSON has no timestamp. Unlike the other fields,
    // the NON_NULL rule never drops it when the object is written.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // May be null if the response has no payload, so readers must check it before reading esitoWS
    // or idOp.
    @JsonProperty("payload")
    private ResponseCheckoutSimulationPayload payload;
    @JsonProperty("techPayload")
    private TechPayload techPayload;


    /**
     *
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode()
    {
        return exitCode;
    }

    /**
     *
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode)
    {
        this.exitCode = exitCode;
    }

    /**
     *
     * @return The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     *
     * @param timestamp The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     *
     * @return The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     *
     * @param sessionId The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     *
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseCheckoutSimulationPayload getPayload()
    {
        return payload;
    }

    /**
     *
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseCheckoutSimulationPayload payload)
    {
        this.payload = payload;
    }

    /**
     *
     * @return The techPayload
     */
    @JsonProperty("techPayload")
    public TechPayload getTechPayload()
    {
        return techPayload;
    }

    /**
     *
     * @param techPayload The techPayload
     */
    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload techPayload)
    {
        this.techPayload = techPayload;
    }
}
