package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Extra data of a menu page: its icons and whether its button is disabled, under "value".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AdditionalData {

    @JsonProperty("value")
    private Value value;

    public AdditionalData() {
    }

    @JsonProperty("value")
    public Value getValue() {
        return value;
    }
}
