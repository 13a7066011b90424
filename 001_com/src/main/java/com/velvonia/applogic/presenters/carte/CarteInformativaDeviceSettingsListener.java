package com.velvonia.applogic.presenters.carte;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;

import hugo.weaving.DebugLog;

/**
 * Listener for the device settings status reply. It hides loading, then shows pending or
 * not-enabled through the presenter's view.
 */
class CarteInformativaDeviceSettingsListener extends BusNetworkListener {
    CarteInformativaPresenter presenter;

    @DebugLog
    public void onEventMainThread(final ResponseStatoImpostazioniDevice result) {
        // Handled only while the presenter is alive. If it is paused, the work is put off until
        // resume, as in the presenter's own listeners.
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.view.hideLoading();
                applySettings(result);
            } else presenter.runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    presenter.view.hideLoading();
                    applySettings(result);
                }
            });
        }
    }

    private void applySettings(ResponseStatoImpostazioniDevice result) {
        // Pending is shown only when both flags are set. Touch ID on with the device off counts as
        // not enabled.
        if (result.getPayload().getPayloadSec().isTouchIdEnabled()) {
            if (result.getPayload().getPayloadSec().isDispositiveEnabled())
                presenter.view.showPending();
            else presenter.view.showPinCheck();
        } else {
            // With Touch ID off, the stored touch accounts and the repository's fingerprint
            // setting are cleared before showing not-enabled.
            presenter.otpManager.deleteTouchAccounts();
            Repository.getInstance().setFingerprintTouch(presenter.view.getContext(), null);
            presenter.view.showPinCheck();
        }
    }

    @DebugLog
    public void onEventMainThread(final ErrorStatoImpostazioniDevice result) {
        presenter.eventBus.unregister(this);
        if (!presenter.isDestroyed()) {
            if (presenter.isResumed()) {
                presenter.view.hideLoading();
                presenter.view.showPinCheck();
            } else presenter.runWhenResumed(new Runnable() {
                @Override
                public void run() {
                    presenter.view.hideLoading();
                    presenter.view.showPinCheck();
                }
            });
        }
    }

    protected CarteInformativaDeviceSettingsListener() {
        super(null, null);
    }
}
