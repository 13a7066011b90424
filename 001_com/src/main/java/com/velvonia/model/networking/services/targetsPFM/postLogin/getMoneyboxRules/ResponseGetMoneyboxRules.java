package com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply with the rules of the moneybox of an account; the payload carries the id of the moneybox.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "exitCode",
        "payload"
})
public class ResponseGetMoneyboxRules {

    @JsonProperty("exitCode")
    private String exitCode;

    @JsonProperty("payload")
    private ResponseGetMoneyboxRulesPayload payload;

    public ResponseGetMoneyboxRules() {
    }

    @JsonProperty("exitCode")
    public String getExitCode() {
        return exitCode;
    }

    @JsonProperty("payload")
    public ResponseGetMoneyboxRulesPayload getPayload() {
        return payload;
    }
}
