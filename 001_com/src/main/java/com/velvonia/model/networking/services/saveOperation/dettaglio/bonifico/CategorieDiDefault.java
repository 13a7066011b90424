/*
 * JSON bean pairing a list of default categories with a numeric category code. Null properties are
 * omitted on write, and unknown keys are collected into a map and written back at top level.
 */
package com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico;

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
    "categorieDiDefault",
    "codiceCategorie"
})
public class CategorieDiDefault {

    @JsonProperty("categorieDiDefault")
    private List<Object> categorieDiDefault = new ArrayList<Object>();
    @JsonProperty("codiceCategorie")
    private Integer codiceCategorie;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    @JsonProperty("categorieDiDefault")
    public List<Object> getCategorieDiDefault() {
        return categorieDiDefault;
    }

    @JsonProperty("categorieDiDefault")
    public void setCategorieDiDefault(List<Object> categorieDiDefault) {
        this.categorieDiDefault = categorieDiDefault;
    }

    @JsonProperty("codiceCategorie")
    public Integer getCodiceCategorie() {
        return codiceCategorie;
    }

    @JsonProperty("codiceCategorie")
    public void setCodiceCategorie(Integer codiceCategorie) {
        this.codiceCategorie = codiceCategorie;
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
