/*
 * Event object the list service posts on the bus once every contact deletion has succeeded. It has
 * the same exitCode, payload and sessionId shape as the single-contact response and reuses that
 * payload type. The list service creates it with the default constructor and sets nothing, so
 * subscribers receive it with all fields null and its arrival, not its contents, marks completion.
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
public class ResponseEliminaListaContattoNetwork {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private ResponseEliminaContattoPayload payload;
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
    public ResponseEliminaContattoPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseEliminaContattoPayload payload) {
        this.payload = payload;
    }

}
