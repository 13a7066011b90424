package com.velvonia.model.networking.services.tiraggioConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * Reply of the drawdown confirmation: the executed drawdown, under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class ResponseTiraggioConfirmationNetwork {

    @JsonProperty("payload")
    private ResponseTiraggioConfirmationPayload payload;

    public ResponseTiraggioConfirmationNetwork() {
    }

    @JsonProperty("payload")
    public ResponseTiraggioConfirmationPayload getPayload() {
        return payload;
    }
}
