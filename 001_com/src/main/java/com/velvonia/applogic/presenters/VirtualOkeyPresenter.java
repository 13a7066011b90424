/*
 * Checks whether an okey can be generated and runs its generation. canGenerate only tests for a
 * stored, non-empty token; generateOkey shows the generating state, registers a BusNetworkListener
 * and asks for the device settings with the device id and PIN. On a response or an error the
 * listener unregisters, ignores the event if the presenter is destroyed, and defers the view
 * update with runWhenResumed while paused. The touch ID and dispositive flags in the response
 * decide between hiding the generating state and showing the retry state.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.contracts.VirtualOkeyGeneratorContract;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class VirtualOkeyPresenter extends BasePresenter implements VirtualOkeyGeneratorContract.ActionsListener {

    private VirtualOkeyGeneratorContract.View view;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);

        this.view = (VirtualOkeyGeneratorContract.View) baseView;
    }

    @Override
    public boolean canGenerate() {
        // Both a null and an empty token give false; the view must be attached because its context
        // is read here.
        String token = Repository.getInstance().getStoredToken2(view.getContext());

        return token != null && !token.isEmpty();
    }

    /**
     * Sends the device id and the PIN through getImpostazioniDevice2. The device-settings response or
     * error then updates the view.
     */
    @Override
    public void generateOkey(String pin) {

        view.showGenerating();

        new BusNetworkListener(this, eventBus){

            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice){

                eventBus.unregister(this);

                if (!isDestroyed()){

                    if (isResumed()){

                        // showOkey comes before handleDeviceSettings on both the immediate and the
                        // deferred path, so the okey view appears even when the settings end in
                        // showRetry5.
                        view.showOkey();

                        handleDeviceSettings(responseStatoImpostazioniDevice);
                    } else {

                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {

                                view.showOkey();

                                handleDeviceSettings(responseStatoImpostazioniDevice);
                            }
                        });
                    }
                }

            }

            // Touch ID on and dispositive on hides the generating state; touch ID on and
            // dispositive off shows retry; touch ID off resets and shows retry. getPayload() and
            // getPayloadSec() must be non-null or this throws NullPointerException.
            private void handleDeviceSettings(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice) {

                if (responseStatoImpostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled()){

                    if (responseStatoImpostazioniDevice.getPayload().getPayloadSec().isDispositiveEnabled()){

                        view.hideGenerating();
                    } else {

                        view.showRetry5();
                    }
                } else {

                    // Touch ID is not enabled: reset the OTP manager and clear the stored fingerprint data.
                    view.getOtpManager().reset();
                    Repository.getInstance().setFingerprintTouch(view.getContext(), null);

                    view.showRetry5();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error){

                eventBus.unregister(this);

                if (!isDestroyed()){

                    if (isResumed()){

                        // An error shows the okey view plus the retry state, with no message and
                        // no reset of the OTP manager.
                        view.showOkey();
                        view.showRetry5();
                    } else {

                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {

                                view.showOkey();
                                view.showRetry5();

                            }
                        });
                    }
                }

            }
        };

        // The device id is read from the view's context at call time; the PIN goes through
        // unchanged.
        Repository.getInstance().getImpostazioniDevice2(AndroidUtils.getDeviceId(view.getContext()), pin);

    }
}
