/*
 * Holds the outer response of the branch-detail call: an exit code, the payload that wraps the
 * branch record, and a session id. Jackson reads the body into it, skipping unknown keys, and
 * callers reach the branch through getPayload().getFilialeGeoloc().
 */
package com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"exitCode", "payload", "sessionId"})
public class ResponseFilialiServiceDettaglioFilialeGeoloc {

    // Kept as the raw string from the server. No success check is done in this class, so callers
    // must inspect it themselves.
    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseFilialiServiceDettaglioFilialeGeolocPayload payload;

    // There is no getter or setter, but the field annotation still lets Jackson fill it on read
    // and write it on output. No method of this class exposes it.
    @JsonProperty("sessionId")
    private String sessionId;

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("payload")
    public ResponseFilialiServiceDettaglioFilialeGeolocPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(ResponseFilialiServiceDettaglioFilialeGeolocPayload payload) {
        this.payload = payload;
    }

}
