/*
 * Top-level request body for the create call, whose only content is a
 * RequestCreateCartaVirtualePayload serialized under the key payload.
 */
package com.velvonia.model.networking.services.createcartavirtuale.request;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RequestCreateCartaVirtuale {
    /**
     * If this is left null, NON_NULL omits the key and the body serializes as an empty JSON
     * object.
     */
    @JsonProperty("payload")
    private RequestCreateCartaVirtualePayload payload;

    @JsonProperty("payload")
    public RequestCreateCartaVirtualePayload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(RequestCreateCartaVirtualePayload payload) {
        this.payload = payload;
    }
}
