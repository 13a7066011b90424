/*
 * Outer body for the duplicate card call: a single payload key, which ServiceDuplicateCard
 * serialises, encrypts and signs.
 */
package com.velvonia.model.networking.services.duplicatecard.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(value = JsonInclude.Include.NON_NULL)
public class RequestDuplicateCardService {

    /**
     * If left null, the payload key is omitted from the JSON.
     */
    @JsonProperty("payload")
    private RequestDuplicateCardServicePayload payload;

    @JsonProperty("payload")
    public RequestDuplicateCardServicePayload getPayload() {
        return payload;
    }

    /**
     * Stores the reference as given, so later edits to the payload are still serialised.
     */
    @JsonProperty("payload")
    public void setPayload(RequestDuplicateCardServicePayload payload) {
        this.payload = payload;
    }

}
