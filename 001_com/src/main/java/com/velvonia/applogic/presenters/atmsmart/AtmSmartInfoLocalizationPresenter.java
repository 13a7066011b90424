/*
 * Presenter for the ATM smart info-and-location screen. searchAtm sends an OTP and an operation id
 * to fetch ATM details. requestLocation checks the device's security settings to choose between
 * the map and an empty state, and loadLocalization generates a PIN OTP from an auth token for the
 * view. Each network call creates a one-shot BusNetworkListener before its Repository call, and
 * its handlers unregister on their first event. One OTPManager, built lazily from the attached
 * view's context, serves the permission check, OTP generation and settings handling.
 */
package com.velvonia.applogic.presenters.atmsmart;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.atmsmart.AtmSmartInfoLocalizationContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.getInfoATM.ErrorGetInfoATMSimulation;
import com.velvonia.model.networking.services.getInfoATM.RequestGetInfoATMExecution;
import com.velvonia.model.networking.services.getInfoATM.RequestGetInfoATMExecutionPayload;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMExecution;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class AtmSmartInfoLocalizationPresenter extends BasePresenter implements AtmSmartInfoLocalizationContracts.ActionListener {

    public final String tag = getClass().getSimpleName()+", ";

    private AtmSmartInfoLocalizationContracts.View view;
    /**
     * Created on first use by getOtpManager and reused after that; it is null until then.
     */
    private OTPManager otpManager;

    /**
     * @param view the view to be attached
     */
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        this.view = (AtmSmartInfoLocalizationContracts.View) view;
    }

    /**
     * Call the getInfoAtm service
     *
     * @param context context
     * @param otp     otp
     * @param idOp    id operation
     */
    @Override
    public void searchAtm(Context context, String otp, String idOp) {

        // Both handlers exist before the request is sent. A ResponseGetInfoATMExecution is shown
        // at once. An ErrorGetInfoATMSimulation is shown only while the screen is resumed,
        // deferred while it is paused, and dropped after destruction.
        LogUtils.logInfo("Cardless", "ATMSMART - getInfoATMExecution()");

        // Listener registers itself on the bus and unregisters on the first result
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseGetInfoATMExecution successResponse) {
                eventBus.unregister(this);

                LogUtils.logInfo("Cardless", "ATMSMART - onEventMainThread()");


                // Skips the update when the response or the view is null; unlike the error path,
                // this runs without checking whether the screen is resumed.
                if (successResponse != null && view != null) {
                    view.showLoading();
                    view.showAtmInfo(successResponse.getPayload());
                }
            }

            public void onEventMainThread(final ErrorGetInfoATMSimulation event) {
                eventBus.unregister(this);
                LogUtils.logInfo("Cardless", "ATMSMART - onEventMainThread() with an ErrorGetInfoATMExecution");

                // The event is final so that the queued Runnable can still show it after the
                // screen resumes.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showLoading();
                        view.showError(event);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showLoading();
                                view.showError(event);
                            }
                        });
                    }
                }
            }
        };

        // If building or sending the request throws, the exception is only logged at info level
        // with its localized message, and the view is not told.
        try {
            RequestGetInfoATMExecutionPayload requestGetInfoATMExecutionPayload = new RequestGetInfoATMExecutionPayload();
            requestGetInfoATMExecutionPayload.setOtp(otp);
            requestGetInfoATMExecutionPayload.setIdOp(idOp);

            RequestGetInfoATMExecution requestGetInfoATMExecution = new RequestGetInfoATMExecution();
            requestGetInfoATMExecution.setPayload(requestGetInfoATMExecutionPayload);
            Repository.getInstance().getAtmInfo(context, requestGetInfoATMExecution);

        } catch (Exception e) {
            LogUtils.logInfo("Cardless", "ATMSMART  - Error building getInfoATMExecution request");
            LogUtils.logInfo("Cardless", e.getLocalizedMessage() + "");
        }
    }

    @Override
    public void stopLoading(boolean value) {
        LogUtils.logInfo("Cardless", "ATMSMART - onExpiredSession()");

        if (!isDestroyed()) {
            if (isResumed()) {
                view.setLoading(false);
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.setLoading(false);
                    }
                });
            }
        }
    }

    @Override
    public void onReload() {
        LogUtils.logInfo("Cardless", "ATMSMART - onDeletedSession()");

        if (!isDestroyed()) {
            if (isResumed()) {
                view.showRetry();
            } else {
                runWhenResumed(new Runnable() {
                    @Override
                    public void run() {
                        view.showRetry();
                    }
                });
            }
        }
    }

    @Override
    public boolean isPermissionGranted() {
        return getOtpManager().hasAccounts();
    }

    @Override
    public void requestLocation() {

        // The view gets hideLoading before the settings query, and each reply handler calls
        // showLoading before it shows the map or the empty state.
        view.hideLoading();
        // Listener registers itself on the bus and unregisters on the first result
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice successResponse) {
                eventBus.unregister(this);

                // Handling waits until the screen is resumed and is dropped once it is destroyed.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showLoading();
                        handleDeviceSettings(successResponse);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showLoading();
                                handleDeviceSettings(successResponse);
                            }
                        });
                    }
                }
            }

            // Chooses the screen from two flags of the security payload. Touch ID and device both
            // enabled shows the map, and touch ID enabled with the device disabled shows the empty
            // state. Touch ID disabled removes stored touch accounts, sets the fingerprint touch
            // value to null and shows the empty state. A null payload or security part throws a
            // NullPointerException here.
            private void handleDeviceSettings(ResponseStatoImpostazioniDevice successResponse) {
                if (successResponse.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (successResponse.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.showMap();
                    } else {
                        view.showEmptyState();
                    }
                } else {
                    getOtpManager().deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getContext(), null);
                    view.showEmptyState();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice event) {
                eventBus.unregister(this);

                // A failure reading the settings falls back to the empty state, under the same
                // lifecycle gating as success.
                if (!isDestroyed()) {

                    if (isResumed()) {
                        view.showLoading();
                        view.showEmptyState();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showLoading();
                                view.showEmptyState();
                            }
                        });
                    }
                }
            }
        };

        LogUtils.logInfo("Cardless", "ATMSMART  - checkImpostazioniDevice() calling Repository service..");

        // The device id and context come from the view, so this needs an attached view; the call
        // comes after the listener is created, so its handlers are in place for the reply.
        Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));
    }

    @Override
    public void loadLocalization(Context mContext, String authToken) {
        // The OTP is generated from the auth token, and the view gets it only when one is attached
        // and the OTP is neither null nor empty, since TextUtils.isEmpty covers both. Otherwise
        // one log line names the cause, with a missing view checked before an empty OTP.
        LogUtils.logInfo("ATMSMART", "generateSilentOTP called");
        String otp = getOtpManager().generatePinOtp(authToken);
        if (view != null && !TextUtils.isEmpty(otp)) {
            LogUtils.logInfo("ATMSMART", "propagating event to view otp");
            view.showMessage(otp);
        } else if (view == null) {
            LogUtils.logInfo("ATMSMART", "No view found for propagating data");
        } else if (TextUtils.isEmpty(otp)) {
            LogUtils.logInfo("ATMSMART", "Received a NULL value for OTP");
        }
    }

    /**
     * @param requestAnnullaOperazioneATM the bean form
     * @param context                     context
     */
    @Override
    public void cancelAtmOperation(RequestAnnullaOperazioneATM requestAnnullaOperazioneATM, Context context) {
        // No reply listener is registered; an exception is logged with its message and stack
        // trace, then dropped.
        try {
            LogUtils.logInfo("Cardless", getClass().getSimpleName() + " - annullaOperazioneATM()");
            Repository.getInstance().cancelAtmOperation(context, requestAnnullaOperazioneATM);
        } catch (Exception e) {
            LogUtils.logError("Cardless", getClass().getSimpleName() + " annullaOperazioneATM() ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    private OTPManager getOtpManager() {
        // Lazy creation binds the manager to the context of the view attached at first use; a
        // later attachView does not replace it.
        if (otpManager == null) {
            otpManager = new OTPManager(view.getContext());
        }

        return otpManager;
    }
}
