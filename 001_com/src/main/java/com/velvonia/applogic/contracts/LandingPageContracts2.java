/*
 * Declares the View and ActionsListener of the second landing page. The listener runs
 * requestCheckRicordami or its PIN variant, and exposes the ResponseCheckRicordami, the fake
 * balances and the moneybox and smartsave info through getters. It also handles tabs, grid items,
 * the logins, O-key generation and deposits. The View carries the landing's navigation and result
 * callbacks, and the start-up steps are grouped at its end. The operation code is named prelogin
 * throughout. Network failures use ErrorNetwork beside the typed PIN, OTP, fast and touch errors.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;

import android.location.Location;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkfast.ErrorCheckFast;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checktouch.ErrorCheckTouch;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.fakeSaldi.ResponseFakeSaldi;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ErrorDepositPrelogin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ResponseDepositPreloginPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts.ResponseGetCutsPreloginPayload;

import java.math.BigDecimal;
import java.util.List;

/**
 * Second landing-page contract: the newer landing, which does the remembered-device check itself
 * (the splash's steps are on its View too) before the login.
 */
public interface LandingPageContracts2 {
    interface View extends BaseView {
        void selectTab(int index);

        void handleGridMenuClick(int index);

        void goToOperazioniPendenti();

        void onPauseView();

        void showOfflineDialog(boolean dismissCheckFragment);

        void showProgress();

        void goToLaMiaSituazione();

        void goToLaMiaSituazioneAndForceEnroll();

        void goToEntra(int prelogin);

        void goToJiffy();

        void onFastLoginEnabled(int prelogin);

        void hideProgress();

        /**
         * onOtpReceived is overloaded: this form carries the OTP, the smart and fast-login flags
         * and the prelogin code, while the form without arguments carries nothing.
         */
        void onOtpReceived(String otp, boolean smartUser, boolean isFastLoginFromGp, int fromPrelogin);

        void goToEntraPinFragment(String birthdayDate, int prelogin);

        void showBlockedDialog(String tipo);

        /**
         * The three booleans are positional around the ResponseCheckRicordami: fromPrelogin,
         * needPopup, then flipCardAnimation after it, so misordering them still compiles.
         */
        void goToNumeriUtili(boolean fromPrelogin, boolean needPopup, ResponseCheckRicordami checkRicordami, boolean flipCardAnimation);

        void onGetContextExecuted(ContextPojo contextPojo);

        void showPinError(ErrorCheckPin error);

        void showOtpError(ErrorCheckOtp errorCheckOtp);

        void showFastError(ErrorCheckFast err);

        @UiThread
        void showDepositError(ErrorDepositPrelogin err);

        void showTouchError(ErrorCheckTouch touch);

        @UiThread
        void showDepositResult(ResponseDepositPreloginPayload ref);

        @UiThread
        void showCutsResult(ResponseGetCutsPreloginPayload ref);

        void loadGridMenu(List<Integer> list);

        void showPendingDispoInfo(PendingOperation value);

        void runOnUi(Runnable runnable);

        /**
         * Like goToEntra, this takes the prelogin code; only this form adds fixedAnimation.
         */
        void goToEntraFragment(int prelogin, boolean fixedAnimation);

        void openUri(Uri intent);

        /**
         * Accepts null. onCheckRicordamiExecuted below takes the same type with an unannotated parameter.
         */
        void goToParlaConNoi(@Nullable ResponseCheckRicordami ricordami);

        void goToDepositOtherAmount(boolean isMoneyboxActive);

        void toggleUnavailableInfoTextView(boolean show);

        void goToImpostazioniPrelogin();

        void showOutOfSyncDialog();

        void onCheckRicordamiExecuted(ResponseCheckRicordami value);

        void showSplash();

        void goToDepositPostlogin();

        /**
         * Passes the prelogin code together with the ResponseCheckRicordami.
         */
        void onShowCheckPin(int prelogin, ResponseCheckRicordami checkRicordami);

        void onOtpReceived();

        void stopShimmerLoadingView();

        void onFingerprintEnabledPreloginFunctions();

        void hideNoNetwork();

        void reloadData();

        void goToEntraWithBirthdayCheck();

        void updateViewSaldo();

        /**
         * Lets the presenter read view state: whether the PIN dialog, or the fingerprint dialog,
         * is there.
         */
        boolean isCheckFragmentAdded();

        boolean isFingerprintDialogAdded();

        void showMoneyBoxPager(boolean show);

        void showFunzionalitaNonDisponibile();

        void goToCartePostLogin();

        void showInvalidTouchError();

        void showBirthdayError();

        /**
         * The two OkeyGen prompts, by fingerprint and by PIN, sit beside the listener's
         * generateVirtualOkey, which takes a token String.
         */
        void showFingerprintForOkeyGen();

        void requestPinForOkeyGen();

        /**
         * goToImpostazioniPrelogin is overloaded here too, with or without the prelogin int.
         */
        void goToImpostazioniPrelogin(int prelogin);

        void onFingerprintEnabled();

