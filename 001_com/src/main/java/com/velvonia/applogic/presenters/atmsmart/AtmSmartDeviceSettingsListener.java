package com.velvonia.applogic.presenters.atmsmart;

import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;

import hugo.weaving.DebugLog;

/**
 * Listener for the device settings status. It uses the presenter's view and otpManager directly,
 * so both must be set when a response arrives.
 */
class AtmSmartDeviceSettingsListener extends BusNetworkListener {
    AtmSmartPresenter presenter;

    @DebugLog
    @SuppressWarnings("unused")
    public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
        presenter.eventBus.unregister(this);
        // A destroyed presenter drops the response. A resumed one handles it at once. Otherwise
        // handling waits for resume.
        if (presenter.isDestroyed()) {
            return;
        }
        if (presenter.isResumed()) {
            presenter.view.showProgress();
            handleDeviceSettings(response);
            return;
        }
        presenter.runWhenResumed(new Runnable() {
            @Override
            public void run() {
                presenter.view.showProgress();
                handleDeviceSettings(response);
            }
        });
    }

    private void handleDeviceSettings(ResponseStatoImpostazioniDevice response) {
        // Touch and device both enabled leads to showFingerprintDialog. Touch enabled but device not
        // leads to the confirm dialog. Touch disabled deletes touch accounts, clears the stored
        // fingerprint, then shows the confirm dialog.
        if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
            if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                presenter.view.showFingerprintDialog();
            } else {
                presenter.view.showConfirmDialog();
            }
        } else {
            // otpManager is read as a field here, not created on demand, so it must already exist.
            presenter.otpManager.deleteTouchAccounts();
            Repository.getInstance().setFingerprintTouch(presenter.view.getContext(), null);
            presenter.view.showConfirmDialog();
        }
    }

    @DebugLog
    @SuppressWarnings("unused")
    public void onEventMainThread(ErrorStatoImpostazioniDevice response) {
        presenter.eventBus.unregister(this);

        // Any status error also ends in the confirm dialog, under the same lifecycle rules.
        if (presenter.isDestroyed()) {
            return;
        }
        if (presenter.isResumed()) {
            presenter.view.showProgress();
            presenter.view.showConfirmDialog();
            return;
        }
        presenter.runWhenResumed(new Runnable() {
            @Override
            public void run() {
                presenter.view.showProgress();
                presenter.view.showConfirmDialog();
            }
        });
    }

    protected AtmSmartDeviceSettingsListener() {
        super(null, null);
    }
}
