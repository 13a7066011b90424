/*
 * Drives an emergency cash withdrawal screen: simulateWithdrawal and executeWithdrawal each
 * register a one-shot event-bus listener and then hand a wrapped payload to the Repository, and
 * that listener forwards the matching response or error to the attached view. A successful
 * simulation stores the OTS value from its tech payload, which getAccountNumber later returns.
 * reset asks the Repository for device settings and picks between the confirmation and summary
 * screens, clearing touch accounts when touch-ID is off. createEmergencyWithdrawal saves a
 * detailed reminder item whose reply is consumed without reaching the view. The view must be
 * attached first, since reset, getOtpManager and the error handlers read it.
 */
package com.velvonia.applogic.presenters.atmsmart;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.atmsmart.PrelievoEmergenzaContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.createPEExecution.ErrorCreatePEExecution;
import com.velvonia.model.networking.services.createPEExecution.RequestCreatePEExecutionNetwork;
import com.velvonia.model.networking.services.createPEExecution.RequestCreatePEExecutionPayload;
import com.velvonia.model.networking.services.createPEExecution.ResponseCreatePEExecutionNetwork;
import com.velvonia.model.networking.services.createPEExecution.ResponseCreatePEExecutionPayload;
import com.velvonia.model.networking.services.createPESimulation.ErrorCreatePESimulation;
import com.velvonia.model.networking.services.createPESimulation.RequestCreatePESimulationNetwork;
import com.velvonia.model.networking.services.createPESimulation.RequestCreatePESimulationPayload;
import com.velvonia.model.networking.services.createPESimulation.ResponseCreatePESimulationNetwork;
import com.velvonia.model.networking.services.saveOperation.ErrorSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ResponseSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;
import com.velvonia.applogic.utils.UniqueIdGenerator;

public class PrelievoEmergenzaPresenter extends BasePresenter implements PrelievoEmergenzaContracts.ActionListener {

    /**
     * Set only by attachView; reset, getOtpManager and the error handlers use it without a null
     * check, so attachView must run before them.
     */
    private PrelievoEmergenzaContracts.View view;
    /**
     * Created lazily by getOtpManager with the view's context and closed by confirm; null until
     * the first OTP-related call.
     */
    private OTPManager otpManager;
    /**
     * Holds whatever setAmount last stored; getAmountText returns it unchanged, and it is null
     * before any set.
     */
    private String operationCode;
    /**
     * Filled from the OTS field of a successful simulation response and returned by
     * getAccountNumber; null until then.
     */
    private String sessionOtp;

    @Override
    public void attachView(BaseView view) {
        this.view = (PrelievoEmergenzaContracts.View) view;
    }


    @Override
    public void simulateWithdrawal(RequestCreatePESimulationPayload radioSelection, Context context) {
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - confirmCreatePESimulation()");
        callCreatePESimulation2(radioSelection, context);
    }


    @Override
    public void executeWithdrawal(RequestCreatePEExecutionPayload requestCreatePEExecutionPayload, Context context, String ots) {
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - confirmCreatePESimulation()");
        callCreatePEExecution2(requestCreatePEExecutionPayload, context, ots);
    }


    /**
     * The listener is registered before the request is sent so the reply, which arrives later on
     * the bus, already has a subscriber. Any exception while building or sending is only logged,
     * so in that case the view receives no callback.
     */
    public void callCreatePEExecution2(RequestCreatePEExecutionPayload payload, Context context, String ots) {
        try {
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - callCreatePEExecution()");
            registerPEExecutionListener();
            final RequestCreatePEExecutionNetwork requestCreatePEExecutionNetwork = new RequestCreatePEExecutionNetwork();
            requestCreatePEExecutionNetwork.setPayload(payload);
            Repository.getInstance().createPEExecution(context, requestCreatePEExecutionNetwork);
        } catch (
                Exception e) {
            LogUtils.logError("Cardless", "Errore imprevisto in PrelievoEmergenzaPresenter - callCreatePEExecution()");
        }
    }

    /**
     * Each call creates a new listener that unregisters itself on its first response or error, so
     * it serves a single request.
     */
    private void registerPEExecutionListener() {
        new BusNetworkListener(this, eventBus) {


            public void onEventMainThread(final ResponseCreatePEExecutionNetwork responseCreatePEExecutionNetwork) {
                LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onEventMainThread() - ResponseCreatePEExecutionNetwork");
                // Unregistering before the null checks keeps the listener one-shot even when the
                // response or view is null.
                eventBus.unregister(this);
                if (responseCreatePEExecutionNetwork != null && view != null) {
                    final ResponseCreatePEExecutionPayload payload = responseCreatePEExecutionNetwork.getPayload();
                    view.showExecutionResult(payload);
                }
            }

            public void onEventMainThread(final ErrorCreatePEExecution errorCreatePEExecution) {
                // Unregistered before handling; any exception raised by the view calls is logged
                // here instead of propagating out of the event handler.
                eventBus.unregister(this);
                try {
                    view.showLoading();
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onEventMainThread() - ErrorCreatePEExecution");
                    if (errorCreatePEExecution != null && view != null) {
                        view.showError(errorCreatePEExecution);
                    }
                } catch (Exception e) {
                    LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
                    LogUtils.logThrowable(e);
                }
            }

        };
    }


