/*
 * Asks the server for this device's settings and updates the view's loading and error state from
 * the reply. It also reports whether a token is stored locally. attachView must run before
 * restoreState, because restoreState builds the OTPManager from the view's context; onDestroy
 * closes that manager. generate creates a one-shot bus listener and then calls the repository with
 * the device id and session token. The listener unregisters itself on the first response or error,
 * drops the event once the presenter is destroyed, and delays its view calls until the presenter
 * is resumed.
 */
package com.velvonia.applogic.presenters;

import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.NoPendingOkeyGeneratorContract;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

/**
 * An implementation of the
 * {@link NoPendingOkeyGeneratorContract.Presenter}.
 *
 */
public class NoPendingOkeyGeneratorPresenter extends BasePresenter implements NoPendingOkeyGeneratorContract.Presenter {

    /**
     * Set by attachView through a cast, so an attached view that does not implement
     * NoPendingOkeyGeneratorContract.View causes a ClassCastException.
     */
    private NoPendingOkeyGeneratorContract.View view;

    /**
     * Null until restoreState runs, so onDestroy before restoreState would throw a
     * NullPointerException at close.
     */
    private OTPManager otpManager;

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);

        view = (NoPendingOkeyGeneratorContract.View) v;
    }

    @Override
    public void restoreState(@Nullable PresenterBundle savedState) {
        super.restoreState(savedState);

        otpManager = new OTPManager(view.getViewContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        otpManager.close();
    }

    @Override
    public void generate() {
        view.showSuccess();

        // Register on the bus before calling the web service
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                // Unregistering first means the listener handles only one reply, even if the
                // presenter is already destroyed.
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.showError();
                    handleDeviceSettings(response);
                } else {
                    // While paused, the same two steps are queued to run after resume; response is
                    // final so the Runnable can capture it.
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showError();
                            handleDeviceSettings(response);
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice errorStatoImpostazioniDevice) {
                eventBus.unregister(this);

                if (isDestroyed())
                    return;

                if (isResumed()) {
                    view.showError();
                    view.hideLoading();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.showError();
                            view.hideLoading();
                        }
                    });
                }
            }
        };

        // The result arrives later on the event bus, not as a return value.
        Repository
                .getInstance()
                .getImpostazioniDevice2(AndroidUtils.getDeviceId(view.getViewContext()),
                        Repository.getInstance().getSessionToken());
    }

    /**
     * There are three outcomes. With touch ID and the device both enabled, the view gets
     * showLoading. With touch ID enabled but the device not enabled, it gets hideLoading. With
     * touch ID off, the local touch accounts are deleted and the stored fingerprint touch is set
     * to null, and then hideLoading is called. The payload and payloadSec must be non-null.
     */
    private void handleDeviceSettings(ResponseStatoImpostazioniDevice response){

        if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
            if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                view.showLoading();
            } else {
                view.hideLoading();
            }
        } else {
            otpManager.deleteTouchAccounts();
            Repository.getInstance().setFingerprintTouch(view.getViewContext(), null);
            view.hideLoading();
        }
    }

    @Override
    public boolean hasPendingOkey() {
        // True only for a non-null, non-empty stored token, so an empty string counts as no
        // pending token.
        String token = Repository.getInstance().getStoredToken2(view.getViewContext());
        return token != null && !token.isEmpty();
    }
}
