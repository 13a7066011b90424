package com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The id of the moneybox linked to the account.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetMoneyboxRulesPayload {

    @JsonProperty("moneyboxId")
    private String moneyboxId;

    public ResponseGetMoneyboxRulesPayload() {
    }

    @JsonProperty("moneyboxId")
    public String getMoneyboxId() {
        return moneyboxId;
    }
}
