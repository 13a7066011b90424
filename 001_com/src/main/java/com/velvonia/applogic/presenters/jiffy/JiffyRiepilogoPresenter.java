/*
 * Presenter for the payment summary screen. It confirms P2P transfers and P2B buyer payments,
 * polls the payment status within a one-minute window, reads the device settings to decide the
 * loading state and the touch accounts, and obtains a silent OTP from OTPManager. Every network
 * call subscribes a one-shot BusNetworkListener and then calls the Repository singleton, and the
 * listener unregisters itself on its first success or error event. The status poll reissues itself
 * on pending states. The shared countDownTimer and timeExpired flag decide whether the poll result
 * or the timer's end reaches the view. The OTPManager is built lazily from the view's context, so
 * attachView must come before any call that uses it.
 */
package com.velvonia.applogic.presenters.jiffy;

import android.content.Context;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.jiffy.JiffyRiepilogoContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.checkPaymentStatus.ErrorCheckPaymentStatus;
import com.velvonia.model.networking.services.checkPaymentStatus.request.RequestCheckPaymentStatusPayload;
import com.velvonia.model.networking.services.checkPaymentStatus.response.ResponseCheckPaymentStatus;
import com.velvonia.model.networking.services.checkPaymentStatus.response.ResponseCheckPaymentStatusPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.Pagamento;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.ErrorBuyerPaymentConfirmation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.request.RequestBuyerPaymentConfirmationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.ErrorPagamentoJiffyConfirmation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request.RequestPagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request.RequestPagamentoJiffyConfirmationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

public class JiffyRiepilogoPresenter extends BasePresenter implements JiffyRiepilogoContracts.ActionsListener {

    private JiffyRiepilogoContracts.View riepilogoView;
    private OTPManager otpManager;
    /**
     * Built once in the constructor and shared by loadSummary, which starts it, and the status
     * handler, which cancels it on any final state.
     */
    private CountDownTimer countDownTimer;

    /**
     * Only ever set to true, in onFinish. Once the window has elapsed, this presenter instance
     * ignores every later status response.
     */
    private boolean timeExpired;

    private Fragment fragment;

