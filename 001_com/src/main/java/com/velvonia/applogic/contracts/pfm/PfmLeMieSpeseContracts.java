/*
 * Declares the expenses screen contract. The presenter loads expense data from a context payload,
 * category ids and a time range. The view shows a loader, a chart, details paired with monitored
 * limits, or a message, and can hide the expenses.
 */
package com.velvonia.applogic.contracts.pfm;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.monitoredLimits.ResponseGetMonitoredLimits;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.presentation.utils.PFMUtils;

import java.util.ArrayList;
import java.util.List;

public interface PfmLeMieSpeseContracts {

	interface View extends BaseView {

		void showExpensesLoading();

		void showExpenseChart(ResponseChartSavingMacroCategories response);

		void showExpenseDetails(ResponseSubcategoryDetailMacroCategories response, ResponseGetMonitoredLimits limits);

		void showExpenseMessage(String message);

		void hideExpenses();
	}

	interface ActionsListener extends InterfaceBusPresenter {

		void loadExpenses(Context context, ContextPojoPayload payload, String accountProductId, List<String> transactionCategoryIds, PFMUtils.TimeRanges timeRange, List<String> macroCategoryIds);
		/**
		 * Differs from loadExpenses in three ways: it has no accountProductId, it takes macro ids
		 * as an ArrayList instead of a List, and it takes an extra long date, so the two calls
		 * cannot share one argument set.
		 */
		void loadExpensesByRange(Context context, ContextPojoPayload payload, List<String> transactionCategoryIds, PFMUtils.TimeRanges timeRange, ArrayList<String> macroCategoryIds,long date);
	}
}
