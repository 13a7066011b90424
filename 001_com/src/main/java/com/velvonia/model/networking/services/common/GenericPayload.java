package com.velvonia.model.networking.services.common;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Body of the calls that send no data of their own: {"payload": ""} or, with a null payload, {}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class GenericPayload {

    @JsonProperty("payload")
    private String payload;

    public void setPayload(String payload) {
        this.payload = payload;
    }
}
