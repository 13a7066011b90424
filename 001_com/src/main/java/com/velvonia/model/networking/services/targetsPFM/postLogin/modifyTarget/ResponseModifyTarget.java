/*
 * Reply to the target-update call as Jackson reads it: exitCode, sessionId and timestamp are
 * mapped, other keys are ignored, and only exitCode has a getter.
 */
package com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId"})
public class ResponseModifyTarget {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("sessionId")
    private String sessionId;

    // A primitive long, so a reply without timestamp leaves 0 here.
    @JsonProperty("timestamp")
    private long timestamp;

    public String getExitCode() {
        return exitCode;
    }

}
