/*
 * Declares the view and listener for category charts. The view shows or hides loading and renders
 * a macro-category chart or a subcategory detail. The listener extends InterfaceBusPresenter and
 * starts both loads, each with a Context, a ContextPojoPayload and a PFMUtils.TimeRanges value.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;

import com.velvonia.applogic.presenters.InterfaceBusPresenter;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.presentation.utils.PFMUtils;

import java.util.List;

public interface CategoryIstoChartContract {
	interface View extends BaseView {
		void showLoading();

		void hideLoading();

		void showCategoryChart(ResponseChartSavingMacroCategories currentChart);

		void showSubcategoryDetail(ResponseSubcategoryDetailMacroCategories subcategoryDetail);
	}

	interface ActionsListener extends InterfaceBusPresenter {
		/**
		 * Takes a list of category names together with a ResponseUserCategories object.
		 */
		void loadSubcategoryChart(Context context, ContextPojoPayload requestBodyContext,
								  List<String> categories, PFMUtils.TimeRanges timeRange, ResponseUserCategories userSubCategories);

		/**
		 * Takes a single macroCategory string plus two string lists: userMacroCategories and
		 * categories, in that order.
		 */
		void loadCategoryChart(Context context, ContextPojoPayload requestBodyContext,
							   String macroCategory, List<String> userMacroCategories, PFMUtils.TimeRanges timeRange, List<String> categories);
	}
}
