package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * The law reference of a transfer for a tax relief, kept as a key with its description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "key",
        "value"
})
public class CausaleAgevolazione {

    @JsonProperty("key")
    private String key;

    @JsonProperty("value")
    private String value;

    public CausaleAgevolazione() {
    }

    public CausaleAgevolazione(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @JsonProperty("key")
    public String getKey() {
        return key;
    }
}
