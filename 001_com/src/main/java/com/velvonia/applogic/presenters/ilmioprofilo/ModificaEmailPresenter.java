/*
 * Drives the change-email flow for a profile record held in the inherited anagrafica field.
 * verifyEmail writes the new address into that record and asks the repository to verify it; the
 * reply stores an operation id and then either shows an OTS field error or asks the view to
 * authenticate. The view then supplies otp and ots through the setters, and submitEmailUpdate
 * sends them with the stored idOp as an update transaction. Each network call follows one pattern:
 * a one-shot bus listener unregisters on its first event and ignores results after destroy. While
 * the presenter is resumed it updates the view at once; otherwise the update is deferred with
 * runWhenResumed. restoreState dereferences emailView, so attachView must run first.
 */
package com.velvonia.applogic.presenters.ilmioprofilo;

import android.content.Context;
import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.ilmioprofilo.ModificaEmailContract;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagrafica;
import com.velvonia.model.networking.services.getdettaglioanagrafica.DettaglioAnagraficaResponse;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.ErrorTransactionUpdateProfileExecution;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionRequest;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionResponse;
import com.velvonia.model.networking.services.verifyuserprofileinformation.ErrorVerifyUserProfileInformation;
import com.velvonia.model.networking.services.verifyuserprofileinformation.response.VerifyuserProfileInformationResponse;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class ModificaEmailPresenter
        extends AbstractAnagraficaPresenter implements ModificaEmailContract.ActionsListener {
    /**
     * Set only by attachView through an unchecked cast, so the attached view must implement
     * ModificaEmailContract.View.
     */
    private ModificaEmailContract.View emailView;
    private OTPManager otpManager;
    /**
     * otp, ots and idOp are passed to buildTransactionUpdateRequest when submitEmailUpdate runs;
     * idOp comes from the verify response, and the other two from the setters.
     */
    private String otp;
    private String ots;
    private String idOp;
    private String securityCode;

    @Override
    public void restoreState(@Nullable PresenterBundle bundle) {
        super.restoreState(bundle);
        // Creates the OTP manager that onDestroy closes and replaces whatever anagrafica the
        // superclass restored with the view's record.
        otpManager = new OTPManager(emailView.getContext());
        anagrafica = emailView.getDettaglio();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);

        emailView = (ModificaEmailContract.View) view;
    }

    /**
     * True when the OTP manager holds at least one account; the same check decides what
     * showAuthentication receives in verifyEmail.
     */
    public boolean isOtpEnabled() {
        return otpManager.hasAccounts();
    }

    /**
     * Reports the inherited dirty flag, which verifyEmail sets only in the OTS branch, from the
     * response's isOTP value.
     */
    public boolean isOtpRequested() {
        return dirty;
    }

    /**
     * Reloads the device settings for this device id. If touch is enabled, the screen refreshes
     * when the dispositive flag is on and closes otherwise. If touch is disabled, the touch
     * accounts and the stored fingerprint are cleared before closing. An error response also
     * closes the screen.
     */
    public void checkDeviceSettings() {
        this.emailView.hideLoading();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                // Unregistering first makes the listener handle a single event, so a later
                // broadcast of the same type cannot run this again.
                eventBus.unregister(this);

                // Once the presenter is destroyed the view must not be touched, so the result is
                // dropped.
                if (isDestroyed()) {
                    return;
                }

                // View calls happen only while resumed; otherwise the same steps are queued with
                // runWhenResumed.
                if (isResumed()) {
                    emailView.onSaved();
                    handleDeviceSettings(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            emailView.onSaved();
                            handleDeviceSettings(response);
                        }
                    });
                }
            }

            private void handleDeviceSettings(ResponseStatoImpostazioniDevice response) {
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        emailView.refreshScreen();
                    } else {
                        emailView.closeScreen();
                    }
                } else {
                    // Clears both the OTP manager's touch accounts and the repository's
                    // fingerprint value, so the device no longer counts as touch-enrolled.
                    otpManager.deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(emailView.getContext(), null);

                    emailView.closeScreen();
                }

            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    emailView.onSaved();
                    emailView.closeScreen();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            emailView.onSaved();
                            emailView.closeScreen();
                        }
                    });
                }
            }
        };

        // The listener above is registered before the request goes out, so the response event
        // cannot arrive before something is listening for it.
        Repository.getInstance()
                .loadImpostazioniDevice(emailView.getContext(), AndroidUtils.getDeviceId (
                        emailView.getContext()));

    }

    /**
     * An email counts as saved only when the stored token is both non-null and non-empty; an empty
     * string returns false.
     */
    public boolean hasSavedEmail() {
        String savedEmail = Repository.getInstance().getStoredToken2(emailView.getContext());
        return savedEmail != null && !savedEmail.isEmpty();
    }


    public void verifyEmail(final Context context, final String email) {
        emailView.hideLoading();

        // The new address is written into the shared record before
        // buildVerifyUserProfileRequest(false) is called.
        anagrafica.setEmail(email);

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final VerifyuserProfileInformationResponse response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }
                // idOp is stored before the resumed check, so it is set even when the view update
                // is deferred, and a later submitEmailUpdate can use it.
                setIdOp(response.getPayload().getIdOp());
                if (isResumed()) {
                    emailView.onSaved();
                    // When the reply carries an OTS, field 2 shows its value and dirty takes the
                    // isOTP flag. Otherwise the authentication step opens, told whether OTP
                    // accounts exist.
                    if (response.getTechPayload().isOTS()) {
                        dirty = response.getTechPayload().isOTP();
                        emailView.showFieldError(2,
                                response.getTechPayload().getOTS());
                    } else {
                        emailView.showAuthentication(otpManager.hasAccounts());
                    }
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            emailView.onSaved();

                            if (response.getTechPayload().isOTS()) {
                                dirty = response.getTechPayload().isOTP();
                                emailView.showFieldError(2,
                                        response.getTechPayload().getOTS());
                            } else {
                                emailView.showAuthentication(otpManager.hasAccounts());
                            }

                        }
                    });
                }
            }

            public void onEventMainThread(final ErrorVerifyUserProfileInformation error) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    emailView.onSaved();
                    emailView.showSaveError(error);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            emailView.onSaved();
                            emailView.showSaveError(error);
                        }
                    });
                }
            }
        };
        Repository.getInstance().verifyUserProfileInformation(context, buildVerifyUserProfileRequest(
                false));
    }


    /**
     * Sends the update with whatever otp, ots and idOp hold at call time, so setOtp, setOts and a
     * completed verifyEmail must come first.
     */
    public void submitEmailUpdate(final Context context) {

        emailView.showDialog();


            // The request is built before the listener, so setter calls made after this point do
            // not change what is sent.
            TransactionUpdateProfileExecutionRequest request = buildTransactionUpdateRequest(otp,
                    ots, idOp);

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final TransactionUpdateProfileExecutionResponse response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        emailView.hideDialog();
                        // hideDialog and finishScreen run before the exit-code check, so every
                        // success event ends the screen.
                        emailView.finishScreen();

                        // Anything but an exact "OK" exit code shows the server message. With "OK"
                        // and a secure-access payload, the cached DETTAGLIO_ANAGRAFICA entry gets
                        // the new email if it passes its own access check and is evicted
                        // otherwise.
                        if (response == null || response.getExitCode() == null || !"OK".equals(
                                response.getExitCode())) {
                            emailView.showEmailSent(response.getMessage());

                        } else {
                            if (TransactionUpdateProfileExecutionResponse.isAnagraficaSecureAccess(
                                            response)) {
                                DettaglioAnagraficaResponse resp = (DettaglioAnagraficaResponse)
                                        SessionDataManager.getInstance().getCached("DETTAGLIO_ANAGRAFICA");
                                if (DettaglioAnagraficaResponse.isSecureAccess(resp)) {
                                    TransactionUpdateProfileExecutionResponse.updateEmail(resp,
                                            response);
                                } else {
                                    SessionDataManager.getInstance().removeCached(
                                            "DETTAGLIO_ANAGRAFICA");
                                }
                            }

                            // The input is cleared only on the "OK" path.
                            emailView.clearInput();

                        }
                    }
                };

                if (isResumed()) {
                    runnable.run();
                } else {
                    runWhenResumed(runnable);
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorTransactionUpdateProfileExecution error) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                // Unlike the other view calls, hideDialog runs even when the presenter is not
                // resumed.
                emailView.hideDialog();

                if (isResumed()) {

                    // Both paths take the key from ErrorNetwork.findErrorKey. General and pin
                    // errors keep the screen open; sms code and unmapped errors finish it.
                    String errorKey = ErrorNetwork.findErrorKey (error);

                    if (ErrorMapUtils.generalErrors.containsKey (errorKey) ||
                            ErrorMapUtils.pinErrors.containsKey (errorKey)) {
                        emailView.showError(error);
                    } else if (ErrorMapUtils.smsCodeErrors.containsKey (errorKey)) {
                        emailView.finishScreen();
                        emailView.showNetworkError(error);
                    } else {
                        emailView.finishScreen();
                        emailView.showEmailSent(ErrorMapUtils.getErrorMessage(error));
                    }
                } else {

                    // Repeats the resumed branch's error routing exactly, so a change to one
                    // branch must be mirrored here.
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            String errorKey = ErrorNetwork.findErrorKey (error);

                            if (ErrorMapUtils.generalErrors.containsKey (errorKey) ||
                                    ErrorMapUtils.pinErrors.containsKey (errorKey)) {
                                emailView.showError(error);
                            } else if (ErrorMapUtils.smsCodeErrors.containsKey (errorKey)) {
                                emailView.finishScreen();
                                emailView.showNetworkError(error);
                            } else {
                                emailView.finishScreen();
                                emailView.showEmailSent(ErrorMapUtils.getErrorMessage(error));
                            }
                        }
                    });
                }
            }
        };

        Repository.getInstance().updateProfileTransaction(context, request);
    }

    /**
     * Stores the value in securityCode; no method shown in this class reads it.
     */
    public void setSecurityCode(String add3secret) {
        this.securityCode = add3secret;
    }

    public DettaglioAnagrafica getDettaglioAnagrafica() {
        return anagrafica;
    }

    public void setOtp(String otp) {
        this.otp = otp;
    }

    /**
     * Returns the PIN OTP that the manager generates for the challenge; it does not store the
     * result, which is stored only through setOtp.
     */
    public String computeOtp(String challenge) {
        return otpManager.generatePinOtp(challenge);
    }

    public void setOts(String pin) {
        this.ots = pin;
    }

    public void setIdOp(String idOp) {
        this.idOp = idOp;
    }

    /**
     * The refresh argument is ignored; loading is always switched off.
     */
    @Override
    public void stopLoading(boolean refresh) {
        emailView.setLoading(false);
    }

    /**
     * Every reload request just shows the retry state on the view.
     */
    @Override
    public void onReload() {
        emailView.showRetry();
    }
}
