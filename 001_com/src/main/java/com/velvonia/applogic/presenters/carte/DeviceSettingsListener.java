/*
 * Handles the device settings state reply on behalf of a CarteSospensioneSbloccoPresenter, using
 * its package-private eventBus, view and otpManager. Each handler unregisters itself, then applies
 * the outcome at once if the presenter is resumed or later through runWhenResumed, and skips it if
 * destroyed. The constructor sets no presenter, so the presenter field must be assigned before any
 * event arrives.
 */
package com.velvonia.applogic.presenters.carte;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;

import hugo.weaving.DebugLog;

/**
 * Class DeviceSettingsListener: listener for the device settings state service
 */
class DeviceSettingsListener extends BusNetworkListener {
    CarteSospensioneSbloccoPresenter presenter;

    @DebugLog
    public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
        // A single reply is handled; the error handler also stops firing after this.
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.view.hideLoading();
                handleSettings(response);
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.hideLoading();
                        handleSettings(response);
                    }
                });
            }
        }
    }

    private void handleSettings(ResponseStatoImpostazioniDevice response) {
        // Touch ID off: clears touch accounts and the stored fingerprint, then hides progress.
        // Touch ID on: progress is shown only when the device flag is also enabled.
        if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
            if (!response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                presenter.view.hideProgress();
            } else {
                presenter.view.showProgress();
            }
        } else {
            presenter.otpManager.deleteTouchAccounts();
            Repository.getInstance().setFingerprintTouch(presenter.view.getContext(), null);
            presenter.view.hideProgress();
        }
    }


    @DebugLog
    public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
        // An error only hides the loader and progress; nothing is shown to the user and stored
        // touch data is left as it is.
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.view.hideLoading();
                presenter.view.hideProgress();
            } else {
                presenter.runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        presenter.view.hideLoading();
                        presenter.view.hideProgress();
                    }
                });
            }
        }
    }

    /**
     * Passes null for both base arguments.
     */
    protected DeviceSettingsListener() {
        super(null, null);
    }
}
