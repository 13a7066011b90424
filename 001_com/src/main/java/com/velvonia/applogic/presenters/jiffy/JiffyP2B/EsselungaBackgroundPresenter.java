package com.velvonia.applogic.presenters.jiffy.JiffyP2B;

import android.content.Context;

import com.velvonia.applogic.contracts.jiffy.jiffyP2B.EsselungaBackgroundContract;
import com.velvonia.applogic.presenters.BackgroundOperationBasePreesenter;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.request.RequestBuyerPaymentConfirmationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.push.jiffy.JiffyPushPayload;
import com.velvonia.model.pushnotification.EsselungaNotificationHelper;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.receiver.OperationInProgressReceiver;
import com.velvonia.presentation.views.utils.JiffyUtils;

/**
 * Pays an Esselunga (P2B online) payment request from its push's "pay now" button, without UI:
 * re-authenticates with the remembered device when the session is gone, simulates and confirms
 * the payment synchronously, and tells the outcome with a notification, as the ultrasound
 * payment does.
 */
public class EsselungaBackgroundPresenter extends BackgroundOperationBasePreesenter implements EsselungaBackgroundContract.ActionsListener {

    private static final String TAG = "EsselungaBackgroundPresenter";

    private EsselungaBackgroundContract.View esselungaView;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        esselungaView = (EsselungaBackgroundContract.View) view;
    }

    /**
     * Returns true when the payment was confirmed with exit code OK.
     */
    public boolean handlePayload(JiffyPushPayload payload) {
        Context context = esselungaView.getViewContext();
        startOperationNotification(context, OperationInProgressReceiver.OPERATION_TYPE.ESSELUNGA_PAYMENT);

        boolean success = false;
        if (ensureSession()) {
            ResponseBuyerPaymentSimulation simulation = simulate(context, payload);
            if (simulation != null && "OK".equalsIgnoreCase(simulation.getExitCode()) && simulation.getPayload() != null) {
                RequestBuyerPaymentConfirmationPayload confirmation = new RequestBuyerPaymentConfirmationPayload();
                confirmation.setOTP("");
                confirmation.setOTS(null);
                confirmation.setIdOp(simulation.getPayload().getIdOp());
                confirmation.setTimeSession(simulation.getPayload().getTimeSession());
                confirmation.setPagamento(simulation.getPayload().getPagamento());
                if (simulation.getPayload().getMerchantContatto() != null && simulation.getPayload().getMerchantContatto().getMerchant() != null) {
                    confirmation.setTag(simulation.getPayload().getMerchantContatto().getMerchant().getTag());
                }

                ResponsePagamentoJiffyConfirmationNetwork result = confirm(context, confirmation);
                if (result != null && "OK".equalsIgnoreCase(result.getExitCode())) {
                    if (result.getPayload() != null && result.getPayload().getResiduiPrelogin() != null) {
                        Repository.getInstance().saveResiduiPrelogin(context, result.getPayload().getResiduiPrelogin());
                    }
                    String importo = payload.getBusiness() != null && payload.getBusiness().getExtendedData() != null
                            ? payload.getBusiness().getExtendedData().getImporto() : "";
                    EsselungaNotificationHelper.showEsselungaSuccessPushNotification(context, importo);
                    success = true;
                } else {
                    LogUtils.logInfo(TAG, "confirmation failed");
                }
            } else {
                LogUtils.logInfo(TAG, "simulation failed");
            }
        } else {
            LogUtils.logInfo(TAG, "no valid session to pay with");
        }

        if (!success) {
            EsselungaNotificationHelper.showFailurePushNotification(context);
        }
        stopOperationNotification(context, OperationInProgressReceiver.OPERATION_TYPE.ESSELUNGA_PAYMENT);
        return success;
    }

    /**
     * A live session is used as it is; otherwise the old cookies are dropped and the remembered
     * device gets a new token.
     */
    private boolean ensureSession() {
        if (!Repository.getInstance().isUserFromPreLogin2() && !ExpiredSessionRunner.getInstance().isSessionExpired()) {
            return true;
        }
        CookieHandler.class.cast(NetworkConfigurator.getInstance().getCookieHandler()).clearCookies();
        Repository.getInstance().setUserFromPreLogin(true);
        ResponseCheckRicordami ricordami = requestCheckRicordami();
        if (ricordami == null || ricordami.getPayload() == null) {
            return false;
        }
        Repository.getInstance().setSessionToken(ricordami.getPayload().getAccessToken());
        return true;
    }

    private ResponseBuyerPaymentSimulation simulate(Context context, JiffyPushPayload payload) {
        try {
            return Repository.getInstance().simulateBuyerPaymentSync(context, JiffyUtils.buildPushPaymentSimulation(payload));
        } catch (ErrorNetworkException e) {
            onSessionError(e);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getLocalizedMessage());
        }
        return null;
    }

    private ResponsePagamentoJiffyConfirmationNetwork confirm(Context context, RequestBuyerPaymentConfirmationPayload payload) {
        try {
            return Repository.getInstance().confirmBuyerPaymentSync(context, payload);
        } catch (ErrorNetworkException e) {
            onSessionError(e);
        } catch (Exception e) {
            LogUtils.logError(TAG, e.getLocalizedMessage());
        }
        return null;
    }

    /**
     * An expired or deleted session is cleared, so that the next payment re-authenticates.
     */
    private void onSessionError(ErrorNetworkException e) {
        if (e.errorNetwork != null && ("SESSION_EXPIRED".equals(e.errorNetwork.getMessage()) || "SESSION_DELETED".equals(e.errorNetwork.getMessage()))) {
            SessionDataManager.getInstance().clearSession();
            Repository.getInstance().setUserFromPreLogin(true);
        }
    }
}
