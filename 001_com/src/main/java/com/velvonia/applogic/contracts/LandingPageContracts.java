/*
 * Declares the landing page's View and ActionsListener. The listener answers feature checks, loads
 * data, menus and pending operations, and runs the fast, fingerprint and PIN logins. It also
 * handles moneybox and smartsave deposits and their watering cuts. The View shows each outcome,
 * from typed errors and dialogs to navigation into the app's sections. Presenter code reaches
 * device state through the View's getLocation and getContext.
 */
package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;

import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.networking.services.checkfast.ErrorCheckFast;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checktouch.ErrorCheckTouch;
import com.velvonia.model.networking.services.richiestalistatransazioni.PendingOperation;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ErrorDepositPrelogin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ResponseDepositPreloginPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts.ResponseGetCutsPreloginPayload;

import java.math.BigDecimal;
import java.util.List;

/**
 * Contract for the landing page. Error callbacks take service-specific error types for PIN, OTP,
 * fast and touch checks rather than a shared ErrorNetwork. The login routes (fast, fingerprint, PIN,
 * smart) take an operation code: the prelogin shortcut the login was started for, -1 for none.
 */
public interface LandingPageContracts {
    interface View extends BaseView {
        void setLoading(boolean b);

        void showProgress();

        void hideProgress();

        Location getLocation();

        Context getContext();

        void showRetry();

        void showMessage(String message);

        void showPinError(ErrorCheckPin error);

        void showOtpError(ErrorCheckOtp error);

        void showFastError(ErrorCheckFast check);

        void showTouchError(ErrorCheckTouch error);

        void showInvalidTouchError();

        void showBirthdayError();

        void showOfflineDialog(boolean dismissCheck);

        /**
         * The PIN asked in a dialog over the landing, for the given operation.
         */
        void showPinDialog(int operationCode);

        void showPinLogin();

        void showFingerprintDialog(int operationId);

        void showFingerprintLogin();

        /**
         * The View's loginWithFingerprint takes a token, two flags and the operation; it shares
         * its name with the listener's two overloads but has none of their FragmentActivity and
         * abi arguments.
         */
        void loginWithFingerprint(String token, boolean rememberUser, boolean useFingerprint, int operation);

        void requestPinLogin(int operation);

        void onLoginSuccess();

        void onLoginSuccessWithRetry();

        void goToEntra(int operation);

        void goToEntraPin(String token);

        void goToImpostazioniPrelogin();

        /**
         * goToImpostazioniPrelogin is overloaded, with no arguments or with the int operation code
         * carried through the login routes.
         */
        void goToImpostazioniPrelogin(int operationCode);

        void goToCartePostLogin();

        void goToJiffy();

        void goToPayGo();

        void goToArchivio();

        void goToBonificoInstant();

        void goToDepositOtherAmount();

        void showOkeyPinDialog();

        void showOkeyFingerprintDialog();

        void showNoPendingOperations();

        void showPendingDispoInfo(PendingOperation pendingOperation);

        void loadGridMenu(List<Integer> ids);

        @UiThread
        void onDepositError(ErrorDepositPrelogin err);

        @UiThread
        void onDepositSuccess(ResponseDepositPreloginPayload ref);

        @UiThread
        void onWateringCutsLoaded(ResponseGetCutsPreloginPayload ref);

        void runOnUi(Runnable runnable);

        void openUri(Uri intent);
    }

    interface ActionsListener  {

        /**
         * Remembered customer: a first-level (remember-me) token is stored on the device.
         */
        boolean isRememberMeActive();

        boolean isSmartLoginEnabled();

        boolean isFastLoginEnabled();

        boolean isFingerprintEnabled();

        boolean isSynchronized();

        boolean isDataLoaded();

        boolean shouldOpenEntra();

        boolean isMoneyboxEnabled();

        boolean isSmartsaveEnabled();

        boolean isPreloginEnabled(int operation);

        String getUserCode(Context context);

        String getAbiCode();

        void setSessionToken(String token);

        void loadData();

        void loadMenu(boolean smart, Context context);

        void loadDefaultMenu();

        void loadPendingOperations();

        void requestVirtualOkey(String token);

        /**
         * goToCartePostLogin, like requestPinLogin(int), is declared both here and on the View,
         * with the same arguments on each side.
         */
        void goToCartePostLogin();

        void startFastLogin(String token, int operation);

        /**
         * Both fast-login continuations, by PIN and by token, keep the same int operation that
         * startFastLogin received.
         */
        void fastLoginWithPin(String pin, int operation);

        void fastLoginWithFingerprint(String token, int operation);

        void startFingerprintLogin(String token, boolean smart);

        void requestPinLogin(int operation);

        void loginWithPin(Context context, String pin, boolean smart, int operation);

        /**
         * loginWithFingerprint is overloaded; the two forms differ only by the int operation
         * between rememberUser and useFingerprint, so a call without that int resolves to the
         * shorter form.
         */
        void loginWithFingerprint(FragmentActivity activity, String token, String abi, boolean rememberUser, int operation, boolean useFingerprint);

        void loginWithFingerprint(FragmentActivity activity, String token, String abi, boolean rememberUser, boolean useFingerprint);

        /**
         * The amount is a BigDecimal, so no binary floating-point rounding enters it. The two
         * report codes are plain Strings with no format enforced by the type.
         */
        void depositMoneybox(Context context, ResponseListTargetsPayload.Target target, String reportCode, String reportCodeNtt, BigDecimal amount);

        /**
         * Same arguments as depositMoneybox with the smartsave report id.
         */
        void depositSmartsave(Context context, ResponseListTargetsPayload.Target target, String reportCode, String reportCodeNtt, BigDecimal amount, String reportId);

        /**
         * Both watering-cuts loaders take a Context and two report code Strings; only the method
         * name chooses moneybox or smartsave.
         */
        void loadMoneyboxWateringCuts(Context context, String reportCode, String reportCodeNtt);

        void loadSmartsaveWateringCuts(Context context, String reportCode, String reportCodeNtt);
    }
}
