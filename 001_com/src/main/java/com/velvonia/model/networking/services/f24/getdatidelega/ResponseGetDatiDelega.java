/*
 * Reply body of getDatiDelega, filled by JacksonUtils.fromJson in ServiceGetDatiDelega only after
 * the reply's exitCode has been read as "OK". Fields not declared here, such as returnMessages,
 * are ignored when reading. The property order fixes the JSON field order when writing.
 */
package com.velvonia.model.networking.services.f24.getdatidelega;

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
public class ResponseGetDatiDelega {

    // Result code of the call; ServiceGetDatiDelega treats any value other than "OK" as an error
    // and does not build this object in that case.
    @JsonProperty("exitCode")
    private String exitCode;
    // Primitive, so a reply without timestamp leaves it 0, and NON_NULL never drops it when
    // writing.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Holds the contribuente and its list of payment reasons.
    @JsonProperty("payload")
    private ResponseGetDatiDelegaPayload payload;

    /**
     * 
     * @return
     *     The exitCode
     */
    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    /**
     * 
     * @param exitCode
     *     The exitCode
     */
    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    /**
     * 
     * @return
     *     The timestamp
     */
    @JsonProperty("timestamp")
    public long getTimestamp() {
        return timestamp;
    }

    /**
     * 
     * @param timestamp
     *     The timestamp
     */
    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * 
     * @return
     *     The sessionId
     */
    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 
     * @param sessionId
     *     The sessionId
     */
    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public ResponseGetDatiDelegaPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(ResponseGetDatiDelegaPayload payload) {
        this.payload = payload;
    }

}
