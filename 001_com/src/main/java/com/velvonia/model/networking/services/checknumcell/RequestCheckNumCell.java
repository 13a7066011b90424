/*
 * Request envelope for the number check call, which JacksonUtils turns into the JSON body that
 * ServiceCheckNumCell signs and encrypts.
 */
package com.velvonia.model.networking.services.checknumcell;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

public class RequestCheckNumCell {

    /**
     * NON_NULL on the field means an unset payload is left out of the JSON instead of being
     * written as null.
     */
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonProperty("payload")
    @JsonPropertyOrder({
            "payload"
    })
    private RequestCheckNumCellPayload payload;

    @JsonProperty("payload")
    public RequestCheckNumCellPayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCheckNumCellPayload payload) {
        this.payload = payload;
    }

}
