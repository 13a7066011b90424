/*
 * Drives the screen for creating or editing a moneybox target: it creates or modifies a target,
 * loads the user's categories and shows moneybox rules. Each action shows progress and sends a
 * request through Repository. It also builds an anonymous BusNetworkListener that takes either the
 * typed response or an ErrorNetwork, unregisters itself and, unless the presenter is destroyed,
 * hands the result to a show method. The show methods hide progress and pass the result to the
 * view, either at once or through runWhenResumed when the presenter is not resumed. Network errors
 * close the screen. attachView must run before any action, since it sets the view these methods
 * use.
 */
package com.velvonia.applogic.presenters.moneybox;

import android.content.Context;

import com.velvonia.applogic.contracts.moneybox.MoneyBoxNewTargetContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget.ResponseCreateTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget.ResponseModifyTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.userCategories.ResponseUserCategories;

public class MoneyBoxNewTargetPresenter extends BasePresenter implements MoneyBoxNewTargetContracts.ActionsListener {
    /**
     * Set only in attachView, so it is null until then; package-private because
     * MoneyBoxRulesListener also calls closeScreen on it.
     */
    MoneyBoxNewTargetContracts.View newTargetView;
    private Repository repository = Repository.getInstance();

    // Package-private so that MoneyBoxRulesListener can deliver the rules.
    void showMoneyboxRules(final ResponseGetMoneyboxRules result, boolean runnableInterruptable) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                newTargetView.hideProgress();

                newTargetView.showRules((result != null)? result : null);
            }
        };

        // Callers pass !isResumed(), so when the presenter is not resumed the view update goes to
        // runWhenResumed instead of touching the view now; when resumed it runs at once on the
        // calling thread.
        if (runnableInterruptable)
            runWhenResumed(runnable);
        else
            runnable.run();
    }

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        // The cast throws ClassCastException if the attached view does not implement
        // MoneyBoxNewTargetContracts.View.
        newTargetView = (MoneyBoxNewTargetContracts.View)baseView;
    }

    @Override
    public void stopLoading(boolean userCancelled) {
        super.stopLoading(userCancelled);
    }

    @Override
    public void onReload() {
        newTargetView.showRetry();
    }

    @Override
    public void createTarget(Context context, ResponseListTargetsPayload.Target target) {
        newTargetView.showProgress();

        // The request is sent before the listener below is built; that listener acts on the first
        // ResponseCreateTarget or ErrorNetwork it receives.
        Repository.getInstance().createTarget(context, target);

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseCreateTarget result) {
                // Unregistering first makes each listener handle one event only, whichever of the
                // result or an error comes first.
                eventBus.unregister(this);

                // A destroyed presenter drops the result, so no view call is made after teardown.
                if (!isDestroyed()) {

                    showCreateResult(result, !isResumed());
                }
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                    // With or without an error message the screen is closed, so no error text
                    // reaches the view.
                    if (errorNetwork != null && !StringUtils.isBlank(errorNetwork.getError())) {
                        newTargetView.closeScreen();
                    } else {
                        newTargetView.closeScreen();
                    }
                }
            }
        };
    }

    @Override
    public void modifyTarget(Context context, ResponseListTargetsPayload.Target target) {
        newTargetView.showProgress();

        // Same flow as createTarget, but the response type is ResponseModifyTarget and it ends in
        // showModified.
        Repository.getInstance().modifyTarget(context, target);

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseModifyTarget result) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                    showModifyResult(result, !isResumed());
                }
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                if (errorNetwork != null && !StringUtils.isBlank(errorNetwork.getError())) {
                    newTargetView.closeScreen();
                } else {
                    newTargetView.closeScreen();
                }
            } }
        };
    }

    private void showCreateResult(final ResponseCreateTarget result, boolean runnableInterruptable) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                newTargetView.hideProgress();

                // The view gets the result as received, which may be null.
                newTargetView.showCreated((result != null)? result : null);
            }
        };

        if (runnableInterruptable)
            runWhenResumed(runnable);
        else
            runnable.run();
    }

    private void showModifyResult(final ResponseModifyTarget result, boolean runnableInterruptable) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                newTargetView.hideProgress();

                newTargetView.showModified((result != null)? result : null);
            }
        };

        if (runnableInterruptable)
            runWhenResumed(runnable);
        else
            runnable.run();
    }

    @Override
    public void loadNewTargetData(Context context) {
        newTargetView.showProgress();

        // Here the listener is built before loadUserCategories is called, the reverse of the order
        // in createTarget and modifyTarget.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseUserCategories result) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                    showCategories(result, !isResumed());
                }
            }

            public void onEventMainThread(ErrorNetwork errorNetwork) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                if (errorNetwork != null && !StringUtils.isBlank(errorNetwork.getError())) {
                    newTargetView.closeScreen();
                } else {
                    newTargetView.closeScreen();
                }
            } }
        };

        Repository.getInstance().loadUserCategories(context, 0L);

    }

    private void showCategories(final ResponseUserCategories result, boolean runnableInterruptable) {

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                newTargetView.hideProgress();

                newTargetView.showCategories((result != null)? result : null);
            }
        };

        if (runnableInterruptable)
            runWhenResumed(runnable);
        else
            runnable.run();
    }
}
