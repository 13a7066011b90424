package com.velvonia.model.networking.services.elencochatperuser;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Of the branch of a chat, an opening time. No field of it is read, so its keys are kept as they
 * came.
 */
public class Orari {

    private final Map<String, Object> properties = new LinkedHashMap<>();

    public Orari() {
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
