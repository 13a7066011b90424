/*
 * Shape that the countries calls parse their replies into, since each callback is given
 * ResponseGetCountries.class. It holds exitCode, sessionId, timestamp and the list of Country
 * objects under payload. The parsed object is what onSuccess posts on the EventBus.
 */
package com.velvonia.model.networking.services.getcountries;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({ "exitCode","timestamp","sessionId","payload" })
public class ResponseGetCountries{

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("sessionId")
    private String sessionId;
    // A primitive long, so a reply without a timestamp key leaves 0, and NON_NULL never omits the
    // field on output.
    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("payload")
    private List<Country> payload = new ArrayList<Country>();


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
    public List<Country> getPayload() {
        return payload;
    }

    /**
     *
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(List<Country> payload) {
        // Stores the caller's list reference as given, so later changes to that list show up here.
        this.payload = payload;
    }

}
