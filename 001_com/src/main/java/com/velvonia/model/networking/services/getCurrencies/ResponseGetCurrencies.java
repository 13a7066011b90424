/*
 * Reply of both currency calls, delivered by AbstractCallback to ServiceGetCurrencies, which posts
 * it unchanged on the bus. Jackson fills the four fields from JSON, and NON_NULL affects only
 * writing this object back out.
 */
package com.velvonia.model.networking.services.getCurrencies;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseGetCurrencies {

    @JsonProperty("exitCode")
    private String exitCode;

	public String getExitCode() {
		return exitCode;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public String getSessionId() {
		return sessionId;
	}

    // A primitive long, so it stays 0 when the reply carries no timestamp.
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("sessionId")
    private String sessionId;
    // Holds the currencies to show; null when the reply omits payload, so readers must check
    // before iterating.
    @JsonProperty("payload")
    private List<Currency> payload;

    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setPayload(List<Currency> payload) {
        this.payload = payload;
    }

    public List<Currency> getPayload() {
        return payload;
    }
}
