package com.velvonia.applogic.presenters;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.LandingPageContracts;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.checkfast.ErrorCheckFast;
import com.velvonia.model.networking.services.checkfast.RequestCheckFast;
import com.velvonia.model.networking.services.checkfast.ResponseCheckFast;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkotp.PayloadCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checkpin.PayloadCheckPin;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;
import com.velvonia.model.networking.services.richiestalistatransazioni.ErrorRichiestaListaTransazioni;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.networking.services.richiestalistatransazioni.RequestRichiestaListaTransazioni;
import com.velvonia.model.networking.services.richiestalistatransazioni.RequestRichiestaListaTransazioniPayload;
import com.velvonia.model.networking.services.richiestalistatransazioni.ResponseRichiestaListaTransazioni;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ErrorDepositPrelogin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ResponseDepositPrelogin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts.ErrorGetCutsPrelogin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts.ResponseGetCutsPrelogin;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneContattiCertificati;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneScansiona;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;

import java.math.BigDecimal;
import java.util.List;

/**
 * Presenter of the landing page before the login. It tells the landing what kind of customer the
 * device remembers (remember-me token, O-Key smart on the device, fast login, fingerprint), fills
 * its grid of prelogin shortcuts, and runs the logins the landing starts for a remembered customer:
 * PIN (checkpin, then checkotp with the device's O-Key), fingerprint (the touch O-Key), fast login
 * (checkpin, then checkfast on the remembered token). A login ends in the operation it was started
 * for (the operation code: -1 the accounts home, otherwise a prelogin shortcut). It also deposits
 * into a moneybox or smartsave target and loads the watering cuts before the login.
 */
public class LandingPagePresenter extends BasePresenter implements LandingPageContracts.ActionsListener {

