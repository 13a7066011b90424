package com.velvonia.model.networking.services.vehiclelicencefeesimulation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Unknown response keys are skipped instead of failing deserialization. NON_NULL only affects
 * writing this object back to JSON, where null fields are left out.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseVehicleLicenceFeeSimulation
{
    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * Primitive long: when the key is missing the value stays 0, so 0 cannot be told apart from an
     * absent timestamp.
     */
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    /**
     * Stays null when the response has no payload key, so callers reading it get null.
     */
    @JsonProperty("payload")
    private ResponseVehicleLicenceFeeSimulationPayload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    /**
     * Codice accettazione/errore
     *
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode()
    {
        return exitCode;
    }

    /**
     * Codice accettazione/errore
     *
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode)
    {
        this.exitCode = exitCode;
    }

    /**
     * Timestamp della risposta, restituito in formato UNIX.
     *
     * @return
     *     The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp()
    {
        return timestamp;
    }

    /**
     * Timestamp della risposta, in formato UNIX.
     *
     * @param timestamp The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * Identificativo della singola sessione
     *
     * @return The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId()
    {
        return sessionId;
    }

    /**
     * Identificativo della singola sessione
     *
     * @param sessionId The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId)
    {
        this.sessionId = sessionId;
    }

    /**
     * Struttura dati relativa all’oggetto “payload”
     *
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseVehicleLicenceFeeSimulationPayload getPayload()
    {
        return payload;
    }

    /**
     * Struttura dati relativa all’oggetto “payload”
     *
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseVehicleLicenceFeeSimulationPayload payload)
    {
        this.payload = payload;
    }

    public TechPayload getTechPayload()
    {
        return techPayload;
    }

    public void setTechPayload(TechPayload techPayload)
    {
        this.techPayload = techPayload;
    }
}
