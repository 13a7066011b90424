package com.velvonia.model.networking.services.menu;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

/**
 * A page of the menu, identified by its state name. The server sends these in the menu payload and
 * the app's own menu items (MenuItem) extend it. Two pages are equal when they have the same state
 * name, which is how a local item is looked up among the remote pages.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
        "stateName",
        "pageTitle",
        "order",
        "active",
        "additionalData"
})
public class Page {

    @JsonProperty("stateName")
    private String stateName;

    @JsonProperty("pageTitle")
    private String pageTitle;

    @JsonProperty("order")
    private long order;

    // "true" when the server enables the page, compared ignoring case.
    @JsonProperty("active")
    private String active;

    @JsonProperty("additionalData")
    private AdditionalData additionalData;

    public Page() {
    }

    @JsonProperty("stateName")
    public String getStateName() {
        return stateName;
    }

    @JsonProperty("stateName")
    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    @JsonProperty("pageTitle")
    public String getPageTitle() {
        return pageTitle;
    }

    @JsonProperty("pageTitle")
    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    @JsonProperty("order")
    public long getOrder() {
        return order;
    }

    @JsonProperty("active")
    public String getActive() {
        return active;
    }

    @JsonProperty("additionalData")
    public AdditionalData getAdditionalData() {
        return additionalData;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Page)) {
            return false;
        }
        String other = ((Page) o).stateName;
        return stateName != null ? stateName.equals(other) : other == null;
    }

    @Override
    public int hashCode() {
        return stateName != null ? stateName.hashCode() : 0;
    }
}
