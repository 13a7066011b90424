/*
 * Checks a scanned QR string for four query parameters, generates a PIN-based OTP through a lazily
 * created OTPManager, and sends an ATM execution request through the Repository. The outcome comes
 * back on the event bus to a one-shot BusNetworkListener built in startTransaction, which
 * unregisters itself on the first response or error event. Error, loading and retry updates go
 * straight to the view when isResumed() is true and are queued with runWhenResumed otherwise. They
 * are skipped when isDestroyed() is true. attachView must run before checkInputs or loadInfo,
 * because creating the OTPManager reads the view's context.
 */
package com.velvonia.applogic.presenters.atmsmart;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.atmsmart.AtmSmartContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.getInfoATM.ErrorGetInfoATMSimulation;
import com.velvonia.model.networking.services.getInfoATM.RequestGetInfoATMExecution;
import com.velvonia.model.networking.services.getInfoATM.RequestGetInfoATMExecutionPayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMExecution;

public class AtmSmartPresenter extends BasePresenter implements AtmSmartContracts.ActionListener {

    AtmSmartContracts.View view;
    OTPManager otpManager;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast fails with ClassCastException unless the view implements
        // AtmSmartContracts.View. The base class receives the view first through super.attachView.
        this.view = (AtmSmartContracts.View) view;
    }

    @Override
    public boolean isAmountValid(String info) {

        // Fetches and check all QR Code parameters
        LogUtils.logInfo("Cardless", "AtmSmartPresenter - isValidQRCode");

        Uri dataQR = Uri.parse(info);
        boolean isValid = false;

        if (!isNullOrEmpty(dataQR.getQueryParameter("t")) && !isNullOrEmpty(dataQR.getQueryParameter("f"))
                && !isNullOrEmpty(dataQR.getQueryParameter("d")) && !isNullOrEmpty(dataQR.getQueryParameter("c"))) {
            isValid = true;
        }
        return isValid;
    }

    private boolean isNullOrEmpty(String value) {
        return (value == null || value.equals(""));
    }

    @Override
    public void startTransaction(Context context, String pin, String amount, String qrCodeParameters) {
        LogUtils.logInfo("Cardless", "AtmSmartPresenter - getInfoATMExecution()");
        // The listener is built before the request is sent, so it is ready for a reply. Each
        // handler unregisters it first, so at most one event reaches it.
        new BusNetworkListener(this, eventBus) {
            @SuppressWarnings("unused")
            public void onEventMainThread(ResponseGetInfoATMExecution response) {
                eventBus.unregister(this);

                LogUtils.logInfo("Cardless", "AtmSmartPresenter - onEventMainThread()");

                // A null response or a detached view ends handling quietly. Unlike the error path,
                // nothing is deferred until resume.
                if (response == null || view == null)
                    return;
                view.showProgress();
                view.showExecutionInfo(response.getPayload());
            }

            @SuppressWarnings("unused")
            public void onEventMainThread(final ErrorGetInfoATMSimulation error) {
                eventBus.unregister(this);

                LogUtils.logInfo("Cardless", "AtmSmartPresenter - onEventMainThread() with an ErrorGetInfoATMExecution");

                // After destruction the error is dropped. Otherwise it is shown now if resumed, or
                // replayed through runWhenResumed once the view resumes.
                if (isDestroyed())
                    return;
                if (isResumed()) {
                    view.showProgress();
                    view.showError(error);
                    return;
                }

                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showProgress();
                        view.showError(error);
                    }
                });
            }
        };


        try {

            RequestGetInfoATMExecutionPayload requestGetInfoATMExecutionPayload = new RequestGetInfoATMExecutionPayload();
            // The pin argument fills the otp field and the amount argument fills idOp;
            // qrCodeParameters is not read.
            requestGetInfoATMExecutionPayload.setOtp(pin);
            requestGetInfoATMExecutionPayload.setIdOp(amount);
            RequestGetInfoATMExecution requestGetInfoATMExecution = new RequestGetInfoATMExecution();
            requestGetInfoATMExecution.setPayload(requestGetInfoATMExecutionPayload);

            Repository.getInstance().getAtmInfo(context, requestGetInfoATMExecution);

        } catch (Exception ex) {

            // Any failure while building or sending is only logged, and no view callback follows
            // from this method.
            LogUtils.logInfo("Cardless", "AtmSmartPresenter  - Error building getInfoATMExecution request");
            LogUtils.logInfo("Cardless", "" + ex.getLocalizedMessage());
        }
    }



    @Override
    public void stopLoading(boolean resultTimeout) {
        LogUtils.logInfo("Cardless", "AtmSmartPresenter - onExpiredSession()");

        // The same destroyed, resumed or deferred pattern used for errors also applies to clearing
        // the loading state.
        if (isDestroyed())
            return;
        if (isResumed()) {
            view.setLoading(false);
            return;
        }

        runWhenResumed(new Runnable() {
            @Override
            public void run() {
                view.setLoading(false);
            }
        });

    }


    @Override
    public void onReload() {
        LogUtils.logInfo("Cardless", "AtmSmartPresenter - onDeletedSession()");

        if (isDestroyed())
            return;
        if (isResumed()) {
            view.showRetry();
            return;
        }

        runWhenResumed(new Runnable() {
            @Override
            public void run() {
                view.showRetry();
            }
        });
    }

    @Override
    public boolean checkInputs() {

        // The first call creates the OTPManager, so a view must already be attached.
        return getOtpManager().hasAccounts();
    }

    @Override
    public void loadInfo(Context context, String pin) {

        String otp = null;
        LogUtils.logInfo("AtmSmartPresenter", "generateSilentOTP called");
        // Generation is skipped only when both view and manager are null, because creating a
        // manager needs the view's context.
        if (view != null || otpManager != null)
            otp = getOtpManager().generatePinOtp(pin);

        // The OTP reaches the view only when a view exists and the OTP is non-empty; every other
        // case is just logged.
        if (view != null && !TextUtils.isEmpty(otp)) {
            LogUtils.logInfo("AtmSmartPresenter", "propagating event to view otp");
            view.showMessage(otp);
        } else {
            if (view == null)
                LogUtils.logInfo("AtmSmartPresenter", "No view found for propagating data");
            else {
                if (TextUtils.isEmpty(otp))
                    LogUtils.logInfo("AtmSmartPresenter", "Received a NULL value for OTP");
            }
        }

    }

    private OTPManager getOtpManager() {
        // The manager is created once from the view's context and reused afterwards.
        if (otpManager == null)
            otpManager = new OTPManager(view.getContext());
        return otpManager;
    }

    @Override
    public void submit() {
        // Closing happens only if a manager was created; the field keeps its reference afterwards.
        if (otpManager != null)
            otpManager.close();
    }


}
