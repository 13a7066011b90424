/*
 * Represents the seventh line of a summary. It pairs a template key with a Data7 whose value may
 * be any object, such as payment data. It is built by the two-argument constructor or by Jackson
 * from JSON through the annotated fields, since it has no setters. Unknown JSON keys go into
 * additionalProperties and are written back out. DettaglioLiteBean offers no isSafe check for this
 * part.
 */
package com.velvonia.model.networking.services.saveOperation.dettagliolite;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class Part7 {

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();
    @JsonProperty("template")
    private String template;
    @JsonProperty("data")
    private Data7 data;

    public Part7(){

    }

    /**
     * Stores both arguments as given. A null template or data stays null, and Jackson's NON_NULL
     * setting is not applied on this class.
     */
    public Part7(String template, Data7 data) {
        this.template = template;
        this.data = data;
    }

    @JsonProperty("template")
    public String getTemplate() {
        return this.template;
    }


    @JsonProperty("data")
    public Data7 getData() {
        return data;
    }

    /**
     * Exposes the live extra-key map to Jackson, so its entries serialize beside template and
     * data.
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
