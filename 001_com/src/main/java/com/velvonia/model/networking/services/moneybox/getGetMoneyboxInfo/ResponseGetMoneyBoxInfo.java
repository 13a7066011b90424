/*
 * Deserialization target for the whole reply: Jackson fills the annotated private fields and skips
 * unknown keys, and callers read the exit code and the nested payload through getters.
 */
package com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseGetMoneyBoxInfo {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseGetMoneyBoxInfoPayload payload;

    // Filled from JSON but no getter here exposes it.
    @JsonProperty("sessionId")
    private String sessionId;
    // Primitive, so a reply without a timestamp leaves it at 0 rather than null.
    @JsonProperty("timestamp")
    private long timestamp;

    public String getExitCode() {
        return exitCode;
    }

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public ResponseGetMoneyBoxInfoPayload getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        // Prints only the payload, or "payload null" when none arrived, so exitCode and sessionId
        // never show in this text.
        if (payload != null) return payload.toString();
        else return "payload null";
    }


    // Returns a fresh payload with every field null; its getMoneyboxFreeAmount still reads 0.0.
    public static ResponseGetMoneyBoxInfoPayload EmptyPayload(){
        return new ResponseGetMoneyBoxInfoPayload();
    }
}
