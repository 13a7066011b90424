/*
 * Drives a result screen for money box and target operations: each public action starts a request
 * through the Repository singleton and creates a BusNetworkListener whose onEventMainThread
 * handlers receive the matching response or ErrorNetwork event from the event bus. Handlers ignore
 * events once the presenter is destroyed. Results go through small deliver or dispatch helpers
 * that update the view at once, or hand a Runnable to runWhenResumed when the presenter is not
 * resumed. withdrawFromTarget chains three requests (giroconto, deposit, money box reload), each
 * started from the previous handler. resultView is set only in attachView, so attachView must run
 * before any other method.
 */
package com.velvonia.applogic.presenters.moneybox;

import android.content.Context;

import com.velvonia.applogic.contracts.moneybox.ResultContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ResponseDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ResponseDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ResponseGiroconto;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;
import com.velvonia.presentation.activity.smartsave.SmartsaveConstants;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;

/**
 * Presenter for results activity.
 */
public class ResultPresenter extends BasePresenter implements ResultContracts.ActionsListener {

    private Repository repository = Repository.getInstance();
    private ResultContracts.View resultView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view does not implement ResultContracts.View,
        // and every later view call goes through this field.
        resultView = (ResultContracts.View) view;
    }

    @Override
    public void stopLoading(boolean givesVisualFeedback) {
        super.stopLoading(givesVisualFeedback);
    }

    @Override
    public void onReload() {
        // A reload only asks the view to show its retry state, and no request is sent again here.
        resultView.showRetry();
    }

    /**
     * Requests money box info and waits for either the info response or a network error. type
     * picks the second argument: TYPE_MONEYBOX is passed as it is, and any other value sends
     * SmartsaveConstants.maxTargets instead. The view's progress is hidden before the request and
     * shown again from the result handlers.
     */
    public void loadMoneyBoxInfo(Context context, String iban, String aliasSave, int type) {
        resultView.hideProgress();
        if (type == MoneyBoxConstants.TYPE_MONEYBOX) {
            Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxConstants.TYPE_MONEYBOX, iban, aliasSave, null, false);
        } else {
            Repository.getInstance().loadMoneyboxInfo(context, SmartsaveConstants.maxTargets, iban, aliasSave, null, false);
        }
        // The listener unregisters itself on the first event of either kind, so each call handles
        // a single result.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetMoneyBoxInfo responseGetMoneyBoxInfo) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    deliverMoneyBoxInfo(responseGetMoneyBoxInfo, !isResumed());
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // A described error and a null or blank one end the same way. notifyView may
                    // defer showProgress until resume, while showEmptyState is called at once.
                    if (error != null && !StringUtils.isBlank(error.getError())) {
                        notifyView(!isResumed());
                        resultView.showEmptyState();
                    } else {
                        notifyView(!isResumed());
                        resultView.showEmptyState();
                    }
                }
            }
        };
    }

    /**
     * Shows progress now, or queues it with runWhenResumed when paused is true, so the view is not
     * touched while the presenter is not resumed.
     */
    private void notifyView(boolean paused) {
        Runnable runnableToBeDeferred = new Runnable() {
            @Override
            public void run() {
                resultView.showProgress();
            }
        };
        if (paused) {
            runWhenResumed(runnableToBeDeferred);
        } else {
            runnableToBeDeferred.run();
        }
    }


    /**
     * Follows the same defer-or-run rule as notifyView. A null response is replaced with
     * ResponseGetMoneyBoxInfo.EmptyPayload(), so the view gets that payload instead of a
     * dereference of null.
     */
    private void deliverMoneyBoxInfo(final ResponseGetMoneyBoxInfo info, boolean paused) {
        Runnable runnableToBeDeferred = new Runnable() {
            @Override
            public void run() {
                resultView.showProgress();
                resultView.showMoneyboxPayload(info != null ? info.getPayload() : ResponseGetMoneyBoxInfo.EmptyPayload());
            }
        };
        if (paused) {
            runWhenResumed(runnableToBeDeferred);
        } else {
            runnableToBeDeferred.run();
        }
    }


    /**
     * Withdraws the target amount in three chained steps. The giroconto request is sent at the end
     * of this method. If it returns OK, a deposit put-amount request for the target amount
     * follows. If that returns OK, money box info is reloaded with DEPOSIT_TYPE and the report
     * code and id from the settings. A non-OK step or an ErrorNetwork shows the empty state and
     * unregisters the listener.
     */
    public void withdrawFromTarget(final Context context, final ResponseListTargetsPayload.Target target) {
        resultView.hideProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGiroconto response) {
                if (!isDestroyed()) {
                    // The exit code is compared case-insensitively. On OK the listener stays
                    // registered, because the deposit and info events that follow must reach this
                    // same object.
                    if (response.getExitCode().equalsIgnoreCase("OK")) {
                        //request deposit
                        Repository.getInstance().requestDepositPutAmount(context, null, target, target.getTargetAmount(),
                                target.getReportCode(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
                    } else {
                        eventBus.unregister(this);
                        resultView.showEmptyState();
                    }
                }
            }

            public void onEventMainThread(ResponseDepositOrWithdrawalPutAmountTarget responseEmpty) {
                if (!isDestroyed()) {
                    if (responseEmpty != null && responseEmpty.getExitCode().equalsIgnoreCase("OK")) {
                        //request again
                        Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxUtils.DEPOSIT_TYPE,
                                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(), null, false);
                    } else {
                        eventBus.unregister(this);
                        resultView.showEmptyState();
                    }
                }
            }

            // This is the last step of the chain: an OK reload goes to dispatchMoneyBoxInfo, which
            // is deferred while the presenter is not resumed.
            public void onEventMainThread(ResponseGetMoneyBoxInfo getMoneyBoxInfo) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (getMoneyBoxInfo.getExitCode().equalsIgnoreCase("OK")) {
                        dispatchMoneyBoxInfo(getMoneyBoxInfo, !isResumed());
                    } else {
                        eventBus.unregister(this);
                        resultView.showEmptyState();
                    }
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (error != null && !StringUtils.isBlank(error.getError())) {
                        resultView.showEmptyState();
                    } else {
                        resultView.showEmptyState();
                    }
                }
            }

        };
        // Starts the chain. The target amount is sent as its toString() text, and both report
        // codes are read from the money box settings.
        Repository.getInstance().requestGirocontoSalvadanaio2(context, MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxNTT(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeNTT(),
                target.getTargetAmount().toString(), false);
    }


    /**
     * Defers or runs showMoneyboxInfo like the other helpers, but passes the whole response, not
     * only its payload.
     */
    private void dispatchMoneyBoxInfo(final ResponseGetMoneyBoxInfo info, boolean paused) {
        Runnable runnableToBeDeferred = new Runnable() {
            @Override
            public void run() {
                resultView.showProgress();
                resultView.showMoneyboxInfo(info != null ? info : null);
            }
        };
        if (paused) {
            runWhenResumed(runnableToBeDeferred);
        } else {
            runnableToBeDeferred.run();
        }
    }


    /**
     * Deletes the target and reports the outcome. An OK delete response goes to
     * deliverDeleteResult. A null or non-OK response is consumed with no view update. Any
     * ErrorNetwork closes the screen.
     */
    @Override
    public void submitResult(Context context, ResponseListTargetsPayload.Target target, boolean hasToReload) {
        resultView.hideProgress();
        //Delete it
        Repository.getInstance().deleteTarget(context, target);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseDeleteTarget response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (response != null && response.getExitCode().equalsIgnoreCase("OK")) {
                        deliverDeleteResult(response, !isResumed());
                    }
                }
            }

            public void onEventMainThread(ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (error != null && !StringUtils.isBlank(error.getError())) {
                        resultView.closeScreen();
                    } else {
                        resultView.closeScreen();
                    }
                }
            }

        };

    }

    /**
     * Shows progress and passes the delete response to showDeleted, either directly or through
     * runWhenResumed when paused.
     */
    private void deliverDeleteResult(final ResponseDeleteTarget deleteResponse, boolean paused) {
        Runnable runnableToBeDeferred = new Runnable() {
            @Override
            public void run() {
                resultView.showProgress();
                resultView.showDeleted(deleteResponse != null ? deleteResponse : null);
            }
        };
        if (paused) {
            runWhenResumed(runnableToBeDeferred);
        } else {
            runnableToBeDeferred.run();
        }
    }

}
