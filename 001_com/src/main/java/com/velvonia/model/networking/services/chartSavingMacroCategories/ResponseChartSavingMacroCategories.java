package com.velvonia.model.networking.services.chartSavingMacroCategories;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.velvonia.applogic.utils.StringUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Answer of chartSavingByMacroCategories: the total expenses and incomes of the period and one row
 * per macro category, whose first column is the category name and whose second is the amount,
 * with the category key (icon id) and the over-limit alert in its details. The chart screens read
 * the rows by index through the getMacroCategory* methods. The presenters attach the category
 * lists they used as additional properties; those are kept apart from the JSON fields.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class ResponseChartSavingMacroCategories {

    @JsonProperty("payload")
    private Payload payload;
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Payload getPayload() {
        return payload;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        additionalProperties.put(name, value);
    }

    /**
     * Number of macro category rows; 0 without a payload.
     */
    public int size() {
        return payload == null || payload.getRows() == null ? 0 : payload.getRows().size();
    }

    public String getMacroCategoryName(int index) {
        return column(index, 0).getValue();
    }

    /**
     * The amount of the row; a blank amount counts as zero.
     */
    public BigDecimal getMacroCategoryAmount(int index) {
        String value = column(index, 1).getValue();
        return StringUtils.isBlank(value) ? BigDecimal.ZERO : new BigDecimal(value);
    }

    /**
     * The key of the macro category, which is also its icon id; null when the row has no details.
     */
    public String getMacroCategoryId(int index) {
        ValueDetails details = column(index, 1).getValueDetails();
        return details == null ? null : details.getDetails();
    }

    public boolean getMacroCategoryAlert(int index) {
        ValueDetails details = column(index, 1).getValueDetails();
        return details != null && details.isAlert();
    }

    public BigDecimal getTotalExpenses() {
        return payload == null ? null : payload.getTotalExpenses();
    }

    private Column column(int row, int column) {
        return payload.getRows().get(row).getColumns().get(column);
    }

    /**
     * The totals and the rows. callToken is not part of the answer: the presenter stamps it to
     * recognise the answer of its own request.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Payload {

        @JsonProperty("totalExpenses")
        private BigDecimal totalExpenses;
        @JsonProperty("totalIncomes")
        private BigDecimal totalIncomes;
        @JsonProperty("rows")
        private List<Row> rows;
        @JsonIgnore
        private long callToken;

        public BigDecimal getTotalExpenses() {
            return totalExpenses;
        }

        public BigDecimal getTotalIncomes() {
            return totalIncomes;
        }

        public List<Row> getRows() {
            return rows;
        }

        public long getCallToken() {
            return callToken;
        }

        public void setCallToken(long callToken) {
            this.callToken = callToken;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Row {

        @JsonProperty("columns")
        private List<Column> columns;

        public List<Column> getColumns() {
            return columns;
        }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Column {

        @JsonProperty("value")
        private String value;
        @JsonProperty("valueDetails")
        private ValueDetails valueDetails;

        public String getValue() {
            return value;
        }

        public ValueDetails getValueDetails() {
            return valueDetails;
        }
    }

    /**
     * details is the macro category key (its icon id); alert is set when the category is over its
     * monitored limit.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class ValueDetails {

        @JsonProperty("details")
        private String details;
        @JsonProperty("alert")
        private boolean alert;

        public String getDetails() {
            return details;
        }

        public boolean isAlert() {
            return alert;
        }
    }
}
