/*
 * Wraps a request payload under a single "payload" key for Jackson; with null fields excluded, an
 * unset payload serializes as an empty JSON object.
 */
package com.velvonia.model.networking.services.dettaglioBollettino;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "payload"
})
public class RequestDettaglioBollettinoNetwork {

    // Unlike the response classes, this type has no ignoreUnknown setting and is not Parcelable.
    @JsonProperty("payload")
    private RequestDettaglioBollettinoPayload payload;

    /**
     * 
     * @return
     *     The payload
     */
    @JsonProperty("payload")
    public RequestDettaglioBollettinoPayload getPayload() {
        return payload;
    }

    /**
     * 
     * @param payload
     *     The payload
     */
    @JsonProperty("payload")
    public void setPayload(RequestDettaglioBollettinoPayload payload) {
        this.payload = payload;
    }

}
