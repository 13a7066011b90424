package com.velvonia.model.networking.services.recuperaultimedispositive;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;

/**
 * Request of the last authorized operations. No screen sets anything on it, so it carries no
 * field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class RequestRecuperaUltimeDispo {

    public RequestRecuperaUltimeDispo() {
    }
}
