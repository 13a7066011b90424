/*
 * Checks the token passed to checkSamsungPayToken and shows the outcome. The method shows loading,
 * creates a bus listener for the check response and its network error, then sends the request
 * through Repository. The listener unregisters itself on either event and hides loading before
 * showing the result or the status screen. stopLoading and onReload update the view at once when
 * the presenter is resumed, defer the update with runWhenResumed otherwise, and do nothing once it
 * is destroyed.
 */
package com.velvonia.applogic.presenters.nfc;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.nfc.NfcSamsungPayContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.nfc.checktur.response.NfcCheckTurResponse;
import com.velvonia.model.networking.services.nfc.errors.NfcCheckTurErrorNetwork;

import hugo.weaving.DebugLog;

public class NfcSamsungPayPresenter extends BasePresenter implements NfcSamsungPayContracts.ActionsListener {

    private final static String TAG = NfcSamsungPayPresenter.class.getSimpleName();

    /**
     * Set by attachView through a cast; every method below uses it, so attachView must come first.
     */
    private NfcSamsungPayContracts.View view;


    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (NfcSamsungPayContracts.View) view;
    }

    @Override
    public NfcOtpHelper getOtpHelper() {
        // This presenter has no OTP step, so callers always get null and must not dereference it.
        return null;
    }

    /**
     * Intentionally empty: without an OTP flow there is nothing to keep the manager for.
     */
    @Override
    public void setOtpManager(OTPManager otpManager) {

    }

    /**
     * method to execute the Check Tur request
     */
    @Override
    public void checkSamsungPayToken(String token) {
        LogUtils.logInfo(TAG, "checkTur");
        view.showLoading();
        // On whichever event arrives first the listener removes itself, so a later duplicate event
        // is not handled.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(NfcCheckTurResponse nfcCheckTurResponse) {

                try {
                    eventBus.unregister(this);

                    view.hideLoading();
                    // The response object is passed to the view unchanged; interpreting it is left
                    // to the view.
                    view.showCheckTurResult(nfcCheckTurResponse);
                } catch (Exception e) {
                    LogUtils.logWarningWithError(TAG, "Error onEventMainThread NfcCheckTurResponse: " + e.getMessage(), e);
                }
            }

            @DebugLog
            public void onEventMainThread(NfcCheckTurErrorNetwork errorNetwork) {

                try {
                    eventBus.unregister(this);
                    view.hideLoading();
                    // On a network error no result is shown; the view falls back to its status
                    // screen.
                    view.showSamsungPayStatus();
                } catch (Exception e) {
                    LogUtils.logWarningWithError(TAG, "Error: " + e.getMessage(), e);

                }
            }

        };
        // Sent after the listener exists, so the reply cannot be posted before there is a
        // subscriber.
        Repository.getInstance().checkNfcTur(view.getContext(), token);
    }

    @Override
    public void stopLoading(boolean success) {
        // A destroyed presenter ignores the call, so no view update is queued after teardown.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(success);
            } else {
                // When not resumed, the update is queued and success is captured by the Runnable,
                // so the value applied later is the one passed now.
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(success);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        // Same deferral pattern as stopLoading: the retry prompt appears as soon
                        // as the presenter resumes.
                        view.showRetry();
                    }
                });
            }
        }
    }





}
