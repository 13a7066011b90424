package com.velvonia.model.networking.services.enroll;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Answer of enroll: the enrolled device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseEnroll {

    @JsonProperty("payload")
    private EnrollDevice enrollDevice;

    public EnrollDevice getEnrollDevice() {
        return enrollDevice;
    }
}
