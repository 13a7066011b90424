/*
 * Represents one line of a summary: a template key naming the text to show, and a Data holding its
 * value. There are no setters, so both fields are set by the two-argument constructor or by
 * Jackson through the annotated fields when reading JSON. The no-argument constructor leaves them
 * null, and isSafePartN then reports the part as not safe. Unknown JSON keys are stored in
 * additionalProperties and written back out.
 */
package com.velvonia.model.networking.services.saveOperation.dettagliolite;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class Part {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("template")
    private String template;
    @JsonProperty("data")
    private Data data;

    public Part(){

    }

    /**
     * Arguments are stored without checks, so a null data gives a part that getData returns as
     * null.
     */
    public Part(String template, Data data) {
        this.template = template;
        this.data = data;
    }

    @JsonProperty("template")
    public String getTemplate() {
        return this.template;
    }


    @JsonProperty("data")
    public Data getData() {
        return data;
    }

    /**
     * Returns the live map, so changes made by callers show up in the next serialization.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
