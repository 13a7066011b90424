package com.velvonia.model.networking.services.subcategoryDetailMacroCategory;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The expenses of one macro category split by sub-category: the category name and total, and one
 * row per sub-category whose first column is its name and whose second is the amount, with the
 * sub-category icon and the over-limit alert in its details. The presenters attach extra data
 * (e.g. "category_parent_key") as additional properties, kept apart from the JSON fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseSubcategoryDetailMacroCategories {

    @JsonProperty("payload")
    private Payload payload;

    public ResponseSubcategoryDetailMacroCategories() {
    }

    @JsonProperty("payload")
    public Payload getPayload() {
        return payload;
    }

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    /**
     * The name and total expenses of the macro category and its sub-category rows.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "categoryName",
            "totalExpenses",
            "rows"
    })
    public static class Payload {

        @JsonProperty("categoryName")
        private String categoryName;

        @JsonProperty("totalExpenses")
        private BigDecimal totalExpenses;

        @JsonProperty("rows")
        private List<Row> rows;

        public Payload() {
        }

        @JsonProperty("categoryName")
        public String getCategoryName() {
            return categoryName;
        }

        @JsonProperty("totalExpenses")
        public BigDecimal getTotalExpenses() {
            return totalExpenses;
        }

        @JsonProperty("rows")
        public List<Row> getRows() {
            return rows;
        }
    }

    /**
     * One sub-category: its name column and its amount column.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    public static class Row {

        @JsonProperty("columns")
        private List<Column> columns;

        public Row() {
        }

        @JsonProperty("columns")
        public List<Column> getColumns() {
            return columns;
        }
    }

    /**
     * A cell of a row: its text value and, for the amount, the details.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "value",
            "valueDetails"
    })
    public static class Column {

        @JsonProperty("value")
        private String value;

        @JsonProperty("valueDetails")
        private ValueDetails valueDetails;

        public Column() {
        }

        @JsonProperty("value")
        public String getValue() {
            return value;
        }

        @JsonProperty("valueDetails")
        public ValueDetails getValueDetails() {
            return valueDetails;
        }
    }

    /**
     * The icon of the sub-category and whether it is over its monitored limit.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonInclude(JsonInclude.Include.NON_NULL)
    @JsonPropertyOrder({
            "icon",
            "alert"
    })
    public static class ValueDetails {

        @JsonProperty("icon")
        private String icon;

        @JsonProperty("alert")
        private boolean alert;

        public ValueDetails() {
        }

        @JsonProperty("icon")
        public String getIcon() {
            return icon;
        }

        @JsonProperty("alert")
        public boolean getAlert() {
            return alert;
        }
    }
}