    private LandingPageContracts.View view;
    private OTPManager otpManager;
    private boolean dataLoaded;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        view = (LandingPageContracts.View) baseView;
    }

    /**
     * The OTP manager needs the view's context, so attachView runs first.
     */
    @Override
    public void restoreState(@Nullable PresenterBundle savedState) {
        super.restoreState(savedState);
        otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otpManager != null) {
            otpManager.close();
        }
    }

    // ---- what the device knows of its customer

    @Override
    public boolean isRememberMeActive() {
        return Repository.getInstance().getAccessTokenFirstLevel(view.getContext()) != null;
    }

    @Override
    public boolean isSmartLoginEnabled() {
        return otpManager.hasAccounts();
    }

    /**
     * Fast login: a remembered customer who confirmed the device with the PIN, and has no O-Key
     * smart on it.
     */
    @Override
    public boolean isFastLoginEnabled() {
        return Repository.getInstance().isSavedPinValid(view.getContext()) && isRememberMeActive() && !isSmartLoginEnabled();
    }

    /**
     * The fingerprint can log in once the device keeps the touch token.
     */
    @Override
    public boolean isFingerprintEnabled() {
        return Repository.getInstance().getStoredToken2(view.getContext()) != null;
    }

    /**
     * The O-Key's clock is in step with the bank's unless the last check said otherwise.
     */
    @Override
    public boolean isSynchronized() {
        return !"OutOfSync".equalsIgnoreCase(Repository.getInstance().getSavedSecret(view.getContext()));
    }

    @Override
    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /**
     * After a session that expired, the landing goes back to the login at once.
     */
    @Override
    public boolean shouldOpenEntra() {
        return ExpiredSessionRunner.getInstance().isSessionExpired();
    }

    @Override
    public boolean isMoneyboxEnabled() {
        SettingsMoneybox settings = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readSecondStoredValue(view.getContext())).getBytes(), SettingsMoneybox.class);
        return settings != null && settings.getMoneyboxInPrelogin();
    }

    @Override
    public boolean isSmartsaveEnabled() {
        SettingsSmartsave settings = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readThirdStoredValue(view.getContext())).getBytes(), SettingsSmartsave.class);
        return settings != null && settings.isSmartsaveInPrelogin();
    }

    /**
     * Whether the customer let the shortcut work before the login, in the prelogin settings. The
     * NFC payment (0), the card block (3) and the cardless withdrawal (11) always do.
     */
    @Override
    public boolean isPreloginEnabled(int operation) {
        Context context = view.getContext();
        Repository repository = Repository.getInstance();
        switch (operation) {
            case 1:
            case 9:
                return JiffyPreLoginUtils.isJiffyInPrelogin(repository, context);
            case 2: {
                ImpostazioneScansiona setting = JacksonUtils.fromJson(String.valueOf(repository.readSeventhStoredValue(context)).getBytes(), ImpostazioneScansiona.class);
                return setting != null && setting.getScansionaInPrelogin();
            }
            case 4: {
                ImpostazioneRicaricaCellulare setting = JacksonUtils.fromJson(String.valueOf(repository.readFifthStoredValue(context)).getBytes(), ImpostazioneRicaricaCellulare.class);
                return setting != null && setting.getRicaricaInPrelogin();
            }
            case 5: {
                ImpostazioneContattiCertificati setting = JacksonUtils.fromJson(String.valueOf(repository.readSixthStoredValue(context)).getBytes(), ImpostazioneContattiCertificati.class);
                return setting != null && setting.getContattiCertificatiInPrelogin();
            }
            case 999:
                return isMoneyboxEnabled() || isSmartsaveEnabled();
            default:
                return true;
        }
    }

    @Override
    public String getUserCode(Context context) {
        return Repository.getInstance().readFourteenthStoredValue(context);
    }

    @Override
    public String getAbiCode() {
        return Repository.getInstance().readEighteenthValue(view.getContext());
    }

    @Override
    public void setSessionToken(String token) {
        Repository.getInstance().setSessionToken(token);
    }

    // ---- the landing's grid and the operations waiting for the customer

    @Override
    public void loadData() {
        dataLoaded = true;
        loadMenu(isSmartLoginEnabled(), view.getContext());
    }

    /**
     * The shortcuts of a remembered customer; the O-Key generator only when the O-Key is here, its
     * recovery only when it is not.
     */
    @Override
    public void loadMenu(boolean smart, Context context) {
        view.loadGridMenu(smart ? Repository.getInstance().getPreLoginSettingsTwo()
                : LandingPagePresenter2.withRecuperaOkey(Repository.getInstance().getPreLoginSettingsOne()));
    }

    @Override
    public void loadDefaultMenu() {
        view.loadGridMenu(LandingPagePresenter2.withRecuperaOkey(Repository.getInstance().getPreLoginSettingsThree()));
    }

    /**
     * The operations waiting for the O-Key's confirmation: the first is shown, or the offline
     * O-Key generator when there is none.
     */
    @Override
    public void loadPendingOperations() {
        view.showProgress();
        RequestRichiestaListaTransazioniPayload payload = new RequestRichiestaListaTransazioniPayload();
        payload.setDeviceID(AndroidUtils.getDeviceId(view.getContext()));
        payload.setRicordami(Repository.getInstance().getAccessTokenFirstLevel(view.getContext()));
        final RequestRichiestaListaTransazioni request = new RequestRichiestaListaTransazioni();
        request.setPayload(payload);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseRichiestaListaTransazioni response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        List<PendingOperation> pending = response.getPayload().getPendingList();
                        if (pending != null && !pending.isEmpty()) {
                            view.showPendingDispoInfo(pending.get(0));
                        } else {
                            view.showNoPendingOperations();
                        }
                    }
                });
            }

            public void onEventMainThread(ErrorRichiestaListaTransazioni error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.showNoPendingOperations();
                    }
                });
            }
        };
        Repository.getInstance().getListaTransazioni2(request);
    }

    /**
     * The virtual O-Key online: the remembered token opens the session, the fingerprint the O-Key.
     */
    @Override
    public void requestVirtualOkey(String token) {
        setSessionToken(token);
        view.showOkeyFingerprintDialog();
    }

    /**
     * The cards asked before the login open once it is done, in the home.
     */
    @Override
    public void goToCartePostLogin() {
        Repository.getInstance().setUserFromPreLogin(false);
        view.onLoginSuccess();
    }

    // ---- the logins of a remembered customer

    /**
     * Fast login: fingerprint when it can, the PIN otherwise.
     */
    @Override
    public void startFastLogin(String token, int operation) {
        setSessionToken(token);
        if (AndroidUtils.isFingerprintAvailable(view.getContext()) && isFingerprintEnabled()) {
            view.showFingerprintDialog(operation);
        } else {
            view.showPinDialog(operation);
        }
    }

    @Override
    public void fastLoginWithPin(String pin, final int operation) {
        checkPin(pin, new Runnable() {
            @Override
            public void run() {
                checkFast(operation);
            }
        });
    }

    /**
     * The fingerprint's token opens the touch O-Key, whose OTP confirms the remembered device.
     */
    @Override
    public void fastLoginWithFingerprint(String token, int operation) {
        String otp = otpManager.generateTouchOtp(token);
        if (otp == null) {
            view.showInvalidTouchError();
        } else {
            checkOtp(otp, "TOUCH", operation);
        }
    }

    @Override
    public void startFingerprintLogin(String token, boolean smart) {
        setSessionToken(token);
        Repository.getInstance().setUsername(token, view.getContext());
        view.showFingerprintLogin();
    }

    @Override
    public void requestPinLogin(int operation) {
        if (isSmartLoginEnabled()) {
            view.showPinLogin();
        } else {
            view.showPinDialog(operation);
        }
    }

    /**
     * The PIN of the O-Key smart gives the OTP at once; otherwise checkpin comes first, and then
     * the device's O-Key, or the login screen asks for the OTP.
     */
    @Override
    public void loginWithPin(Context context, final String pin, boolean smart, final int operation) {
        if (smart && otpManager.hasAccounts()) {
            checkOtp(otpManager.generatePinOtp(pin), "PIN", operation);
            return;
        }
        checkPin(pin, new Runnable() {
            @Override
            public void run() {
                if (otpManager.hasAccounts()) {
                    checkOtp(otpManager.generatePinOtp(pin), "PIN", operation);
                } else {
                    view.goToEntraPin(getUserCode(view.getContext()));
                }
            }
        });
    }

    @Override
    public void loginWithFingerprint(FragmentActivity activity, String token, String abi, boolean rememberUser, int operation, boolean useFingerprint) {
        Repository.getInstance().saveFlagSix(activity, rememberUser);
        String otp = useFingerprint ? otpManager.generateTouchOtp(token) : null;
        if (otp == null) {
            view.showInvalidTouchError();
        } else {
            checkOtp(otp, "TOUCH", operation);
        }
    }

    @Override
    public void loginWithFingerprint(FragmentActivity activity, String token, String abi, boolean rememberUser, boolean useFingerprint) {
        loginWithFingerprint(activity, token, abi, rememberUser, -1, useFingerprint);
    }

    private void checkPin(String pin, final Runnable then) {
        view.showProgress();
        PayloadCheckPin payload = new PayloadCheckPin();
        payload.setBt(getUserCode(view.getContext()));
        payload.setPin(pin);
        payload.setChannel("02");
        payload.setAbi(getAbiCode() == null ? "" : getAbiCode());
        payload.setClientId("YOUR_CLIENT_ID");
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        RequestCheckPin request = new RequestCheckPin();
        request.setPayload(payload);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseCheckPin response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        Repository.getInstance().setUsername(response.getPayload().getAccessToken(), view.getContext());
                        then.run();
                    }
                });
            }

            public void onEventMainThread(final ErrorCheckPin error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.showPinError(error);
                    }
                });
            }
        };
        Repository.getInstance().checkPin(request);
    }

    private void checkOtp(String otp, String authType, final int operation) {
        view.showProgress();
        PayloadCheckOtp payload = new PayloadCheckOtp();
        payload.setOtp(otp);
        payload.setBt(getUserCode(view.getContext()));
        payload.setAbi(getAbiCode() == null ? "" : getAbiCode());
        payload.setAuthType(authType);
        payload.setClientId("YOUR_CLIENT_ID");
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        RequestCheckOtp request = new RequestCheckOtp();
        request.setPayload(payload);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseCheckOtp response) {
                eventBus.unregister(this);
                Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), view.getContext());
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        completeLogin(operation);
                    }
                });
            }

            public void onEventMainThread(final ErrorCheckOtp error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.showOtpError(error);
                    }
                });
            }
        };
        Repository.getInstance().checkOtp(request, view.getContext());
    }

    private void checkFast(final int operation) {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckFast response) {
                eventBus.unregister(this);
                Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), view.getContext());
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        completeLogin(operation);
                    }
                });
            }

            public void onEventMainThread(final ErrorCheckFast error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.showFastError(error);
                    }
                });
            }
        };
        Repository.getInstance().checkFast(new RequestCheckFast(), Repository.getInstance().getUsername(view.getContext()));
    }

    /**
     * The session is open: the landing goes where the login was started for.
     */
    private void completeLogin(int operation) {
        Repository.getInstance().setUserFromPreLogin(false);
        SessionDataManager.getInstance().setSessionActive(true);
        switch (operation) {
            case -1:
            case 6:
                view.onLoginSuccess();
                break;
            case 0:
                view.goToPayGo();
                break;
            case 1:
            case 9:
                view.goToJiffy();
                break;
            case 3:
                view.goToCartePostLogin();
                break;
            case 13:
                view.goToArchivio();
                break;
            case 15:
                view.goToBonificoInstant();
                break;
            case 999:
                view.goToDepositOtherAmount();
                break;
            default:
                view.goToImpostazioniPrelogin(operation);
                break;
        }
    }

    // ---- moneybox and smartsave before the login

    @Override
    public void depositMoneybox(Context context, ResponseListTargetsPayload.Target target, String reportCode, String reportCodeNtt, BigDecimal amount) {
        listenDeposit();
        Repository.getInstance().requestDepositPrelogin2(context, reportCode, reportCodeNtt, target, amount, amount);
    }

    @Override
    public void depositSmartsave(Context context, ResponseListTargetsPayload.Target target, String reportCode, String reportCodeNtt, BigDecimal amount, String reportId) {
        listenDeposit();
        Repository.getInstance().requestDepositPreloginSmartsave(context, reportCode, reportCodeNtt, target, amount, amount, reportId);
    }

    private void listenDeposit() {
        view.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseDepositPrelogin response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.onDepositSuccess(response.getPayload());
                    }
                });
            }

            public void onEventMainThread(final ErrorDepositPrelogin error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.hideProgress();
                        view.onDepositError(error);
                    }
                });
            }
        };
    }

    @Override
    public void loadMoneyboxWateringCuts(Context context, String reportCode, String reportCodeNtt) {
        listenCuts();
        Repository.getInstance().requestMoneyboxCuts(context, reportCodeNtt, reportCode);
    }

    @Override
    public void loadSmartsaveWateringCuts(Context context, String reportCode, String reportCodeNtt) {
        listenCuts();
        Repository.getInstance().requestSmartsaveCuts(context, reportCodeNtt, reportCode);
    }

    private void listenCuts() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseGetCutsPrelogin response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        view.onWateringCutsLoaded(response.getPayload());
                    }
                });
            }

            public void onEventMainThread(ErrorGetCutsPrelogin error) {
                eventBus.unregister(this);
            }
        };
    }

    /**
     * A result is shown at once while the landing is resumed, on its return otherwise, and never
     * once the landing is gone.
     */
    private void onUi(Runnable action) {
        if (isDestroyed()) {
            return;
        }
        if (isResumed()) {
            action.run();
        } else {
            runWhenResumed(action);
        }
    }

    @Override
    public void stopLoading(boolean loaded) {
        if (!isDestroyed()) {
            view.setLoading(false);
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            view.showRetry();
        }
    }
}
