/*
 * Request body for the user categories call: a payload holding the culture, IT by default.
 */
package com.velvonia.model.networking.services.userCategories;

import com.fasterxml.jackson.annotation.JsonProperty;

public class RequestChartSavingMacroCategories {

    @JsonProperty("payload")
    private RequestPayload payload = new RequestPayload();

}
