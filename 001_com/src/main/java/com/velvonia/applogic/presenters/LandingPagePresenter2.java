package com.velvonia.applogic.presenters;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.LandingPageContracts2;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.NetworkRequestManager;
import com.velvonia.model.networking.services.checkRicordami.ErrorCheckRicordami;
import com.velvonia.model.networking.services.checkTime.RequestCheckTimePayload;
import com.velvonia.model.networking.services.checkRicordami.PayloadCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkfast.ErrorCheckFast;
import com.velvonia.model.networking.services.checkfast.RequestCheckFast;
import com.velvonia.model.networking.services.checkfast.ResponseCheckFast;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkotp.PayloadCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.networking.services.checkpin.PayloadCheckPin;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.fakeSaldi.ErrorFakeSaldi;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.riattivadevice.ErrorRiattivaDevice;
import com.velvonia.model.networking.services.riattivadevice.RequestRiattivaDevice;
import com.velvonia.model.networking.services.riattivadevice.RequestRiattivaDevicePayload;
import com.velvonia.model.networking.services.riattivadevice.ResponseRiattivaDevice;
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
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneSaldo;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneScansiona;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsMoneybox;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.SettingsSmartsave;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.views.utils.JiffyPreLoginUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Presenter of the newer landing (LandingPageFragment2), the one the app comes back to after a
 * logout or an expired session. It starts from a clean session, checks the remembered device
 * itself (checkricordami, as the splash does, and the device's reactivation with the PIN when the
 * check asks for it), then runs the logins of a remembered customer (PIN, fingerprint, fast login,
 * the O-Key OTP) and sends the landing where the login was started for (the prelogin code: -1 the
 * accounts home, otherwise a shortcut). It also deposits into a moneybox or smartsave target and
 * loads the watering cuts before the login.
 */
public class LandingPagePresenter2 extends BasePresenter implements LandingPageContracts2.ActionsListener {

    /**
     * Package-visible: the presenter's listener classes (LandingPageCheckPinListener,
     * LandingPageCheckTimeListener) reach the view through it.
     */
    LandingPageContracts2.View landingPageView;
    private OTPManager otpManager;
    private ResponseCheckRicordami checkRicordami;
    private ResponseFakeSaldi fakeSaldi;
    private ResponseGetMoneyBoxInfoPayload moneyboxInfo;
    private ResponseGetMoneyBoxInfoPayload smartsaveInfo;
    /**
     * True while a login or a check is waiting for the server, so that a second tap does not
     * start another.
     */
    private boolean actionRunning;
    /**
     * True once the cards before the login asked for it: the Entra login goes on to the cards.
     */
    private boolean cardsAfterLogin;

    @Override
    public void attachView(BaseView baseView) {
        super.attachView(baseView);
        landingPageView = (LandingPageContracts2.View) baseView;
    }

    /**
     * The OTP manager needs the view's context, so attachView runs first.
     */
    @Override
    public void restoreState(@Nullable PresenterBundle savedState) {
        super.restoreState(savedState);
        otpManager = new OTPManager(landingPageView.getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otpManager != null) {
            otpManager.close();
        }
    }

    /**
     * The landing starts from a clean session: nothing of the previous login survives, no request
     * of it is still running.
     */
    @Override
    public void onViewReady() {
        SessionDataManager.getInstance().clearSession();
        Repository.getInstance().setUserFromPreLogin(true);
        SessionDataManager.getInstance().setSessionKey(null);
        NetworkConfigurator.getInstance().getCookieHandler().clearCookies();
        NetworkRequestManager.cancelAllRequests();
    }

    // ---- the remembered device

