/*
 * Maps the list-profiles response body: an exit code string, a numeric timestamp and a list of
 * Profile entries. It is not Parcelable, and only the Profile items in it can be parceled.
 */
package com.velvonia.model.networking.services.listprofiles;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class ResponseListProfiles {

    @JsonProperty("exitCode")
    private String exitCode;
    @JsonProperty("timestamp")
    private long timestamp;
    @JsonProperty("profilature")
    private List<Profile> profilature;

    /**
     * Starts with an empty list so a response lacking "profilature" still yields a non-null list;
     * an explicit JSON null passes through the setter and replaces it.
     */
    public ResponseListProfiles() {
        this.profilature = new ArrayList<>();
    }

    @JsonProperty("exitCode")
    public String getExitCode() { return exitCode; }

    @JsonProperty("exitCode")
    public void setExitCode(String exitCode) {
        this.exitCode = exitCode;
    }

    @JsonProperty("timestamp")
    public long getTimestamp() { return timestamp; }

    @JsonProperty("timestamp")
    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @JsonProperty("profilature")
    public List<Profile> getProfilature() { return profilature; }

    @JsonProperty("profilature")
    public void setProfilature(List<Profile> profilature) {
        this.profilature = profilature;
    }
}
