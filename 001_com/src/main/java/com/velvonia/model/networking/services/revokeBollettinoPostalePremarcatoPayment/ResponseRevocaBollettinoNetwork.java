package com.velvonia.model.networking.services.revokeBollettinoPostalePremarcatoPayment;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the revocation of a pre-marked postal bill payment; exitCode "OK" means it can be
 * revoked. The details of the revocation sit in payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseRevocaBollettinoNetwork {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseRevocaBollettinoPayload payload;

    public ResponseRevocaBollettinoNetwork() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponseRevocaBollettinoPayload getPayload() {
        return payload;
    }
}
