package com.velvonia.model.networking.services.nfc.modifyprofile.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the change of the payment settings; exitCode "OK" means saved.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponsePinLvpUpdated {

    @JsonProperty("exitCode")
    private String exitCode;

    public ResponsePinLvpUpdated() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }
}
