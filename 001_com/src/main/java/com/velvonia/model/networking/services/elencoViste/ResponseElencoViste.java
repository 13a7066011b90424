/*
 * Response envelope of the elenco viste call: Jackson fills it from JSON and skips unknown
 * properties, and callers read only the array of views through getPayload.
 */
package com.velvonia.model.networking.services.elencoViste;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "timestamp", "sessionId", "payload"})
public class ResponseElencoViste {

    @JsonProperty("payload")
    private ResponseElencoVistePayload[] payload;

    @JsonProperty("timestamp")
    private long timestamp;

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("sessionId")
    private String sessionId;

    // Prints only the views, or a fixed marker when the response carried no payload array.
    @Override
    public String toString() {
        if (payload != null)
            return java.util.Arrays.toString(payload);
        else
            return "payload null";
    }

    public ResponseElencoVistePayload[] getPayload() {
        return payload;
    }
}
