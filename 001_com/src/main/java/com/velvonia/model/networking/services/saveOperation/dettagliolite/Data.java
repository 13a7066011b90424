/*
 * Holds the text value of one summary part, serialized as param1, and keeps any unknown JSON keys
 * in additionalProperties. The no-argument constructor leaves param1 null for Jackson to fill from
 * JSON. The one-argument constructor never leaves it null.
 */
package com.velvonia.model.networking.services.saveOperation.dettagliolite;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.Map;

@JsonPropertyOrder({
        "param1"
})
public class Data {

    @JsonProperty("param1")
    private String param1;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    public Data(){

    }

    public Data (String param1){
        // Null is turned into "" so getParam1 returns a string; isSafePartN still treats that ""
        // as blank.
        this.param1 = (param1 == null) ? "" : param1;
    }

    @JsonProperty("param1")
    public String getParam1() {
        return param1;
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
