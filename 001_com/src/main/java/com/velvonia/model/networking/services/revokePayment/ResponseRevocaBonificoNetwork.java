package com.velvonia.model.networking.services.revokePayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the revocation of a transfer payment; exitCode "OK" means it can be revoked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode"
})
public class ResponseRevocaBonificoNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    public ResponseRevocaBonificoNetwork() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }
}
