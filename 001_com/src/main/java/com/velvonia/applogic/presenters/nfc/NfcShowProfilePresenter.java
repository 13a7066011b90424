/*
 * Handles actions on an existing NFC profile: lock, unlock, PIN change and delete. Lock is a
 * single request. The other three first send a simulation request; when its payload asks for an
 * OTP, the presenter stores the simulation, starts the OTP flow through the helper and waits for
 * onOtpResult, which uses pendingModifyType to call the matching execute method with the stored
 * simulation. Every request registers a bus listener that unregisters itself on its first success
 * or error event. A successful PIN change starts a 15-second countdown whose end records the PIN
 * push flag and hides the profile details; onOtpCancelled clears pending state.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.support.v4.app.Fragment;

import com.velvonia.applogic.contracts.nfc.NfcShowProfileContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ISPCountDownTimer;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.ModifyPinNfcExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.ModifyPinNfcSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.NfcModifyProfileExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifypin.response.ResponseModifyPinNfcExecution;
import com.velvonia.model.networking.services.nfc.modifypin.response.simulation.ResponseModifyPinNfcSimulation;
import com.velvonia.model.networking.services.nfc.modifyprofile.ErrorNetworkNfcLockProfile;
import com.velvonia.model.networking.services.nfc.modifyprofile.NfcModifyProfileSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseModifyProfileDeleted;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseModifyProfileUnlocked;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.ResponseNfcModifyProfileLocked;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation.ResponseModifyProfileNfcSimulation;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;

import hugo.weaving.DebugLog;

public class NfcShowProfilePresenter extends NfcCheckProfilePresenter implements NfcShowProfileContracts.ActionsListener, ISPCountDownTimer.CountDownTimerCallback {

    private final static String TAG = NfcShowProfilePresenter.class.getSimpleName();

    private NfcShowProfileContracts.View view;

    /**
     * Holds the PIN-change simulation that required an OTP. executeModifyPin sends it, and it is
     * cleared on an execution response or an OTP cancel.
     */
    private ResponseModifyPinNfcSimulation pendingPinSimulation = null;

    /**
     * Shared by the unlock and delete flows; pendingModifyType decides which execute method will
     * send it, so only one of the two can be pending at a time.
     */
    private ResponseModifyProfileNfcSimulation pendingSimulation = null;

    /**
     * Created anew on each successful PIN change; refreshProfile can cancel it while it is
     * running.
     */
    private ISPCountDownTimer countDownTimer = null;

    /**
     * Tells onOtpResult which execute method to call once the user has entered the OTP.
     */
    private enum NfcModifyType {
        DELETE,
        UNLOCK,
        MODIFY_PIN;
    }

    /**
     * Null means no OTP-gated operation is pending, so an OTP result triggers nothing.
     */
    private NfcModifyType pendingModifyType = null;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (NfcShowProfileContracts.View) view;
    }

    @Override
    public NfcOtpHelper createOtpHelper() {
        // The view must be a Fragment already attached to an activity; getActivity() supplies the
        // host activity for the OTP UI.
        return new NfcOtpHelper(this, ((Fragment) view).getActivity(), this, view);
    }

    /**
     * method to execute the Lock Profile request
     */
    @Override
    public void lockProfile(MobileDeviceInfo mobileDeviceInfo) {
        // Lock needs no simulation or OTP: success shows the locked profile, and an error returns
        // to the details screen.
        view.showLoading();
        new BusNetworkListener(this, eventBus){

            @DebugLog
            public void onEventMainThread(ResponseNfcModifyProfileLocked responseNfcModifyProfileLocked) {
                eventBus.unregister(this);
                view.hideLoading();
                view.showProfileLocked(responseNfcModifyProfileLocked);
            }

            @DebugLog
            public void onEventMainThread(ErrorNetworkNfcLockProfile errorNetwork) {
                eventBus.unregister(this);
                view.hideLoading();
                view.showProfileDetails();
            }
        };
        Repository.getInstance().lockNfcProfile(view.getContext(), mobileDeviceInfo);
    }

    /**
     * method to execute the Simulation Unlock Profile request
     */
    @Override
    public void unlockProfile(MobileDeviceInfo mobileDeviceInfo) {
        // Set before the request so that, if the simulation asks for an OTP, onOtpResult routes
        // the OTP to executeUnlockProfile.
        pendingModifyType = NfcModifyType.UNLOCK;
        view.showLoading();
        new BusNetworkListener(this, eventBus){

            @DebugLog
            public void onEventMainThread(ResponseModifyProfileNfcSimulation response) {
                eventBus.unregister(this);
                view.hideLoading();
                // Only an OTP-requiring simulation is kept; otherwise nothing is executed and the
                // pending type is cleared so a stray OTP result does nothing.
                if (response.getTechPayload().isOTP()) {
                    getOtpHelper().checkImpostazioniDevice();
                    pendingSimulation = response;
                } else {
                    pendingModifyType = null;
                    view.showProfileDetails();
                }
            }

            @DebugLog
            public void onEventMainThread(NfcModifyProfileSimulationErrorNetwork nfcModifyProfileSimulationErrorNetwork) {
                // A failed simulation ends the flow; clearing the type stops a later OTP result
                // from executing anything.
                pendingModifyType = null;
                eventBus.unregister(this);
                view.hideLoading();
                view.showProfileDetails();
            }
        };
        Repository.getInstance().unlockNfcProfileSimulation(view.getContext(), mobileDeviceInfo);
    }

    /**
     * method to execute the Execution Unlock Profile request
     */
    public void executeUnlockProfile(String otp, String authType) {
        view.showLoading();
        // The helper's progress is shown alongside the view's loading while the execution request
        // runs.
        getOtpHelper().showProgress();
        new BusNetworkListener(this, eventBus){

            @DebugLog
            public void onEventMainThread(ResponseModifyProfileUnlocked responseNfcModifyProfileUnlocked) {
                eventBus.unregister(this);
                view.hideLoading();
                getOtpHelper().dismissOtpFragment();
                view.showProfileUnlocked(responseNfcModifyProfileUnlocked);
                // Cleared only after a successful unlock response; on error the simulation stays
                // stored.
                pendingSimulation = null;
            }

            @DebugLog
            public void onEventMainThread(NfcModifyProfileExecutionErrorNetwork nfcModifyProfileExecutionErrorNetwork) {
                eventBus.unregister(this);
                view.hideLoading();
                // Execution errors go to the OTP helper; pendingModifyType and pendingSimulation
                // are kept, so a later OTP result calls this method again with the same
                // simulation.
                getOtpHelper().handleErrorNetwork(nfcModifyProfileExecutionErrorNetwork);
            }
        };
        // Sends the stored simulation with the OTP and the helper's auth type, so an OTP-requiring
        // unlock simulation must have arrived first.
        Repository.getInstance().executeUnlockNfcProfile(view.getContext(), pendingSimulation, otp, getOtpHelper().getAuthType());
    }

    /**
     * method to execute the Simulation Modify PIN request
     */
    @Override
    public void modifyProfilePin(MobileDeviceInfo mobileDeviceInfo) {
        // Routes the next OTP result to executeModifyPin.
        pendingModifyType = NfcModifyType.MODIFY_PIN;
        view.showLoading();
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseModifyPinNfcSimulation responseModifyPinNfcSimulation) {
                eventBus.unregister(this);
                view.hideLoading();
                if (responseModifyPinNfcSimulation.getTechPayload().isOTP()) {
                    // Stored before the OTP flow starts, so the simulation is available when the
                    // OTP comes back.
                    pendingPinSimulation = responseModifyPinNfcSimulation;
                    getOtpHelper().checkImpostazioniDevice();
                } else {
                    pendingModifyType = null;
                    view.showProfileDetails();
                }
            }

            @DebugLog
            public void onEventMainThread(ModifyPinNfcSimulationErrorNetwork modifyPinErrorNetwork) {
                pendingModifyType = null;
                eventBus.unregister(this);
                view.hideLoading();
                view.showProfileDetails();
            }
        };
        Repository.getInstance().modifyPinNfcSimulation(view.getContext(), mobileDeviceInfo);
    }

    /**
     * method to execute the Execution Modify PIN request
     */
    public void executeModifyPin(String otp, String authType) {
        // Like the other execute methods, this is called from onOtpResult after the user has
        // entered the OTP.
        LogUtils.logInfo(TAG, "executeNfcPinModifyExecutionRequest(String otp, String authType)");
        view.showLoading();
        getOtpHelper().showProgress();
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseModifyPinNfcExecution responseModifyPinNfcExecution) {
                LogUtils.logInfo(TAG, "onEventMainThread(ResponseModifyPinNfcExecution responseModifyPinNfcExecution)");
                eventBus.unregister(this);
                // Pending state is cleared before the exit code is checked, so an OK or a failed
                // result both end this PIN flow.
                pendingPinSimulation = null;
                pendingModifyType = null;
                getOtpHelper().dismissOtpFragment();
                view.hideLoading();
                // A null exit code fails this null-safe check and is treated like any other
                // failure.
                if ("OK".equals(responseModifyPinNfcExecution.getExitCode())) {
                    view.showPinModifyResult(responseModifyPinNfcExecution);
                    // Loading is shown again right after the result and stays up until the
                    // countdown ends or refreshProfile hides it.
                    view.showLoading();
                    // 15000 ms total with a tick every 1000 ms, about 15 ticks; this presenter is
                    // the callback, so onTimerFinished runs at the end.
                    countDownTimer = new ISPCountDownTimer(15000, 1000, NfcShowProfilePresenter.this, view.getContext());
                    countDownTimer.start();
                }
                else {
                    getOtpHelper().dismissOtpFragment();
                    view.showProfileDetails();
                    view.hideLoading();
                }
            }

            @DebugLog
            public void onEventMainThread(ModifyPinNfcExecutionErrorNetwork modifyPinErrorNetwork) {
                LogUtils.logInfo(TAG, "onEventMainThread(ModifyPinNfcExecutionErrorNetwork errorNetwork)");
                eventBus.unregister(this);
                // The error is handed to the OTP helper; the pending type and PIN simulation are
                // kept, so the operation can be retried with a new OTP.
                getOtpHelper().handleErrorNetwork(modifyPinErrorNetwork);
            }

        };
        // Uses pendingPinSimulation, which is set only when the PIN simulation asked for an OTP.
        Repository.getInstance().executeModifyPinNfc(view.getContext(), pendingPinSimulation, otp, getOtpHelper().getAuthType());
    }

    /**
     * method to execute the Simulation Delete Profile request
     */
    @Override
    public void deleteProfile(MobileDeviceInfo mobileDeviceInfo) {
        // Routes the next OTP result to executeDeleteProfile.
        pendingModifyType = NfcModifyType.DELETE;
        view.showLoading();
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseModifyProfileNfcSimulation response) {
                eventBus.unregister(this);
                view.hideLoading();
                if (response.getTechPayload().isOTP()) {
                    getOtpHelper().checkImpostazioniDevice();
                    pendingSimulation = response;
                } else {
                    pendingModifyType = null;
                    view.showProfileDetails();
                }
            }

            @DebugLog
            public void onEventMainThread(NfcModifyProfileSimulationErrorNetwork nfcModifyProfileSimulationErrorNetwork) {
                pendingModifyType = null;
                eventBus.unregister(this);
                view.hideLoading();
                view.showProfileDetails();
            }
        };
        Repository.getInstance().deleteNfcProfileSimulation(view.getContext(), mobileDeviceInfo);
    }

    /**
     * method to execute the Execution Delete Profile request
     */
    public void executeDeleteProfile(String otp, String authType) {
        view.showLoading();
        getOtpHelper().showProgress();
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseModifyProfileDeleted responseModifyProfileDeleted) {
                // Both pending fields are cleared on any delete response, whatever its exit code.
                pendingModifyType = null;
                pendingSimulation = null;
                eventBus.unregister(this);
                view.hideLoading();
                getOtpHelper().dismissOtpFragment();
                if ("OK".equals(responseModifyProfileDeleted.getExitCode())) {
                    // Stored NFC data is wiped only when the backend reports "OK", before the
                    // deleted screen is shown.
                    SharedPreferencesService.newInstance().removeAllNfcData(view.getContext());
                    view.showProfileDeleted(responseModifyProfileDeleted);
                } else {
                    view.showProfileDetails();
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorNetwork deleteProfileErrorNetwork) {
                eventBus.unregister(this);
                view.hideLoading();
                getOtpHelper().handleErrorNetwork(deleteProfileErrorNetwork);
            }
        };
        Repository.getInstance().executeDeleteNfcProfile(view.getContext(), pendingSimulation, otp, getOtpHelper().getAuthType());
    }

    @Override
    public void onTimerFinished() {
        // Does nothing if no view is stored when the countdown ends.
        if (view != null) {
            view.hideLoading();
            // A value of -1 means the flag has not been saved yet, as the log message says; it is
            // then saved once, and later runs leave it alone.
            if (SharedPreferencesService.newInstance().getNfcPinPushFlag(view.getContext()) == -1) {
                LogUtils.logInfo(TAG, "onFinish - Nfc Pin Push Flag not found!");
                SharedPreferencesService.newInstance().saveNfcPinPushFlag(view.getContext());
            }

            // The countdown after a PIN change ends with the profile details hidden.
            view.hideProfileDetails();
        }
    }

    @Override
    public void refreshProfile() {
        LogUtils.logInfo(TAG, "cancelCountDownTimer");
        view.hideLoading();
        // Cancels only a timer that exists and is still running; with no PIN change yet,
        // countDownTimer is null and only loading is hidden.
        if(countDownTimer != null && !countDownTimer.isFinished()) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onOtpResult(String otp, boolean otpValid) {
        LogUtils.logInfo(TAG, "onOtpInserted");
        try {
            // If pendingModifyType is null, switching on it throws NullPointerException; the catch
            // below logs it, so no request is sent.
            switch (pendingModifyType) {
                case MODIFY_PIN:
                    // The auth type is read from the helper at the moment the OTP arrives.
                    executeModifyPin(otp, getOtpHelper().getAuthType());
                    break;

                case DELETE:
                    executeDeleteProfile(otp, getOtpHelper().getAuthType());
                    break;

                case UNLOCK:
                    executeUnlockProfile(otp, getOtpHelper().getAuthType());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.logWarningWithError(TAG, "Errore: " + e.getMessage(), e);
        }
    }

    @Override
    public void onOtpCancelled() {
        super.onOtpCancelled();
        // Clearing every pending field means a late OTP result hits the null switch case and
        // executes nothing.
        view.hideLoading();
        pendingModifyType = null;
        pendingSimulation = null;
        pendingPinSimulation = null;
    }

    @Override
    public void stopLoading(boolean success) {
        if (!isDestroyed()) {
            if (isResumed()) {
                // Always passes false, whatever success value was given.
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // A destroyed presenter does nothing; a paused one shows the retry prompt once resumed.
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
