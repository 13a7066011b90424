/*
 * Carries out an ultrasound merchant payment with blocking Repository calls and reports the
 * outcome through notifications instead of a screen. startBackgroundPayment starts an in-progress
 * notification and, when the user is in pre-login or the session has expired, gets a new access
 * token through requestCheckRicordami. It then simulates the payment and, only on an OK exit code,
 * confirms it with the operation id, session time and payment data taken from the simulation. A
 * success saves any ResiduiPrelogin data and shows a success notification, while a failed step
 * shows a failure notification. The two sync helpers turn exceptions into a null result and clear
 * the session when the server reports it expired or deleted.
 */
package com.velvonia.applogic.presenters.jiffy.JiffyP2B;

import android.text.TextUtils;

import com.velvonia.applogic.contracts.jiffy.jiffyP2B.UltrasoundBackgroundContract;
import com.velvonia.applogic.presenters.BackgroundOperationBasePreesenter;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.ISPUltrasoundPayload;
import com.velvonia.model.Repository;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.request.RequestBuyerPaymentConfirmationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.pushnotification.UltrasoundNotificationHelper;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.receiver.OperationInProgressReceiver;
import com.velvonia.presentation.views.utils.JiffyUtils;

public class UltrasoundBackgroundPresenter extends BackgroundOperationBasePreesenter implements UltrasoundBackgroundContract.ActionsListener {

    /**
     * Set by attachView; its getViewContext supplies the context for every network call and
     * notification.
     */
    private UltrasoundBackgroundContract.View ultrasoundView;

    @Override
    public void attachView(BaseView ts) {
        super.attachView(ts);
        ultrasoundView = (UltrasoundBackgroundContract.View) ts;
    }

    /**
     * Blocking call that returns null on any exception, so callers treat null as failure without
     * seeing the cause.
     */
    private ResponseBuyerPaymentSimulation simulatePayment(RequestBuyerPaymentSimulationPayload requestPayload) {

        LogUtils.logInfo("UltrasoundBackgroundPresenter", "doBuyerPaymentSimulation");
        ResponseBuyerPaymentSimulation response = null;
        try {
            response = Repository.getInstance().simulateBuyerPaymentSync(ultrasoundView.getViewContext(), requestPayload);

        } catch (ErrorNetworkException err) {

            LogUtils.logInfo("UltrasoundBackgroundPresenter", "SynchronousBuyerPaymentSimulation -> received ErrorNetworkException");

            // Only an exact, case-sensitive "SESSION_EXPIRED" or "SESSION_DELETED" message clears
            // the session and marks the user as pre-login; other network errors leave the session
            // unchanged.
            if(err.errorNetwork != null && err.errorNetwork.getMessage() != null && ("SESSION_EXPIRED".equals(err.errorNetwork.getMessage()) || "SESSION_DELETED".equals(err.errorNetwork.getMessage()))) {
                SessionDataManager.getInstance().clearSession();
                Repository.getInstance().setUserFromPreLogin(true);
            }
        } catch (Exception e) {
            LogUtils.logError("UltrasoundBackgroundPresenter", e.getLocalizedMessage());
        }
        return response;
    }

    /**
     * Mirrors simulatePayment for the confirmation step, with the same null-on-exception result
     * and the same session-clearing rule.
     */
    private ResponsePagamentoJiffyConfirmationNetwork confirmPayment(RequestBuyerPaymentConfirmationPayload requestPayload) {

        LogUtils.logInfo("UltrasoundBackgroundPresenter", "doBuyerPaymentConfirmation");
        ResponsePagamentoJiffyConfirmationNetwork response = null;
        try {
            response = Repository.getInstance().confirmBuyerPaymentSync(ultrasoundView.getViewContext(), requestPayload);

        } catch (ErrorNetworkException err) {

            LogUtils.logInfo("UltrasoundBackgroundPresenter", "SynchronousBuyerPaymentConfirmation -> received ErrorNetworkException");

            if (err.errorNetwork != null && err.errorNetwork.getMessage() != null && ("SESSION_EXPIRED".equals(err.errorNetwork.getMessage()) || "SESSION_DELETED".equals(err.errorNetwork.getMessage()))) {
                SessionDataManager.getInstance().clearSession();
                Repository.getInstance().setUserFromPreLogin(true);
            }
        } catch (Exception e) {
            LogUtils.logError("UltrasoundBackgroundPresenter", e.getLocalizedMessage());
        }
        return response;

    }

