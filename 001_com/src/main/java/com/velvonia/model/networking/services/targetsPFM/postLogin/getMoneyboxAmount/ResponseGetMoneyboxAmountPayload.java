package com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The balance of the moneybox and of its parent account, as decimal text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "moneyboxAmount",
        "parentAmount"
})
public class ResponseGetMoneyboxAmountPayload {

    @JsonProperty("moneyboxAmount")
    private String moneyboxAmount;

    @JsonProperty("parentAmount")
    private String parentAmount;

    public ResponseGetMoneyboxAmountPayload() {
    }

    @JsonProperty("moneyboxAmount")
    public String getMoneyboxAmount() {
        return moneyboxAmount;
    }

    @JsonProperty("parentAmount")
    public String getParentAmount() {
        return parentAmount;
    }
}
