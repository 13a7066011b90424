package com.velvonia.model.networking.services.segnaavvisiletti;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * Reply of the marking of notices as read. The service adds the ids it sent, so the screens know
 * which notices to update.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "readAlertsIds"
})
public class SegnaAvvisiLettiResponse {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("readAlertsIds")
    private List<String> readAlertsIds;

    public SegnaAvvisiLettiResponse() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("readAlertsIds")
    public List<String> getReadAlertsIds() {
        return readAlertsIds;
    }

    @JsonProperty("readAlertsIds")
    public void setReadAlertsIds(List<String> readAlertsIds) {
        this.readAlertsIds = readAlertsIds;
    }
}
