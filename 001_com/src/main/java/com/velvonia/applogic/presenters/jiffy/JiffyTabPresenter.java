package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.jiffy.JiffyTabContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkfast.ErrorCheckFast;
import com.velvonia.model.networking.services.checkfast.RequestCheckFast;
import com.velvonia.model.networking.services.checkfast.ResponseCheckFast;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checkpin.PayloadCheckPin;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;

/**
 * The Jiffy tabs before the login. Their settings need the login: a remembered customer logs in
 * here with the PIN alone, instead of the full login screen. With the O-Key smart on the device
 * the PIN gives the OTP that checkotp verifies; with the fast login (PIN confirmed, no O-Key smart)
 * checkpin is followed by checkfast. Either way the tabs then open the Jiffy profile.
 * <p>
 * The tab fragment builds this presenter itself, so it is not paused or resumed; refreshTab ends
 * it when the fragment goes.
 */
public class JiffyTabPresenter extends BasePresenter implements JiffyTabContracts.ActionsListener {

    private final Repository repository;
    private final JiffyTabContracts.View view;
    private OTPManager otpManager;

    public JiffyTabPresenter(Repository repository, JiffyTabContracts.View view) {
        this.repository = repository;
        this.view = view;
        attachView(view);
    }

    /**
     * Opened on first use, since it needs the view's context.
     */
    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(view.getContext());
        }
        return otpManager;
    }

    @Override
    public boolean shouldAddToken() {
        return getOtpManager().hasAccounts();
    }

    @Override
    public boolean hasPendingChanges() {
        Context context = view.getContext();
        return repository.isSavedPinValid(context) && repository.getAccessTokenFirstLevel(context) != null && !shouldAddToken();
    }

    @Override
    public void continueWithoutEntra(boolean withTransition) {
        view.setTabVisible(withTransition);
    }

    @Override
    public boolean isTabReady() {
        return !isDestroyed();
    }

    @Override
    public void setRefreshing(boolean state) {
        if (state) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    /**
     * The O-Key smart's OTP goes back to the tabs, which send it to verifyOtp.
     */
    @Override
    public void loadTab(Context context, String pin, boolean withTransition) {
        String otp = getOtpManager().generatePinOtp(pin);
        if (TextUtils.isEmpty(otp)) {
            view.showError(context.getString(R.string.generic_error_message));
        } else {
            view.showTabMessage(otp, hasPendingChanges(), false);
        }
    }

    @Override
    public void verifyOtp(RequestCheckOtp request) {
        view.showLoading();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckOtp response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    repository.setAccessTokenSecondLevel(response.getPayload().getAccessToken(), view.getContext());
                    view.hideLoading();
                    view.showEmptyState();
                }
            }

            public void onEventMainThread(ErrorCheckOtp error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    view.showNetworkError(error);
                }
            }
        };
        repository.checkOtp(request, view.getContext());
    }

    /**
     * Fast login: checkpin with the remembered customer's code, then checkfast.
     */
    @Override
    public void setTabEnabled(String pin, boolean withTransition) {
        view.showLoading();
        Context context = view.getContext();
        PayloadCheckPin payload = new PayloadCheckPin();
        payload.setBt(repository.readFourteenthStoredValue(context));
        payload.setPin(pin);
        payload.setChannel("02");
        String abi = repository.readEighteenthValue(context);
        payload.setAbi(abi == null ? "" : abi);
        payload.setClientId("YOUR_CLIENT_ID");
        payload.setClientSecret("YOUR_CLIENT_SECRET");
        RequestCheckPin request = new RequestCheckPin();
        request.setPayload(payload);
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckPin response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    repository.setUsername(response.getPayload().getAccessToken(), view.getContext());
                    checkFast();
                }
            }

            public void onEventMainThread(ErrorCheckPin error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    view.showNetworkError(error);
                }
            }
        };
        repository.checkPin(request);
    }

    private void checkFast() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckFast response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    view.showEmptyState();
                }
            }

            public void onEventMainThread(ErrorCheckFast error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.hideLoading();
                    view.showCheckFastError(error);
                }
            }
        };
        repository.checkFast(new RequestCheckFast(), repository.getUsername(view.getContext()));
    }

    /**
     * The tabs are gone: answers still on their way are dropped, and the O-Key store is closed.
     */
    @Override
    public void refreshTab() {
        onDestroy();
        if (otpManager != null) {
            otpManager.close();
            otpManager = null;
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
