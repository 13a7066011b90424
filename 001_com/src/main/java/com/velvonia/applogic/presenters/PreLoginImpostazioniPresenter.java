/*
 * Drives the pre-login settings screen. Plain settings objects go straight to the view.
 * Network-backed actions send a Repository request and get the answer through a one-shot
 * BusNetworkListener built in the same method. Each listener unregisters on its first event and
 * then, unless the presenter is destroyed, updates the view at once when resumed or queues the
 * same update with runWhenResumed. The view comes from attachView and the OTPManager is built in
 * restoreState from that view's context, so attachView must run first and restoreState must run
 * before any method that touches otpManager.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.PreLoginImpostazioniContract;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ErrorCheckJiffyProfile;
import com.velvonia.model.networking.services.checkJiffyProfile.ResponseCheckJiffyProfileNetwork;
import com.velvonia.model.networking.services.common.GenericPayload;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ErrorAttivazioneJiffyConfirmation;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.RequestAttivazioneJiffyPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ResponseAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ResponseAttivazioneJiffySimulNetwork;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ResponseGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.response.PfmResponseGetInfoObiettiviAggregati;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.ErrorPrelievoStrutturaImpostazioneProdotti;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneContattiCertificati;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneJiffy;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneParlaConNoi;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneScansiona;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.utils.MoneyBoxUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

/**
 * Relies on BasePresenter for eventBus, isDestroyed, isResumed and runWhenResumed, which the
 * listeners below use to decide whether a result is dropped, shown now or deferred.
 */
public class PreLoginImpostazioniPresenter extends BasePresenter implements PreLoginImpostazioniContract.ActionsListener {
    /**
     * Package-private so PreLoginJiffySimulationListener and PreLoginSmartsaveAccountListener in
     * this package can call the view directly; it is null until attachView assigns it.
     */
    PreLoginImpostazioniContract.View preLoginView;
    /**
     * Null until restoreState runs; hasPendingChanges, isEnabled, fetchSetting and the touch-ID
     * branch of finishFlow all dereference it.
     */
    private OTPManager otpManager;

    @Override
    public void restoreState(@Nullable PresenterBundle savedInstanceState) {
        // The base restore runs first, then the OTPManager is rebuilt from the view's context;
        // this throws a NullPointerException if attachView has not set preLoginView yet.
        super.restoreState(savedInstanceState);
        otpManager = new OTPManager(preLoginView.getViewContext());
    }

    @Override
    public void attachView(BaseView view) {

        // Unchecked downcast: a view that does not implement PreLoginImpostazioniContract.View
        // fails here with ClassCastException rather than at a later view call.
        preLoginView = (PreLoginImpostazioniContract.View) view;

    }

    @Override
    public boolean hasPendingChanges() {

        // Pending changes are reported only from whether the OTPManager holds accounts; isEnabled
        // applies the same test.
        if (otpManager.hasAccounts())
            return true;

        return false;

    }

    /**
     * Like the other save*Settings methods, this stores nothing on the presenter; the settings
     * object is passed unchanged to the matching view method.
     */
    @Override
    public void saveBalanceSettings(ImpostazioneSaldo impostazioneSaldo) {

        preLoginView.showBalanceSettings(impostazioneSaldo);

    }

    @Override
    public void saveMoneyboxSettings(SettingsMoneybox impostazioneMoneyBox) {

        preLoginView.showMoneyboxSettings(impostazioneMoneyBox);

    }

    @Override
    public void saveSmartsaveSettings(SettingsSmartsave impostazioneSmartsave) {

        preLoginView.showSmartsaveSettings(impostazioneSmartsave);

    }

    @Override
    public void saveChatSettings(ImpostazioneParlaConNoi impostazioneParlaConNoi) {

        preLoginView.showChatSettings(impostazioneParlaConNoi);

    }

