/*
 * Drives two chart requests for a view. Each load method shows the loading indicator, creates a
 * one-shot bus listener for the matching response and error events, and then asks the Repository
 * for the data. When a response arrives, the listener unregisters itself and drops the result if
 * the presenter is destroyed. Otherwise it hands the result to the view, deferring the update
 * through runWhenResumed while the presenter is not resumed. Errors only hide the loading
 * indicator.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;

import com.velvonia.applogic.contracts.CategoryIstoChartContract;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ErrorChartSavingMacroCategories;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ErrorSubcategoryDetailMacroCategories;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;
import com.velvonia.presentation.utils.PFMUtils;

import java.util.List;

public class CategoryIstoChartPresenter extends BasePresenter implements CategoryIstoChartContract.ActionsListener{
	/**
	 * Typed reference to the attached view, set in attachView. The load methods call it without a
	 * null check, so attachView must run first.
	 */
	private CategoryIstoChartContract.View view;


	@Override
	public void attachView(BaseView v) {
		super.attachView(v);
		view = (CategoryIstoChartContract.View)v;
	}


	@Override
	public void loadSubcategoryChart(Context context, ContextPojoPayload requestContext, List<String> categories, PFMUtils.TimeRanges timeRange, ResponseUserCategories responseUserCategories) {
		view.showLoading();

		// The list from getMacroCategoryIds is sent to the repository as its last list argument.
		// The list from getMicroCategoryIds is attached to the response below. Both come from the
		// same user categories.
		final List<String> microCategoryIds = PFMUtils.getMacroCategoryIds(responseUserCategories);
		final List macroCategoryIds = PFMUtils.getMicroCategoryIds(responseUserCategories);

		new BusNetworkListener(this, eventBus) {
			@SuppressWarnings("unused")
			public void onEventMainThread(ResponseChartSavingMacroCategories response) {
				eventBus.unregister(this);

				if (isDestroyed()) return;

				if (response != null){
					// A null response skips this step but is still passed on to the view.
					response.setAdditionalProperty("categories", macroCategoryIds);
				}

				showChartCategories(response, !isResumed());
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(ErrorChartSavingMacroCategories error) {
				eventBus.unregister(this);

				if (!isDestroyed()) {
					if (error == null || StringUtils.isBlank(error.getError())) {
						hideProgress((!isResumed()) ? true : false);
					}else hideProgress((!isResumed()) ? true : false);
				}
			}
		};

		// The range's first and second values become the request's two time bounds.
		Repository.getInstance().getChartSavingMacroCategories(context, requestContext, categories, timeRange.getRange().first, timeRange.getRange().second, microCategoryIds, 0);
	}


	@Override
	public void loadCategoryChart(Context context, ContextPojoPayload requestContext, String categoryId, List<String> categories, PFMUtils.TimeRanges timeRange, List<String> countryCodes) {
		view.showLoading();

		new BusNetworkListener(this, eventBus) {
			@SuppressWarnings("unused")
			public void onEventMainThread(ResponseSubcategoryDetailMacroCategories response) {
				eventBus.unregister(this);

				if (isDestroyed()) return;

				showSubcategoryChart(response, !isResumed());
			}

			@SuppressWarnings("unused")
			public void onEventMainThread(ErrorSubcategoryDetailMacroCategories error) {
				eventBus.unregister(this);

				if (!isDestroyed()) {

					if (error == null || StringUtils.isBlank(error.getError())) {
						hideProgress((!isResumed()) ? true : false);
					}else hideProgress((!isResumed()) ? true : false);
				}

			}
		};

		Repository.getInstance().getSubcategoryDetail(context, requestContext, categoryId, categories, timeRange.getRange().first, timeRange.getRange().second, countryCodes);
	}


	/**
	 * With booleano true, the runnable goes to runWhenResumed; with false, the view is updated at
	 * once. Callers pass !isResumed(), so a screen that is not resumed gets the update later.
	 */
	private void showChartCategories(final ResponseChartSavingMacroCategories response, boolean booleano){
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				view.hideLoading();
				view.showCategoryChart(response);
			}
		};

		if(booleano){
			runWhenResumed(r);
		}
		else  {
			r.run();
		}
	}


	private void showSubcategoryChart(final ResponseSubcategoryDetailMacroCategories response, boolean booleano){
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				view.hideLoading();
				view.showSubcategoryDetail(response);
			}
		};

		if(booleano){
			runWhenResumed(r);
		}
		else  {
			r.run();
		}
	}


	/**
	 * Same deferral rule as the show methods, but it only clears the loading indicator.
	 */
	private void hideProgress(boolean booleano){
		final Runnable r = new Runnable() {
			@Override
			public void run() {
				view.hideLoading();
			}
		};

		if(booleano){
			runWhenResumed(r);
		}
		else  {
			r.run();
		}
	}


	@Override
	public void onReload(){
		view.showRetry();
	}


	@Override
	public void stopLoading(boolean toBeScheduled){
		view.setLoading(false);
	}
}
