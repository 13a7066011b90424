/*
 * Request model whose constructor sets a payload from a class that declares no fields, so each
 * request carries an empty payload object.
 */
package com.velvonia.model.networking.services.statusutente;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestStatusUtente {
    @JsonProperty("payload")
    public EmptyPayload payload;

    public RequestStatusUtente() {
        payload = new EmptyPayload();
    }

    public class EmptyPayload {
    }
}
