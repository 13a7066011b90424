package com.velvonia.model.networking.services.verifyuserprofileinformation.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the profile check: the id of the operation under "payload" and, in "techPayload", how
 * the update must be authorized (OTP, OTS or push).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload",
        "techPayload"
})
public class VerifyuserProfileInformationResponse {

    @JsonProperty("payload")
    private Payload payload;

    @JsonProperty("techPayload")
    private TechPayload techPayload;

    public VerifyuserProfileInformationResponse() {
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @JsonProperty("techPayload")
    public TechPayload getTechPayload() {
        return techPayload;
    }
}
