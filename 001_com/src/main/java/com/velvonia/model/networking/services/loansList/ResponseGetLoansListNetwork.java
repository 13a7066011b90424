package com.velvonia.model.networking.services.loansList;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the loans list call: the instalment credit contract and the customer's loans, under
 * "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseGetLoansListNetwork {

    @JsonProperty("payload")
    private ResponseGetLoansListPayload payload;

    public ResponseGetLoansListNetwork() {
    }

    @JsonProperty("payload")
    public ResponseGetLoansListPayload getPayload() {
        return payload;
    }
}
