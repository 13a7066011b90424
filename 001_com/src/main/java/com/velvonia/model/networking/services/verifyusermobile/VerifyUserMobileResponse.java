/*
 * Jackson target for the verify-user-mobile reply. VerifyUserMobileService passes this class to
 * AbstractCallback as the response type and posts the resulting object unchanged on the network
 * EventBus. It groups a timestamp, a business payload, a technical payload of credential flags and
 * strings, and an exit code.
 */
package com.velvonia.model.networking.services.verifyusermobile;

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
public class VerifyUserMobileResponse {

    // Primitive long, so it stays 0 when the reply lacks the key, and NON_NULL can never drop it
    // when serializing.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("payload")
    private VerifyUserMobileResponsePayload payload;
    // Nested object holding the PIN and OTP booleans and the OTS and PUSH strings defined in
    // VerifyUserMobileResponseTechPayload.
    @JsonProperty("techPayload")
    private VerifyUserMobileResponseTechPayload techPayload;
    // Kept as a raw string. The service posts the response without inspecting it, so subscribers
    // must interpret the value themselves.
    @JsonProperty("exitCode")
    private String exitCode;

    /**
     * No args constructor for use in serialization
     *
     */
    public VerifyUserMobileResponse() {
    }

    /**
     *
     * @return
     * The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    /**
     *
     * @param timestamp
     * The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     *
     * @return
     * The payload
     */
    @JsonProperty("payload")
    public VerifyUserMobileResponsePayload getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     * The payload
     */
    @JsonProperty("payload")
    public void setPayload(VerifyUserMobileResponsePayload payload) {
        this.payload = payload;
    }

    /**
     *
     * @return
     * The techPayload
     */
    @JsonProperty("techPayload")
    public VerifyUserMobileResponseTechPayload getTechPayload() {
        return techPayload;
    }

    /**
     *
     * @param techPayload
     * The techPayload
     */
    @JsonProperty("techPayload")
    public void setTechPayload(VerifyUserMobileResponseTechPayload techPayload) {
        this.techPayload = techPayload;
    }

    /**
     *
     * @return
     * The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     *
     * @param exitCode
     * The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

}
