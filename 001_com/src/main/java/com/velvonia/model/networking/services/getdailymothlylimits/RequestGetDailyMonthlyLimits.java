package com.velvonia.model.networking.services.getdailymothlylimits;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Request of getDailyMonthlyLimits: the payload is the id of the application (operation type)
 * whose limits are asked for.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetDailyMonthlyLimits {

    @JsonProperty("payload")
    private String payload;

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
