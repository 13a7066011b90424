package com.velvonia.model.networking.services.masterpass;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Questa classe rappresenta la request con il payload vuoto
 */
public class RequestEmptyPayload {

    @JsonProperty("payload")
    public EmptyPayload payload = new EmptyPayload();

    public class EmptyPayload {

    }

}
