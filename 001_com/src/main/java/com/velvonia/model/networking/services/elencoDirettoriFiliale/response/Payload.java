/*
 * Wraps the list found under elencoDirettori, and keeps any other key in a side map so a round
 * trip preserves it.
 */
package com.velvonia.model.networking.services.elencoDirettoriFiliale.response;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "elencoDirettori"
})
public class Payload {

    // The list starts empty, so a response without this key yields a list of size 0 rather than
    // null. Under Jackson's default handling, an explicit JSON null goes through the setter and
    // leaves the field null. An empty list is still written as [], because NON_NULL skips only
    // null values.
    @JsonProperty("elencoDirettori")
    private List<ElencoDirettorus> elencoDirettori = new ArrayList<ElencoDirettorus>();
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("elencoDirettori")
    public List<ElencoDirettorus> getElencoDirettori() {
        return elencoDirettori;
    }

    @JsonProperty("elencoDirettori")
    public void setElencoDirettori(List<ElencoDirettorus> elencoDirettori) {
        this.elencoDirettori = elencoDirettori;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // Any key next to elencoDirettori other than the list itself is stored here.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }

}