    @Override
    public void refreshSettings(Context context) {

        // Loading is shown before the listener is built; only the error branch below hides it, the
        // success branch passes the context to showContext without calling hideLoading.
        preLoginView.showLoading();
        // Two onEventMainThread overloads, one per outcome type; the Repository call is made only
        // after this listener has been constructed.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ContextPojo response) {
                // Unregistering first makes the listener one-shot, whichever of its two event
                // types arrives.
                eventBus.unregister(this);
                // A destroyed presenter drops the response, and a paused one hands the identical
                // update to runWhenResumed; every other listener in this class except the one in
                // loadAccountSettings repeats this three-way check.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.showContext(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.showContext(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorGetContext error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showNetworkError(error);
                            }
                        });
                    }
                }
            }

        };

        // Sends the context request; the answer arrives later as a ContextPojo or an
        // ErrorGetContext event.
        Repository.getInstance().requestContext(context);

    }

    @Override
    public void loadSettings(Context context) {

        // This method calls no showLoading, yet both outcomes call hideLoading, which closes
        // whatever indicator is currently up.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final PrelievoStrutturaImpostazioneProdottiPojo response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showProductStructure(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showProductStructure(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorPrelievoStrutturaImpostazioneProdotti error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showNetworkError(error);
                            }
                        });
                    }
                }
            }

        };

        // The request is built from a fresh GenericPayload with nothing set on it.
        Repository.getInstance().getPrelievoStrutturaImpostazioneProdotti(context, new GenericPayload());

    }

    @Override
    public void saveTopUpSettings(ImpostazioneRicaricaCellulare impostazioneRicaricaCellulare) {

        preLoginView.showTopUpSettings(impostazioneRicaricaCellulare);

    }

    @Override
    public void saveJiffySettings(Context context, final ImpostazioneJiffy impostazioneJiffy) {

        // impostazioneJiffy is final so both the immediate branch and the deferred Runnable can
        // capture it.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseCheckJiffyProfileNetwork network) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        // Settings are shown only when the profile answer confirms a Jiffy; a null
                        // response, a null payload or isHasJiffy false all lead to navigateBack
                        // instead.
                        if (network != null && network.getPayload() != null && network.getPayload().isHasJiffy())
                            preLoginView.showJiffySettings(impostazioneJiffy);
                        else
                            preLoginView.navigateBack();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                if (network != null && network.getPayload() != null && network.getPayload().isHasJiffy())
                                    preLoginView.showJiffySettings(impostazioneJiffy);
                                else
                                    preLoginView.navigateBack();
                            }
                        });
                    }
                }
            }

            // A failed profile check shows the error and leaves the screen in place, unlike a
            // negative answer, which navigates back.
            public void onEventMainThread(final ErrorCheckJiffyProfile profile) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showNetworkError(profile);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showNetworkError(profile);
                            }
                        });
                    }
                }
            }

        };

        // Loading is shown after the listener is built but before the request, and the static
        // JiffyActivity.daPrelogin flag is set to false on every call.
        preLoginView.showLoading();
        JiffyActivity.daPrelogin = false;
        Repository.getInstance().checkJiffyProfile(context);

    }

    @Override
    public void saveContactsSettings(final ImpostazioneContattiCertificati impostazioneContattiCertificati) {

        preLoginView.showContactsSettings(impostazioneContattiCertificati);

    }

    @Override
    public void saveScanSettings(ImpostazioneScansiona impostazioneScansiona) {

        preLoginView.showScanSettings(impostazioneScansiona);

    }

    @Override
    public void fetchSetting(Context context, String name) {

        LogUtils.logInfo("PreLogImpPresenter", "generateSilentOTP call");
        // generatePinOtp runs even when no view is attached; the resulting text is only displayed
        // and is not kept on the presenter.
        String clearText = otpManager.generatePinOtp(name);

        // TextUtils.isEmpty is true for null and for a zero-length string, so either result skips
        // showMessage and falls through to logging.
        if (preLoginView != null && !TextUtils.isEmpty(clearText)) {

            LogUtils.logInfo("PreLogImpPresenter", "propagating event to view");
            preLoginView.showMessage(clearText);

        } else {

            // The view check comes first, so when there is no view and no OTP, only the
            // missing-view message is logged.
            if (preLoginView == null) {

                LogUtils.logInfo("PreLogImpPresenter", "No view found for propagating data");

            } else if (TextUtils.isEmpty(clearText)) {

                LogUtils.logInfo("PreLogImpPresenter", "Received a NULL value for OTP");

            }

        }
    }

    @Override
    public void simulateBookmark(Context context, RequestManageBookmarkMobileSimulation simulation) {

        preLoginView.showLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseManageBookmarkMobileSimulation response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showBookmarkSimulation(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showBookmarkSimulation(response);
                            }
                        });
                    }
                }
            }

            // This listener catches the generic ErrorNetwork type rather than an error class
            // specific to the simulation service.
            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showNetworkError(error);
                            }
                        });
                    }
                }
            }

        };

        Repository.getInstance().manageBookmarkMobileSimulation(context, simulation);

    }

    @Override
    public void confirmJiffySimulation(Context context, ResponseAttivazioneJiffySimulNetwork simulation, String modificaCouponSelezionato, String accrediti) {

        preLoginView.showLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseAttivazioneJiffyNetwork response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showJiffyResult(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showJiffyResult(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorAttivazioneJiffyConfirmation error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showNetworkError(error);
                            }
                        });
                    }
                }
            }

        };

        // The confirmation reuses the idOp returned by the earlier simulation together with the
        // selected coupon change, and passes null as the third argument; simulation.getPayload()
        // must be non-null or this line throws.
        RequestAttivazioneJiffyPayload payload = new RequestAttivazioneJiffyPayload(simulation.getPayload().getIdOp(), modificaCouponSelezionato, null);

        Repository.getInstance().activateJiffy(context, payload);

    }

    @Override
    public boolean isEnabled() {
        // Same OTPManager test as hasPendingChanges.
        return otpManager.hasAccounts();
    }

    @Override
    public boolean canProceed() {
        // Reads the token stored through Repository with the view's context; the caller may
        // proceed only when it is non-null and non-empty.
        String storedToken = com.velvonia.model.Repository.getInstance().getStoredToken2(preLoginView.getViewContext());

        if (storedToken != null && !storedToken.isEmpty()) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public void finishFlow() {

        // On success the flow ends in showEmpty or showSuccess, and a failed lookup also ends in
        // showSuccess; no error message is shown on either path.
        preLoginView.showLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        applyDeviceStatus(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                applyDeviceStatus(response);
                            }
                        });

                    }
                }


            }

            // Without touch ID on the server side, the local touch accounts are cleared.
            private void applyDeviceStatus(ResponseStatoImpostazioniDevice response) {
                // Outcomes: touch ID and dispositive both enabled gives showEmpty; touch ID
                // enabled with dispositive disabled gives showSuccess; touch ID disabled clears
                // local data, then gives showSuccess. Both flags are read from payload.payloadSec,
                // which must be present.
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {

                        preLoginView.showEmpty();
                    } else {

                        preLoginView.showSuccess();
                    }
                } else {
                    // Both local records are cleared before showSuccess, so the view reacts only
                    // after the cleanup.
                    otpManager.deleteTouchAccounts();
                    com.velvonia.model.Repository.getInstance().setFingerprintTouch(preLoginView.getViewContext(), null);

                    preLoginView.showSuccess();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        // The error is not surfaced and ends the flow as a success, so local touch
                        // data stays as it was.
                        preLoginView.showSuccess();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showSuccess();
                            }
                        });
                    }
                }


            }

        };

        // The view's context is used both for the request and for reading the device id that keys
        // the lookup.
        com.velvonia.model.Repository.getInstance().loadImpostazioniDevice(preLoginView.getViewContext(), AndroidUtils.getDeviceId(preLoginView.getViewContext()));

    }

    @Override
    public void manageBookmark(Context context, RequestManageBookmarkMobile simulation, String bookmark) {

        preLoginView.showLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseManageBookmarkMobile response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showBookmarkResult(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showBookmarkResult(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showNetworkError(error);
                            }
                        });
                    }
                }
            }

        };

        // Sends the confirmed bookmark request built by the caller; success reaches
        // showBookmarkResult and any ErrorNetwork reaches showNetworkError.
        Repository.getInstance().manageBookmarkMobile(context, simulation);

    }

    @Override
    public void stopLoading(boolean withDelay) {
        // This is not a network listener; it applies the same destroyed and resumed guard to
        // switching the view's loading state off.
        if (!isDestroyed()) {
            if (isResumed()) {
                preLoginView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        preLoginView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // Asks the view for its retry state; the call is deferred while paused and skipped once
        // the presenter is destroyed.
        if (!isDestroyed()) {
            if (isResumed()) {
                preLoginView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        preLoginView.showRetry();
                    }
                });
            }
        }
    }

    @Override
    public void resetSettings(Context context) {

        preLoginView.showLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseGetAccountForMoneybox response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();
                        preLoginView.showMoneyboxAccount(response);

                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showMoneyboxAccount(response);
                            }
                        });
                    }

                }

            }

            // An error here only hides the loading indicator; unlike the other requests in this
            // class, nothing is shown to the user.
            public void onEventMainThread(final ErrorNetwork network) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        preLoginView.hideLoading();

                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                            }
                        });
                    }

                }

            }

        };

        Repository.getInstance().requestAccountForMoneybox(context);

    }

    @Override
    public void updateSetting(Context context, String obiettivoID, String accConto) {

        preLoginView.showLoading();

        // Same call as replaceSetting except for DEPOSIT_TYPE in place of WITHDRAWAL_TYPE; the
        // whole response, whatever its exit code, goes to showMoneyboxInfo.
        Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxUtils.DEPOSIT_TYPE, obiettivoID, accConto, null, true);

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseGetMoneyBoxInfo response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed())  {
                        preLoginView.hideLoading();
                        preLoginView.showMoneyboxInfo(response);

                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showMoneyboxInfo(response);
                            }
                        });
                    }

                }

            }

            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed())  {
                        preLoginView.hideLoading();
                        preLoginView.showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showNetworkError(error);
                            }
                        });
                    }
                }

            }

        };

    }

    @Override
    public void replaceSetting(Context context, String obiettivoID, String accConto) {

        preLoginView.showLoading();

        // Passes WITHDRAWAL_TYPE; unlike updateSetting, the response is filtered by exit code
        // before it reaches the view.
        Repository.getInstance().loadMoneyboxInfo(context, MoneyBoxUtils.WITHDRAWAL_TYPE, obiettivoID, accConto, null, true);

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseGetMoneyBoxInfo response) {

                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed())  {
                        preLoginView.hideLoading();

                        // The exit code is compared after toLowerCase, so "OK", "Ok" and "ok" all
                        // pass. A null code or any other code sends a null payload instead.
                        if(response.getExitCode() != null && response.getExitCode().toLowerCase().equals("ok")) {
                            preLoginView.showMoneyboxPayload(response.getPayload());
                        } else {
                            // The cast to ResponseGetMoneyBoxInfoPayload fixes which
                            // showMoneyboxPayload overload receives the null.
                            preLoginView.showMoneyboxPayload((ResponseGetMoneyBoxInfoPayload) null);
                        }



                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                if(response.getExitCode() != null && response.getExitCode().toLowerCase().equals("ok")) {
                                    preLoginView.showMoneyboxPayload(response.getPayload());
                                } else {
                                    preLoginView.showMoneyboxPayload((ResponseGetMoneyBoxInfoPayload) null);
                                }
                            }
                        });
                    }

                }

            }

            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {

                    if (isResumed())  {
                        preLoginView.hideLoading();
                        preLoginView.showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showNetworkError(error);
                            }
                        });
                    }
                }

            }

        };

    }

    @Override
    public void removeSetting(Context context, String id) {

        preLoginView.showLoading();

        // Success is routed through showMoneyboxRules, which handles the deferral itself instead
        // of repeating the resumed branch inline.
        Repository.getInstance().requestMoneyboxRules(context, id);

        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseGetMoneyboxRules response) {
                eventBus.unregister(this);

                // !isResumed() becomes the delay flag, so a paused presenter defers the update and
                // a resumed one applies it at once.
                if (!isDestroyed())
                    showMoneyboxRules(response, !isResumed());
            }

            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed())  {
                        preLoginView.hideLoading();
                        // An error is turned into a null rules result instead of an error message;
                        // the cast selects the ResponseGetMoneyboxRules overload.
                        preLoginView.showMoneyboxRules((ResponseGetMoneyboxRules) null);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                preLoginView.hideLoading();
                                preLoginView.showMoneyboxRules((ResponseGetMoneyboxRules) null);
                            }
                        });
                    }
                }

            }

        };

    }

    // With delay set, the update waits until the presenter is resumed.
    private void showMoneyboxRules(final ResponseGetMoneyboxRules response, boolean delay) {

        // Building the update once as a Runnable lets the same code run now or later without the
        // duplicated branches the other listeners carry.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                preLoginView.hideLoading();
                preLoginView.showMoneyboxRules((response == null) ? null : response);
            }
        };

        if (delay)
            runWhenResumed(runnable);
        else
            runnable.run();

    }

    @Override
    public void loadAccountSettings(Context context, Rapporto rapporto) {
        preLoginView.showLoading();

        // Unlike the other listeners, this one makes no destroyed or resumed check and never calls
        // hideLoading; both outcomes go to showResult.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(PfmResponseGetInfoObiettiviAggregati response) {
                eventBus.unregister(this);
                preLoginView.showResult(response);
            }

            @DebugLog
            public void onEventMainThread(ErrorNetwork response) {
                eventBus.unregister(this);
                preLoginView.showResult(response);
            }
        };

        // The single Rapporto is wrapped in a one-element list for the aggregated goals request.
        ArrayList<Rapporto> arrayList = new ArrayList<Rapporto>();
        arrayList.add(rapporto);

        ContextPojo contextPojo = new ContextPojo();
        // The context payload is taken from SessionDataManager, so the request reflects whatever
        // context the session currently holds.
        contextPojo.setPayload(SessionDataManager.getInstance().getContextPayload());

        // Passes the view's context rather than the context argument, with -1, true and 0L as
        // fixed arguments.
        Repository.getInstance().getPfmGoalsAggregated(preLoginView.getViewContext(),contextPojo, -1, arrayList, true, 0L);
    }
}
