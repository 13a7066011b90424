/*
 * Handles the user's authentication step before an NFC operation by choosing between a fingerprint
 * dialog and a PIN/OTP check fragment, then reports the resulting code through OtpCallback.
 * checkImpostazioniDevice is the usual entry point. It asks the server for the device settings
 * only when the user is smart, fingerprint hardware is available and a key is stored; otherwise it
 * goes straight to the check fragment. A fingerprint success reports the code with touchId true. A
 * fingerprint failure, a server refusal or a settings error switches to the check fragment, whose
 * codes are reported with touchId false. authMode records which path produced the last code, and
 * setOtpManager must be called before any method that reaches otpManager.
 */
package com.velvonia.applogic.presenters.nfc;

import android.support.v4.app.FragmentActivity;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.nfc.NfcBaseContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.NfcCheckFragment;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;

import hugo.weaving.DebugLog;

public class NfcOtpHelper {

    private static final String TAG = NfcOtpHelper.class.getSimpleName();

    private NfcBasePresenter presenter;
    private FragmentActivity activity;
    private OtpCallback callback;
    private NfcBaseContracts.View view;
    /**
     * Starts as "PS" before any code path runs. showOtpFragment sets it to "SW" for smart users or
     * "PS" otherwise, and a fingerprint success sets it to "TOUCH".
     */
    private String authMode = "PS";
    /**
     * True from showOtpFragment until dismissOtpFragment. isCheckFragmentPending needs it together
     * with a held fragment.
     */
    private boolean otpPending = false;
    /**
     * Not set by the constructor. isSmartUser, generateSilentOtp and clearTouchIdSeed call it
     * directly, so setOtpManager has to come first. destroy leaves it in place.
     */
    private OTPManager otpManager;
    /**
     * Created lazily by showOtpFragment and reused until dismissOtpFragment or destroy clears it.
     * The progress and error methods act on it only while it is visible.
     */
    private NfcCheckFragment checkFragment;

    public NfcOtpHelper(NfcBasePresenter presenter, FragmentActivity activity, OtpCallback callback, NfcBaseContracts.View view) {
        this.presenter = presenter;
        this.activity = activity;
        this.callback = callback;
        this.view = view;
    }

    /**
     * touchId is true when the code comes from the fingerprint dialog and false when it comes from
     * the check fragment. Only the check fragment's cancel reaches onOtpCancelled.
     */
    public interface OtpCallback {
        void onOtpResult(String auth, boolean touchId);

        void onOtpCancelled();
    }

    /**
     * Drops the presenter, activity, callback, view and fragment references. otpManager, authMode
     * and otpPending are left unchanged.
     */
    public void destroy() {
        LogUtils.debug(TAG, "destroy");
        presenter = null;
        activity = null;
        callback = null;
        view = null;
        checkFragment = null;
    }

    public boolean isSmartUser() {
        LogUtils.debug(TAG, "isSmartUser()");
        boolean isSmart = otpManager.isSmartUser();
        LogUtils.debug(TAG, "isSmart = " + isSmart);
        return isSmart;
    }

    /**
     * Turns a PIN into a code through otpManager. showOtpFragment uses it when the check fragment
     * reports a PIN rather than a code.
     */
    public String generateSilentOtp(String pin) {
        LogUtils.debug(TAG, "generateSilentOTP");
        return otpManager.generateSilentOtp(pin);
    }

    public void clearTouchIdSeed() {
        LogUtils.debug(TAG, "clearTouchIdSeed");
        otpManager.clearTouchIdSeed();
    }


