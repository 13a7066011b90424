/*
 * Tests a transaction id against the backend in two ways: a disposition-info lookup sent with a
 * token, or an OTP check whose value is a PIN signature that OTPManager builds from the entered
 * code and the transaction id. Each call shows progress, sets up a one-shot BusNetworkListener for
 * its success and error events, then sends the request through the Repository singleton. Both
 * outcomes hide progress and pass the exit code to showResult: at once when resumed, deferred
 * until resume otherwise, and not at all once destroyed. The OTPManager lives from restoreState to
 * onDestroy.
 */
package com.velvonia.applogic.presenters;

import android.support.annotation.Nullable;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.TrxidTestContract;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkotpmobile.ErrorCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobile.RequestCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobile.RequestCheckOtpMobilePayload;
import com.velvonia.model.networking.services.checkotpmobile.ResponseCheckOtpMobile;
import com.velvonia.model.networking.services.getdispoinfo.ErrorGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfo.RequestGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfo.RequestGetDispoInfoPayload;
import com.velvonia.model.networking.services.getdispoinfo.ResponseGetDispoInfo;

import hugo.weaving.DebugLog;

public class TrxIdTestPresenter extends BasePresenter implements TrxidTestContract.ActionsListener {
    //region fields
    private TrxidTestContract.View view;
    /**
     * Created in restoreState and closed in onDestroy; verifyTrxidWithCode uses it, so
     * restoreState must have run first.
     */
    private OTPManager otpManager;
    //endregion

    //LIFE CYCLE
    @Override
    public void restoreState(@Nullable PresenterBundle args) {
        super.restoreState(args);
        // Reads the view's context, so attachView must come before restoreState.
        otpManager = new OTPManager(view.getContext());
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (TrxidTestContract.View) view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the OTP manager together with the presenter.
        otpManager.close();
    }

    @Override
    public void verifyTrxid(String trxid, String trxidToken) {
        // Progress is shown before the request and hidden by whichever handler fires.
        view.showProgress();

        RequestGetDispoInfo requestGetDispoInfo = new RequestGetDispoInfo();
        RequestGetDispoInfoPayload request = new RequestGetDispoInfoPayload();
        request.setTrxid(trxid);
        requestGetDispoInfo.setPayload(request);

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseGetDispoInfo response) {
                // Unregistering first keeps this listener to a single reply even when the view
                // update is deferred.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideProgress();
                        // No message is passed, only the exit code of the response.
                        view.showResult(null, response.getExitCode());
                    } else {
                        // While the presenter is not resumed, the update waits in runWhenResumed;
                        // the final response is captured for the deferred run.
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showResult(null, response.getExitCode());
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorGetDispoInfo error) {
                // The error path mirrors the success path, reporting the error's exit code
                // instead.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideProgress();
                        view.showResult(null, error.getExitCode());
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showResult(null, error.getExitCode());
                            }
                        });
                    }
                }
            }
        };

       // The token goes to the repository together with the request and the view's context.
       Repository.getInstance().getDispoInfo2(requestGetDispoInfo, view.getContext(), trxidToken);
    }

    @Override
    public void verifyTrxidWithCode(String trxid, String code, String trxidToken) {
        // The raw code is not put in the request: the OTP field carries the signature OTPManager
        // derives from the code and the transaction id.
        String pinSignature = otpManager.generatePinSignature(code, trxid);

        view.showProgress();

        RequestCheckOtpMobile requestCheckOtpMobile = new RequestCheckOtpMobile();
        RequestCheckOtpMobilePayload request = new RequestCheckOtpMobilePayload();
        request.setOtp(pinSignature);
        // The auth type is fixed to PIN for this check.
        request.setAuthType("PIN");
        request.setTrxid(trxid);
        requestCheckOtpMobile.setPayload(request);

        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseCheckOtpMobile response) {
                // Same single-reply handling as the disposition lookup, with the OTP check's exit
                // code.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideProgress();
                        view.showResult(null, response.getExitCode());
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showResult(null, response.getExitCode());
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorCheckOtpMobile error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideProgress();
                        view.showResult(null, error.getExitCode());
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showResult(null, error.getExitCode());
                            }
                        });
                    }
                }
            }
        };

        // Unlike getDispoInfo2, this call takes no context, only the request and the token.
        Repository.getInstance().checkOtpMobile(requestCheckOtpMobile, trxidToken);
    }
}
