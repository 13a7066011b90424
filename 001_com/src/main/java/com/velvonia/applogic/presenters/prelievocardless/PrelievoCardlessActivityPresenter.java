/*
 * Drives the first step of a cardless withdrawal by asking the repository for the accounts enabled
 * for cardless use and passing the outcome to the attached view. startWithdrawal shows a loading
 * state and hands over to callGetContiAbilitatiCardless2. That method creates a bus listener
 * before it issues the repository call. The listener reacts to either the response event or the
 * error event, unregisters itself, and updates the view only while one is attached. onReload shows
 * a retry prompt, and if the presenter is paused it waits until the presenter resumes.
 */
package com.velvonia.applogic.presenters.prelievocardless;

import android.content.Context;

import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessActivityContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getContiAbilitatiCardless.ErrorGetContiAbilitatiCardless;
import com.velvonia.model.networking.services.getContiAbilitatiCardless.ResponseGetContiAbilitatiCardless;
import com.velvonia.model.networking.services.getContiAbilitatiCardless.ResponseGetContiAbilitatiCardlessPayload;

public class PrelievoCardlessActivityPresenter extends BasePresenter implements PrelievoCardlessActivityContracts.ActionListener {

    private String logTag = getClass().getSimpleName() + ", ";

    private PrelievoCardlessActivityContracts.View view;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast requires the attached view to implement the contract's View interface. Any
        // other BaseView fails here with a ClassCastException, after the base class has already
        // received it.
        this.view = (PrelievoCardlessActivityContracts.View) view;
    }

    @Override
    public void startWithdrawal(Context context) {
        LogUtils.logInfo("Cardless", logTag + "getContiAbilitatiCardless()");
        view.showLoading();
        callGetContiAbilitatiCardless2(context);
    }

    public void callGetContiAbilitatiCardless2(Context context) {
        // Any exception from creating the listener or from the repository call is logged and not
        // rethrown, so the caller sees no failure.
        try {
            LogUtils.logInfo("Cardless", logTag + "callGetContiAbilitatiCardless()");
            listenForContiAbilitatiCardless();
            Repository.getInstance().loadCardlessAccounts(context);
        } catch (Exception e) {
            LogUtils.logError("Cardless", logTag + "Errore imprevisto in callGetContiAbilitatiCardless()");
            LogUtils.logThrowable(e);
        }
    }

    private void listenForContiAbilitatiCardless() {
        // The listener object is not kept anywhere. Each handler unregisters it on its first
        // event, so it handles at most one outcome per call.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetContiAbilitatiCardless responseCheckPEStatus) {
                LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onEventMainThread() - responseCheckPEStatus");

                eventBus.unregister(this);
                // A null event or a detached view skips the update, and the view is left as it
                // was.
                if (responseCheckPEStatus != null && view != null) {
                    ResponseGetContiAbilitatiCardlessPayload contiAbilitatiPayload =
                            responseCheckPEStatus.getPayload();
                    view.hideLoading();
                    view.showEnabledAccounts(contiAbilitatiPayload);
                }
            }

            public void onEventMainThread(ErrorGetContiAbilitatiCardless errorCheckPEStatus) {
                LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onEventMainThread() - ErrorCheckPEStatus");
                eventBus.unregister(this);

                if (errorCheckPEStatus != null && view != null) {
                    view.showNoAccounts();
                }
            }

        };
    }

    @Override
    public void onReload() {
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onDeletedSession()");
        // Nothing happens after the presenter is destroyed. While it is merely paused, the retry
        // prompt is queued with runWhenResumed instead of touching the view now.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }

}
