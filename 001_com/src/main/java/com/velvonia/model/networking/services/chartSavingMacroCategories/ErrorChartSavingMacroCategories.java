package com.velvonia.model.networking.services.chartSavingMacroCategories;

import com.velvonia.model.networking.services.ErrorNetwork;

// SKELETON
public class ErrorChartSavingMacroCategories extends ErrorNetwork {
    public ErrorChartSavingMacroCategories() {}
    public ErrorChartSavingMacroCategories(String message) { super(ErrorNetwork.GENERIC, message); }
    public ErrorChartSavingMacroCategories(int code, String message) { super(code, message); }
}
