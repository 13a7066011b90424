/*
 * Empty request body: one payload property that is always null, serialized and sent by the elenco
 * viste call.
 */
package com.velvonia.model.networking.services.elencoViste;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

@JsonPropertyOrder({"payload"})
public class RequestEmptyPayload {

    @JsonProperty("payload")
    private Object payload = null;
}
