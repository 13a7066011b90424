/*
 * Holds the single timeSession value that RequestGetPreferitiJiffyNetwork wraps as its payload
 * before the request is turned into JSON.
 */
package com.velvonia.model.networking.services.getPreferitiJiffy;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "timeSession"
})

public class PayloadJiffyPreferiti {

    // A primitive long is never null, so NON_NULL never drops it; an unset value is written as 0.
    @JsonProperty("timeSession")
    private long timeSession;

    public long getTimeSession() {
        return timeSession;
    }

    public void setTimeSession(long timeSession) {
        this.timeSession = timeSession;
    }
}
