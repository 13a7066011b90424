package com.velvonia.model.networking.services.checkTime;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of checktime; its payload is the result of the clock comparison.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseCheckTime {

    @JsonProperty("payload")
    private CheckTime checkTime;

    public CheckTime getCheckTime() {
        return checkTime;
    }
}
