package com.velvonia.model.networking.services.recuperaultimedispositive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Reply with the last authorized operations, listed by the device management screen.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRecuperaUltimeDispositive {

    @JsonProperty("payload")
    private ResponseRecuperaUltimeDispositivePayload payload;

    public ResponseRecuperaUltimeDispositive() {
    }

    public ResponseRecuperaUltimeDispositivePayload getPayload() {
        return payload;
    }
}
