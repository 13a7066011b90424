package com.velvonia.model.networking.services.elencochatperuser;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Of the branch of a chat, a cash desk opening time. No field of it is read, so its keys are kept
 * as they came.
 */
public class OrarioCassa {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public OrarioCassa() {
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
