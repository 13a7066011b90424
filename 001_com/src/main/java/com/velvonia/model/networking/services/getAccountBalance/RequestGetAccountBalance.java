package com.velvonia.model.networking.services.getAccountBalance;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of getAccountBalance: the payload is the id of the account whose balance is asked for.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetAccountBalance {

    @JsonProperty("payload")
    private String payload;

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
