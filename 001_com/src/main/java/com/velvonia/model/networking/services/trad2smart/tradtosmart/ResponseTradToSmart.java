/*
 * Success body of the TradToSmart call: ServiceTradToSmart passes this class to its callback and
 * posts the object it gets back on the event bus, where subscribers read exitCode and the payload.
 */
package com.velvonia.model.networking.services.trad2smart.tradtosmart;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseTradToSmart
{
    /**
     * exitCode is kept as the raw string from the JSON, with no parsing here.
     */
    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponsePayloadTradToSmart payload;

    /**
     * @return exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode()
    {
        return exitCode;
    }

    /**
     * @param exitCode exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode)
    {
        this.exitCode = exitCode;
    }

    /**
     * @return payload
     */
    @JsonProperty("payload")
    public ResponsePayloadTradToSmart getPayload()
    {
        return payload;
    }

    /**
     * @param payload payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponsePayloadTradToSmart payload)
    {
        this.payload = payload;
    }

}
