/*
 * Request body that wraps a RequestListaTodoPayload under the key payload. When the payload is
 * null the key is left out, and the body is an empty JSON object.
 */
package com.velvonia.model.networking.services.listaToDo;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestListaTodo {
    @JsonProperty("payload")
    private RequestListaTodoPayload payload;

    /**
     * @return The payload
     */
    public RequestListaTodoPayload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    public void setPayload(final RequestListaTodoPayload payload) {
        this.payload = payload;
    }
}
