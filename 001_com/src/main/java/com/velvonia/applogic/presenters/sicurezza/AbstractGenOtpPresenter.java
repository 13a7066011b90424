/*
 * Base for presenters that bring the device's OTP accounts in line with the server clock.
 * requestOtp asks the subclass through canGenerateOtp whether to proceed, sends a time check
 * carrying the stored value, device id and local time, and waits on the event bus. Either outcome
 * is funnelled into applySyncStatus, which records a sync status through Repository and either
 * shows a value or resyncs the OTP accounts. If the presenter is not resumed, that work is
 * deferred until it is. The OTPManager built in restoreState is closed in onDestroy.
 */
package com.velvonia.applogic.presenters.sicurezza;

import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.sicurezza.GenOtpContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkTime.ErrorCheckTime;
import com.velvonia.model.networking.services.checkTime.RequestCheckTimePayload;
import com.velvonia.model.networking.services.checkTime.ResponseCheckTime;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AbstractGenOtpPresenter extends BasePresenter implements GenOtpContract.Presenter {
    /**
     * Package-visible so subclasses can read it; cast from the BaseView given to attachView.
     */
    GenOtpContract.View view;
    /**
     * Created in restoreState from the view's context, so attachView has to come before
     * restoreState; onDestroy relies on it having been created.
     */
    OTPManager otpManager;
    /**
     * Formats the local device time as date, 24-hour time and a numeric zone offset such as +0100,
     * using Italian locale symbols.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ITALY);

    @Override
    public void restoreState(@Nullable PresenterBundle savedState) {
        super.restoreState(savedState);
        otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void attachView(BaseView baseView) {
        view = (GenOtpContract.View) baseView;
    }

    @Override
    public void requestOtp() {
        // When the subclass says no, nothing happens: no loading state is set and no request is
        // sent.
        if (canGenerateOtp()) {
            view.setLoading2(true);
            RequestCheckTimePayload payload = new RequestCheckTimePayload();
            payload.setBT(Repository.getInstance().readFourteenthStoredValue(view.getContext()));
            payload.setDeviceID(AndroidUtils.getDeviceId(view.getContext()));
            payload.setDeviceTime(dateFormat.format(new Date()));

            new BusNetworkListener(this, eventBus) {

                @DebugLog
                public void onEventMainThread(final ResponseCheckTime r) {
                    // Both handlers unregister first so only one reply is handled, and return
                    // early once the presenter is destroyed, leaving the loading state as it is.
                    eventBus.unregister(this);
                    if (isDestroyed()) {
                        return;
                    }
                    final String deviceStatus = r.getCheckTime().getDeviceStatus();
                    if (isResumed()) {
                        applySyncStatus(deviceStatus, r.getCheckTime().getDifferenceInSeconds(), r.getCheckTime().getServerUTCEpoch());
                        view.setLoading2(false);
                    } else {
                        // While the presenter is not resumed, the same status update and loading
                        // reset are queued with runWhenResumed instead of running now.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                applySyncStatus(deviceStatus, r.getCheckTime().getDifferenceInSeconds(), r.getCheckTime().getServerUTCEpoch());
                                view.setLoading2(false);
                            }
                        });
                    }
                }

                public void onEventMainThread(final ErrorCheckTime e) {
                    eventBus.unregister(this);
                    if (isDestroyed()) {
                        return;
                    }
                    // Without a server reply the stored status is passed as the device status,
                    // with empty OTP and server time. For example, a stored "OutOfSync" shows an
                    // empty string via showOtp, while any other stored value saves "InSync" and
                    // resyncs with an empty time.
                    final String savedSecret = Repository.getInstance().getSavedSecret(view.getContext());
                    if (isResumed()) {
                        view.setLoading2(false);
                        applySyncStatus(savedSecret, "", "");
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.setLoading2(false);
                                applySyncStatus(savedSecret, "", "");
                            }
                        });
                    }
                }
            };
            Repository.getInstance().checkTime(payload);
        }
    }

    /**
     * Matches deviceStatus case-insensitively, so it must be non-null. "OutOfSync" saves that
     * status and shows otp; "Resync" resyncs to serverTime and then saves "InSync"; any other
     * value saves "InSync" first and then resyncs. The check-time reply path passes the difference
     * in seconds as otp.
     */
    private void applySyncStatus(String deviceStatus, String otp, String serverTime) {
        if (deviceStatus.equalsIgnoreCase("OutOfSync")) {
            Repository.getInstance().saveSecret(view.getContext(), deviceStatus);
            view.showOtp(otp);
        }
        else if (deviceStatus.equalsIgnoreCase("Resync")) {
            otpManager.resyncAccounts(serverTime);
            Repository.getInstance().saveSecret(view.getContext(), "InSync");
        }
        else {
            Repository.getInstance().saveSecret(view.getContext(), "InSync");
            otpManager.resyncAccounts(serverTime);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        otpManager.close();
    }

    /**
     * True only for a non-null, non-empty value from getStoredToken2; GenOtpFromPinPresenter uses
     * it in canGenerateOtp.
     */
    boolean hasStoredSeed() {
        String seed = Repository.getInstance().getStoredToken2(view.getContext());
        return (seed != null && !seed.isEmpty());
    }

    /**
     * Subclass hook that decides whether requestOtp proceeds.
     */
    protected abstract boolean canGenerateOtp();
}
