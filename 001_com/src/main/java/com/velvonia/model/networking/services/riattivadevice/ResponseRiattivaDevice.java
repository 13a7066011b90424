/*
 * Response model for the riattivaDevice call, named as the target class for AbstractCallback in
 * ServiceRiattivaDevice. It holds the exitCode string and a ResponseRiattivaDevicePayload under
 * the JSON keys "exitCode" and "payload".
 */
package com.velvonia.model.networking.services.riattivadevice;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ResponseRiattivaDevice
{
    /**
     * Neither field has a default, so a key missing from the JSON leaves it null.
     */
    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseRiattivaDevicePayload payload;

    /**
     *
     * @return
     * The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode()
    {
        return exitCode;
    }

    /**
     *
     * @param exitCode
     * The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode)
    {
        this.exitCode = exitCode;
    }

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public ResponseRiattivaDevicePayload getPayload()
    {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseRiattivaDevicePayload payload)
    {
        this.payload = payload;
    }
}
