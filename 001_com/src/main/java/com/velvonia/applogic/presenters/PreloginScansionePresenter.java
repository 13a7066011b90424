/*
 * Drives the prelogin scan screen: on start it asks the Repository for this device's settings and,
 * from the reply's touch-ID and device flags, either navigates back or shows success. Scanned
 * codes become a PIN OTP through a lazily created OTPManager, and two bookmark requests, simulated
 * and real, go through the Repository. Each network call shows loading, builds an anonymous
 * BusNetworkListener that unregisters itself from eventBus on its first event, and sends the
 * request afterwards. View updates run at once if isResumed reports true and otherwise go to
 * runWhenResumed. attachView must be called before the other methods, since most of them read the
 * view.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.PreloginScansioneContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

/**
 * Presenter Scansione
 *
 */

public class PreloginScansionePresenter extends BasePresenter implements PreloginScansioneContracts.ActionListener {

    /**
     * Set only by attachView and read by most other methods, including through getOtpManager.
     */
    private PreloginScansioneContracts.View scansioneView;

    /**
     * Stays null until getOtpManager first needs it, which is why onStop checks for null before
     * closing.
     */
    private OTPManager otpManager;

    private final String tag = "PreloginScansionePresenter";

    @Override
    public void attachView(BaseView scansioneView) {
        // The cast throws ClassCastException if the given view does not implement the scan
        // contract's View.
        this.scansioneView = (PreloginScansioneContracts.View) scansioneView;
    }

    /**
     * Builds the manager once, with the context of the view attached at that moment, and then
     * returns that same instance on later calls.
     */
    private OTPManager getOtpManager(){
        if(otpManager==null){
            otpManager = new OTPManager(scansioneView.getContext());
        }
        return otpManager;
    }

    @Override
    public void onStop() {
        // Closes the manager only if it was ever created; the field itself is left as it is.
        if(otpManager!=null)
            otpManager.close();
    }

    /**
     * Reacts to ErrorNetwork events by their error string: SESSION_DELETED asks the view to show a
     * retry, SESSION_EXPIRED stops the loading state, and a null event, a null error or any other
     * string does nothing.
     */
    public void onEventMainThread(ErrorNetwork errorNetworkCarryOver){
        // ErrorCheckPin events are ignored entirely, before any logging.
        if(errorNetworkCarryOver instanceof ErrorCheckPin)
            return;
        LogUtils.logInfo(tag, "onEventMainThread - ErrorNetwork");
        if(errorNetworkCarryOver!=null && errorNetworkCarryOver.getError()!=null && errorNetworkCarryOver.getError().equals("SESSION_DELETED")){
            scansioneView.showRetry();
        }else if(errorNetworkCarryOver!=null && errorNetworkCarryOver.getError()!=null && errorNetworkCarryOver.getError().equals("SESSION_EXPIRED")){
            scansioneView.setLoading(false);
        }
    }



    /* implementazione metodi */



    @Override
    public boolean isEnabled() {
        String token = Repository.getInstance().getStoredToken2(scansioneView.getContext());
        // Enabled only when a stored token exists and has at least one character.
        return token != null && !token.isEmpty();
    }