    /*NETWORK CALL*/
    public void checkImpostazioniDevice() {
        LogUtils.debug(TAG, "checkImpostazioniDevice");
        // All three checks must hold to try fingerprint. If any is false, no request is made and
        // the check fragment is shown at once.
        if (isSmartUser() && AndroidUtils.isFingerprintAvailable(activity) && hasFingerprintEnabled()) {
            if (isSmartUser()
                    && AndroidUtils.isFingerprintAvailable(activity)
                    && hasFingerprintEnabled()) {

                // Loading stays on until onFingerprintEnabled or onFingerprintFailed hides it.
                // Every reply path reaches one of them unless the presenter is destroyed.
                view.showLoading();
                new BusNetworkListener(presenter, presenter.getEventBus()) {
                    @DebugLog
                    public void onEventMainThread(ResponseStatoImpostazioniDevice response) {
                        // Unregistered first, so this listener handles only one reply. A destroyed
                        // presenter gets nothing, and a paused one gets the result once
                        // runWhenResumed fires.
                        presenter.getEventBus().unregister(this);
                        if (!presenter.isDestroyed()) {
                            if (presenter.isResumed()) {
                                applyDeviceSettings(response);
                            } else {
                                presenter.runWhenResumed(new Runnable() {
                                    @Override
                                    public void run() {
                                        applyDeviceSettings(response);
                                    }
                                });
                            }
                        }
                    }

                    @DebugLog
                    public void onEventMainThread(ErrorStatoImpostazioniDevice error) {
                        presenter.getEventBus().unregister(this);
                        if (!presenter.isDestroyed()) {
                            if (presenter.isResumed()) {
                                onFingerprintFailed();
                            } else {
                                presenter.runWhenResumed(new Runnable() {
                                    @Override
                                    public void run() {
                                        onFingerprintFailed();
                                    }
                                });
                            }
                        }
                    }

                    // Both server flags must be true for the fingerprint dialog. If touch ID is
                    // enabled but the device is not, it falls back to the check fragment. If touch
                    // ID is disabled, it also wipes the local seed and the stored fingerprint
                    // value before falling back.
                    private void applyDeviceSettings(ResponseStatoImpostazioniDevice response) {
                        if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                            if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                                onFingerprintEnabled();
                            } else {
                                onFingerprintFailed();
                            }
                        } else {
                            clearTouchIdSeed();
                            Repository.getInstance().setFingerprintTouch(activity, null);
                            onFingerprintFailed();
                        }
                    }

                };
                // The reply arrives as one of the two events handled above.
                Repository.getInstance().loadImpostazioniDevice(activity, AndroidUtils.getDeviceId(activity));
            }
        } else {
            onFingerprintFailed();
        }
    }

    /*Se HO gia' attivato il touchId per il device corrente
    restituisco TRUE*/
    public boolean hasFingerprintEnabled() {
        LogUtils.debug(TAG, "hasFingerprintEnabled");
        String touchIdKey = Repository.getInstance().getStoredToken2(activity);
        // A null or empty stored key counts as not enabled.
        return touchIdKey != null &&
                !touchIdKey.isEmpty();
    }

    public void showFingerprintDialog() {
        LogUtils.debug(TAG, "showFingerprintDialog without listener");
        showFingerprintDialog(null);
    }

    /**
     * cancelListener may be null, as the no-argument overload passes. The dialog is not
     * cancelable, so back presses and outside taps don't dismiss it.
     */
    public void showFingerprintDialog(FingerprintAuthDialogFragment.CancelListener cancelListener) {
        LogUtils.debug(TAG, "showFingerprintDialog with listener");
        FingerprintAuthDialogFragment fingerprintDialog = FingerprintAuthDialogFragment.newInstance();
        fingerprintDialog.setFingerprintListener(new FingerprintAuthDialogFragment.FingerprintListener() {
            @Override
            public void onSuccess(String otp) {
                // authMode is set before the callback, so getAuthType already returns "TOUCH"
                // inside onOtpResult.
                authMode = "TOUCH";
                if (callback != null)
                    callback.onOtpResult(otp, true);
            }

            @Override
            public void onFailure() {
                // A failed fingerprint falls back to the check fragment, so no result is sent from
                // here.
                showOtpFragment();
            }
        });
        fingerprintDialog.setCancelable(false);
        fingerprintDialog.setCancelListener(cancelListener);
        fingerprintDialog.show(activity.getSupportFragmentManager(), FingerprintAuthDialogFragment.TAG);
    }

    public void showOtpFragment() {
        LogUtils.debug(TAG, "showOtpFragment");
        // Set before the try block, so it stays true even if showing the fragment throws.
        otpPending = true;
        try {
            // The fragment's smart flag is fixed when it is first created, while authMode is
            // recomputed on every call.
            authMode = isSmartUser() ? "SW" : "PS";
            if (checkFragment == null) {
                checkFragment = NfcCheckFragment.newInstance(isSmartUser());
            }

            // Listeners are replaced on every call, including on a reused fragment. A PIN goes
            // through generateSilentOtp and then takes the same route as a code, and both are
            // reported with touchId false.
            checkFragment.setCallback(new CheckFragment.CheckFragmentCallback() {
                @Override
                public void onPinComplete(String otp) {
                    onOtpComplete(generateSilentOtp(otp));
                }

                @Override
                public void onOtpComplete(String otp) {
                    if (callback != null)
                        callback.onOtpResult(otp, false);
                }
            });

            checkFragment.setCancelListener(new CheckFragment.OnOpCancelListener() {
                @Override
                public void onCancelled() {
                    if (callback != null)
                        callback.onOtpCancelled();
                }
            });

            // Skips show when the fragment is already added, so repeated calls don't show it
            // twice.
            if (!checkFragment.isAdded()) {
                checkFragment.show(activity.getSupportFragmentManager(), CheckFragment.TAG);
            }
        } catch (Exception e) {
            // Any failure here is logged and swallowed, and the callback is not told.
            LogUtils.error(TAG, "Errore: " + e.getMessage(), e);
        }
    }

    public void dismissOtpFragment() {
        LogUtils.debug(TAG, "dismissOtpFragment");
        otpPending = false;
        if (checkFragment != null) {
            LogUtils.debug(TAG, "dismissOtpFragment - checkFragment != null");
            checkFragment.dismiss();
            // Cleared so the next showOtpFragment builds a new fragment.
            checkFragment = null;
        }
    }

    public void hideProgress() {
        LogUtils.debug(TAG, "hideProgress");
        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.debug(TAG, "hideProgress checkfragment visibile");
            checkFragment.hideProgress();
        }
    }

    public void showProgress() {
        LogUtils.debug(TAG, "showProgress");
        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.debug(TAG, "showProgress checkfragment visibile");
            checkFragment.showProgress();
        }
    }

    public void handleErrorNetwork(ErrorNetwork errorNetwork) {
        LogUtils.debug(TAG, "handleErrorNetwork");
        // A visible fragment shows the error itself, with its progress hidden. Otherwise the
        // view's generic error is used, and errorNetwork is not passed on.
        if (checkFragment != null && checkFragment.isVisible()) {
            LogUtils.debug(TAG, "handleErrorNetwork checkfragment visibile");
            checkFragment.hideProgress();
            checkFragment.showError(errorNetwork);
        } else {
            view.showError();
        }
    }

    public boolean isCheckFragmentPending() {
        LogUtils.debug(TAG, "isCheckFragmentPending");
        // False after dismissOtpFragment or destroy, and also before showOtpFragment has run.
        return checkFragment != null && otpPending;
    }

    public void onFingerprintEnabled() {
        LogUtils.debug(TAG, "onFingerprintEnabled");
        showFingerprintDialog(); //lancia il FingerprintDialog
        view.hideLoading();
    }

    public void onFingerprintFailed() {
        LogUtils.debug(TAG, "onFingerprintFailed");
        showOtpFragment(); //passa da touchId a OTP, se c'è problema con touchId
        view.hideLoading();
    }

    public String getOtp() {
        return null;
    }

    /**
     * The auth mode of the last code, sent with each execution request.
     */
    public String getAuthType() {
        return authMode;
    }

    public void setOtpManager(OTPManager otpManager) {
        this.otpManager = otpManager;
    }
}
