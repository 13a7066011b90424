/*
 * Reactivates the device with a new PIN and, on success, re-provisions the local OTP account from
 * the seed the server returns. updatePin builds the reactivation request from a stored value and
 * the caller's credentials, sets up an event-bus listener, then sends the request through
 * Repository. The listener hands the result to handleReactivationSuccess or
 * handleReactivationError, deferring through runWhenResumed while the presenter is not resumed.
 * attachView must run before restoreState, which builds the OTPManager that onDestroy closes.
 */
package com.velvonia.applogic.presenters.sicurezza;

import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.sicurezza.AggiornaPinContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.riattivadevice.ErrorRiattivaDevice;
import com.velvonia.model.networking.services.riattivadevice.RequestRiattivaDevice;
import com.velvonia.model.networking.services.riattivadevice.RequestRiattivaDevicePayload;
import com.velvonia.model.networking.services.riattivadevice.ResponseRiattivaDevice;

import hugo.weaving.DebugLog;

public class AggiornaPinPresenter extends BasePresenter implements AggiornaPinContract.ActionsListener {
    private AggiornaPinContract.View view;
    /**
     * Built in restoreState and used by handleReactivationSuccess; onDestroy relies on
     * restoreState having run.
     */
    private OTPManager otpManager;

    @Override
    public void restoreState(@Nullable PresenterBundle savedState) {
        super.restoreState(savedState);
        otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void attachView(final BaseView baseView) {
        super.attachView(baseView);
        view = (AggiornaPinContract.View) baseView;
    }

    @Override
    public void updatePin(final String pin, final String clientId, final String clientSecret, final String deviceId) {
        // Only the error path hides loading again; the success path shows the PIN-updated state
        // instead.
        view.showLoading();
        // The same stored value that the OTP time check sends as BT goes into the reactivation
        // payload.
        final String bt = Repository.getInstance().readFourteenthStoredValue(view.getContext());

        /**
         * Create the network request.
         */
        final RequestRiattivaDevice requestRiattivaDevice = new RequestRiattivaDevice();
        final RequestRiattivaDevicePayload payload = new RequestRiattivaDevicePayload();
        payload.setBt(bt);
        payload.setPin(pin);
        payload.setClientId(clientId);
        payload.setClientSecret(clientSecret);
        payload.setDeviceId(deviceId);
        requestRiattivaDevice.setPayload(payload);

        /**
         * Listen for responses on the EventBus.
         */
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseRiattivaDevice response) {
                // Unregistering before any other work means only one reply is handled; a destroyed
                // presenter drops the reply without touching the view.
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                // pin, clientId, clientSecret and deviceId are captured from updatePin, so the
                // deferred Runnable can still reach them after updatePin has returned.
                if (isResumed()) {
                    handleReactivationSuccess(response, pin, clientId, clientSecret, deviceId);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleReactivationSuccess(response, pin, clientId, clientSecret, deviceId);
                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorRiattivaDevice error) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    handleReactivationError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleReactivationError(error);
                        }
                    });
                }
            }
        };

        Repository.getInstance().riattivaDevice2(requestRiattivaDevice);
    }

    /**
     * Takes the view out of loading and passes it the error event as received.
     */
    private void handleReactivationError(ErrorRiattivaDevice error) {
        view.hideLoading();
        view.showError(error);
    }

    /**
     * Order of steps: the view is told the PIN changed, the remembered token from the reply is
     * stored, existing OTP accounts are deleted, and only then is the returned seed provisioned
     * with the new PIN.
     */
    private void handleReactivationSuccess(ResponseRiattivaDevice response, final String pin, String clientId, String clientSecret, String deviceId) {
        view.showPinUpdated();
        Repository.getInstance().setAccessTokenFirstLevel(response.getPayload().getRicordami(), view.getContext());
        otpManager.deleteAllAccounts();
        // Passes null as the second argument; the virtual-users flag is set to true only once the
        // listener reports a generated OTP, not when provisioning starts.
        otpManager.provisionAndGenerateOtp(response.getPayload().getSeed(), null, pin, new OTPManager.OtpListener() {
            @Override
            public void onOtpGenerated(String otpValue) {
                Repository.getInstance().setUtentiVirtuali(view.getContext(), true);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }
}
