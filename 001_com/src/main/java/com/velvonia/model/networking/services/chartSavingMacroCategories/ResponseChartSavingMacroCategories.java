package com.velvonia.model.networking.services.chartSavingMacroCategories;

// SKELETON
public class ResponseChartSavingMacroCategories {
}
