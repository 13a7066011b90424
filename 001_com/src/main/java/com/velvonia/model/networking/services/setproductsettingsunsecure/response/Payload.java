/*
 * Top-level payload of the settings response: it holds the UpdatedServiceProfile and keeps every
 * other JSON key in a map, so those keys are kept when the object is written back.
 */
package com.velvonia.model.networking.services.setproductsettingsunsecure.response;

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
        "updatedServiceProfile"
})
public class Payload {

    @JsonProperty("updatedServiceProfile")
    private UpdatedServiceProfile updatedServiceProfile;
    // The any-setter fills this map with each key that has no mapped property, so unknown keys do
    // not fail parsing. The any-getter writes the entries back as flat keys next to
    // updatedServiceProfile. If a key repeats, its later value overwrites the earlier one.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("updatedServiceProfile")
    public UpdatedServiceProfile getUpdatedServiceProfile() {
        return updatedServiceProfile;
    }

    @JsonProperty("updatedServiceProfile")
    public void setUpdatedServiceProfile(UpdatedServiceProfile updatedServiceProfile) {
        this.updatedServiceProfile = updatedServiceProfile;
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
