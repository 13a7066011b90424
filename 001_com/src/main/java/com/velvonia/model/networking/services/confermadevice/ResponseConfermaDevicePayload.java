package com.velvonia.model.networking.services.confermadevice;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * What confermadevice hands out: the ricordami token of the bound device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseConfermaDevicePayload {

    @JsonProperty("ricordami")
    private String ricordami;

    public String getRicordami() {
        return ricordami;
    }
}
