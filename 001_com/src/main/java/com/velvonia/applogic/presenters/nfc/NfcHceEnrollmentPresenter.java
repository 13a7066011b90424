/*
 * Enrolls a user's payment cards for NFC payments, choosing between adding a card to Samsung Pay
 * and running an HCE enrollment on the device. startEnrollment asks the Samsung Pay SDK for its
 * status: if ready, the stored cards are shown for Samsung Pay; otherwise loadEnrollment sends a
 * simulation request, asks for an OTP or fingerprint, sends an execution request, and feeds the
 * returned parameters to SecurityUtil.hceInitialize. Each network reply arrives as an event-bus
 * event and is caught by a one-off BusNetworkListener that unregisters itself and, while the
 * screen is paused, defers its UI work through runWhenResumed. enrollCards has to run before
 * startEnrollment, because the stored userCards and flag feed both the card list and the
 * enrollment request. After a successful initialisation a countdown timer runs, and
 * onTimerFinished finishes the flow.
 */
package com.velvonia.applogic.presenters.nfc;

import ams.moveandpaymodule.hce.IHCEInitializeCallback;
import ams.moveandpaymodule.hce.ProximityModuleInterface;
import ams.moveandpaymodule.hce.SecurityUtil;
import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.velvonia.R;
import com.velvonia.applogic.contracts.nfc.NfcHceEnrollmentContracts;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ISPCountDownTimer;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.devicetokens.ErrorDeviceTokens;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;
import com.velvonia.model.networking.services.nfc.enrollment.response.execution.HceInitParameter;
import com.velvonia.model.networking.services.nfc.enrollment.response.execution.ResponseEnrollmentHceExecution;
import com.velvonia.model.networking.services.nfc.enrollment.response.simulation.ResponseEnrollmentHceSimulation;
import com.velvonia.model.networking.services.nfc.errors.EnrollmentExecutionErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.EnrollmentSimulationErrorNetwork;
import com.velvonia.model.networking.services.nfc.errors.GetSamsungPayInfoErrorNetwork;
import com.velvonia.model.networking.services.nfc.samsungpay.response.PayloadResponseNfcGetSamsungPayInfo;
import com.velvonia.model.networking.services.nfc.samsungpay.response.ResponseNfcGetSamsungPayInfo;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.fingerprint.FingerprintAuthDialogFragment;
import com.velvonia.presentation.views.utils.NfcUtils;
import com.samsung.android.sdk.samsungpay.v2.SamsungPay;
import com.samsung.android.sdk.samsungpay.v2.StatusListener;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardInfo;
import com.samsung.android.sdk.samsungpay.v2.card.AddCardListener;
import com.samsung.android.sdk.samsungpay.v2.card.Card;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

/**
 * Presenter for the enrollment screen. It also acts as the countdown-timer callback, which lets
 * the timer started after a successful HCE initialisation report back through onTimerFinished.
 */
