/*
 * Presenter that reads and stores a device-state string through the Repository singleton, and asks
 * the server for the device settings to show one of three view states: off, on or checking.
 * attachView must run first, because every method uses the view field cast from the attached
 * BaseView. resetDevice creates a listener on the shared eventBus before sending
 * loadImpostazioniDevice, and each of its handlers unregisters itself, so it handles only one
 * reply. stopLoading and onReload put off their view calls with runWhenResumed while the presenter
 * is not resumed, and drop them once it is destroyed.
 */
package com.velvonia.applogic.presenters.nfc;

import android.support.v4.app.Fragment;

import com.velvonia.applogic.contracts.nfc.NfcStatoDeviceContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class NfcStatoImpostazioniDevicePresenter extends NfcBasePresenter implements NfcStatoDeviceContracts.ActionsListener {

    private static final String TAG = NfcStatoImpostazioniDevicePresenter.class.getSimpleName();

    /**
     * Null until attachView runs, so every method here needs a view to be attached first.
     */
    private NfcStatoDeviceContracts.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        // Throws ClassCastException if the attached view does not implement
        // NfcStatoDeviceContracts.View.
        view = (NfcStatoDeviceContracts.View) baseView;
    }

    @Override
    public void setDeviceState(final String deviceState) {
        LogUtils.logInfo(TAG, "saveNfcPin");
        // Saves the value through saveNfcTouchPin using the view's context, while getDeviceState
        // reads it back through getNfcPin.
        Repository.getInstance().saveNfcTouchPin(view.getContext(), deviceState);
    }

    @Override
    public NfcOtpHelper createOtpHelper() {
        // The view must also be a support Fragment, or this cast fails; it is passed as the
        // helper's view and also gives the helper its host activity.
        return new NfcOtpHelper(this, ((Fragment) view).getActivity(), null, view);
    }

    @Override
    public String getDeviceState() {
        return Repository.getInstance().getNfcPin(view.getContext());
    }

    @Override
    public void resetDevice() {
        LogUtils.logInfo(TAG, "executeGetStatoDeviceRequest");
        view.showLoading();
        // The listener is created before the request is sent, so its handlers exist when the
        // response or error event is posted.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice) {
                LogUtils.logInfo(TAG, "onEventMainThread(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice)");
                // Unregistering first keeps this single-use listener from handling a later event
                // of the same type.
                eventBus.unregister(this);
                view.hideLoading();
                // The server flags are read only when all three checks pass, otherwise the view
                // shows checking. For example, touch ID true and device enabled true shows off,
                // touch ID true alone shows on, and touch ID false shows checking.
                if (getOtpHelper().isSmartUser() && AndroidUtils.isFingerprintAvailable(view.getContext()) && getOtpHelper().hasFingerprintEnabled()) {
                    // Stato device
                    if (responseStatoImpostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled() && responseStatoImpostazioniDevice.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.showDeviceOff();
                    } else if (responseStatoImpostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled()) {
                        view.showDeviceOn();
                    } else {
                        view.showDeviceChecking();
                    }
                } else {
                    view.showDeviceChecking();
                }
            }


            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice errorStatoImpostazioniDevice) {
                LogUtils.logInfo(TAG, "Error onEventMainThread(ErrorNetwork errorNetwork) - errorStatoImpostazioniDevice");
                eventBus.unregister(this);
                view.hideLoading();
                // On error the stored value decides the view: any non-null value shows off and
                // null shows checking.
                if (Repository.getInstance().getNfcPin(view.getContext()) != null) {
                    view.showDeviceOff();
                } else {
                    view.showDeviceChecking();
                }
            }
        };
        Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
    }

    @Override
    public void onOtpResult(String otp, boolean b) {
        // nothing to do
    }

    @Override
    public void onOtpCancelled() {
        // nothing to do
    }

    @Override
    public void stopLoading(final boolean loading) {
        // Once the presenter is destroyed the call is dropped, and before resume it is queued so
        // the view is never touched while paused.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.hideLoading();
                view.setLoading(loading);
            } else {
                //we can't face a call on view without being sure that it's not in paused state
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.setLoading(loading);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Follows the same destroyed, resumed or deferred pattern as stopLoading, but shows the
        // retry state.
        if (!isDestroyed()) {
            if (isResumed()) {
                view.hideLoading();
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.hideLoading();
                        view.showRetry();
                    }
                });
            }
        }
    }

}
