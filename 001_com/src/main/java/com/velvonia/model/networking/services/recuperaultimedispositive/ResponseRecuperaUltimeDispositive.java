package com.velvonia.model.networking.services.recuperaultimedispositive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Reply with the last authorized operations. No screen reads it yet, so no field is mapped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseRecuperaUltimeDispositive {

    public ResponseRecuperaUltimeDispositive() {
    }
}
