/*
 * Response to the delete call. Jackson fills the private fields straight from "exitCode",
 * "sessionId" and "timestamp" and skips any other keys, but only exitCode is readable by callers.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId"})
public class ResponseDeleteTarget
{
    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("sessionId")
    private String sessionId;

    // Primitive, so it stays 0 when the key is missing.
    @JsonProperty("timestamp")
    private long timestamp;

    public String getExitCode()
    {
        return this.exitCode;
    }
}
