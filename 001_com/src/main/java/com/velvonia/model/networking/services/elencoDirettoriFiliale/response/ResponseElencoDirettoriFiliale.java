/*
 * Models a top-level JSON reply: an exit code, a numeric timestamp, a session id and a Payload,
 * plus a side map for any other key. Three static helpers check the response, the payload and the
 * list with the same null-and-empty guard, and they look only at the first list entry. This lets
 * callers reach that entry without chaining null checks themselves.
 */
package com.velvonia.model.networking.services.elencoDirettoriFiliale.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "timestamp",
        "sessionId",
        "payload"
})
public class ResponseElencoDirettoriFiliale {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("payload")
    private Payload payload;
    @JsonProperty("sessionId")
    private String sessionId;
    // The timestamp is a boxed Long, so an absent value stays null and is omitted on write instead
    // of becoming 0.
    @JsonProperty("timestamp")
    private Long timestamp;

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public Long getTimestamp() {
        return timestamp;
    }

    @JsonProperty("timestamp")
    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("sessionId")
    public String getSessionId() {
        return sessionId;
    }

    @JsonProperty("sessionId")
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

    //CUSTOM UTILS
    public static boolean isSafeAccessDirettore(ResponseElencoDirettoriFiliale direttoreFiliale) {
        // Returns true only when the response, the payload and the list are all non-null and the
        // list has at least one entry. The && operator evaluates left to right and stops at the
        // first false, so no getter is ever called on null. For example, a payload with an empty
        // list gives false.
        if (direttoreFiliale != null &&
                direttoreFiliale.getPayload() != null &&
                direttoreFiliale.getPayload().getElencoDirettori() != null &&
                direttoreFiliale.getPayload().getElencoDirettori().size() > 0)
            return true;

        return false;
    }

    public static ElencoDirettorus getDirettore(ResponseElencoDirettoriFiliale direttoreFiliale) {
        // Under the same guard, returns the first entry or null. Later entries are never read, so
        // a list of three entries yields only index 0.
        if (direttoreFiliale != null &&
                direttoreFiliale.getPayload() != null &&
                direttoreFiliale.getPayload().getElencoDirettori() != null &&
                direttoreFiliale.getPayload().getElencoDirettori().size() > 0)
            return direttoreFiliale.getPayload().getElencoDirettori().get(0);

        return null;
    }

    public static String getMatricolaGestore(ResponseElencoDirettoriFiliale direttoreFiliale) {
        // Applies the same guard, then returns the result of getMatricola() on the first entry.
        // When the guard fails, it returns an empty string rather than null. All three helpers
        // repeat one condition, so any change to it must be made in all three.
        if (direttoreFiliale != null &&
                direttoreFiliale.getPayload() != null &&
                direttoreFiliale.getPayload().getElencoDirettori() != null &&
                direttoreFiliale.getPayload().getElencoDirettori().size() > 0)
            return direttoreFiliale.getPayload().getElencoDirettori().get(0).getMatricola();

        return "";
    }
}
