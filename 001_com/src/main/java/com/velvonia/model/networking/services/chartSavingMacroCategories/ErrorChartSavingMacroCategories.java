package com.velvonia.model.networking.services.chartSavingMacroCategories;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.velvonia.model.networking.services.ErrorNetwork;

/**
 * Error of chartSavingByMacroCategories. The service stamps it with the call token of the request
 * so that the presenter can tell its own failure from that of an older request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorChartSavingMacroCategories extends ErrorNetwork {

    @JsonIgnore
    private long callToken;

    public ErrorChartSavingMacroCategories() {
        super();
    }

    public ErrorChartSavingMacroCategories(int code, String message) {
        super(code, message);
    }

    public long getCallToken() {
        return callToken;
    }

    public void setCallToken(long callToken) {
        this.callToken = callToken;
    }
}
