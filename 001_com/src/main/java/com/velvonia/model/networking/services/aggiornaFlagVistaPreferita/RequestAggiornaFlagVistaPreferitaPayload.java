/*
 * Inner payload of the flag update, serialized with "id" first and then "vistaPreferita". Both
 * values are fixed at construction and have no setters. Unknown keys met while reading go into
 * additionalProperties and are written back beside the two fields.
 */
package com.velvonia.model.networking.services.aggiornaFlagVistaPreferita;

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
        "id",
        "vistaPreferita"
})
public class RequestAggiornaFlagVistaPreferitaPayload {

    @JsonProperty("id")
    private final String id;
    @JsonProperty("vistaPreferita")
    private final Boolean vistaPreferita;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Example: ("T1", true) serializes as {"id":"T1","vistaPreferita":true}, and with a null id it
    // becomes {"vistaPreferita":true}.
    public RequestAggiornaFlagVistaPreferitaPayload(String id, boolean vistaPreferita) {
        this.id = id;
        this.vistaPreferita = vistaPreferita;
    }

    /**
     *
     * @return
     * The id
     */
    @JsonProperty("id")
    public String getId() {
        return id;
    }

    /**
     *
     * @return
     * The vistaPreferita
     */
    @JsonProperty("vistaPreferita")
    public Boolean getVistaPreferita() {
        return vistaPreferita;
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
