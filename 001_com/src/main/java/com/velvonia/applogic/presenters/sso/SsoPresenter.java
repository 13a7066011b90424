package com.velvonia.applogic.presenters.sso;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.sso.SsoContract;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkotp.PayloadCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.networking.services.sso.authorize.ErrorSsoAuthorize;
import com.velvonia.model.networking.services.sso.authorize.ResponseAuthorize;
import com.velvonia.model.session.SessionDataManager;

/**
 * Presenter of SsoActivity: single sign-on of another app through the bank's OAuth authorize
 * endpoint. The app hands in a URI with the OAuth parameters (client_id, redirect_uri,
 * response_type, state, nonce, scope, code_challenge, code_challenge_method). Without a session
 * the URI goes to the login first; with one, the customer confirms with the fingerprint or the
 * PIN, the O-Key's OTP is checked, and the authorize call's redirect, with the code, is opened.
 * <p>
 * On the view, showLoading asks for the fingerprint and hideLoading for the PIN; dismissDialog
 * ends with RESULT_CANCELED.
 */
public class SsoPresenter extends BasePresenter implements SsoContract.Presenter {

    private SsoContract.View view;
    private OTPManager otpManager;
    private Uri uri;
    /**
     * How the OTP was made: "PIN" once buildUrl has run, otherwise the fingerprint's "TOUCH".
     */
    private String authType = "TOUCH";

    @Override
    public void attachView(BaseView v) {
        super.attachView(v);
        view = (SsoContract.View) v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (otpManager != null) {
            otpManager.close();
        }
    }

    private OTPManager getOtpManager() {
        if (otpManager == null) {
            otpManager = new OTPManager(view.getContext());
        }
        return otpManager;
    }

    @Override
    public void handleUri(Uri data) {
        uri = data;
        if (data == null) {
            view.dismissDialog();
        } else if (!SessionDataManager.getInstance().isActive()) {
            view.loadUri(data);
        } else if (Repository.getInstance().getStoredToken2(view.getContext()) != null) {
            view.showLoading();
        } else {
            view.hideLoading();
        }
    }

    /**
     * The OTP of the PIN typed by the customer.
     */
    @Override
    public String buildUrl(String pin) {
        authType = "PIN";
        return getOtpManager().generatePinOtp(pin);
    }

    /**
     * Checks the OTP; once accepted, the authorize call runs with the new second-level token.
     */
    @Override
    public void openUrl(String otp) {
        if (TextUtils.isEmpty(otp) || uri == null) {
            view.dismissDialog();
            return;
        }
        final Context context = view.getContext();
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseCheckOtp response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), context);
                authorize(context);
            }

            public void onEventMainThread(ErrorCheckOtp error) {
                eventBus.unregister(this);
                fail();
            }
        };
        RequestCheckOtp request = new RequestCheckOtp();
        PayloadCheckOtp payload = new PayloadCheckOtp();
        payload.setOtp(otp);
        payload.setBt(Repository.getInstance().readFourteenthStoredValue(context));
        String abi = Repository.getInstance().readEighteenthValue(context);
        payload.setAbi(abi == null ? "" : abi);
        payload.setAuthType(authType);
        payload.setClientId(NetworkConfigurator.getInstance().getClientId());
        payload.setClientSecret(NetworkConfigurator.getInstance().getClientSecret());
        request.setPayload(payload);
        Repository.getInstance().checkOtp(request, context);
    }

    private void authorize(Context context) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseAuthorize response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    view.openUri(response.getUri());
                }
            }

            public void onEventMainThread(ErrorSsoAuthorize error) {
                eventBus.unregister(this);
                fail();
            }
        };
        Repository.getInstance().ssoAuthorize(context, uri.getQueryParameter("client_id"),
                uri.getQueryParameter("redirect_uri"), uri.getQueryParameter("response_type"),
                uri.getQueryParameter("state"), uri.getQueryParameter("nonce"),
                uri.getQueryParameter("code_challenge"), uri.getQueryParameter("code_challenge_method"),
                uri.getQueryParameter("scope"));
    }

    private void fail() {
        if (!isDestroyed()) {
            view.showError();
            view.dismissDialog();
        }
    }

    /**
     * An expired or deleted session cancels the sign-on.
     */
    @Override
    public void stopLoading(boolean loaded) {
        fail();
    }

    @Override
    public void onReload() {
        fail();
    }
}
