package com.velvonia.model.networking.services.transactionupdatephoneexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Request of the change of the mobile number: the data goes under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class TransactionUpdatePhoneExecutionRequest {

    @JsonProperty("payload")
    private TransactionUpdatePhoneExecutionRequestPayload payload;

    public TransactionUpdatePhoneExecutionRequest() {
    }

    @JsonProperty("payload")
    public void setPayload(TransactionUpdatePhoneExecutionRequestPayload payload) {
        this.payload = payload;
    }
}
