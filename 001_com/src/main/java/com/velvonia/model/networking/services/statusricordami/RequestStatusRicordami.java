/*
 * Request model whose payload is created in the constructor from a class that declares no fields.
 * Each instance therefore sends a payload object with no properties.
 */
package com.velvonia.model.networking.services.statusricordami;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestStatusRicordami {
    @JsonProperty("payload")
    public EmptyPayload payload;

    public RequestStatusRicordami() {
        payload = new EmptyPayload();
    }

    public class EmptyPayload {
    }
}
