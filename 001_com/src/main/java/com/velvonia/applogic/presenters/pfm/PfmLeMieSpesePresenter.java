/*
 * Loads spending for the chosen accounts and time range, either per macro-category for a chart or
 * per subcategory with monitored limits for one category. Requests go through Repository, and
 * results arrive as event-bus events. Each listener unregisters on its first event and leaves the
 * view alone once the presenter is destroyed. View updates are wrapped in Runnables that run at
 * once when the presenter is resumed and are passed to runWhenResumed otherwise. The flag is
 * computed as !isResumed() when each event arrives.
 */
package com.velvonia.applogic.presenters.pfm;

import android.content.Context;

import com.velvonia.R;
import com.velvonia.applogic.contracts.pfm.PfmLeMieSpeseContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ErrorChartSavingMacroCategories;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ResponseChartSavingMacroCategories;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.monitoredLimits.PFMDetailRetriever;
import com.velvonia.model.networking.services.monitoredLimits.ResponseGetMonitoredLimits;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ResponseSubcategoryDetailMacroCategories;
import com.velvonia.presentation.utils.PFMUtils;

import java.util.ArrayList;
import java.util.List;

public class PfmLeMieSpesePresenter extends BasePresenter implements PfmLeMieSpeseContracts.ActionsListener {

    /**
     * Typed view set in attachView; both load methods call it straight away, so attachView must
     * come first.
     */
    private PfmLeMieSpeseContracts.View leMieSpeseView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.leMieSpeseView = (PfmLeMieSpeseContracts.View) view;
    }

    @Override
    public void loadExpensesByRange(final Context context, ContextPojoPayload contextPojoPayload, List<String> listRapportiCobis, PFMUtils.TimeRanges timeRanges, ArrayList<String> incomeTypes, long filterFreq) {
        // Loading is shown before the request. Each path of the listeners below then hides it,
        // through hideProgress or showError, unless the presenter is destroyed by then.
        leMieSpeseView.showExpensesLoading();

        new BusNetworkListener(this, eventBus){
            public void onEventMainThread(ResponseChartSavingMacroCategories response) {
                eventBus.unregister(this);
                // The chart is shown before the progress is hidden, and each step checks
                // destruction again with its own resume flag.
                if (!isDestroyed()) {
                    showCategories(response, !isResumed());
                }
                if (!isDestroyed()) {
                    hideProgress(!isResumed());
                }
            }

            public void onEventMainThread(ErrorChartSavingMacroCategories response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The error text is shown when present; otherwise only the progress is hidden.
                    if (response != null && !(StringUtils.isBlank(response.getError()))) {
                        showError(response.getError(), !isResumed());
                    } else {
                        hideProgress(!isResumed());
                    }
                }
            }
        };

        // The range pair's first and second values are passed in that order, followed by the
        // income types and the frequency filter.
        Repository.getInstance().getChartSavingMacroCategories(
                context,
                contextPojoPayload,
                listRapportiCobis,
                timeRanges.getRange().first,
                timeRanges.getRange().second,
                incomeTypes,
                filterFreq);
    }

    private void showCategories(final ResponseChartSavingMacroCategories categories, boolean waitResume) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PfmLeMieSpesePresenter.this.leMieSpeseView.hideExpenses();
                PfmLeMieSpesePresenter.this.leMieSpeseView.showExpenseChart(categories);
            }
        };

        if (waitResume) runWhenResumed(runnable);
        else runnable.run();
    }

    @Override
    public void loadExpenses(final Context context, ContextPojoPayload contextPojoPayload, final String categoryKey, List<String> listRapportiCobis, PFMUtils.TimeRanges timeRanges, List<String> movementTypes) {
        leMieSpeseView.showExpensesLoading();

        new BusNetworkListener(this, eventBus){
            public void onEventMainThread(PFMDetailRetriever.PFMDetailResponseBundle response) {
                eventBus.unregister(this);
                if(!isDestroyed()) {
                    hideProgress(!isResumed());
                    if (response != null) {
                        // The category key is stored under "category_parent_key" in the
                        // subcategory response's additional properties, so the view gets it with
                        // the details. A failed subcategory still shows the details, and a generic
                        // error message follows.
                        response.getSubcategoryResponse().getAdditionalProperties().put("category_parent_key", categoryKey);
                        showSubcategoryDetails(response.getSubcategoryResponse(), response.getMonitoredLimits(), !isResumed());
                        if (response.hasFailedSubCategory()) {
                            showError(context.getString(R.string.error_generic), !isResumed());
                        }
                    }
                }
            }
        };


        Repository.getInstance().refreshPfmDetails(
                context,
                contextPojoPayload,
                categoryKey,
                listRapportiCobis,
                timeRanges.getRange().first,
                timeRanges.getRange().second,
                movementTypes);
    }

    private void showSubcategoryDetails(final ResponseSubcategoryDetailMacroCategories subcategories, final ResponseGetMonitoredLimits monitoredLimits, boolean waitResume) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PfmLeMieSpesePresenter.this.leMieSpeseView.hideExpenses();
                PfmLeMieSpesePresenter.this.leMieSpeseView.showExpenseDetails(subcategories, monitoredLimits);
            }
        };

        if (waitResume) runWhenResumed(runnable);
        else runnable.run();
    }

    /**
     * Inside the runnable, hideProgress gets the same waitResume flag before the message is shown.
     */
    private void showError(final String message, final boolean waitResume) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PfmLeMieSpesePresenter.this.hideProgress(waitResume);
                PfmLeMieSpesePresenter.this.leMieSpeseView.showExpenseMessage(message);
            }
        };

        if (waitResume) runWhenResumed(runnable);
        else runnable.run();
    }

    private void hideProgress(boolean waitResume) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                PfmLeMieSpesePresenter.this.leMieSpeseView.hideExpenses();
            }
        };

        if (waitResume) runWhenResumed(runnable);
        else runnable.run();
    }

    @Override
    public void stopLoading(boolean error) {
        // Nothing happens after destruction. A resumed presenter clears loading at once; otherwise
        // the same call is deferred through runWhenResumed.
        if (isDestroyed()) return;
        if (isResumed()) PfmLeMieSpesePresenter.this.leMieSpeseView.setLoading(false);
        else runWhenResumed(new Runnable() {
            @Override
            public void run() {
                PfmLeMieSpesePresenter.this.leMieSpeseView.setLoading(false);
            }
        });
    }

    @Override
    public void onReload() {
        // Same pattern as stopLoading, showing the retry control instead.
        if (isDestroyed()) return;
        if (isResumed()) PfmLeMieSpesePresenter.this.leMieSpeseView.showRetry();
        else runWhenResumed(new Runnable() {
            @Override
            public void run() {
                PfmLeMieSpesePresenter.this.leMieSpeseView.showRetry();
            }
        });
    }
}
