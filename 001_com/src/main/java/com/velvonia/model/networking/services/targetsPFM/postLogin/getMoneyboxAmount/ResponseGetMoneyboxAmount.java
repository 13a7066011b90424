package com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the balance of the moneybox and of its parent account, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseGetMoneyboxAmount {

    @JsonProperty("payload")
    private ResponseGetMoneyboxAmountPayload payload;

    public ResponseGetMoneyboxAmount() {
    }

    @JsonProperty("payload")
    public ResponseGetMoneyboxAmountPayload getPayload() {
        return payload;
    }

    /**
     * A payload without amounts, shown when the reply is missing.
     */
    public static ResponseGetMoneyboxAmountPayload EmptyPayload() {
        return new ResponseGetMoneyboxAmountPayload();
    }
}
