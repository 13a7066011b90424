package com.velvonia.model.networking.services.nfc.enrollment.response.execution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * What the HCE SDK needs to activate the cards: the server's public key, the remote id and the
 * activation code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "publicKey",
        "remoteId",
        "activationCode"
})
public class HceInitParameter {

    @JsonProperty("publicKey")
    private String publicKey;

    @JsonProperty("remoteId")
    private String remoteId;

    @JsonProperty("activationCode")
    private String activationCode;

    public HceInitParameter() {
    }

    @JsonProperty("publicKey")
    public String getPublicKey() {
        return publicKey;
    }

    @JsonProperty("remoteId")
    public String getRemoteId() {
        return remoteId;
    }

    @JsonProperty("activationCode")
    public String getActivationCode() {
        return activationCode;
    }
}
