package com.velvonia.model.networking.services.nfc.modifyprofile.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the NFC profile deletion; exitCode "OK" means deleted.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseModifyProfileDeleted {

    @JsonProperty("exitCode")
    private String exitCode;

    public ResponseModifyProfileDeleted() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }
}