    /**
     * Chiamata all'API per lo stato delle impostazioni del dispositivo
     */
    @Override
    public void onStart() {
        // Loading is shown before the listener is built and the request is sent, and each reply
        // handler hides it.
        scansioneView.showLoading();

        new BusNetworkListener(this, eventBus) {


            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                // Unregistering first means the listener handles one reply only, even when the
                // presenter is already destroyed and the reply is dropped.
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()){
                    scansioneView.hideLoading();
                    handleDeviceSettings(response);
                } else {
                    // When not resumed, the same two steps are queued so that the view is updated
                    // only later.
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            scansioneView.hideLoading();
                            handleDeviceSettings(response);
                        }
                    });
                }

            }

            private void handleDeviceSettings(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice){
                // Touch ID on with the device enabled navigates back. Touch ID on with the device
                // disabled shows success. Touch ID off first removes the stored touch accounts and
                // the saved fingerprint, then shows success.
                if(responseStatoImpostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled()) {
                            /* Impostazioni preloginFingerprint */
                    if(responseStatoImpostazioniDevice.getPayload().getPayloadSec().isDispositiveEnabled()){
                        scansioneView.navigateBack();
                    }else {
                        scansioneView.showSuccess();
                    }
                }else {
                    // Local touch data is cleared before success is shown, so the next screen does
                    // not see stale fingerprint state.
                    getOtpManager().deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(scansioneView.getContext(), null);
                    scansioneView.showSuccess();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()){
                    scansioneView.hideLoading();
                    scansioneView.showSuccess();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            scansioneView.hideLoading();
                            scansioneView.showSuccess();
                        }
                    });
                }

            }

        };

        // The request is keyed by the device id from AndroidUtils and sent only after the listener
        // above exists.
        Repository.getInstance().loadImpostazioniDevice(scansioneView.getContext(), AndroidUtils.getDeviceId(scansioneView.getContext()));
    }

    /**
     * Generazione del codice OTP
     * @param context
     * @param code
     */
    @Override
    public void scanCode(Context context, String code) {
        // Turns the scanned code into a PIN OTP through the shared OTPManager; the context
        // argument is not used here.
        LogUtils.logInfo(tag,"generateSilentOTP call");
        String pinOtp = getOtpManager().generatePinOtp(code);
        // The PIN reaches the view only when it is non-empty; every other outcome is only logged,
        // naming a missing view or an empty OTP.
        if (scansioneView != null && !TextUtils.isEmpty(pinOtp)) {
            LogUtils.logInfo(tag,"propagating event to view");
            scansioneView.showMessage(pinOtp);
        }else if(scansioneView == null){
            LogUtils.logInfo(tag, "No view found for propagating data");
        }else if (TextUtils.isEmpty(pinOtp)){
            LogUtils.logInfo(tag, "Received a NULL value for OTP");
        }
    }

    /**
     * Simulazione della chiamata al manage bookmark della front mobile
     * @param context
     * @param request
     */
    @Override
    public void simulateBookmark(Context context, RequestManageBookmarkMobileSimulation request) {
        // Same pattern as onStart: show loading, build a one-shot listener, then send the
        // simulation request.
        scansioneView.showLoading();

        new BusNetworkListener(this, eventBus) {


            @DebugLog
            public void onEventMainThread(final ResponseManageBookmarkMobileSimulation response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                // On success the simulation response is handed to the view unchanged, straight
                // away or once resumed.
                if (isResumed()){
                    scansioneView.hideLoading();
                    scansioneView.showBookmarkSimulation(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            scansioneView.hideLoading();
                            scansioneView.showBookmarkSimulation(response);
                        }
                    });
                }

            }

            // Any ErrorNetwork, subclasses included, ends this request: loading is hidden and the
            // error goes to showNetworkError.
            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()){
                    scansioneView.hideLoading();
                    scansioneView.showNetworkError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            scansioneView.hideLoading();
                            scansioneView.showNetworkError(error);
                        }
                    });
                }

            }

        };

        Repository.getInstance().manageBookmarkMobileSimulation(context, request);
    }

    /**
     * Chiamata al manage bookmark della front mobile
     * @param context
     * @param request
     */
    @Override
    public void manageBookmark(Context context, RequestManageBookmarkMobile request, String id) {
        // Same one-shot listener pattern as simulateBookmark; the id argument is not used here.
        scansioneView.showLoading();

        new BusNetworkListener(this, eventBus) {


            @DebugLog
            public void onEventMainThread(final ResponseManageBookmarkMobile response) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()){
                    scansioneView.hideLoading();
                    // On success the response is passed to showBookmarkResult, after loading is
                    // hidden.
                    scansioneView.showBookmarkResult(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            scansioneView.hideLoading();
                            scansioneView.showBookmarkResult(response);
                        }
                    });
                }

            }

            // Network errors end the request the same way as in simulateBookmark.
            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);
                if (isDestroyed()) return;
                if (isResumed()){
                    scansioneView.hideLoading();
                    scansioneView.showNetworkError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            scansioneView.hideLoading();
                            scansioneView.showNetworkError(error);
                        }
                    });
                }

            }

        };

        // Sent only after the listener is built, so a quick reply still finds it.
        Repository.getInstance().manageBookmarkMobile(context, request);
    }



}
