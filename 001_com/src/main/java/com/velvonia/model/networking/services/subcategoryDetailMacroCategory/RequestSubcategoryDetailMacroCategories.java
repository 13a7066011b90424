/*
 * Jackson request model for the subcategory-detail call, which the caller fills before passing it
 * to the service. The top level holds a Payload with user, culture, parent category, a percentage
 * parameter, a page and a report filter. Both levels skip null fields on output, write keys in the
 * declared order and keep unknown keys in a side map. ReportFilter extends the chart-saving filter
 * and adds numCategory.
 */
package com.velvonia.model.networking.services.subcategoryDetailMacroCategory;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.velvonia.model.networking.services.chartSavingMacroCategories.RequestChartSavingMacroCategories;

import java.util.HashMap;
import java.util.Map;

/**
 * With NON_NULL, a payload left unset is left out instead of being written as null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({"payload"})
public class RequestSubcategoryDetailMacroCategories {

    @JsonProperty("payload")
    private Payload payload;
    // Collects keys that match no property on deserialization, and writes them back as extra
    // top-level keys on serialization.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @JsonProperty("payload")
    public void setPayload(Payload payload) {
        this.payload = payload;
    }


    // Returns the live map, not a copy, so changes made through it alter what is serialized.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
    
    // The same rules apply inside the payload: null fields are left out, keys are written in the
    // listed order, and unknown keys go to its own side map.
    @JsonInclude(JsonInclude.Include.NON_NULL)
      @JsonPropertyOrder({"userId", "culture", "categoryParent", "percParameter", "page", "reportFilter"})
    public static class Payload {

        @JsonProperty("userId")
        private String userId;
        @JsonProperty("culture")
        private String culture;
        @JsonProperty("categoryParent")
        private String categoryParent;
        // Defaults to the string "5". Setting it to null removes the key from the JSON instead of
        // sending null.
        @JsonProperty("percParameter")
        private String percParameter = "5";
        // Pages start at 0 for a newly built payload; setting null drops the key.
        @JsonProperty("page")
        private Integer page = 0;
        // Declared as the local subclass, so the setter accepts only filters that carry
        // numCategory.
        @JsonProperty("reportFilter")
        private ReportFilter reportFilter;
        @JsonIgnore
        private Map<String, Object> additionalProperties = new HashMap<>();

        @JsonProperty("userId")
        public String getUserId() {
            return userId;
        }

        @JsonProperty("userId")
        public void setUserId(String userId) {
            this.userId = userId;
        }

        @JsonProperty("culture")
        public String getCulture() {
            return culture;
        }

        @JsonProperty("culture")
        public void setCulture(String culture) {
            this.culture = culture;
        }

        @JsonProperty("categoryParent")
        public String getCategoryParent() {
            return categoryParent;
        }

        @JsonProperty("categoryParent")
        public void setCategoryParent(String categoryParent) {
            this.categoryParent = categoryParent;
        }

        @JsonProperty("percParameter")
        public String getPercParameter() {
            return percParameter;
        }

        @JsonProperty("percParameter")
        public void setPercParameter(String percParameter) {
            this.percParameter = percParameter;
        }

        @JsonProperty("page")
        public Integer getPage() {
            return page;
        }

        @JsonProperty("page")
        public void setPage(Integer page) {
            this.page = page;
        }

        // Returns the parent filter type, although the stored value is always the local subclass
        // that the setter requires.
        @JsonProperty("reportFilter")
        public RequestChartSavingMacroCategories.ReportFilter getReportFilter() {
            return reportFilter;
        }

        @JsonProperty("reportFilter")
        public void setReportFilter(ReportFilter reportFilter) {
            this.reportFilter = reportFilter;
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

    // Adds numCategory to the inherited chart-saving filter fields. Serialization includes those
    // inherited fields as well.
    public static class ReportFilter extends RequestChartSavingMacroCategories.ReportFilter {
        /**
         * Defaults to 1, so a filter built without calling the setter asks for one category.
         */
        @JsonProperty("numCategory")
        private Integer numCategory = 1;


        public void setNumCategory(Integer numCategory) {
            this.numCategory = numCategory;
        }

        public Integer getNumCategory() {
            return numCategory;
        }
    }
}
