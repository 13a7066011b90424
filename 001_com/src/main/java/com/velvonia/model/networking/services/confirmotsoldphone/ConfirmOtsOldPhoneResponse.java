/*
 * Jackson model of the confirm-OTS-old-phone reply, with a timestamp and an exitCode in that
 * property order.
 */
package com.velvonia.model.networking.services.confirmotsoldphone;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "exitCode"
})
public class ConfirmOtsOldPhoneResponse{

    // This is a primitive long, so NON_NULL never drops it when serializing, and a reply without
    // "timestamp" leaves it at 0.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

}