        void enableButtons(int prelogin);

        /**
         * The next wrong PIN blocks the access: the login asks the birth date too.
         */
        void onLoginWarning();

        /**
         * The PIN is right: the login goes on with resumeAction.
         */
        void onPinChecked(Runnable resumeAction);

        // The start-up's steps, as the splash has them.

        Context getContext();

        /**
         * Returns android.location.Location, the same type LandingPageContracts' View returns from
         * getLocation.
         */
        Location getLastLocation();

        /**
         * Takes the shared ErrorNetwork, unlike the typed error callbacks above.
         */
        void showNetworkError(ErrorNetwork error);

        void showNoConnection();

        void showInvalidRicordamiDialog();

        void dismissSplash();

        void requestNewPin();

        void showSecurityWarning();

        void showHomeScreen();

        /**
         * The last two parameters share one type. Keep the order smartsave first, then moneybox.
         */
        void showStartupData(ResponseCheckRicordami checkRicordami, ResponseFakeSaldi fakeSaldi, ResponseGetMoneyBoxInfoPayload smartsaveInfo, ResponseGetMoneyBoxInfoPayload moneyboxInfo);
    }

    interface ActionsListener {

        /**
         * The remembered-device check, with the app's credentials and this device's id.
         */
        void requestCheckRicordami(String clientId, String clientSecret, String deviceId);

        /**
         * The same check after the customer gave the PIN again.
         */
        void requestCheckRicordamiWithPin(String pin, String clientId, String clientSecret, String deviceId);

        /**
         * These getters return the start-up results whose types showStartupData takes:
         * ResponseCheckRicordami, ResponseFakeSaldi, and ResponseGetMoneyBoxInfoPayload twice.
         */
        ResponseCheckRicordami getCheckRicordami();

        void setCheckRicordami(ResponseCheckRicordami checkRicordami);

        ResponseFakeSaldi getFakeSaldi();

        /**
         * getMoneyboxInfo and getSmartsaveInfo return the same payload type.
         */
        ResponseGetMoneyBoxInfoPayload getMoneyboxInfo();

        ResponseGetMoneyBoxInfoPayload getSmartsaveInfo();

        /**
         * The customer code the device remembers.
         */
        String getBirthDate(Context context);

        /**
         * Takes a FragmentActivity rather than a plain Context.
         */
        void deleteRicordami(FragmentActivity activity);

        void saveAccessToken(String token);

        void onViewReady();

        void loadGridMenu();

        /**
         * None of these boolean queries takes arguments, except isPreloginEnabled, which takes the
         * prelogin code.
         */
        boolean isUserLogged();

        boolean isSmartActive();

        boolean isFastLoginEnabled();

        boolean isFingerprintEnabled();

        boolean hasPin();

        boolean hasTouch();

        boolean hasFast();

        boolean isMoneyboxUser();

        boolean isSmartsaveUser();

        boolean isActionRunning();

        boolean isEntraRequired();

        boolean isPreloginEnabled(int prelogin);

        void onTabSelected(int index);

        void onEntraClicked(int prelogin);

        /**
         * Takes a boxed Integer, the grid item's id.
         */
        void onGridItemClicked(Integer id);

        /**
         * Both item-selection methods take a String and the prelogin code; the second adds a
         * Context and names its String token, where the first names it pin.
         */
        void onItemSelected(String pin, int prelogin);

        void onItemSelectedWithContext(String token, int prelogin, Context context);

        /**
         * showSection and openSection both take a Context, a String, a smart flag and the prelogin
         * code; openSection adds the abi and a fastLogin flag, and names its String otp where
         * showSection names it pin.
         */
        void showSection(Context context, String pin, boolean smart, int prelogin);

        void openSection(Context context, String otp, String abi, boolean smartUser, int prelogin, boolean fastLogin);

        void startFastLogin(String token, int prelogin);

        /**
         * Takes a token and a smart flag but, unlike startFastLogin, no prelogin code.
         */
        void requestFingerprintOtp(String token, boolean smart);

        void onVicinoAMeClicked();

        void onParlaConNoiClicked();

        void goToCartePostLogin();

        void openVirtualOkey();

        void generateVirtualOkey(String token);

        /**
         * Same amount type as depositSmartsave. The BigDecimal parameter is named value here.
         */
        void depositMoneybox(Context context, ResponseListTargetsPayload.Target target, String reportCode, String reportCodeNtt, BigDecimal value);

        /**
         * Takes one more argument than depositMoneybox: the reportId String at the end.
         */
        void depositSmartsave(Context context, ResponseListTargetsPayload.Target target, String reportCode, String reportCodeNtt, BigDecimal amount, String reportId);

        /**
         * The cuts loaders are named loadMoneyboxCuts and loadSmartsaveCuts here and take the same
         * parameters as LandingPageContracts' watering-cuts loaders.
         */
        void loadMoneyboxCuts(Context context, String reportCode, String reportCodeNtt);

        void loadSmartsaveCuts(Context context, String reportCode, String reportCodeNtt);
    }
}