public class NfcHceEnrollmentPresenter extends NfcBasePresenter
        implements NfcHceEnrollmentContracts.ActionsListener, ISPCountDownTimer.CountDownTimerCallback {

    private static final String TAG = NfcHceEnrollmentPresenter.class.getSimpleName();

    /**
     * Taken from the view in attachView. It builds the Samsung Pay SDK objects and reads string
     * resources, so attachView must run before startEnrollment or enrollCard.
     */
    private Context context;

    private NfcHceEnrollmentContracts.View view;

    /**
     * Set only when the simulation reply asks for an OTP and cleared to null when the simulation
     * fails. executeEnrollmentHceRequestExecution sends it back to the server together with the
     * OTP.
     */
    private ResponseEnrollmentHceSimulation simulationResponse;

    /**
     * Computed in executeEnrollmentHceRequestSimulation from the device settings. Once the
     * simulation requires an OTP, it decides whether the fingerprint dialog or the OTP fragment is
     * shown.
     */
    private boolean fingerprintEnabled = false;
    /**
     * Created only when hceInitialize reports result 4. cancelEnrollment treats null as "no timer
     * running".
     */
    private ISPCountDownTimer countDownTimer = null;

    /**
     * Set only through enrollCards. It is shown when Samsung Pay is ready, sent in the simulation
     * request, and saved to preferences after a successful execution.
     */
    private ArrayList<UserCard> userCards = null;
    /**
     * isPinLvpRequired reads this; a null flag counts as "not required".
     */
    private Flag flag = null;
    /**
     * The card that onTimerFinished passes to view.showEnrolledCard.
     */
    private UserCard selectedCard = null;


    @Override
    public void attachView(BaseView baseView) {
        // Calls the base presenter first, then keeps a typed reference to the view.
        super.attachView(baseView);
        // Throws ClassCastException if the attached view does not implement the enrollment
        // contract view.
        this.view = (NfcHceEnrollmentContracts.View) baseView;
        this.context = view.getContext();
    }


    @Override
    public NfcOtpHelper createOtpHelper() {
        LogUtils.logInfo(TAG, "initOtpHelper: [view = " + view + "]");
        // The view must also be a support Fragment, because the helper receives its host activity.
        // If the fragment is not attached, getActivity() returns null.
        return new NfcOtpHelper(this, ((Fragment) view).getActivity(), this, view);
    }


    @Override
    public void enrollCards(ArrayList<UserCard> userCards, Flag flag) {
        Log.d(TAG, "setEnrollmentParams");
        // Keeps the caller's list reference. Later changes the caller makes to that list show up
        // in the request and in the saved preferences.
        this.userCards = userCards;
        this.flag = flag;
    }


    @Override
    public void startEnrollment() {
        LogUtils.logInfo(TAG, "checkSamsungPayEligibility");
        LogUtils.logInfo(TAG, "spay_sdk_api_level: " + context.getString(R.string.spay_sdk_api_level));
        LogUtils.logInfo(TAG, "spay_debug_mode: " + context.getString(R.string.spay_debug_mode));
        LogUtils.logInfo(TAG, "spay_debug_api_key: ***");
        LogUtils.logInfo(TAG, "spay_service_id: <SPAY_SERVICE_ID>");

        // Loading is shown before the asynchronous status call. Both callbacks hide it before
        // deciding which branch to follow.
        view.showLoading();
        // The partner info from NfcUtils identifies the app to the Samsung Pay SDK. A new instance
        // is created on every call.
        final SamsungPay mSPay = new SamsungPay(context, NfcUtils.createSamsungPartnerInfo());
        mSPay.getSamsungPayStatus(new StatusListener() {
            @Override
            public void onSuccess(int status, Bundle bundle) {
                Log.d(TAG, "onSuccess with statusCode: " + status);
                view.hideLoading();
                // Status 2 (logged as SPAY_READY) shows the stored cards for adding to Samsung
                // Pay. Statuses 0 and 1 fall back to HCE enrollment. Any other status matches no
                // case, so only loading is hidden and the flow stops there.
                switch (status) {
                    case 0:
                        LogUtils.logInfo(TAG, "onSuccess with statusCode SPAY_NOT_SUPPORTED: (Samsung Pay is not supported)");
                        loadEnrollment();
                        break;
                    case 2:
                        LogUtils.logInfo(TAG, "onSuccess with statusCode SPAY_READY");
                        view.showEnrolledCards(userCards, flag);
                        break;
                    case 1:
                        Log.d(TAG, "onSuccess with statusCode SPAY_NOT_READY: (Activate Samsung Pay or update Samsung Pay, if needed)");
                        loadEnrollment();
                        break;
                }
            }

            @Override
            public void onFail(int errorCode, Bundle bundle) {
                // An SDK failure is handled like an unsupported wallet: HCE enrollment runs
                // instead.
                LogUtils.logInfo(TAG, "onFail with statusCode: " + errorCode);
                view.hideLoading();
                loadEnrollment();
            }
        });
    }

    @Override
    public void loadEnrollment() {
        LogUtils.logInfo(TAG, "startEnrollmentFlow");

        // All three checks must pass before the device settings are fetched. The check order is
        // the smart-user flag, fingerprint availability on the device, then the helper's
        // fingerprint setting.
        if ((getOtpHelper().isSmartUser()) && (AndroidUtils.isFingerprintAvailable(view.getContext())) && (getOtpHelper().hasFingerprintEnabled())) {
            // se il device dell'utente supporta la feature di autenticazione del
            // fingerprint e la configurazione dell'impronta
            // digitale è attiva

            if ((getOtpHelper().isSmartUser()) && (AndroidUtils.isFingerprintAvailable(view.getContext())) && (getOtpHelper().hasFingerprintEnabled())) {
                // se il device dell'utente supporta la feature di autenticazione del
                // fingerprint e la configurazione dell'impronta
                // digitale è attiva
                LogUtils.logInfo(TAG, "fingerprint enabled... executing getStatoDevice");

                // recupero lo stato/impostazioni dispositivo dell'utente (per
                // aggiornare le configurazioni dell'impronta)
                view.showLoading();
                // The listener is built before the settings request is sent, so the reply has a
                // subscriber to reach. Each handler unregisters it first, so later events of the
                // same type do not reach it again.
                new BusNetworkListener(this, eventBus) {
                    @DebugLog
                    public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                        eventBus.unregister(this);
                        // Once the presenter is destroyed, the reply is dropped and no UI call is
                        // made.
                        if (!isDestroyed()) {
                            if (isResumed()) {
                                view.hideLoading();
                                // The settings reply is passed on so the simulation can work out
                                // fingerprintEnabled from its touch-ID and device flags.
                                executeEnrollmentHceRequestSimulation(response);
                            } else {
                                runWhenResumed(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.hideLoading();
                                        executeEnrollmentHceRequestSimulation(response);
                                    }
                                });
                            }
                        }
                    }

                    @DebugLog
                    public void onEventMainThread(final ErrorStatoImpostazioniDevice event) {
                        eventBus.unregister(this);
                        if (!isDestroyed()) {
                            if (isResumed()) {
                                // If the settings cannot be fetched, an error is shown and no
                                // simulation request is sent.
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
                    }
                };
                // The device ID from AndroidUtils selects which settings to load. The reply comes
                // back as a ResponseStatoImpostazioniDevice or ErrorStatoImpostazioniDevice event.
                Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
            }
        } else {
            // Without fingerprint support, the simulation runs with null settings, and the null
            // makes the method compute fingerprintEnabled as false again.
            fingerprintEnabled = false;
            try {
                executeEnrollmentHceRequestSimulation((ResponseStatoImpostazioniDevice) null);
            } catch (Exception e) {
                // The log text names getDeviceInfo, but this catch covers anything the simulation
                // call throws.
                LogUtils.logInfoWithError(TAG, "SecurityUtil.getInstance().getDeviceInfo error", e);
                view.showError();
            }
        }
    }

    private boolean isPinLvpRequired() {
        // True only when a flag exists and its value is non-zero. For example, value 1 gives true,
        // while value 0 or no flag gives false. A flag whose getValue() is null throws on
        // unboxing, and the caller's catch turns that into showError.
        return ((flag != null) && (flag.getValue().intValue() != 0));
    }

    /**
     * Sends the enrollment simulation request and reacts to the reply. If an OTP is required, the
     * reply is kept for the execution step and the user is asked for a fingerprint or an OTP.
     * Otherwise an enrollment message is shown.
     */
    public void executeEnrollmentHceRequestSimulation(ResponseStatoImpostazioniDevice responseStatoImpostazioniDevice) {
        LogUtils.logInfo(TAG, "executeEnrollmentHceRequestSimulation");

        // recupero info dispositivo
        try {
            view.showLoading();
            // Device info is read synchronously. Any exception it throws goes to the outer catch,
            // which hides loading and shows an error.
            MobileDeviceInfo info = SecurityUtil.getInstance().getDeviceInfo(view.getContext());

            // True only when settings were supplied and both the touch-ID flag and the
            // device-enabled flag are set. For example, null settings, or touch ID on with the
            // device flag off, both give false. A non-null reply with a null payload throws here.
            fingerprintEnabled = ((responseStatoImpostazioniDevice != null)
                    && (responseStatoImpostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled())
                    && (responseStatoImpostazioniDevice.getPayload().getPayloadSec().isDispositiveEnabled()));


            // registro il listener per l'evento ResponseEnrollmentHceSimulation
            new BusNetworkListener(this, eventBus) {

                @DebugLog
                public void onEventMainThread(ResponseEnrollmentHceSimulation responseEnrollmentHceSimulation) {
                    LogUtils.logDebug(TAG, "onEventMainThread(ResponseEnrollmentHceSimulation responseEnrollmentHceSimulation");
                    eventBus.unregister(this);
                    // An OTP-type reply continues to confirmation. Any other reply ends the flow
                    // with the enrollment message.
                    if (responseEnrollmentHceSimulation.getTechPayload().isOTP()) {
                        LogUtils.logDebug(TAG, "onEventMainThread(ResponseEnrollmentHceSimulation responseEnrollmentHceSimulation - isOTP");
                        // Stored before the destroyed check, so the execution request can use it
                        // even when the confirmation UI is deferred.
                        simulationResponse = responseEnrollmentHceSimulation;
                        if (!isDestroyed()) {
                            if (isResumed()) {
                                // Cancelling the fingerprint dialog only hides loading. A
                                // recognised fingerprint is handled by the OTP helper, which is
                                // expected to lead to onOtpResult.
                                if (fingerprintEnabled) {
                                    getOtpHelper().showFingerprintDialog(new FingerprintAuthDialogFragment.CancelListener() {
                                        @Override
                                        public void onCancel() {
                                            view.hideLoading();
                                        }
                                    });
                                } else {
                                    getOtpHelper().showOtpFragment();
                                }
                            } else {
                                runWhenResumed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (fingerprintEnabled) {
                                            getOtpHelper().showFingerprintDialog(new FingerprintAuthDialogFragment.CancelListener() {
                                                @Override
                                                public void onCancel() {
                                                    view.hideLoading();
                                                }
                                            });
                                        } else {
                                            getOtpHelper().showOtpFragment();
                                        }
                                    }
                                });
                            }
                        }
                    } else {
                        // No confirmation is needed in this branch, so loading is dropped and the
                        // view reports the outcome.
                        view.hideLoading();
                        view.showEnrollmentMessage();
                    }

                }

                @DebugLog
                public void onEventMainThread(final ErrorDeviceTokens event) {
                    LogUtils.logInfo(TAG, "Received ErrorDeviceTokens");
                    // Cleared so a later execution request cannot reuse a previous simulation.
                    simulationResponse = null;
                    view.hideLoading();
                    // Exceptions from unregistering or from the view are logged and swallowed, so
                    // the error handler itself never throws.
                    try {
                        eventBus.unregister(this);
                        view.showEnrollmentMessage();
                    } catch (Exception e) {
                        LogUtils.logInfoWithError(TAG, "ErrorDeviceTokens: ", e);
                    }
                }

                @DebugLog
                public void onEventMainThread(EnrollmentSimulationErrorNetwork error) {
                    LogUtils.logInfo(TAG, "Received EnrollmentErrorNetwork");
                    // Same handling as a device-token error: the simulation is dropped and the
                    // enrollment message is shown.
                    simulationResponse = null;
                    view.hideLoading();
                    try {
                        eventBus.unregister(this);
                        view.showEnrollmentMessage();
                    } catch (Exception e) {
                        LogUtils.logInfoWithError(TAG, "EnrollmentErrorNetwork:", e);
                    }
                }
            };
            // The request carries the device info, the stored cards, the computed fingerprint flag
            // and isPinLvpRequired. The reply arrives as one of the three event types handled
            // above.
            Repository.getInstance().enrollHce(view.getContext(), info, userCards, fingerprintEnabled, isPinLvpRequired());

        } catch (Exception e) {
            LogUtils.logInfoWithError(TAG, "getDeviceInfo error or isPinLvpRequired error", e);
            view.hideLoading();
            view.showError();
        }
    }

    /**
     * Sends the confirmed enrollment to the server. On an OK reply it saves the selected cards and
     * initialises the HCE module with the returned public key, remote ID and activation code. The
     * OTP helper's progress indicator is shown at the start and cleared on the error path or
     * dismissed with the fragment.
     */
    public void executeEnrollmentHceRequestExecution(String otpCode, String otpStatus) {
        LogUtils.logInfo(TAG, "executeEnrollmentHceRequestExecution");
        getOtpHelper().showProgress();
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseEnrollmentHceExecution response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        // Successful replies are handled in handleExecution, whether they arrive
                        // while resumed or later through runWhenResumed.
                        handleExecution(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleExecution(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final EnrollmentExecutionErrorNetwork error) {
                LogUtils.logInfo(TAG, "EnrollmentExecutionErrorNetwork");
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        getOtpHelper().hideProgress();
                        // The OTP helper handles the network error itself after the indicators are
                        // hidden.
                        getOtpHelper().handleErrorNetwork(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                getOtpHelper().hideProgress();
                                getOtpHelper().handleErrorNetwork(error);
                            }
                        });
                    }
                }
            }

            private void handleExecution(ResponseEnrollmentHceExecution response) {

                LogUtils.logInfo(TAG, "ResponseEnrollmentHceExecution");

                // Case-sensitive match on "OK". Any other exit code skips HCE initialisation and
                // goes straight to the progress view.
                if ("OK".equals(response.getExitCode())) {
                    // recupero i parametri da passare all'sdk che si occupa dell'attivazione HCE
                    try {
                        // A missing payload throws a NullPointerException here, which the catch
                        // below turns into the progress view.
                        HceInitParameter nfcEnrollmentData = response.getPayload().getHceInitParameter();
                        // With parameters present, the cards are saved first, then hceInitialize
                        // is called. Its returned code is checked at once, and its callback may
                        // report another result later.
                        if (nfcEnrollmentData != null) {
                            //salvo le carte selezionate nelle preferenze


                            enrollHceWithCode(view.getContext(), "NFC_SELECTED_CARD_LIST");

                            // applico una richiesta di attivazione delle carte HCE
                            int hceInitializeResult = SecurityUtil.getInstance().hceInitialize(nfcEnrollmentData.getPublicKey(),
                                    nfcEnrollmentData.getRemoteId(),
                                    nfcEnrollmentData.getActivationCode(),
                                    new IHCEInitializeCallback() {

                                        // Result 4 (logged as INITIALIZE_SUCCESS) starts the
                                        // countdown, and onTimerFinished then shows the enrolled
                                        // card. Results 0, 1 and every other value hide loading
                                        // and show the progress view.
                                        @Override
                                        public void notifyResult(int resultCode) {
                                            switch (resultCode) {
                                                case 1:
                                                    LogUtils.logInfo(TAG, "ERROR_SERVER_CONNECTION");
                                                    view.hideLoading();
                                                    view.showEnrollmentProgress();
                                                    break;
                                                case 0:
                                                    LogUtils.logInfo(TAG, "GENERIC_ERROR");
                                                    view.hideLoading();
                                                    view.showEnrollmentProgress();
                                                    break;
                                                case 4:
                                                    LogUtils.logInfo(TAG, "INITIALIZE_SUCCESS");
                                                    // This presenter is passed as the timer callback,
                                                    // with the arguments 15000 and 1000. The timer is
                                                    // kept in a field so cancelEnrollment can stop it.
                                                    countDownTimer = new ISPCountDownTimer(15000, 1000, NfcHceEnrollmentPresenter.this, view.getContext());
                                                    countDownTimer.start();
                                                    break;
                                                default:
                                                    LogUtils.logInfo(TAG, "DEFAULT_CASE");
                                                    view.hideLoading();
                                                    view.showEnrollmentProgress();
                                                    break;
                                            }
                                        }
                                    },
                                    view.getContext());
                            // ogni esito diverso da 7 è trattato come errore
                            if (hceInitializeResult != 7) {
                                // Result 9 (logged as constraints violated) also resets the
                                // proximity module profile. Result 8 is only logged. Both then
                                // fall through to the same error views as any other non-7 result.
                                if (hceInitializeResult == 9) {
                                    LogUtils.logInfo(TAG, "hceInitializeResult = TLSResponseCode.CONSTRAINTS_VIOLATED");
                                    // vincoli violati: resetto il profilo
                                    ProximityModuleInterface.getInstance().resetProfile(view.getContext());
                                } else if (hceInitializeResult == 8) {
                                    LogUtils.logInfo(TAG, "hceInitializeResult = TLSResponseCode.INPUT_PARAMETERS_NOT_VALID");
                                }
                                view.hideLoading();
                                view.showEnrollmentProgress();
                            }
                        } else {
                            // The server answered OK but sent no initialisation parameters, so
                            // nothing is saved or initialised.
                            LogUtils.logInfo(TAG, "nfcEnrollmentData == null");
                            view.hideLoading();
                            view.showEnrollmentProgress();
                        }
                    } catch (Exception ex) {
                        // Covers failures while reading the parameters, saving the cards or
                        // calling hceInitialize. In each case the user gets the progress view.
                        LogUtils.logWarningWithError(TAG, "Errore: " + ex.getMessage(), ex);
                        view.hideLoading();
                        view.showEnrollmentProgress();
                    }
                } else {
                    view.showEnrollmentProgress();
                }
                // Runs after every outcome of handleExecution, so the OTP screen never stays open
                // after the server has answered.
                getOtpHelper().dismissOtpFragment();
            }
        };

        // Sends the stored simulation reply, which is null if the simulation failed, along with
        // the OTP and the helper's current auth type.
        Repository.getInstance().executeHceEnrollment(((Fragment) view).getActivity(), simulationResponse, otpCode, getOtpHelper().getAuthType());
    }

    /**
     * Adds one card to Samsung Pay in three asynchronous steps: fetch its provisioning data from
     * the server, query the wallet, then call CardManager.addCard. Each failure along the way
     * shows an enrollment step, which is 0 unless Samsung reports a reason.
     */
    @Override
    public void enrollCard(UserCard userCard) {
        LogUtils.logInfo(TAG, "executeGetSamsungPayInfoRequest");

        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseNfcGetSamsungPayInfo response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleSamsungPayInfo(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleSamsungPayInfo(response);
                            }
                        });
                    }
                }
            }

            private void handleSamsungPayInfo(ResponseNfcGetSamsungPayInfo response) {
                LogUtils.logInfo(TAG, "onNfcGetSamsungPayInfoOk");
                // Proceeds only with a non-null reply, an exit code equal to "OK" ignoring case,
                // and a payload. Otherwise step 0 is shown.
                if (response != null && "OK".equalsIgnoreCase(response.getExitCode()) && response.getPayload() != null) {
                    fetchWalletInfo(response);
                } else {
                    view.showEnrollmentStep(0);
                }
                view.hideLoading();
            }

            private void fetchWalletInfo(final ResponseNfcGetSamsungPayInfo response) {
                LogUtils.logInfo(TAG, "getSamsungPayWalletInfo");

                view.showLoading();
                // The wallet is asked for walletDMId and deviceId. Its success only lets the
                // add-card step run, and the returned bundle is not read.
                ArrayList<String> keyList = new ArrayList<>();
                keyList.add("walletDMId");
                keyList.add("deviceId");
                final SamsungPay mSPay = new SamsungPay(context, NfcUtils.createSamsungPartnerInfo());
                mSPay.getWalletInfo(keyList, new StatusListener() {
                    @Override
                    public void onSuccess(int status, Bundle walletData) {
                        LogUtils.logInfo(TAG, "GetWalletInfo onSuccess, code: " + status);
                        addCardToSamsungPay(response);
                        view.hideLoading();
                    }

                    @Override
                    public void onFail(int errorCode, Bundle walletData) {
                        // Bundle.getInt returns 0 when "errorReason" is absent. The value is only
                        // logged, and step 0 is shown whatever it is.
                        int errorReason = walletData.getInt("errorReason");
                        LogUtils.logError(TAG, "GetWalletInfo onFail, code: " + errorCode + " errorReason: " + errorReason);

                        view.showEnrollmentStep(0);
                        view.hideLoading();
                    }
                });
            }

            private void addCardToSamsungPay(ResponseNfcGetSamsungPayInfo response) {
                LogUtils.logInfo(TAG, "addCardToSamsungPay");

                PayloadResponseNfcGetSamsungPayInfo nfcGetSamsungPayInfoResponse = response.getPayload();
                // NfcUtils maps the payload's product type and circuit to Samsung Pay values. If
                // either mapping, or the digitization data, is null, the card is not sent and step
                // 0 is shown.
                String cardType = NfcUtils.getSamsungPayCardType(nfcGetSamsungPayInfoResponse);
                String tokenizationProvider = NfcUtils.getSamsungPayCircuit(nfcGetSamsungPayInfoResponse);
                String issuerInitiatedDigitizationData = nfcGetSamsungPayInfoResponse.getIssuerInitiatedDigitizationData();

                if (cardType != null && tokenizationProvider != null && issuerInitiatedDigitizationData != null) {
                    LogUtils.logInfo(TAG, "Selected card: cardType: " + nfcGetSamsungPayInfoResponse.getProductType() +
                            " tokenizationProvider: " + nfcGetSamsungPayInfoResponse.getCircuit());
                    LogUtils.logInfo(TAG, "Configuration to pass to Samsung: cardType: " + cardType +
                            " tokenizationProvider: " + tokenizationProvider +
                            '\n' + "issuerInitiatedDigitizationData: " + issuerInitiatedDigitizationData);
                    view.showLoading();

                    Bundle cardBundle = new Bundle();
                    // The issuer's digitization data is handed to Samsung Pay under the
                    // "provisionPayload" key.
                    cardBundle.putString("provisionPayload", issuerInitiatedDigitizationData);
                    AddCardInfo cardInfo = new AddCardInfo(cardType, tokenizationProvider, cardBundle);
                    CardManager mCardManager = new CardManager(context, NfcUtils.createSamsungPartnerInfo());
                    AddCardListener mCardListener = new AddCardListener() {
                        @Override
                        public void onSuccess(int status, Card cardInfo) {
                            LogUtils.logInfo(TAG, "AddCard onSuccess, code: " + status);
                            view.hideLoading();
                            view.showEnrollmentSuccess();
                        }

                        @Override
                        public void onFail(int errorCode, Bundle errorData) {
                            // Samsung's error reason, or 0 if absent, chooses which enrollment
                            // step the view shows.
                            int errorReason = errorData.getInt("errorReason");
                            LogUtils.logError(TAG, "AddCard onFail, code: " + errorCode + " errorReason: " + errorReason);
                            view.hideLoading();
                            view.showEnrollmentStep(errorReason);
                        }

                        @Override
                        public void onProgress(int current, int total, Bundle extraData) {
                            LogUtils.logInfo(TAG, "AddCard onProgress: " + current + "/" + total);
                        }
                    };
                    // The result comes back through mCardListener: success shows the success view,
                    // and failure shows the step for the reported reason.
                    mCardManager.addCard(cardInfo, mCardListener);
                } else {
                    view.showEnrollmentStep(0);
                }
            }

            @DebugLog
            public void onEventMainThread(GetSamsungPayInfoErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        handleSamsungPayInfoError();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                handleSamsungPayInfoError();
                            }
                        });
                    }
                }
            }

            private void handleSamsungPayInfoError() {
                LogUtils.logInfo(TAG, "onGetSamsungPayInfoErrorNetwork");
                view.hideLoading();
                view.showEnrollmentStep(0);
            }
        };

        // Without a card, no request is sent and the progress view is shown.
        if (userCard != null) {

            String ccid = userCard.getCcid();
            String date = userCard.getExpiredDate();
            // The expiry is split as two month digits followed by two year digits and reordered
            // year first. For example, "0527" becomes "2705". A null date, or one shorter than
            // four characters, throws here.
            String month = date.substring(0, 2);
            String year = date.substring(2, 4);
            String expiredDate = year.concat(month);
            String circuit = userCard.getCircuit();

            LogUtils.logInfo(TAG, "Request data for getSamsungPayInfo - Ccid: " + ccid + " ExpiredDate: " + expiredDate + " Circuit: " + circuit);
            // The reply arrives as ResponseNfcGetSamsungPayInfo or GetSamsungPayInfoErrorNetwork
            // and is handled by the listener above.
            Repository.getInstance().getSamsungPayInfo(context, ccid, expiredDate, circuit);
        } else {
            view.showEnrollmentProgress();
        }
    }


    @Override
    public void enrollHce(Context context) {
        LogUtils.logInfo(TAG, "removeTimestampForPinPush");
        // Uses the context passed in, not the one cached from the view.
        SharedPreferencesService.newInstance().removeNfcTimestampForPinPush(context);
    }

    /**
     * Turns loading off now if resumed, later if paused, and not at all once destroyed. The goUp
     * argument is not read.
     */
    @Override
    public void stopLoading(boolean goUp) {
        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            if (isResumed()) {
                // Shows the retry option under the same resumed, paused or destroyed rules as
                // stopLoading.
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }

    @Override
    public void onOtpResult(String otp, boolean isRetry) {
        LogUtils.logInfo(TAG, "onOtpInserted");
        // Called by the OTP helper once a code is entered. The helper's auth type is passed as the
        // status, and the execution request reads it again when sent.
        executeEnrollmentHceRequestExecution(otp, getOtpHelper().getAuthType());
    }

    @Override
    public void onOtpCancelled() {
        LogUtils.logInfo(TAG, "onOpCancelled called");
        // Cancelling the OTP step takes the user to the success view.
        view.showEnrollmentSuccess();
    }


    //CountDownTimer
    @Override
    public void onTimerFinished() {
        LogUtils.logInfo(TAG, "onCountDownTimerFinished");

        // A return of -1 is taken as "no flag stored", so the flag is saved only in that case and
        // an existing value is left alone.
        if (SharedPreferencesService.newInstance().getNfcPinPushFlag(view.getContext()) == -1) {
            LogUtils.logInfo(TAG, "onFinish - Nfc Pin Push Flag not found!");
            SharedPreferencesService.newInstance().saveNfcPinPushFlag(view.getContext());
        }

        if (!isDestroyed()) {
            if (isResumed()) {
                // The enrolled card and the loading state are updated now if resumed, later if
                // paused, and skipped once destroyed.
                view.showEnrolledCard(selectedCard);
                view.hideLoading();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showEnrolledCard(selectedCard);
                        view.hideLoading();
                    }
                });
            }
        }
    }

    @Override
    public void enrollHceWithCode(Context context, String code) {
        LogUtils.logInfo(TAG, "saveSelectedNfcCards");
        // Saves the current userCards under the given key. handleExecution uses the key
        // "NFC_SELECTED_CARD_LIST".
        SharedPreferencesService.newInstance().saveSelectedNfcCards(context, userCards, code);
    }

    @Override
    public void cancelEnrollment() {
        LogUtils.logInfo(TAG, "stopTimer");
        // Unregisters the presenter from the event bus through the base class. The timer is then
        // cancelled only if one exists and has not finished, which covers flows where
        // initialisation never succeeded.
        unregisterBus();
        if (countDownTimer != null && !countDownTimer.isFinished()) {
            countDownTimer.cancel();
        }
        view.hideLoading();
    }
}
