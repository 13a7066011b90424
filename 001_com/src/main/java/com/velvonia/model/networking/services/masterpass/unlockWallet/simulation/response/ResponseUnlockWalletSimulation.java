/*
 * Jackson maps this class to and from the JSON response body of the unlock-wallet simulation call,
 * which holds an exit code, a timestamp, a session id, a nested payload and a TechPayload. The
 * class-level NON_NULL rule drops null reference fields when writing, and the property order fixes
 * the key sequence in the output. Each accessor carries the same property name as its field, so
 * reading and writing resolve to one property per key.
 */
package com.velvonia.model.networking.services.masterpass.unlockWallet.simulation.response;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.common.TechPayload;

/**
 * Only null references are skipped, so a missing exitCode, sessionId, payload or techPayload does
 * not appear in serialized output.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload",
        "techPayload"
})
public class ResponseUnlockWalletSimulation{

    @JsonProperty("exitCode")
    private String exitCode;

    // Primitive long, so it cannot be null: it defaults to 0 when the key is absent, and NON_NULL
    // never omits it on output.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("sessionId")
    private String sessionId;

    // Nested object that carries the operation id. It stays null when the response has no
    // "payload" key.
    @JsonProperty("payload")
    private ResponseUnlockWalletSimulationPayload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;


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
     * @return The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * @param timestamp The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * @return The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     * @param sessionId The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public ResponseUnlockWalletSimulationPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseUnlockWalletSimulationPayload payload) {
        this.payload = payload;
    }

    /**
     * @return The techPayload
     */
    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }

    /**
     * @param techPayload The techPayload
     */
    @JsonProperty("techPayload")
    public void setTechPayload(TechPayload techPayload) {
        this.techPayload = techPayload;
    }

}
