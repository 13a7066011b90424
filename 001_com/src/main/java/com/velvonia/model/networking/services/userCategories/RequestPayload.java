/*
 * Request payload with a single culture field, sent under the JSON key culture and defaulting to
 * "IT".
 */
package com.velvonia.model.networking.services.userCategories;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestPayload {

    @JsonProperty("culture")
    private String culture = "IT";

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }
}
