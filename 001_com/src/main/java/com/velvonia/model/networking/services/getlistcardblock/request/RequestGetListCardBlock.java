/*
 * Wire envelope for the card-block list request: a single object serialized under "payload".
 * Because of NON_NULL, a null payload is left out of the JSON entirely. That also changes the
 * cache key and signature the service derives from this text.
 */
package com.velvonia.model.networking.services.getlistcardblock.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestGetListCardBlock {

    @JsonProperty("payload")
    private RequestGetListCardBlockPayload payload;

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public RequestGetListCardBlockPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestGetListCardBlockPayload payload) {
        this.payload = payload;
    }

}
