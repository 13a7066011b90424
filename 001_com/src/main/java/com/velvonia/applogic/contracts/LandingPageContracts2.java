package com.velvonia.applogic.contracts;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;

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
 * Second landing-page contract. Both nested interfaces extend the SplashContracts counterparts, so
 * implementers must also provide every splash method.
 */
public interface LandingPageContracts2 {
    interface View extends SplashContracts.View {
        void selectTab(int index);

        void setIndex(int index);

        void onResumeView();

        void onPauseView();

        void setEnabled(boolean enabled);

        void showProgress();

        void setLoading(boolean b);

        void refresh();

        void showEmpty();

        void setCount(int size);

        void hideEmpty();

        void setBadge(int size);

        void hideProgress();

        void showDialog(String strDalTitolo, boolean hasPostepay, boolean loggedIn, int totalCards);

        void showMessageAt(String strDalTitolo, int i);

        void showMessage(String strDalTitolo);

        void showStatus(boolean showOtp, boolean showPin, ResponseCheckRicordami faceId, boolean depositState);

        void showContext(ContextPojo contextPojo);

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

        void showIds(List<Integer> list);

        void showPendingOperation(PendingOperation value);

        void runOnUi(Runnable runnable);

        void setTabEnabled(int index, boolean b);

        void hideTab(int index);

        void openUri(Uri intent);

        /**
         * Accepts null. showReminder below takes the same type with an unannotated parameter.
         */
        void showNullableReminder(@Nullable ResponseCheckRicordami value);

        void setVisible(boolean visible);

        void setChecked(boolean check);

        void clearState();

        void showCheckBox();

        void hideCheckBox();

        void showReminder(ResponseCheckRicordami value);

        void showSplash();

        void hideSplash();

        void scrollToTop();

        void showTabReminder(int index, ResponseCheckRicordami response);

        void removeTab(int index);

        void showSuccess();

        void showFailure();

        void enableButtons();

        void disableButtons();

        void showNoNetwork();

        void showRetry();

        void hideNoNetwork();

        void reloadData();

        void hideRetry();

        void showEmptyList();

        /**
         * Lets the presenter read view state. These are the only boolean getters on this View.
         */
        boolean isLoadingShown();

        boolean isDialogShown();

    }

    interface ActionsListener extends SplashContracts.ActionsListener {

        String buildMessage(Context context);

        boolean hasPendingOperations();

        void openSection(Context context, String section, String link, boolean b, int index, boolean drawerOpen);

        void showSection(Context context, String section, boolean b, int index);

        /**
         * Same amount type as payTargetWithNote. The BigDecimal parameter is named value here.
         */
        void payTarget(Context context, ResponseListTargetsPayload.Target target, String date, String currencyIso, BigDecimal value);

        void openLink(Context context, String location, String strOpenURLDeepPayTarget);

        void payTargetWithNote(Context context, ResponseListTargetsPayload.Target target, String date, String currencyIso, BigDecimal amount, String note);

        void refreshData();

        ResponseCheckRicordami getReminderState();

        /**
         * The only method here that takes a FragmentActivity. The others take a plain Context.
         */
        void attachActivity(FragmentActivity activity);

        /**
         * getMoneyBoxInfo and getMoneyBoxState return the same payload type.
         */
        ResponseGetMoneyBoxInfoPayload getMoneyBoxInfo();

        void onResumed();

        void onPaused();

        /**
         * Takes a boxed Integer, so null can reach implementers. Unboxing it into the view's int
         * setBadge would throw NullPointerException.
         */
        void onBadgeChanged(Integer integer);

        void onReminderCheck(ResponseCheckRicordami ricordami);

        void onMessage(String strPagamentiUrl);

        void setFlag(String date, boolean b);

        void onItemSelected(String label, int index);

        void onItemSelectedWithContext(String section, int index, Context context);

        boolean isPinEnabled();

        boolean isTouchEnabled();

        boolean isFastEnabled();

        boolean isOnline();

        boolean isLoggedIn();

        boolean isTabVisible(int index);

        boolean hasTargets();

        boolean canDeposit();

        boolean hasMoneyBox();

        boolean isLocked();

        boolean isAutoLoginEnabled();

        /**
         * Mirrors View.selectTab on the presenter side. Both take an int tab index.
         */
        void selectTab(int tab);

        void openWebView(Context context, String url, String str);

        void onError(String e);

        void onTabSelected(int index);

        ResponseFakeSaldi getFakeBalance();

        ResponseGetMoneyBoxInfoPayload getMoneyBoxState();

        void onLogout();

        void onItemClick(String label, int index);

        void clearSession();
    }
}