    /**
     * Same register-then-send order as callCreatePEExecution2, with the simulation payload;
     * failures while sending are only logged.
     */
    public void callCreatePESimulation2(RequestCreatePESimulationPayload radioSelection, Context context) {

        try {
            LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - callCreatePESimulation()");

            registerPESimulationListener();

            final RequestCreatePESimulationNetwork requestCreatePESimulationNetwork = new RequestCreatePESimulationNetwork();
            requestCreatePESimulationNetwork.setPayload(radioSelection);

            Repository.getInstance().createPESimulation(context, requestCreatePESimulationNetwork);
        } catch (Exception e) {
            LogUtils.logError("Cardless", "Errore imprevisto in PrelievoEmergenzaPresenter - callCreatePESimulation()");
        }
    }

    private void registerPESimulationListener() {
        new BusNetworkListener(this, eventBus) {


            public void onEventMainThread(final ResponseCreatePESimulationNetwork responseCreatePESimulationNetwork) {
                LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onEventMainThread() - ResponseCreatePESimulationNetwork");
                eventBus.unregister(this);
                if (responseCreatePESimulationNetwork != null && view != null) {
                    // The OTS is stored before the view is notified, so it is already set when
                    // showSimulationResult runs.
                    setSessionOtp(responseCreatePESimulationNetwork.getTechPayload().getOTS());
                    view.showSimulationResult(responseCreatePESimulationNetwork);
                }
            }

            public void onEventMainThread(final ErrorCreatePESimulation errorCreatePESimulation) {
                eventBus.unregister(this);
                try {
                    view.showLoading();
                    LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onEventMainThread() - ErrorCreatePESimulation");
                    if (errorCreatePESimulation != null && view != null) {
                        view.showError(errorCreatePESimulation);
                    }
                } catch (Exception e) {
                    LogUtils.logError("Cardless", "ERRORE: " + e.getMessage());
                    LogUtils.logThrowable(e);
                }
            }
        };
    }

    @Override
    public String getCode(Context context) {
        // Read from the Repository on every call; nothing is cached in the presenter.
        return Repository.getInstance().readNinthStoredValue(context);
    }

    @Override
    public String getDescription(Context context) {
        return Repository.getInstance().readTenthStoredValue(context);
    }