    public JiffyRiepilogoPresenter() {
        // The window is 1000 * 60 = 60,000 ms, with a tick every 1000 ms. onTick does nothing, so
        // only onFinish has an effect.
        int millisInFuture = 1000 * 60;

        countDownTimer = new CountDownTimer(millisInFuture, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtils.logInfo("JiffyRiepilogoPresenter>CountDownTimer", "onFinish");
                // When the window ends before a final status arrives, this flag makes later status
                // responses be ignored, and the view is told onPaymentExpired.
                timeExpired = true;
                riepilogoView.onPaymentExpired();
            }
        };
    }

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the view does not implement the riepilogo
        // contract.
        this.riepilogoView = (JiffyRiepilogoContracts.View) view;
    }

    @Override
    public void submitTransferSummary(Context context, String idOp, String OTP, String OTS, String timestamp,long timeSession) {
        // The view switches to its confirmation state before the listener is registered and the
        // request is sent.
        riepilogoView.showConfirmation();
        // Both confirmation flows share one listener. It handles the P2P response event and both
        // the P2P and the buyer error events.
        subscribeConfirmation();

        RequestPagamentoJiffyConfirmationNetwork requestPagamentoJiffyConfirmationNetwork = new RequestPagamentoJiffyConfirmationNetwork();
        RequestPagamentoJiffyConfirmationPayload requestPagamentoJiffyConfirmationPayload = new RequestPagamentoJiffyConfirmationPayload();
        try {
            requestPagamentoJiffyConfirmationPayload.setIdOp(idOp);
            requestPagamentoJiffyConfirmationPayload.setOTP(OTP);
            requestPagamentoJiffyConfirmationPayload.setOTS(OTS);
            requestPagamentoJiffyConfirmationPayload.setTimeSession(timeSession);

            requestPagamentoJiffyConfirmationNetwork.setPayload(requestPagamentoJiffyConfirmationPayload);
        } catch (Exception ex) {
            LogUtils.logThrowable(ex);
        }

        Repository.getInstance().confirmJiffyPayment(context, requestPagamentoJiffyConfirmationPayload);
    }

    @Override
    public void submitPaymentSummary(Context context, String OTP, String OTS, String idOp, long timeSession, Pagamento pagamento, String alias, String timeStamp) {
        riepilogoView.showConfirmation();
        subscribeConfirmation();

        RequestBuyerPaymentConfirmationPayload requestBuyerPaymentConfirmationPayload = new RequestBuyerPaymentConfirmationPayload();

        requestBuyerPaymentConfirmationPayload.setOTP(OTP);
        requestBuyerPaymentConfirmationPayload.setOTS(OTS);
        requestBuyerPaymentConfirmationPayload.setIdOp(idOp);
        requestBuyerPaymentConfirmationPayload.setTimeSession(timeSession);
        requestBuyerPaymentConfirmationPayload.setPagamento(pagamento);
        // The alias is sent as the request's tag field.
        requestBuyerPaymentConfirmationPayload.setTag(alias);

        Repository.getInstance().confirmBuyerPayment(context, requestBuyerPaymentConfirmationPayload);
    }

    /**
     * subscribe at the ResponsePagamentoJiffyConfirmationNetwork and the ErrorPagamentoJiffyConfirmation
     * to show the confirmation payment view.
     */
    private void subscribeConfirmation() {

        new BusNetworkListener(this, this.eventBus) {
            public void onEventMainThread(ResponsePagamentoJiffyConfirmationNetwork response) {
                LogUtils.logInfo("JiffyRiepilogoPresenter", "ResponsePagamentoJiffyConfirmationNetwork received");
                JiffyRiepilogoPresenter.this.eventBus.unregister(this);

                // The pre-login remainders are stored only when the response, its payload and the
                // field are all non-null. showPaymentConfirmed is called in every case.
                if(response!= null && response.getPayload()!= null && response.getPayload().getResiduiPrelogin()!=null){
                    // This uses the view's context, not the context passed to the submit methods.
                    Repository.getInstance().saveResiduiPrelogin(riepilogoView.getContext(), response.getPayload().getResiduiPrelogin());
                }

                riepilogoView.showPaymentConfirmed(response);
            }

            public void onEventMainThread(ErrorPagamentoJiffyConfirmation errorPagamentoJiffyConfirmation) {
                LogUtils.logInfo("JiffyRiepilogoPresenter", "ErrorPagamentoJiffyConfirmation - errorNetwork: " + errorPagamentoJiffyConfirmation.getError() + " - exitCode: " + errorPagamentoJiffyConfirmation.getExitCode());
                JiffyRiepilogoPresenter.this.eventBus.unregister(this);

                // Both confirmation error types are handed to the view as whole error objects, so
                // the view can read the error text and exit code itself.
                riepilogoView.showNetworkError(errorPagamentoJiffyConfirmation);
            }

            public void onEventMainThread(ErrorBuyerPaymentConfirmation errorBuyerPaymentConfirmation) {
                LogUtils.logInfo("JiffyRiepilogoPresenter", "ErrorBuyerPaymentConfirmation - errorNetwork: " + errorBuyerPaymentConfirmation.getError() + " - exitCode: " + errorBuyerPaymentConfirmation.getExitCode());
                JiffyRiepilogoPresenter.this.eventBus.unregister(this);

                riepilogoView.showNetworkError(errorBuyerPaymentConfirmation);
            }
        };
    }

    /**
     * Start a recurring check on payment status, bounded by the countdown timer.
     */
    @Override
    public void loadSummary(Context context,final String idPayment) {
        LogUtils.logWarning("JiffyRiepilogoPresenter", "checkPayment called");

        try {
            // The first status request goes out before the timer starts. If it throws, the timer
            // is never started and the exception is only logged.
            requestStatusCheck(context, idPayment);
            // The 60-second window counts from here, not from when the first response arrives.
            countDownTimer.start();
        }catch (Exception ex){
            LogUtils.logThrowable(ex);
        }
    }

    /**
     * Call the Repository to check the payment status
     */
    private void requestStatusCheck(Context context, String idPayment) {
        LogUtils.logWarning("JiffyRiepilogoPresenter", "checkPayment called");
        // A new listener is created for each request, since the previous one unregistered itself.
        // At most one status listener is active per pending request.
        subscribeStatusCheck(context, idPayment);
        RequestCheckPaymentStatusPayload paymentPayload = new RequestCheckPaymentStatusPayload();
        paymentPayload.setIdPagamento(idPayment);
        Repository.getInstance().checkPaymentStatus(context, paymentPayload);
    }

    /**
     * subscribe at the ResponseCheckPaymentStatus and the ErrorCheckPaymentStatus event
     * to obtain the payment status
     */
    private void subscribeStatusCheck(final Context context, final String idPayment) {
        // context and idPayment are captured as finals, so every re-poll reuses the same payment
        // id and context.
        new BusNetworkListener(this,this.eventBus) {

            public void onEventMainThread(ResponseCheckPaymentStatus response) {

                LogUtils.logInfo("JiffyRiepilogoPresenter", "Received a ResponseCheckPaymentStatus response");
                // The listener is removed even when the window has expired. In that case the
                // response is dropped and no new request is sent, which ends the polling.
                JiffyRiepilogoPresenter.this.eventBus.unregister(this);
                if (!timeExpired) {
                    String statoPagamentoValue = response.getPayload().getStatoPagamento();
                    ResponseCheckPaymentStatusPayload.StatoPagamento statoPagamento = ResponseCheckPaymentStatusPayload.StatoPagamento.fromValue(statoPagamentoValue);
                    LogUtils.logInfo("JiffyRiepilogoPresenter", "StatoPagamento -> " + statoPagamento.toString());
                    // Final states cancel the timer, so onFinish cannot overwrite the view: EFF
                    // calls onPaymentAccepted, RIF_A onPaymentExpired, RIF_M onPaymentRefused, and any other
                    // state onPaymentError. Only DA_CONF and INV send another request, with no
                    // delay beyond the network round trip.
                    switch (statoPagamento) {
                        case EFF:
                            LogUtils.logInfo("JiffyRiepilogoPresenter", "stopping countDownTimer");
                            countDownTimer.cancel();
                            riepilogoView.onPaymentAccepted();
                            break;
                        case RIF_A:
                            LogUtils.logInfo("JiffyRiepilogoPresenter", "stopping countDownTimer");
                            countDownTimer.cancel();
                            riepilogoView.onPaymentExpired();
                            break;
                        case RIF_M:
                            LogUtils.logInfo("JiffyRiepilogoPresenter", "stopping countDownTimer");
                            countDownTimer.cancel();
                            riepilogoView.onPaymentRefused();
                            break;
                        case DA_CONF:
                        case INV:
                            // still pending: poll again
                            requestStatusCheck(context ,idPayment);
                            break;
                        default:
                            LogUtils.logInfo("JiffyRiepilogoPresenter", "stopping countDownTimer");
                            countDownTimer.cancel();
                            riepilogoView.onPaymentError();
                            break;
                    }
                }
            }

            public void onEventMainThread(ErrorCheckPaymentStatus errorCheckPaymentStatus) {
                LogUtils.logInfo("JiffyRiepilogoPresenter", "ErrorCheckPaymentStatus - errorNetwork: " + errorCheckPaymentStatus.getError() + " - exitCode: " + errorCheckPaymentStatus.getExitCode());
                // A status error does not cancel the timer and does not poll again. onFinish still
                // runs when the window ends and calls onPaymentExpired.
                JiffyRiepilogoPresenter.this.eventBus.unregister(this);

                riepilogoView.showError(errorCheckPaymentStatus.getError());
            }

        };
    }

    /**
     * Call the Repository to load the device configuration
     */
    @Override
    public void openSummaryFragment(Fragment fragment,Context context) {
        // The fragment is kept as a field. No other method shown reads it.
        this.fragment = fragment;

        subscribeDeviceSettings();

        // The settings are requested for this device's id, obtained from AndroidUtils.
        Repository.getInstance().loadImpostazioniDevice(context, AndroidUtils.getDeviceId(context));
    }

    /**
     * Response and network error from the device settings request
     */
    private void subscribeDeviceSettings() {

        new BusNetworkListener(this,this.eventBus) {
            public void onEventMainThread(ResponseStatoImpostazioniDevice response) {
                LogUtils.logInfo("JiffyRiepilogoPresenter", "ResponseStatoImpostazioniDevice received");
                JiffyRiepilogoPresenter.this.eventBus.unregister(this);

                handleDeviceSettings(response);
            }

            private void handleDeviceSettings(ResponseStatoImpostazioniDevice response){
                // There are three outcomes. If touch and the device are both enabled, the view
                // shows loading. If touch is enabled but the device is not, it hides loading. If
                // touch is disabled, the touch accounts are deleted, the stored fingerprint is set
                // to null, and loading is hidden.
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    /* Controllo se e' gia' configurato un OTS*/
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        riepilogoView.showLoading();
                    } else {
                        riepilogoView.hideLoading();
                    }
                } else {
                    // This may create the OTPManager, which needs an attached view for its
                    // context.
                    getOtpManager().deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(riepilogoView.getContext(), null);
                    riepilogoView.hideLoading();
                }
            }

            public void onEventMainThread(ErrorStatoImpostazioniDevice error) {
                LogUtils.logInfo("JiffyRiepilogoPresenter", "ErrorStatoImpostazioniDevice received");
                JiffyRiepilogoPresenter.this.eventBus.unregister(this);

                // On error, the only effect is hiding the loading state. Touch accounts and the
                // stored fingerprint stay as they are.
                riepilogoView.hideLoading();
            }

        };
    }

    /**
     * check the data stored via Token Protector.
     */
    @Override
    public boolean isSummaryValid() {
        // The result is whatever OTPManager reports as having accounts. The manager is created
        // here if it does not yet exist.
        return getOtpManager().hasAccounts();
    }

    /**
     * generate a silent OTP for the given timestamp and pass it to the view.
     */
    @Override
    public void cancelSummary(Context context, String timeStamp) {
        LogUtils.logInfo("JiffyRiepilogoPresenter", "generateSilentOTP called");

        // The OTP is derived from the caller's timestamp. The context parameter is not used.
        String OTS = getOtpManager().generatePinOtp(timeStamp);
        // The view receives the OTP only when a view is attached and the OTP is non-empty. Each
        // other case is just logged.
        if (riepilogoView != null && !TextUtils.isEmpty(OTS)) {
            LogUtils.logInfo("JiffyRiepilogoPresenter", "propagating event to view");
            riepilogoView.onSilentOTPGenerated(OTS);
        } else if (riepilogoView == null) {
            LogUtils.logInfo("JiffyRiepilogoPresenter", "No view found for propagating data");
        } else if (TextUtils.isEmpty(OTS)) {
            LogUtils.logInfo("JiffyRiepilogoPresenter", "Received a NULL value for OTP");
        }
    }

    /**
     * lazily create the otpManager.
     */
    private OTPManager getOtpManager() {
        // Created on first use with the view's context, then reused for every later call.
        if (otpManager == null) {
            otpManager = new OTPManager(riepilogoView.getContext());
        }
        return otpManager;
    }

    /**
     * release the otpManager
     */
    @Override
    public void confirmSummary() {
        // close runs only if the manager was ever created. The field keeps the instance
        // afterwards.
        if (otpManager != null) {
            otpManager.close();
        }
    }

    @Override
    public void stopLoading(boolean result) {
        // After destruction nothing happens. While the presenter is paused, hiding the loader is
        // queued until it resumes.
        if (!isDestroyed()) {
            if (isResumed()) {
                riepilogoView.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        riepilogoView.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        // This has the same lifecycle rule as stopLoading: the retry state is shown now, queued
        // until resume, or dropped after destruction.
        if (!isDestroyed()) {
            if (isResumed()) {
                riepilogoView.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        riepilogoView.showRetry();
                    }
                });
            }
        }
    }
}
