/*
 * Request wrapper whose only content is a payload built from the constructor argument. NON_NULL
 * and the property order shape its JSON.
 */
package com.velvonia.model.networking.services.frequentOperations;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestFrequentOperations {

    // ====================================================================
    // ATTRIBUTES
    // ====================================================================
    @JsonProperty("payload")
    private RequestFrequentOperationsPayload payload;

    // The argument becomes the payload's rapportoId. There is no setter, so the payload is fixed
    // at construction.
    public RequestFrequentOperations(String codiceFiscale) {
        this.payload = new RequestFrequentOperationsPayload(codiceFiscale);
    }


    @JsonProperty("payload")
    public RequestFrequentOperationsPayload getPayload() {
        return payload;
    }
}
