/*
 * Creates or modifies a target and loads the user categories for the new-target screen.
 * createTarget, modifyTarget and loadCategories share one shape: show loading, create a
 * BusNetworkListener that unregisters itself on the first result or network error, then ask the
 * shared Repository for the data. A result reaches the view through a show helper that hides
 * loading and passes the response on, postponed with runWhenResumed while the presenter is not
 * resumed. A network error calls showEmptyState directly, without hideLoading and without waiting
 * for resume.
 */
package com.velvonia.applogic.presenters.smartsave;

import android.content.Context;

import com.velvonia.applogic.contracts.smartsave.SmartsaveNewTargetContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget.ResponseCreateTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget.ResponseModifyTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;

/**
 * Presenter per la gestione dei target (Mybox)
 */
public class SmartsaveNewTargetPresenter extends BasePresenter implements SmartsaveNewTargetContracts.ActionsListener {

    private SmartsaveNewTargetContracts.View view;
    private Repository repository = Repository.getInstance();

    public SmartsaveNewTargetPresenter() {
    }
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // Throws ClassCastException unless the view implements SmartsaveNewTargetContracts.View.
        this.view = (SmartsaveNewTargetContracts.View) view;
    }

    @Override
    public void stopLoading(boolean success) {
        super.stopLoading(success);
    }

    @Override
    public void onReload() {
        // Reload only asks the view to show its retry state; no request is repeated here.
        view.showRetry();
    }

    @Override
    public void createTarget(Context context, ResponseListTargetsPayload.Target target) {

        view.showLoading();

        new BusNetworkListener(this, eventBus) {

            // This parameter hides the method's target argument, so inside the handler target is
            // the ResponseCreateTarget.
            public void onEventMainThread(ResponseCreateTarget target) {
                eventBus.unregister(this);
                // Unregistering precedes the destroyed check, so the listener is released even
                // when the result is ignored.
                if (isDestroyed())
                    return;

                showCreatedTarget(target, !isResumed());

            }

            public void onEventMainThread(ErrorNetwork errorResponse) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                // Both branches call showEmptyState, so null errors and blank messages end the
                // same way as errors with text.
                if (errorResponse != null && !StringUtils.isBlank(errorResponse.getError())) {
                    view.showEmptyState();
                } else {
                    view.showEmptyState();
                }
            }

        };

        Repository.getInstance().createTarget(context, target);
    }

    @Override
    public void modifyTarget(Context context, ResponseListTargetsPayload.Target target) {

        view.showLoading();

        new BusNetworkListener(this, eventBus) {

            // Here target is the ResponseModifyTarget event, hiding the Target passed to
            // modifyTarget.
            public void onEventMainThread(ResponseModifyTarget target) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;

                showModifiedTarget(target, !isResumed());

            }

            public void onEventMainThread(ErrorNetwork errorResponse) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                // Same error handling as createTarget: the view gets the empty state whatever the
                // error holds.
                if (errorResponse != null && !StringUtils.isBlank(errorResponse.getError())) {
                    view.showEmptyState();
                } else {
                    view.showEmptyState();
                }
            }

        };

        Repository.getInstance().modifyTarget(context, target);
    }

    private void showCreatedTarget (final ResponseCreateTarget result, boolean isPaused) {

        final Runnable hideLoadingRunnable = new Runnable() {

            @Override
            public void run() {

                view.hideLoading();
                // The conditional yields result in both cases, so showCreateResult receives it
                // unchanged, null included.
                view.showCreateResult(result != null ? result : null);

            }
        };

        // isPaused comes from !isResumed() in the handler; when true, the runnable goes to
        // runWhenResumed so the view is updated after resume.
        if (isPaused)
            runWhenResumed(hideLoadingRunnable);
        else
            hideLoadingRunnable.run();
    }

    private void showModifiedTarget (final ResponseModifyTarget result, boolean isPaused) {

        final Runnable hideLoadingRunnable = new Runnable() {

            @Override
            public void run() {

                view.hideLoading();
                // As in showCreatedTarget, the response goes to showModifyResult unchanged.
                view.showModifyResult(result != null ? result : null);

            }
        };

        if (isPaused)
            runWhenResumed(hideLoadingRunnable);
        else
            hideLoadingRunnable.run();
    }

    @Override
    public void loadCategories(Context context) {

        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseUserCategories categories) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;

                showUserCategories(categories, !isResumed());

            }

            public void onEventMainThread(ErrorNetwork errorResponse) {
                eventBus.unregister(this);
                if (isDestroyed())
                    return;
                if (errorResponse != null && !StringUtils.isBlank(errorResponse.getError())) {
                    view.showEmptyState();
                } else {
                    view.showEmptyState();
                }
            }

        };

        // The second argument is fixed at 0L for every call.
        Repository.getInstance().loadUserCategories(context, 0L);
    }

    private void showUserCategories (final ResponseUserCategories categories, boolean isPaused) {

        final Runnable hideLoadingRunnable = new Runnable() {

            @Override
            public void run() {

                view.hideLoading();
                // Categories go to the view as received, with no empty-payload substitute.
                view.showCategories(categories);

            }
        };

        if (isPaused)
            runWhenResumed(hideLoadingRunnable);
        else
            hideLoadingRunnable.run();
    }
}
