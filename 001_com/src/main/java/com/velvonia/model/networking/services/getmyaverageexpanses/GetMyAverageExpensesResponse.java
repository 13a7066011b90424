package com.velvonia.model.networking.services.getmyaverageexpanses;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of getMyAverageExpenses: the average expenses by category, in the payload.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GetMyAverageExpensesResponse {

    @JsonProperty("payload")
    private GetMyAverageExpensesResponsePayload payload;

    public GetMyAverageExpensesResponsePayload getPayload() {
        return payload;
    }
}
