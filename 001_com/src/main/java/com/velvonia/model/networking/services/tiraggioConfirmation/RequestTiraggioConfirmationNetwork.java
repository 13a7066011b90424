package com.velvonia.model.networking.services.tiraggioConfirmation;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of the confirmation of a simulated drawdown; the data goes under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestTiraggioConfirmationNetwork {

    @JsonProperty("payload")
    private RequestTiraggioConfirmationPayload payload;

    public RequestTiraggioConfirmationNetwork() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestTiraggioConfirmationPayload payload) {
        this.payload = payload;
    }
}
