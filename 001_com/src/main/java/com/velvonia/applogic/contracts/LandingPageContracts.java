package com.velvonia.applogic.contracts;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.UiThread;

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
 * fast and touch checks rather than a shared ErrorNetwork.
 */
public interface LandingPageContracts {
    interface View extends BaseView {
        void setLoading(boolean b);

        /**
         * Tabs are addressed by int index on both sides: selectTab, hideTab and removeTab here,
         * and onTabSelected and isTabVisible on the listener.
         */
        void selectTab(int index);

        void onResumeView();

        void onPauseView();

        void showProgress();

        void showTitle(String title);

        void showSuccess();

        void showFailure();

        Location getLocation();

        Context getContext();

        void showNoNetwork();

        void showRetry();

        void hideNoNetwork();

        void reloadData();

        void hideRetry();

        void refresh();

        void showEmpty();

        void setCount(int size);

        void hideEmpty();

        void showEmptyList();

        void setBadge(int size);

        void hideProgress();

        void showDialog(String checksum, boolean show, boolean newData, int i);

        void showMessage(String message);

        void showPinError(ErrorCheckPin error);

        void showOtpError(ErrorCheckOtp error);

        void showFastError(ErrorCheckFast check);

        void showTouchError(ErrorCheckTouch error);

        @UiThread
        void showDepositError(ErrorDepositPrelogin err);

        @UiThread
        void showDepositResult(ResponseDepositPreloginPayload ref);

        @UiThread
        void showCutsResult(ResponseGetCutsPreloginPayload ref);

        void showIds(List<Integer> list);

        void showPendingOperation(PendingOperation value);

        void runOnUi(Runnable runnable);

        void hideTab(int index);

        void openUri(Uri intent);

        void removeTab(int index);

        void showSplash();

        void hideSplash();
    }

    interface ActionsListener  {

        void onLogout();

        void refreshData();

        void onResumed();

        void onPaused();

        void openWebView(Context context, String url, String title);

        void onTabSelected(int index);

        void onMessage(String content);

        void sendAppsFlyerEvent(String event);

        void onItemClick(String label, int index);

        void onItemSelected(String label, int index);

        void openSection(String section, int index);

        void setFlag(String key, boolean value);

        boolean isPinEnabled();

        boolean isTouchEnabled();

        boolean isFastEnabled();

        String buildMessage(Context context);

        boolean hasPendingOperations();

        boolean isOnline();

        boolean isLoggedIn();

        boolean isTabVisible(int index);

        String getCurrentTabTitle();

        boolean hasTargets();

        boolean canDeposit();

        boolean isLocked();

        /**
         * The amount is a BigDecimal, so no binary floating-point rounding enters it. date and
         * currencyIso are plain Strings with no format enforced by the type.
         */
        void payTarget(Context context, ResponseListTargetsPayload.Target target, String date, String currencyIso, BigDecimal amount);

        /**
         * Same arguments as payTarget with a trailing note.
         */
        void payTargetWithNote(Context context, ResponseListTargetsPayload.Target target, String date, String currencyIso, BigDecimal amount, String note);

        void onItemSelectedSimple(Context context, String value, String title, boolean isChecked, boolean modify);

        void handleResult(boolean initString, Context context);

        void showSection(Context context, String section, boolean type, int index);

        void onItemSimple(Context context, String id, String title, boolean state, int index, boolean isChecked);

        void openSectionWithLink(Context context, String target, String section);

    }
}
