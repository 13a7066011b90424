/*
 * Jackson target for a reply with the same exitCode, payload and sessionId envelope, but with
 * payload declared as a plain String instead of a nested object. Unknown keys are ignored, and
 * null fields are omitted when it is serialized.
 */
package com.velvonia.model.networking.services.eliminaContatto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Response del servizio eliminaContatto
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload",
        "sessionId"
})
public class ResponseUnisciContatti {

    @JsonProperty("exitCode")
    private String exitCode;
    // Declared String, so Jackson binds it only from a JSON scalar; a JSON object or array under
    // this key makes deserialization fail.
    @JsonProperty("payload")
    private String payload;
    // Jackson sets this only through the field annotation; no accessor exposes it.
    @JsonProperty("sessionId")
    private String sessionId;

    /**
     * @return The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * @param exitCode The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public String getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(String payload) {
        this.payload = payload;
    }

}