    /**
     * Checks the remembered device, when there is one: its answer opens the prelogin session, and
     * the balance shown before the login is asked when the customer wants it. The refusals say
     * what is left to do (forget the device, give the PIN again, or the PIN changed).
     */
    @Override
    public void requestCheckRicordami(String clientId, String clientSecret, String deviceId) {
        final String ricordami = Repository.getInstance().getAccessTokenFirstLevel(landingPageView.getContext());
        if (ricordami == null) {
            return;
        }
        actionRunning = true;
        landingPageView.showProgress();
        PayloadCheckRicordami payload = new PayloadCheckRicordami();
        payload.setClientId(clientId);
        payload.setClientSecret(clientSecret);
        payload.setDeviceId(deviceId);
        payload.setRicordami(ricordami);
        payload.setAbi(Repository.getInstance().readEighteenthValue(landingPageView.getContext()));
        RequestCheckRicordami request = new RequestCheckRicordami();
        request.setPayload(payload);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseCheckRicordami response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        actionRunning = false;
                        checkRicordami = response;
                        SessionDataManager.getInstance().setServiceUrl(response.getPayload().getAccessToken());
                        landingPageView.hideProgress();
                        landingPageView.dismissSplash();
                        landingPageView.onCheckRicordamiExecuted(response);
                        loadFakeSaldi();
                        loadContext(response.getPayload().getAccessToken());
                        if (isSmartActive()) {
                            checkTime();
                        }
                    }
                });
            }

            public void onEventMainThread(final ErrorCheckRicordami error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        actionRunning = false;
                        landingPageView.hideProgress();
                        landingPageView.dismissSplash();
                        if ("INVALID_RICORDAMI".equals(error.getMessage())) {
                            landingPageView.showInvalidRicordamiDialog();
                        } else if ("EXPIRED_RICORDAMI".equals(error.getMessage())) {
                            Repository.getInstance().setAccessTokenFirstLevel(null, landingPageView.getContext());
                            otpManager.deleteAllAccounts();
                            landingPageView.requestNewPin();
                        } else if ("CHANGED_PIN".equals(error.getMessage())) {
                            landingPageView.showSecurityWarning();
                        } else {
                            landingPageView.showNoConnection();
                        }
                    }
                });
            }
        };
        Repository.getInstance().checkRicordami(request);
    }

    /**
     * Reactivates the device with the PIN: the answer's seed becomes the device's O-Key, its
     * remember-me token is kept, and the device is checked again.
     */
    @Override
    public void requestCheckRicordamiWithPin(final String pin, final String clientId, final String clientSecret, final String deviceId) {
        landingPageView.showProgress();
        RequestRiattivaDevicePayload payload = new RequestRiattivaDevicePayload();
        payload.setBt(Repository.getInstance().readFourteenthStoredValue(landingPageView.getContext()));
        payload.setPin(pin);
        payload.setClientId(clientId);
        payload.setClientSecret(clientSecret);
        payload.setDeviceId(deviceId);
        payload.setAbi(Repository.getInstance().getStoredToken(landingPageView.getContext()));
        RequestRiattivaDevice request = new RequestRiattivaDevice();
        request.setPayload(payload);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseRiattivaDevice response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        landingPageView.hideProgress();
                        landingPageView.showHomeScreen();
                        otpManager.deleteAllAccounts();
                        Repository.getInstance().setAccessTokenFirstLevel(response.getPayload().getRicordami(), landingPageView.getContext());
                        String seed = response.getPayload().getSeed();
                        if (seed != null && !seed.isEmpty()) {
                            otpManager.provisionSeedDefault(seed, pin);
                        }
                        requestCheckRicordami(clientId, clientSecret, deviceId);
                    }
                });
            }

            public void onEventMainThread(final ErrorRiattivaDevice error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        landingPageView.hideProgress();
                        landingPageView.dismissSplash();
                        landingPageView.showNetworkError(error);
                    }
                });
            }
        };
        Repository.getInstance().riattivaDevice2(request);
    }

    /**
     * The O-Key's codes follow the clock: the device's time is checked against the bank's, and
     * LandingPageCheckTimeListener records whether the two are close enough.
     */
    private void checkTime() {
        RequestCheckTimePayload payload = new RequestCheckTimePayload();
        payload.setBT(getBirthDate(landingPageView.getContext()));
        payload.setDeviceID(AndroidUtils.getDeviceId(landingPageView.getContext()));
        payload.setDeviceTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ITALY).format(new Date()));
        LandingPageCheckTimeListener listener = new LandingPageCheckTimeListener();
        listener.presenter = this;
        eventBus.register(listener);
        Repository.getInstance().checkTime(payload);
    }

    /**
     * The balance of the account the customer chose to see before the login.
     */
    private void loadFakeSaldi() {
        ImpostazioneSaldo setting = JacksonUtils.fromJson(String.valueOf(Repository.getInstance().readFirstStoredValue(landingPageView.getContext())).getBytes(), ImpostazioneSaldo.class);
        if (setting == null || !setting.getSaldoInPrelogin()) {
            return;
        }
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseFakeSaldi response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        fakeSaldi = response;
                        landingPageView.updateViewSaldo();
                    }
                });
            }

            public void onEventMainThread(ErrorFakeSaldi error) {
                eventBus.unregister(this);
            }
        };
        List<String> rapporti = new ArrayList<>();
        rapporti.add(setting.getContoSelected());
        Repository.getInstance().loadFakeBalances(Repository.getInstance().getSessionToken(), rapporti);
    }

    /**
     * The customer's context for the prelogin area (its card flows read the customer from it).
     */
    private void loadContext(String accessToken) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ContextPojo response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        landingPageView.onGetContextExecuted(response);
                    }
                });
            }

            public void onEventMainThread(ErrorGetContext error) {
                eventBus.unregister(this);
            }
        };
        Repository.getInstance().loadContextPrelogin(accessToken);
    }

    @Override
    public ResponseCheckRicordami getCheckRicordami() {
        return checkRicordami;
    }

    @Override
    public void setCheckRicordami(ResponseCheckRicordami checkRicordami) {
        this.checkRicordami = checkRicordami;
    }

    @Override
    public ResponseFakeSaldi getFakeSaldi() {
        return fakeSaldi;
    }

    @Override
    public ResponseGetMoneyBoxInfoPayload getMoneyboxInfo() {
        return moneyboxInfo;
    }

    @Override
    public ResponseGetMoneyBoxInfoPayload getSmartsaveInfo() {
        return smartsaveInfo;
    }

    @Override
    public String getBirthDate(Context context) {
        return Repository.getInstance().readFourteenthStoredValue(context);
    }

    /**
     * The device is no longer remembered: its tokens, settings and O-Key go.
     */
    @Override
    public void deleteRicordami(FragmentActivity activity) {
        Repository.getInstance().setAccessTokenFirstLevel(null, activity);
        Repository.getInstance().saveFifteenthValue(null, activity);
        Repository.getInstance().resetSessionPreferences(activity);
        Repository.getInstance().setFingerprintTouch(activity, null);
        otpManager.deleteAllAccounts();
        checkRicordami = null;
    }

    @Override
    public void saveAccessToken(String token) {
        Repository.getInstance().setSessionToken(token);
        Repository.getInstance().setUsername(token, landingPageView.getContext());
    }

    /**
     * The shortcuts of a remembered customer, the O-Key generator only when the O-Key is here, its
     * recovery only when it is not.
     */
    @Override
    public void loadGridMenu() {
        if (!isUserLogged()) {
            landingPageView.loadGridMenu(withRecuperaOkey(Repository.getInstance().getPreLoginSettingsThree()));
        } else if (isSmartActive()) {
            landingPageView.loadGridMenu(Repository.getInstance().getPreLoginSettingsTwo());
        } else {
            landingPageView.loadGridMenu(withRecuperaOkey(Repository.getInstance().getPreLoginSettingsOne()));
        }
    }

    /**
     * While the O-Key Smart is not on this phone the grid also offers to bring it here (item 12,
     * the access settings' O-Key recovery).
     */
    static List<Integer> withRecuperaOkey(List<Integer> ids) {
        List<Integer> all = new ArrayList<>(ids);
        all.add(12);
        return all;
    }

    // ---- what the device knows of its customer

    /**
     * A remembered customer: the device keeps the remember-me token.
     */
    @Override
    public boolean isUserLogged() {
        return Repository.getInstance().getAccessTokenFirstLevel(landingPageView.getContext()) != null;
    }

    @Override
    public boolean isSmartActive() {
        return otpManager.hasAccounts();
    }

    @Override
    public boolean isFastLoginEnabled() {
        return hasPin() && isUserLogged() && !isSmartActive();
    }

    @Override
    public boolean isFingerprintEnabled() {
        return Repository.getInstance().getStoredToken2(landingPageView.getContext()) != null;
    }

    /**
     * The customer confirmed this device with the PIN.
     */
    @Override
    public boolean hasPin() {
        return Repository.getInstance().isSavedPinValid(landingPageView.getContext());
    }

    @Override
    public boolean hasTouch() {
        return isFingerprintEnabled();
    }

    @Override
    public boolean hasFast() {
        return isFastLoginEnabled();
    }

    @Override
    public boolean isMoneyboxUser() {
        return moneyboxInfo != null;
    }

    @Override
    public boolean isSmartsaveUser() {
        return smartsaveInfo != null;
    }

    @Override
    public boolean isActionRunning() {
        return actionRunning;
    }

    /**
     * Without a remembered customer the landing has nothing to offer before the login.
     */
    @Override
    public boolean isEntraRequired() {
        return !isUserLogged();
    }

    /**
     * Whether the customer let the shortcut work before the login, in the prelogin settings. The
     * NFC payment (0), the card block (3) and the cardless withdrawal (11) always do.
     */
    @Override
    public boolean isPreloginEnabled(int prelogin) {
        Context context = landingPageView.getContext();
        Repository repository = Repository.getInstance();
        switch (prelogin) {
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
            case 999: {
                SettingsMoneybox moneybox = JacksonUtils.fromJson(String.valueOf(repository.readSecondStoredValue(context)).getBytes(), SettingsMoneybox.class);
                SettingsSmartsave smartsave = JacksonUtils.fromJson(String.valueOf(repository.readThirdStoredValue(context)).getBytes(), SettingsSmartsave.class);
                return moneybox != null && moneybox.getMoneyboxInPrelogin() || smartsave != null && smartsave.isSmartsaveInPrelogin();
            }
            default:
                return true;
        }
    }

    // ---- the landing's taps

    /**
     * The Entra button: the O-Key smart logs in with fingerprint or PIN, the fast login asks the
     * PIN or the fingerprint, a remembered customer goes to the PIN screen, anyone else to the
     * customer code.
     */
    @Override
    public void onEntraClicked(int loginFlow) {
        int prelogin = loginFlow == 16 ? 16 : cardsAfterLogin ? 3 : -1;
        Repository.getInstance().clearSession(landingPageView.getContext());
        if (isSmartActive() && checkRicordami != null) {
            saveAccessToken(checkRicordami.getPayload().getAccessToken());
            if (AndroidUtils.isFingerprintAvailable(landingPageView.getContext()) && isFingerprintEnabled()) {
                landingPageView.selectTab(prelogin);
            } else {
                landingPageView.onShowCheckPin(prelogin, checkRicordami);
            }
        } else if (isFastLoginEnabled() && checkRicordami != null) {
            startFastLogin(checkRicordami.getPayload().getAccessToken(), prelogin);
        } else if (isUserLogged()) {
            landingPageView.goToEntraPinFragment(getBirthDate(landingPageView.getContext()), prelogin);
        } else {
            landingPageView.goToEntraFragment(prelogin, false);
        }
    }

    @Override
    public void onGridItemClicked(Integer id) {
        landingPageView.handleGridMenuClick(id);
    }

    /**
     * The PIN is asked again (the fingerprint failed, or the fast login wants it).
     */
    @Override
    public void onTabSelected(int prelogin) {
        landingPageView.onShowCheckPin(prelogin, checkRicordami);
    }

    @Override
    public void startFastLogin(String token, int prelogin) {
        saveAccessToken(token);
        if (AndroidUtils.isFingerprintAvailable(landingPageView.getContext()) && isFingerprintEnabled()) {
            landingPageView.selectTab(prelogin);
        } else {
            landingPageView.onShowCheckPin(prelogin, checkRicordami);
        }
    }

    /**
     * Fast login with the PIN: checkpin, then checkfast on the remembered token.
     */
    @Override
    public void onItemSelected(String pin, final int prelogin) {
        checkPin(pin, new Runnable() {
            @Override
            public void run() {
                checkFast(prelogin);
            }
        });
    }

    /**
     * The fingerprint's token opens the touch O-Key, whose OTP logs in.
     */
    @Override
    public void onItemSelectedWithContext(String token, int prelogin, Context context) {
        String otp = otpManager.generateTouchOtp(token);
        if (otp == null) {
            landingPageView.showInvalidTouchError();
        } else {
            checkOtp(otp, "TOUCH", prelogin);
        }
    }

    /**
     * The PIN login: the O-Key smart gives the OTP at once; otherwise checkpin comes first, then
     * the device's O-Key, or the PIN screen that asks for the OTP.
     */
    @Override
    public void showSection(Context context, final String pin, boolean smart, final int prelogin) {
        if (smart && otpManager.hasAccounts()) {
            checkOtp(otpManager.generatePinOtp(pin), "PIN", prelogin);
            return;
        }
        checkPin(pin, new Runnable() {
            @Override
            public void run() {
                if (otpManager.hasAccounts()) {
                    checkOtp(otpManager.generatePinOtp(pin), "PIN", prelogin);
                } else {
                    landingPageView.goToEntraPinFragment(getBirthDate(landingPageView.getContext()), prelogin);
                }
            }
        });
    }

    /**
     * An OTP the landing received (typed, or from the O-Key): it logs in.
     */
    @Override
    public void openSection(Context context, String otp, String abi, boolean smartUser, int prelogin, boolean fastLogin) {
        checkOtp(otp, smartUser ? "PIN" : "", prelogin);
    }

    /**
     * The fingerprint gives the OTP of a prelogin function.
     */
    @Override
    public void requestFingerprintOtp(String token, boolean smart) {
        saveAccessToken(token);
        landingPageView.selectTab(-1);
    }

    @Override
    public void onVicinoAMeClicked() {
        Context context = landingPageView.getContext();
        Intent intent = new Intent(context, AroundMeActivity.class);
        intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", checkRicordami);
        context.startActivity(intent);
    }

    @Override
    public void onParlaConNoiClicked() {
        landingPageView.goToParlaConNoi(checkRicordami);
    }

    /**
     * The cards asked before the login, once it is done (completeLogin's 3).
     */
    @Override
    public void goToCartePostLogin() {
        cardsAfterLogin = true;
    }

    /**
     * The virtual O-Key online: the operations waiting for it, or the PIN that generates a code.
     */
    @Override
    public void openVirtualOkey() {
        landingPageView.showProgress();
        RequestRichiestaListaTransazioniPayload payload = new RequestRichiestaListaTransazioniPayload();
        payload.setDeviceID(AndroidUtils.getDeviceId(landingPageView.getContext()));
        payload.setRicordami(Repository.getInstance().getAccessTokenFirstLevel(landingPageView.getContext()));
        RequestRichiestaListaTransazioni request = new RequestRichiestaListaTransazioni();
        request.setPayload(payload);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseRichiestaListaTransazioni response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        landingPageView.hideProgress();
                        List<PendingOperation> pending = response.getPayload().getPendingList();
                        if (pending != null && !pending.isEmpty()) {
                            landingPageView.showPendingDispoInfo(pending.get(0));
                        } else {
                            landingPageView.onPauseView();
                        }
                    }
                });
            }

            public void onEventMainThread(ErrorRichiestaListaTransazioni error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        landingPageView.hideProgress();
                        landingPageView.onPauseView();
                    }
                });
            }
        };
        Repository.getInstance().getListaTransazioni2(request);
    }

    @Override
    public void generateVirtualOkey(String token) {
        saveAccessToken(token);
        landingPageView.showFingerprintForOkeyGen();
    }

    // ---- the server's checks of a login

    /**
     * checkpin with the remembered customer's code; LandingPageCheckPinListener gives the view the
     * action to resume once the PIN is right, or the PIN's error.
     */
    private void checkPin(String pin, final Runnable then) {
        landingPageView.showProgress();
        PayloadCheckPin payload = new PayloadCheckPin();
        payload.setBt(getBirthDate(landingPageView.getContext()));
        payload.setPin(pin);
        payload.setChannel("02");
        String abi = Repository.getInstance().readEighteenthValue(landingPageView.getContext());
        payload.setAbi(abi == null ? "" : abi);
        payload.setClientId("YOUR_CLIENT_ID");
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        RequestCheckPin request = new RequestCheckPin();
        request.setPayload(payload);
        LandingPageCheckPinListener listener = new LandingPageCheckPinListener();
        listener.presenter = this;
        listener.resumeAction = then;
        eventBus.register(listener);
        Repository.getInstance().checkPin(request);
    }

    private void checkOtp(String otp, String authType, final int prelogin) {
        actionRunning = true;
        landingPageView.showProgress();
        PayloadCheckOtp payload = new PayloadCheckOtp();
        payload.setOtp(otp);
        payload.setBt(getBirthDate(landingPageView.getContext()));
        String abi = Repository.getInstance().readEighteenthValue(landingPageView.getContext());
        payload.setAbi(abi == null ? "" : abi);
        payload.setAuthType(authType);
        payload.setClientId("YOUR_CLIENT_ID");
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        RequestCheckOtp request = new RequestCheckOtp();
        request.setPayload(payload);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseCheckOtp response) {
                eventBus.unregister(this);
                Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), landingPageView.getContext());
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        actionRunning = false;
                        landingPageView.hideProgress();
                        completeLogin(prelogin);
                    }
                });
            }

            public void onEventMainThread(final ErrorCheckOtp error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        actionRunning = false;
                        landingPageView.hideProgress();
                        landingPageView.showOtpError(error);
                    }
                });
            }
        };
        Repository.getInstance().checkOtp(request, landingPageView.getContext());
    }

    private void checkFast(final int prelogin) {
        actionRunning = true;
        landingPageView.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckFast response) {
                eventBus.unregister(this);
                Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), landingPageView.getContext());
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        actionRunning = false;
                        landingPageView.hideProgress();
                        completeLogin(prelogin);
                    }
                });
            }

            public void onEventMainThread(final ErrorCheckFast error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        actionRunning = false;
                        landingPageView.hideProgress();
                        landingPageView.showFastError(error);
                    }
                });
            }
        };
        Repository.getInstance().checkFast(new RequestCheckFast(), Repository.getInstance().getUsername(landingPageView.getContext()));
    }

    /**
     * The session is open: the landing goes where the login was started for.
     */
    private void completeLogin(int prelogin) {
        Repository.getInstance().setUserFromPreLogin(false);
        SessionDataManager.getInstance().setSessionActive(true);
        switch (prelogin) {
            case -1:
            case 6:
                landingPageView.goToLaMiaSituazione();
                break;
            case 0:
                landingPageView.onFingerprintEnabled();
                break;
            case 1:
            case 9:
                landingPageView.goToJiffy();
                break;
            case 3:
                landingPageView.showSplash();
                break;
            case 999:
                landingPageView.goToDepositPostlogin();
                break;
            default:
                landingPageView.goToImpostazioniPrelogin(prelogin);
                break;
        }
    }

    // ---- moneybox and smartsave before the login

    @Override
    public void depositMoneybox(Context context, ResponseListTargetsPayload.Target target, String reportCode, String reportCodeNtt, BigDecimal value) {
        listenDeposit();
        Repository.getInstance().requestDepositPrelogin2(context, reportCode, reportCodeNtt, target, value, value);
    }

    @Override
    public void depositSmartsave(Context context, ResponseListTargetsPayload.Target target, String reportCode, String reportCodeNtt, BigDecimal amount, String reportId) {
        listenDeposit();
        Repository.getInstance().requestDepositPreloginSmartsave(context, reportCode, reportCodeNtt, target, amount, amount, reportId);
    }

    private void listenDeposit() {
        landingPageView.showProgress();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseDepositPrelogin response) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        landingPageView.hideProgress();
                        landingPageView.showDepositResult(response.getPayload());
                    }
                });
            }

            public void onEventMainThread(final ErrorDepositPrelogin error) {
                eventBus.unregister(this);
                onUi(new Runnable() {
                    @Override
                    public void run() {
                        landingPageView.hideProgress();
                        landingPageView.showDepositError(error);
                    }
                });
            }
        };
    }

    @Override
    public void loadMoneyboxCuts(Context context, String reportCode, String reportCodeNtt) {
        listenCuts();
        Repository.getInstance().requestMoneyboxCuts(context, reportCodeNtt, reportCode);
    }

    @Override
    public void loadSmartsaveCuts(Context context, String reportCode, String reportCodeNtt) {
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
                        landingPageView.showCutsResult(response.getPayload());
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
            landingPageView.setLoading(false);
        }
    }

    @Override
    public void onReload() {
        if (!isDestroyed()) {
            landingPageView.showRetry();
        }
    }
}
