/*
 * Changes the user's PIN: it sends the OTP, the old and new PIN and the device id, then rebuilds
 * the locally stored credentials from the server reply. On success it deletes all OTPManager
 * accounts, stores any remember-me token, provisions the default seed and any touch seed under the
 * new PIN, then hides loading and reports the save on the main looper. Results are handled only
 * while the presenter is not destroyed, and view updates are run now if resumed or queued with
 * runWhenResumed. The OTPManager is normally built in restoreState, closing any earlier instance
 * first; changePin's success handler and hashPin create one from their context if it is still
 * null.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaPINContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.modificatuttipin.ErrorModificaPin;
import com.velvonia.model.networking.services.modificatuttipin.RequestModificaPin;
import com.velvonia.model.networking.services.modificatuttipin.RequestModificaPinPayload;
import com.velvonia.model.networking.services.modificatuttipin.ResponseModificaPin;
import com.velvonia.presentation.AndroidUtils;

public class ModificaPINPresenter extends BasePresenter implements ModificaPINContract.ActionsListener {

    private ModificaPINContract.View pinView;

    private OTPManager otpManager;

    @Override
    public void attachView(BaseView v) {
        // Stores the cast view; restoreState and changePin read its context, so this must come
        // first.
        this.pinView = (ModificaPINContract.View) v;
    }

    @Override
    public void stopLoading(final boolean cancel) {
        // After destroy nothing happens; while paused the reset is queued until resume.
        if (!isDestroyed()) {
            if (isResumed()) {
                pinView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        pinView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                pinView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        pinView.showRetry();
                    }
                });
            }
        }
    }

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);

        // Closes the previous manager first, so repeated restores do not leave an earlier instance
        // open.
        if (otpManager != null) {
            this.otpManager.close();
        }
        this.otpManager = new OTPManager(pinView.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (otpManager != null) {
            this.otpManager.close();
        }
    }

    @Override
    public boolean isPinValid() {
        // True when the OTPManager holds at least one account; requires restoreState to have run.
        return this.otpManager.hasAccounts();
    }

    @Override
    public void changePin(final Context context, String otp, String oldPin, String newPin, String newPinCheck) {
        this.pinView.showLoading();

        new BusNetworkListener(this, this.eventBus) {
            public void onEventMainThread(final ResponseModificaPin e) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // Created from the request context if restoreState has not set a manager.
                    if (otpManager == null){
                        otpManager = new OTPManager(context);
                    }
                    // All accounts are wiped first, so only seeds from this response remain, each
                    // provisioned under the new PIN.
                    otpManager.deleteAllAccounts();

                    // The remember-me token is replaced only when the response carries a non-empty
                    // one.
                    if (e.getPayload().getRicordami() != null && !e.getPayload().getRicordami().isEmpty()) {
                        Repository.getInstance().setAccessTokenFirstLevel(e.getPayload().getRicordami(), context);
                    }

                    if (e.getPayload().getSeed() != null && !e.getPayload().getSeed().isEmpty()) {
                        otpManager.provisionSeedDefault(e.getPayload().getSeed(), newPin);
                    }

                    // The touch seed is provisioned only when a touch token is also present; for
                    // example, a touch seed with an empty touch token is ignored.
                    if (e.getPayload().getTokenTouch() != null && !e.getPayload().getTokenTouch().isEmpty()) {

                        Repository.getInstance().setFingerprintTouch(context, e.getPayload().getTokenTouch());

                        if (e.getPayload().getSeedTouch() != null && !e.getPayload().getSeedTouch().isEmpty()) {
                            otpManager.provisionSeed(e.getPayload().getSeedTouch(), newPin, e.getPayload().getTokenTouch());
                        }
                    }

                    // The dialog is hidden straight away, even while paused; only the final view
                    // calls wait for resume.
                    pinView.hideDialog();

                    // success
                    final Runnable successRunnable  = new Runnable() {
                        @Override
                        public void run() {
                            // Posting to the main looper keeps the view calls on the main thread,
                            // whether this runnable runs directly or through runWhenResumed.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    pinView.hideLoading();

                                    pinView.onSaved();
                                }
                            });
                        }
                    };

                    if (isResumed()) {
                        successRunnable.run();
                    } else {
                        runWhenResumed(successRunnable);
                    }
                }
            }

            public void onEventMainThread(final ErrorModificaPin e) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    final Runnable notifyError  = new Runnable() {
                        @Override
                        public void run() {
                            pinView.hideLoading();

                            // Called only after the spinner is hidden, whether now or on resume.
                            handlePinError(e);
                        }
                    };

                    if (isResumed()) {
                        notifyError.run();
                    } else {
                        runWhenResumed(notifyError);
                    }
                }
            }
        };



        // Built and sent only after the listener exists, so the response event has a receiver.
        RequestModificaPin request = new RequestModificaPin();
        RequestModificaPinPayload payload = new RequestModificaPinPayload();

        payload.setOtp(otp);
        payload.setOldPin(oldPin);
        payload.setNewPin(newPin);
        // The device id is read through the attached view's context, not through the context
        // parameter.
        payload.setDeviceId(AndroidUtils.getDeviceId(this.pinView.getContext()));

        request.setPayload(payload);
        Repository.getInstance().modificaPin(context, request);
    }


    private void handlePinError(ErrorModificaPin e) {
        // findErrorKey gives the key that decides the branch: general and PIN errors go to
        // showNetworkError with the dialog left open, SMS-code errors close it and call showError,
        // and all other keys close it and show the mapped message.
        String error = ErrorNetwork.findErrorKey(e);

        if (ErrorMapUtils.generalErrors.containsKey(error) || (ErrorMapUtils.pinErrors.containsKey(error))) {
            pinView.showNetworkError(e);
        } else if (ErrorMapUtils.smsCodeErrors.containsKey(error)) {
            pinView.hideDialog();
            pinView.showError(e);
        } else {
            pinView.hideDialog();
            pinView.showMessage(ErrorMapUtils.getErrorMessage(e));
        }
    }

    @Override
    public String hashPin(Context context, String pin) {
        // Created from the given context if no manager exists yet, so hashing works before
        // restoreState.
        if (otpManager == null){
            otpManager = new OTPManager(context);
        }
        return otpManager.generatePinOtp(pin);
    }
}
