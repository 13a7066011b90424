/*
 * Builds the JSON request body used by both Service classes: a top-level payload object wrapping a
 * single codiceFiliale string, so "00123" gives {"payload":{"codiceFiliale":"00123"}}. At each
 * level, unrecognised keys are collected into that level's additionalProperties map on read and
 * written back beside the declared keys on write. NON_NULL drops null members, so an unset
 * codiceFiliale yields {"payload":{}}.
 */
package com.velvonia.model.networking.services.elencoDirettoriFiliale;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "payload"
})
public class RequestElencoDirettoriFiliale {

    @JsonProperty("payload")
    private Payload payload;
    // A HashMap owned by each instance, so extra keys are written in no fixed order. @JsonIgnore
    // keeps the map itself from appearing as a JSON field.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * @return The payload
     */
    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    /**
     * @param payload The payload
     */
    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        // Returns the live map rather than a copy, so changes made through it alter what is
        // serialized.
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated name overwrites the earlier value, since put keeps one entry per key.
        this.additionalProperties.put(name, value);
    }


    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "codiceFiliale"
    })
    public static class Payload {

        @JsonProperty("codiceFiliale")
        private String codiceFiliale;
        @JsonIgnore
        private Map<String, Object> additionalProperties = new HashMap<String, Object>();

        /**
         * @return The codiceFiliale
         */
        @JsonProperty("codiceFiliale")
        public String getCodiceFiliale() {
            return codiceFiliale;
        }

        /**
         * @param codiceFiliale The codiceFiliale
         */
        @JsonProperty("codiceFiliale")
        public void setCodiceFiliale(String codiceFiliale) {
            this.codiceFiliale = codiceFiliale;
        }

        @JsonAnyGetter
        public Map<String, Object> getAdditionalProperties() {
            return this.additionalProperties;
        }

        @JsonAnySetter
        public void setAdditionalProperty(String name, Object value) {
            this.additionalProperties.put(name, value);
        }

    }

}
