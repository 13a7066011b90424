/*
 * Checks the session state at start-up on top of the splash logic it extends. validateSession
 * chooses between two paths using two flags. When the user is not from pre-login 2 and the session
 * is not expired, it asks the view to show the expired-session state. Otherwise it re-runs the
 * session status and credential checks inherited from SplashPresenter and then asks the view to
 * validate the session. stopLoading and onReload repeat the same two checks while the presenter is
 * not destroyed.
 */
package com.velvonia.applogic.presenters;

import com.velvonia.applogic.contracts.SessionStatusValidatorContract;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.presentation.AndroidUtils;

public class SessionStatusValidatorPresenter extends SplashPresenter implements SessionStatusValidatorContract.ActionsListener {

    private static final String logTag = SessionStatusValidatorPresenter.class.getSimpleName();

    private SessionStatusValidatorContract.View view;

    @Override
    public void attachView(BaseView view) {
        // Calling super first keeps the parent splash logic bound to the same view before the
        // narrower cast is stored.
        super.attachView(view);
        this.view = (SessionStatusValidatorContract.View) view;
    }

    //check the session status on start up
    public void validateSession() {
        LogUtils.debug(logTag, "executeSentinelCall");
        // For example, a user from pre-login 2 goes to onSentinelFailed even when the session is
        // not expired.
        if (!Repository.getInstance().isUserFromPreLogin2() && !ExpiredSessionRunner.getInstance().isSessionExpired()) {
            onSentinelSuccess();
        } else {
            onSentinelFailed();
        }
    }

    public void onSentinelSuccess() {
        LogUtils.debug(logTag, "onSentinelRequestSuccess");
        view.showSessionExpired();
    }

    public void onSentinelFailed() {
        LogUtils.debug(logTag, "onSentinelRequestFailed");

        checkSessionStatus();
        // Credentials are checked with fixed client id and secret strings plus the device id read
        // from the view's context, so a view must be attached.
        checkCredentials("<CLIENT_ID>", "<CLIENT_SECRET>", AndroidUtils.getDeviceId(view.getContext()));
        view.validateSession();
    }

    @Override
    public void stopLoading(boolean isSlideWithFingerOn) {
        LogUtils.debug(logTag, "onExpiredSession");
        if (!isDestroyed()) {
            checkSessionStatus();
            checkCredentials("<CLIENT_ID>", "<CLIENT_SECRET>", AndroidUtils.getDeviceId(view.getContext()));
        }
    }

    @Override
    public void onReload() {
        LogUtils.debug(logTag, "onDeletedSession");
        if (!isDestroyed()) {
            checkSessionStatus();
            checkCredentials("<CLIENT_ID>", "<CLIENT_SECRET>", AndroidUtils.getDeviceId(view.getContext()));
        }
    }

}
