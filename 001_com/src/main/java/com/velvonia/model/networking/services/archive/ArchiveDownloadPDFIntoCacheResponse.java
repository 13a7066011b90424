/*
 * Maps a flat JSON reply with payload, exit code, timestamp and session id, all as strings; it
 * extends no common base, so it carries its own envelope fields and is not Parcelable.
 */
package com.velvonia.model.networking.services.archive;

import com.fasterxml.jackson.annotation.JsonProperty;

public class ArchiveDownloadPDFIntoCacheResponse {


    @JsonProperty("payload")
    public String payload;

    @JsonProperty("exitCode")
    public String exitCode;

    @JsonProperty("timestamp")
    public String timestamp;

    @JsonProperty("sessionId")
    public String sessionId;

    public String getPayload() {
        return payload;
    }

    public String getExitCode() {
        return exitCode;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSessionId() {
        return sessionId;
    }
}