    public boolean startBackgroundPayment(ISPUltrasoundPayload ispUltrasoundPayload) {

        LogUtils.logInfo("UltrasoundBackgroundPresenter", "startBackgroundPayment");
        // Started before any network work and paired with the stop call at the end, which runs on
        // the success path and on every failure path.
        startOperationNotification(ultrasoundView.getViewContext(), OperationInProgressReceiver.OPERATION_TYPE.ULTRASOUND_PAYMENT);

        boolean operationSuccess = false;


        boolean isLoggedIn = true;
        // Either flag forces the token step below.
        if (Repository.getInstance().isUserFromPreLogin2() || ExpiredSessionRunner.getInstance().isSessionExpired()) {
            isLoggedIn = false;
        }

        if (!isLoggedIn) {
            // clear old cookies

            CookieHandler cookieHandler = CookieHandler.class.cast(NetworkConfigurator.getInstance().getCookieHandler());
            // Old cookies are dropped and the user is marked pre-login before a new token is
            // requested, so the new session starts fresh.
            cookieHandler.clearCookies();
            Repository.getInstance().setUserFromPreLogin(true);

            // A null result means no new token could be obtained, and the payment is not
            // attempted.
            ResponseCheckRicordami checkRicordamiResponse = requestCheckRicordami();
            if (checkRicordamiResponse != null) {
                LogUtils.logInfo("UltrasoundBackgroundPresenter", "checkRicordamiResponse is not null");

                //update current session with new values
                Repository.getInstance().setSessionToken((checkRicordamiResponse.getPayload().getAccessToken()));

                isLoggedIn = true;
            } else {
                LogUtils.logInfo("UltrasoundBackgroundPresenter", "checkRicordamiResponse is null");
                isLoggedIn = false;
            }
        }

        if (isLoggedIn) {
            // The exit code is compared case-insensitively, so "ok" also passes. A null response
            // or null exit code counts as a failure.
            ResponseBuyerPaymentSimulation simulationResponse = simulatePayment(JiffyUtils.buildUltrasoundPaymentSimulation(null, ispUltrasoundPayload, false));
            if (simulationResponse != null && simulationResponse.getExitCode() != null && simulationResponse.getExitCode().equalsIgnoreCase("OK")) {
                LogUtils.logInfo("UltrasoundBackgroundPresenter", "simulationResponse is not null");

                // Confirmation uses an empty OTP and a null OTS. Its idOp, timeSession and
                // pagamento come from the simulation payload, and its tag is the merchant id from
                // the ultrasound payload.
                RequestBuyerPaymentConfirmationPayload confirmationPayload = new RequestBuyerPaymentConfirmationPayload();
                confirmationPayload.setOTP("");
                confirmationPayload.setOTS(null);
                confirmationPayload.setIdOp(simulationResponse.getPayload().getIdOp());
                confirmationPayload.setTimeSession(simulationResponse.getPayload().getTimeSession());
                confirmationPayload.setPagamento(simulationResponse.getPayload().getPagamento());
                confirmationPayload.setTag(ispUltrasoundPayload.getMerchantId());

                ResponsePagamentoJiffyConfirmationNetwork confirmationResponse = confirmPayment(confirmationPayload);
                // Same OK test as the simulation; only here does operationSuccess become true.
                if (confirmationResponse != null && confirmationResponse.getExitCode() != null && confirmationResponse.getExitCode().equalsIgnoreCase("OK")) {
                    // update prelogin data
                    if (confirmationResponse.getPayload() != null && confirmationResponse.getPayload().getResiduiPrelogin() != null) {
                        Repository.getInstance().saveResiduiPrelogin(ultrasoundView.getViewContext(), confirmationResponse.getPayload().getResiduiPrelogin());
                    }

                    // Stays null when the payload is missing or the payment id is empty, and the
                    // success notification then receives null.
                    String idop = null;
                    if (confirmationResponse.getPayload() != null && !TextUtils.isEmpty(confirmationResponse.getPayload().getIdPagamento())) {
                        idop = confirmationResponse.getPayload().getIdPagamento();
                    }

                    // notify the success of the operation
                    UltrasoundNotificationHelper.showPaymentSuccessNotification(ultrasoundView.getViewContext(), idop);
                    operationSuccess = true;
                } else {
                    LogUtils.logInfo("UltrasoundBackgroundPresenter", "failure on confirmationResponse: it is null, empty or exitCode=KO");
                }
            } else {
                LogUtils.logInfo("UltrasoundBackgroundPresenter", "failure on simulationResponse: it is null, empty or exitCode=KO");
            }
        } else {
            LogUtils.logInfo("UltrasoundBackgroundPresenter", "It's impossible to perform jiffy payment (there is no valid token to proceed)");
            // impossible to proceed
        }

        // Covers every failure outcome: no token, simulation failure and confirmation failure.
        if (!operationSuccess) {
            // notify failed transaction
            UltrasoundNotificationHelper.showPaymentFailureNotification(ultrasoundView.getViewContext(), null);
        }

        stopOperationNotification(ultrasoundView.getViewContext(), OperationInProgressReceiver.OPERATION_TYPE.ULTRASOUND_PAYMENT);

        // True only when both the simulation and the confirmation returned OK.
        return operationSuccess;
    }

    @Override
    public void stopLoading(boolean waitResume) {
        super.stopLoading(waitResume);
    }
}
