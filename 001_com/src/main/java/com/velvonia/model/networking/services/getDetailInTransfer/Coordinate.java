package com.velvonia.model.networking.services.getDetailInTransfer;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The full bank coordinates of an account of an incoming transfer. No field of it is read, so its
 * keys are kept as they came.
 */
public class Coordinate {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public Coordinate() {
    }

    @JsonAnyGetter
    public Map<String, Object> getProperties() {
        return properties;
    }

    @JsonAnySetter
    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }
}
