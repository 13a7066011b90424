package com.velvonia.model.networking.services.vehiclelicencefeeexecution;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of the payment of a simulated vehicle licence fee: the data goes under "payload".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestVehicleLicenceFeeExecution {

    @JsonProperty("payload")
    private RequestVehicleLicenceFeeExecutionPayload payload;

    public RequestVehicleLicenceFeeExecution() {
    }

    @JsonProperty("payload")
    public void setPayload(RequestVehicleLicenceFeeExecutionPayload payload) {
        this.payload = payload;
    }
}
