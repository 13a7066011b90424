package com.velvonia.model.networking.services.riba.transactionexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Execution of a simulated RiBa payment, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRibaTransactionExecution {

    @JsonProperty("payload")
    private RequestRibaTransactionExecutionPayload payload;

    public RequestRibaTransactionExecution() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestRibaTransactionExecutionPayload payload) {
        this.payload = payload;
    }
}
