/*
 * Drives the NFC profile reset and restore actions. unregisterDevice and registerDevice both show
 * loading, create a bus listener and send the same reset-profile request through Repository; the
 * only difference is the restoringProfile flag each sets first. Each listener unregisters itself
 * on its first response or error event. A response goes to handleResetProfileResponse, which
 * chooses the view change from the exit code and the flag, then clears the flag. attachView must
 * run before any other call, because every method uses the view it stores.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.support.v4.app.FragmentActivity;

import com.velvonia.applogic.contracts.nfc.NfcContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.nfc.errors.ResetProfileErrorNetwork;
import com.velvonia.model.networking.services.nfc.resetprofile.response.ResponseResetProfileNfc;

import hugo.weaving.DebugLog;

public class NfcPresenter extends NfcCheckProfilePresenter implements NfcContracts.ActionsListener {

    private final static String TAG = NfcPresenter.class.getSimpleName();

    /**
     * Set only by attachView, by casting the attached view, so it stays null until then.
     */
    private NfcContracts.View view;

    /**
     * Records whether the pending request is a restore (true) or a reset (false); the shared
     * response handler reads it to pick the view update.
     */
    private boolean restoringProfile = false;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (NfcContracts.View) view;
    }

    @Override
    public NfcOtpHelper createOtpHelper() {
        // The cast needs the attached view to be a FragmentActivity, otherwise it throws
        // ClassCastException; the same object is also passed as the helper's view.
        return new NfcOtpHelper(this, (FragmentActivity) view, null, view);
    }

    /**
     * method to execute the Reset Profile request
     *
     * @param mobileDeviceInfo information about the device
     */
    @Override
    public void unregisterDevice(MobileDeviceInfo mobileDeviceInfo) {
        LogUtils.logInfo(TAG, "executeResetProfileRequest");
        view.showLoading();
        // Set before the request is sent so that handleResetProfileResponse takes the reset branch
        // for this call's response.
        restoringProfile = false;
        // The listener handles both the success event and the reset-profile network error, and
        // removes itself from the bus on whichever comes first.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseResetProfileNfc responseResetProfileNfc) {
                try {
                    eventBus.unregister(this);
                    handleResetProfileResponse(responseResetProfileNfc);
                } catch (Exception e) {
                    LogUtils.logWarningWithError(TAG, "Error onEventMainThread ResponseResetProfileNfc: " + e.getMessage(), e);
                }
            }

            @DebugLog
            public void onEventMainThread(ResetProfileErrorNetwork errorNetwork) {
                LogUtils.logInfo(TAG, "Error onEventMainThread(ErrorNetwork errorNetwork) - ResponseResetProfileNfc");
                try {
                    eventBus.unregister(this);
                    // On a network error the device info is shown again and loading is hidden;
                    // showError runs only if these view calls throw.
                    view.showDeviceInfo();
                    view.hideLoading();
                } catch (Exception e) {
                    LogUtils.logWarningWithError(TAG, "Error: " + e.getMessage(), e);
                    view.showError();
                }
            }
        };
        // Sent after the listener is created, so the listener is in place before the response can
        // be posted.
        Repository.getInstance().resetProfileNfc(view.getContext(), mobileDeviceInfo);
    }

    /**
     * method to execute the Restore Profile request
     *
     * @param mobileDeviceInfo information about the device
     */
    @Override
    public void registerDevice(MobileDeviceInfo mobileDeviceInfo) {
        LogUtils.logInfo(TAG, "executeRestoreProfileRequest");
        view.showLoading();
        // True makes a successful response hide the device info instead of showing the device
        // status.
        restoringProfile = true;
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ResponseResetProfileNfc responseResetProfileNfc) {

                try {
                    eventBus.unregister(this);
                    handleResetProfileResponse(responseResetProfileNfc);
                } catch (Exception e) {
                    LogUtils.logWarningWithError(TAG, "Error onEventMainThread ResponseResetProfileNfc: " + e.getMessage(), e);
                }

            }

            @DebugLog
            public void onEventMainThread(ResetProfileErrorNetwork errorNetwork) {
                try {
                    eventBus.unregister(this);
                    view.showDeviceInfo();
                    view.hideLoading();
                } catch (Exception e) {
                    LogUtils.logWarningWithError(TAG, "Error: " + e.getMessage(), e);
                }

            }
        };
        // Uses the same endpoint as unregisterDevice; restore and reset differ only in the flag
        // set above.
        Repository.getInstance().resetProfileNfc(view.getContext(), mobileDeviceInfo);
    }

    /**
     * metodo che gestisce la risposta della reset/restore profile
     */
    private void handleResetProfileResponse(ResponseResetProfileNfc responseResetProfileNfc) {
        LogUtils.logInfo(TAG, "handleResponseResetProfileNfc");
        try {
            eventBus.unregister(this);
            // Comparing from the literal is null-safe: a null exit code counts as a failure and
            // goes to the else branch.
            if ("OK".equals(responseResetProfileNfc.getExitCode())) {
                LogUtils.logInfo(TAG, "OK");

                // For example, restore plus "OK" hides the device info, while reset plus "OK"
                // shows the device status.
                if (restoringProfile) {
                    LogUtils.logInfo(TAG, "must Restore Profile");
                    view.hideDeviceInfo();

                } else {
                    LogUtils.logInfo(TAG, "must Reset Profile");
                    view.showDeviceStatus();
                }

            } else {
                // For any exit code other than "OK", the device info is shown again so the user
                // can retry.
                view.showDeviceInfo();
            }
            view.hideLoading();

        } catch (Exception e) {
            LogUtils.logWarningWithError(TAG, "Error onEventMainThread ResponseResetProfileNfc: " + e.getMessage(), e);
        }

        // Cleared after the try block, so the flag is reset even when a view call threw and the
        // error was only logged.
        restoringProfile = false;
    }



}
