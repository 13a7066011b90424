package com.velvonia.model.networking.services.trad2smart.tradtosmart;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Fields inside "payload" of the trad-to-smart reply: the seed the device time check starts from.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponsePayloadTradToSmart {

    @JsonProperty("seed")
    private String seed;

    public ResponsePayloadTradToSmart() {
    }

    @JsonProperty("seed")
    public String getSeed() {
        return seed;
    }
}