    /**
     * Metodo che richiede lo stato delle impostazioni del dispositivo e aggiorna la vista di conseguenza
     */
    @Override
    public void reset() {

        // Loading is hidden before the settings request; each outcome below calls showLoading
        // again before switching screens.
        view.hideLoading();

        // This one-shot listener is registered before loadImpostazioniDevice is called at the end
        // of the method, so the reply cannot arrive without a subscriber.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                //Disiscrizione dal bus
                eventBus.unregister(this);

                // The reply is dropped once the presenter is destroyed; if it is not resumed, the
                // UI work is queued with runWhenResumed instead of running now.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showLoading();
                        applyDeviceSettings(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showLoading();
                                applyDeviceSettings(response);
                            }
                        });
                    }
                }
            }

            // Touch-ID and device both enabled leads to showConfirmation; touch-ID enabled but
            // device not enabled leads to showSummary; touch-ID disabled first deletes the stored
            // touch accounts and sets the fingerprint value to null, then shows the summary.
            private void applyDeviceSettings(ResponseStatoImpostazioniDevice response) {
                //Serve per capire se l'utente e' abilitato al touchId accedendo altrimenti all'OTP

                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.showConfirmation();
                    } else {
                        view.showSummary();
                    }
                } else {
                    getOtpManager().deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getContext(), null);
                    view.showSummary();
                }
            }

            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice errorStatoImpostazioniDevice) {
                //Disiscrizione dal bus
                eventBus.unregister(this);

                // An error from the settings call falls back to the summary, with the same
                // destroyed and resumed handling as the success path.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showLoading();
                        view.showSummary();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showLoading();
                                view.showSummary();
                            }
                        });
                    }
                }
            }
        };

        // The device id from AndroidUtils selects whose settings are loaded.
        Repository.getInstance().loadImpostazioniDevice(view.getContext(), AndroidUtils.getDeviceId(view.getContext()));

    }

    /**
     * Both handlers only unregister the listener, so the save result is never passed to the view.
     */
    private void registerSaveOperationListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread( ResponseSaveOperation saveOperation) {
                eventBus.unregister(this);
            }

            public void onEventMainThread( ErrorSaveOperation errorSaveOperation) {
                eventBus.unregister(this);
            }
        };
    }


    @Override
    public void createEmergencyWithdrawal(Context context, String radioChecked, String importo, String causale) {

        LogUtils.logInfo("Cardless", this.getClass().getName() + "prelievoCardlessSaveOperation");

        // Registered before the save request so its reply is consumed by this one-shot listener.
        registerSaveOperationListener();

        // A fresh id from UniqueIdGenerator becomes the message id of the saved item.
        final String idMessage = new UniqueIdGenerator(context).nextId();
        // Only parts 2, 5 and 6 carry values here (a fixed label, a fixed numeric string and the
        // amount passed in); parts 1, 3 and 4 hold empty strings and part 7 is built with nulls.
        DettaglioLiteBean dettaglioLight = new DettaglioLiteBean();

        Part firstFieldDescription = new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data(""));
        dettaglioLight.setPart1(firstFieldDescription);

        Part secondFieldDescription = new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", new Data("Prelievo SOS"));
        dettaglioLight.setPart2(secondFieldDescription);

        Part thirdFieldDescription = new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data(""));
        dettaglioLight.setPart3(thirdFieldDescription);

        Part fourthFieldDescription = new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data(""));
        dettaglioLight.setPart4(fourthFieldDescription);

        Part fifthFieldDescription = new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data("30"));
        dettaglioLight.setPart5(fifthFieldDescription);

        Part sixtFieldDescription = new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data(importo));

        dettaglioLight.setPart6(sixtFieldDescription);

        Part7 seventhFieldDescription = new Part7(null, null);
        dettaglioLight.setPart7(seventhFieldDescription);

        // The detail bean is sent as a JSON string together with the session address.
        String jsonDetail = JacksonUtils.toJson(dettaglioLight);
        String udata = SessionDataManager.getInstance().getAddress();
        // radioChecked and causale are passed through unchanged, with the PAGAMENTO type and a
        // fixed channel string.
        Repository.getInstance().saveToDoListDetailed(context, true, radioChecked, RicordamiDiTypes.PAGAMENTO, causale, idMessage, "cardless", jsonDetail, udata);

    }

    @Override
    public void setAmount(final String amount) {
        // Stored as given, including null or empty values.
        this.operationCode = amount;
    }

    @Override
    public String getAmountText() {
        return this.operationCode;
    }

    public void setSessionOtp (final String sessionOtp) {
        this.sessionOtp = sessionOtp;
    }

    @Override
    public String getAccountNumber() {
        return this.sessionOtp;
    }


    /**
     * Metodo che verifica se l'utente possiede dei conti.
     */
    @Override
    public boolean isFormValid () {

        // Returns what the OTP manager reports; the manager is created on first use, so the view
        // must already be attached.
        return getOtpManager().hasAccounts();
    }

    /**
     * Metodo che genera il pin otp
     */
    @Override
    public void loadAccount(final Context context, String radioSelection) {

        LogUtils.logInfo("Cardless", "generateSilentOTP called");
        // The generated value reaches showMessage only when a view is attached and the value is
        // non-empty; otherwise a log line records which check failed, testing the view first and
        // then the value.
        final String bankAccount = getOtpManager().generatePinOtp(radioSelection);

        if (view != null && !TextUtils.isEmpty(bankAccount)) {
            LogUtils.logInfo("Cardless", "propagating event to view");
            view.showMessage(bankAccount);
        } else if (view == null) {
            LogUtils.logInfo("Cardless", "No view found for propagating data");
        } else if (TextUtils.isEmpty(bankAccount)) {
            LogUtils.logInfo("Cardless", "Received a NULL value for OTP");
        }
    }

    /**
     * Metodo che inizializza l'instanza dell'otpmanager se non ancora creata
     */
    private OTPManager getOtpManager() {
        // The manager keeps the context of the view attached when it is first created, even if
        // another view is attached later.
        if (otpManager == null) {
            otpManager = new OTPManager(view.getContext());
        }
        return otpManager;
    }

    @Override
    public void confirm() {
        // Closes the manager only if one was created; calling confirm before any OTP use does
        // nothing.
        if (otpManager != null) {
            otpManager.close();
        }
    }

    /**
     * Metodo per fermare il loading
     */
    @Override
    public void stopLoading(boolean isSessionExpired){
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onExpiredSession()");
        // isSessionExpired is not read; loading is turned off now if resumed, queued until resume
        // otherwise, and nothing happens after destroy.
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

    /**
     * Callback chiamata in caso di sessione cancellata
     **/
    @Override
    public void onReload(){
        LogUtils.logInfo("Cardless", "PrelievoEmergenzaPresenter - onDeletedSession()");
        // Same lifecycle guard as stopLoading, showing the retry state instead.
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

}
