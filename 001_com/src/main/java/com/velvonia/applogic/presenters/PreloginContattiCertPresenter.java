/*
 * Presenter for the prelogin certified-contacts screen: it checks the device's settings when
 * started, turns a URL into a silent OTP, and sends bookmark simulation and confirmation requests.
 * Each network call follows the same order: show loading, build a BusNetworkListener for the reply
 * and error events, then fire the Repository request. Each handler unregisters itself on its first
 * event, returns if the view is gone, and moves view calls onto the UI thread when needed. The OTP
 * manager is built lazily from the view's context and released in onStop, so attachView must run
 * before any other method.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.PreloginContattiCertificatiContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class PreloginContattiCertPresenter extends BasePresenter implements PreloginContattiCertificatiContracts.ActionListener {

    /**
     * Set only by attachView, by casting the BaseView it receives; until then every method that
     * reads view.getContext() or calls the view would throw.
     */
    private PreloginContattiCertificatiContracts.View view;
    private OTPManager otpManager;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (PreloginContattiCertificatiContracts.View) view;
    }

    /**
     * Creates the manager on first use and reuses it afterwards, so the context it holds is that
     * of the view attached at that moment.
     */
    private OTPManager getOtpManager() {

        if (otpManager == null) {
            otpManager = new OTPManager(view.getContext());
        }

        return otpManager;
    }

    @Override
    public void onStop() {
        if (otpManager != null)
            otpManager.release();
    }

    /**
     * True only for a non-null, non-empty stored token: null gives false, "" gives false, "abc"
     * gives true.
     */
    @Override
    public boolean isEnabled() {
        String tokenJiffy = Repository.getInstance().getStoredToken2(view.getContext());
        return !(tokenJiffy == null || tokenJiffy.isEmpty());
    }

    @Override
    public void onStart() {
        // Loading is shown before the request; both handlers below hide it, on success and on
        // error.
        view.showLoading();

        // Built before loadImpostazioniDevice is called, so the handlers are in place when the
        // reply event is posted.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                LogUtils.log("PreloginContattiCertPresenter","checkImpostazioniDevice -> Received ResponseStatoImpostazioniDevice");

                // Unregistering first makes this a one-shot listener, and it is dropped even when
                // the view has since been detached and nothing is shown.
                eventBus.unregister(this);
                if (isViewDetached()) return;

                // The handler may not run on the main thread, so the view calls either run
                // directly or are posted through runOnUiThread.
                if (isMainThread()) {
                    view.hideLoading();
                    handleDeviceSettings(response);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            handleDeviceSettings(response);
                        }
                    });
                }

            }

            // The outcome depends on two flags: touch ID on with the device enabled calls
            // navigateBack; touch ID on with the device not enabled calls showSuccess; touch ID
            // off clears the OTP and fingerprint data and then calls showSuccess.
            private void handleDeviceSettings(ResponseStatoImpostazioniDevice response){
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {

                        view.navigateBack();

                    }else {

                        view.showSuccess();

                    }

                }else {

                    // Touch ID is off: drop the stored OTP data
                    getOtpManager().reset();
                    // Storing null wipes the saved fingerprint setting, so no stale value is kept
                    // once touch ID is off.
                    Repository.getInstance().setFingerprintTouch(view.getContext(), null);
                    view.showSuccess();

                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice error) {
                // A failed settings check does not block the user: it ends in showSuccess, the
                // same as a normal result.
                LogUtils.log("PreloginContattiCertPresenter","checkImpostazioniDevice -> Received ErrorNetwork");

                eventBus.unregister(this);
                if (isViewDetached()) return;

                if (isMainThread()) {
                    view.hideLoading();
                    view.showSuccess();
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showSuccess();
                        }
                    });
                }

            }
        };

        // The device id from AndroidUtils selects which device's settings the Repository loads;
        // the reply comes back through the listener above.
        Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
    }

    /**
     * Runs synchronously with no bus listener. The OTP is passed to the view only when a view
     * exists and the OTP is non-empty; a null or "" result is only logged.
     */
    @Override
    public void fetchCertificate(Context context, String url) {
        LogUtils.log("PreloginContattiCertPresenter", "generateSilentOTP call");

        String otp = getOtpManager().generateSilentOtp(url);
        if (view != null && !TextUtils.isEmpty(otp)) {
            LogUtils.log("PreloginContattiCertPresenter", "propagating event to view");
            view.showOtp(otp);
        } else {
            if (view == null) {
                LogUtils.log("PreloginContattiCertPresenter", "No view found for propagating data");
            } else if (TextUtils.isEmpty(otp)) {
                LogUtils.log("PreloginContattiCertPresenter", "Received a NULL value for OTP");
            }
        }
    }

    /**
     * Same listener pattern as onStart: a simulation reply goes to showBookmarkSimulation and an
     * ErrorNetwork to showNetworkError, each after loading is hidden.
     */
    @Override
    public void simulateBookmark(Context context, RequestManageBookmarkMobileSimulation request) {
        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseManageBookmarkMobileSimulation response) {
                LogUtils.log("PreloginContattiCertPresenter","manageBookMarkMobileSimulation -> Received ResponseManageBookmarkMobileSimulation");

                eventBus.unregister(this);
                if (isViewDetached()) return;

                if (isMainThread()) {
                    view.hideLoading();
                    view.showBookmarkSimulation(response);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showBookmarkSimulation(response);
                        }
                    });
                }

            }

            public void onEventMainThread(final ErrorNetwork error) {
                LogUtils.log("PreloginContattiCertPresenter","manageBookMarkMobileSimulation -> Received ErrorNetwork");

                eventBus.unregister(this);
                if (isViewDetached()) return;

                if (isMainThread()) {
                    view.hideLoading();
                    view.showNetworkError(error);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showNetworkError(error);
                        }
                    });
                }
            }

        };

        Repository.getInstance().manageBookmarkMobileSimulation(context, request);

    }

    /**
     * Same pattern as simulateBookmark, but the reply goes to showBookmarkResult. The request and
     * context are passed to the Repository; the token argument is not.
     */
    @Override
    public void manageBookmark(Context context, RequestManageBookmarkMobile request, String token) {
        view.showLoading();

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseManageBookmarkMobile response) {
                LogUtils.log("PreloginContattiCertPresenter","manageBookMarkMobile -> Received ResponseManageBookmarkMobile");

                eventBus.unregister(this);
                if (isViewDetached()) return;

                if (isMainThread()) {
                    view.hideLoading();
                    view.showBookmarkResult(response);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showBookmarkResult(response);
                        }
                    });
                }

            }

            public void onEventMainThread(final ErrorNetwork error) {
                LogUtils.log("PreloginContattiCertPresenter","manageBookMarkMobile -> Received ErrorNetwork");

                eventBus.unregister(this);
                if (isViewDetached()) return;

                if (isMainThread()) {
                    view.hideLoading();
                    view.showNetworkError(error);
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showNetworkError(error);
                        }
                    });
                }
            }

        };

        Repository.getInstance().manageBookmarkMobile(context, request);
    }

    /**
     * The flag is not read; the method always hides the progress indicator.
     */
    public void onConnectionError(boolean value) {
        view.hideProgress43();
    }

    /**
     * Asks the view to offer a retry once the session has expired.
     */
    public void onSessionExpired() {
        view.showRetry();
    }

}
