package com.velvonia.model.networking.services.nfc.resetprofile.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply of the deletion of the NFC card data; exitCode "OK" means done.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseResetProfileNfc {

    @JsonProperty("exitCode")
    private String exitCode;

    public ResponseResetProfileNfc() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }
}
