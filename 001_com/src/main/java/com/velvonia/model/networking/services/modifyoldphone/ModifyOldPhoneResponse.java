/*
 * Jackson model of the reply that ModifyOldPhoneService posts on the bus. It wraps a timestamp, an
 * exit code, a ModifyOldPhoneResponsePayload holding idOp and a ModifyOldPhoneRespnseTechPayload
 * of flags. Nested objects are left out of output when null.
 */
package com.velvonia.model.networking.services.modifyoldphone;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timestamp",
        "payload",
        "techPayload",
        "exitCode"
})
public class ModifyOldPhoneResponse {

    // This is a primitive long, so a reply without a timestamp reads as 0 rather than null, and
    // NON_NULL never omits it on output.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("payload")
    private ModifyOldPhoneResponsePayload payload;
    @JsonProperty("techPayload")
    private ModifyOldPhoneRespnseTechPayload techPayload;
    // The exit code is held as a string, not a number, and is dropped from output when null.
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

    @JsonProperty("payload")
    public ModifyOldPhoneResponsePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ModifyOldPhoneResponsePayload payload) {
        this.payload = payload;
    }

    @JsonProperty("techPayload")
    public ModifyOldPhoneRespnseTechPayload getTechPayload() {
        return techPayload;
    }

    @JsonProperty("techPayload")
    public void setTechPayload(ModifyOldPhoneRespnseTechPayload techPayload) {
        this.techPayload = techPayload;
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
