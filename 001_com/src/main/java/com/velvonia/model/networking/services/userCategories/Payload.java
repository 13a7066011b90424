/*
 * Payload of the user categories response. Jackson fills the macro and micro category lists as
 * Category objects, plus two id strings. Any other keys are kept in additionalProperties and
 * written back out. ResponseUserCategories.isSafeMacroCategoryAccess reads macroCategories from
 * it.
 */
package com.velvonia.model.networking.services.userCategories;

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

/**
 * Modello del Payload per la risposta di UserCategories
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"macroCategories", "microCategoriesIds", "microCategories", "macroCategoriesIds"})
public class Payload {

    // Both lists start empty, so a JSON without the key leaves an empty list, while an explicit
    // null in JSON or in a setter replaces it with null.
    @JsonProperty("macroCategories")
    private List<Category> macroCategories = new ArrayList<Category>();
    @JsonProperty("microCategoriesIds")
    private String microCategoriesIds;
    @JsonProperty("microCategories")
    private List<Category> microCategories = new ArrayList<Category>();
    @JsonProperty("macroCategoriesIds")
    private String macroCategoriesIds;
    // Holds unknown keys collected by setAdditionalProperty and written back by the any-getter;
    // the getter hands out this very map, so changes through it affect this object.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
     * No args constructor for use in serialization
     */
    public Payload() {
    }

    @JsonProperty("macroCategories")
    public List<Category> getMacroCategories() {
        return macroCategories;
    }

    @JsonProperty("macroCategories")
    public void setMacroCategories(List<Category> macroCategories) {
        this.macroCategories = macroCategories;
    }

    @JsonProperty("microCategoriesIds")
    public String getMicroCategoriesIds() {
        return microCategoriesIds;
    }

    @JsonProperty("microCategoriesIds")
    public void setMicroCategoriesIds(String microCategoriesIds) {
        this.microCategoriesIds = microCategoriesIds;
    }

    @JsonProperty("microCategories")
    public List<Category> getMicroCategories() {
        return microCategories;
    }

    @JsonProperty("microCategories")
    public void setMicroCategories(List<Category> microCategories) {
        this.microCategories = microCategories;
    }

    @JsonProperty("macroCategoriesIds")
    public String getMacroCategoriesIds() {
        return macroCategoriesIds;
    }

    @JsonProperty("macroCategoriesIds")
    public void setMacroCategoriesIds(String macroCategoriesIds) {
        this.macroCategoriesIds = macroCategoriesIds;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        // A repeated key replaces the earlier value.
        this.additionalProperties.put(name, value);
    }

}
