/*
 * Runs the main cardless withdrawal flow on top of the repository and the event bus. Each request
 * method builds a request, creates a one-shot bus listener and then fires the matching repository
 * call. The listener stores the reply or forwards it to the view; errors wait until the presenter
 * is resumed and are dropped after it is destroyed. The last simulation response is kept in a
 * field that feeds getCardlessCode, getSimulationResponse and the OTS check in sendCardlessCode,
 * so a simulation is expected to complete before confirmation. An OTPManager is created lazily
 * from the view's application context.
 */
package com.velvonia.applogic.presenters.prelievocardless;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.prelievocardless.PrelievoCardlessContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.ATMInfo;
import com.velvonia.model.PrelievoCSAQueue;
import com.velvonia.model.QRCodeData;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATMPayload;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ErrorPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.RequestPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.RequestPrelievoCardlessConfirmationPayload;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ResponsePrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ErrorPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.RequestPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.RequestPrelievoCardlessSimulationPayload;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ResponsePrelievoCardlessSimulation;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Data;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.DettaglioLiteBean;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part;
import com.velvonia.model.networking.services.saveOperation.dettagliolite.Part7;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;

import hugo.weaving.DebugLog;

public class PrelievoCardlessPresenter extends BasePresenter implements PrelievoCardlessContracts.ActionListener {
    private static final String logTag = PrelievoCardlessPresenter.class.getSimpleName() + ", ";
    /**
     * Package-private so that same-package listeners, such as the OTP check listener, can reach
     * the view directly.
     */
    PrelievoCardlessContracts.View view;

    /**
     * Set by the simulation success handler. It stays null until the first simulation reply and is
     * replaced by each later one.
     */
    private ResponsePrelievoCardlessSimulation simulation;

    private OTPManager otpManager;

    /**
     * Holds the value given to storeCode. It is sent as OTS in the confirmation only when
     * isOtsAvailable holds, and an empty string counts as absent.
     */
    private String ots = "";

    @Override
    public void attachView(BaseView view) {
        // The field is assigned before the base class receives the view. The cast throws a
        // ClassCastException for a view that does not implement this contract.
        this.view = (PrelievoCardlessContracts.View) view;
        super.attachView(view);
    }

    @Override
    public void startCardlessSimulation(Context context, String codRapporto) {
        LogUtils.logInfo("Cardless", logTag + "generateSilentOTP called");

        // The PIN OTP is generated from the account code. getOtpManager builds the manager from
        // the view's context on first use, so a view must be attached by then.
        String titlePrelievo = getOtpManager().generatePinOtp(codRapporto);

        // A null or empty result, or a missing view, only produces a log line saying which case
        // applied; the view receives nothing.
        if (view != null && !TextUtils.isEmpty(titlePrelievo)) {

            LogUtils.logInfo("Cardless", logTag + "propagating event to view otp");

            view.showMessage(titlePrelievo);
        } else {
            if (view == null) {
                LogUtils.logInfo("Cardless", logTag + "No view found for propagating data");
            } else if (TextUtils.isEmpty(titlePrelievo)) {
                LogUtils.logInfo("Cardless", logTag + "Received a NULL value for OTP");
            }
        }
    }

    @Override
    public boolean hasPendingOperation() {
        // Delegates to the OTP manager, so the first call also creates it.
        return getOtpManager().hasAccounts();
    }

    @Override
    public void restartFlow() {
        // Whichever handler runs hides the loading state again, once the presenter is resumed.
        view.showLoading();

        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseStatoImpostazioniDevice responseLoadStatoImpostazioniDevice) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        handleDeviceStatus(responseLoadStatoImpostazioniDevice);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                handleDeviceStatus(responseLoadStatoImpostazioniDevice);
                            }
                        });
                    }
                }
            }

            private void handleDeviceStatus(ResponseStatoImpostazioniDevice responseLoadStatoImpostazioniDevice) {
                // There are three outcomes. Touch enabled with the device enabled shows the
                // cancel-done screen, and touch enabled without it shows the summary. Touch
                // disabled first deletes the touch accounts and clears the stored fingerprint
                // setting by passing null, then shows the summary.
                if (responseLoadStatoImpostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    if (responseLoadStatoImpostazioniDevice.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        view.showCancelDone();
                    } else {
                        view.showSummary();
                    }
                } else {
                    getOtpManager().deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(view.getApplicationContext(), null);
                    view.showSummary();

                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice errorResponseLoadStatoImpostazioniDevice) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideLoading();
                        view.showSummary();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideLoading();
                                view.showSummary();
                            }
                        });
                    }
                }

            }

        };

        LogUtils.logInfo("Cardless", logTag + "  - checkImpostazioniDevice() calling Repository service..");

        // The settings are requested for this device's identifier, after the listener above has
        // been created.
        Repository.getInstance().loadImpostazioniDevice(
                view.getApplicationContext(),
                AndroidUtils.getDeviceId(view.getApplicationContext())
        );
    }

    @Override
    public PrelievoCSAQueue getCardlessQueue() {
        LogUtils.logInfo("Cardless", logTag + "setImportiValuesAndListeners()");
        String queue = readStoredImporti();
        // When nothing usable is stored, the queue is built from the number 4. Otherwise it is
        // rebuilt from the stored string.
        return StringUtils.isBlank(queue) ? new PrelievoCSAQueue(4) : new PrelievoCSAQueue(queue);
    }

    private String readStoredImporti() {
        LogUtils.logInfo("Cardless", logTag + "getPrelievoCardlessImportiFromShared()");
        // Reads through the view's application context, so a view must be attached.
        return Repository.getInstance().readTwelfthStoredValue(view.getApplicationContext());
    }

    @Override
    public void setCardlessEnabled(Context context, String qrCode, boolean cardlessEnabled) {
        LogUtils.logInfo("Cardless", logTag + "prelievoCardlessSimulation");
        // Each call creates a fresh listener that captures this qrCode and hands it back to the
        // view with the result or the error.
        listenForSimulation(qrCode);
        // When cardless is not enabled, the request carries null amount, account code and ATM info
        // and goes through requestCardlessWithdrawal. When it is enabled, the request leaves those
        // three fields unset and goes through requestCardlessWithdrawalNoFrode.
        if (!cardlessEnabled) {
            RequestPrelievoCardlessSimulation requestPrelievoCardlessSimulation = buildBaseSimulationRequest(qrCode);
            Repository.getInstance().requestCardlessWithdrawal(
                    context,
                    requestPrelievoCardlessSimulation);
        } else {
            RequestPrelievoCardlessSimulation requestPrelievoCardlessSimulation = buildSimulationRequestWithoutAtm(qrCode);
            Repository.getInstance().requestCardlessWithdrawalNoFrode(
                    context,
                    requestPrelievoCardlessSimulation);
        }
    }

    @Override
    public void simulateWithdrawal(Context context, String qrCode, Double amount, String codRapporto) {
        LogUtils.logInfo("Cardless", logTag + "prelievoCardlessSimulation");
        listenForSimulation(qrCode);

        // Same as the base request but with amount and account code filled in, and ATM info null.
        RequestPrelievoCardlessSimulation requestPrelievoCardlessSimulation = buildSimulationRequestWithAmount(qrCode, amount, codRapporto);
        Repository.getInstance().requestCardlessWithdrawal(
                context,
                requestPrelievoCardlessSimulation);
    }

    @Override
    public void confirmWithdrawal(Context context, String qrCode, Double amount, String codRapporto, ATMInfo atmInfo) {
        LogUtils.logInfo("Cardless", logTag + "prelievoCardlessSimulation");
        listenForSimulation(qrCode);

        // The fullest request: amount, account code and ATM info are all set, and it goes through
        // the same repository call as the plain simulation.
        RequestPrelievoCardlessSimulation requestPrelievoCardlessSimulation = buildSimulationRequestWithAtm(qrCode, amount, codRapporto, atmInfo);
        Repository.getInstance().requestCardlessWithdrawal(
                context,
                requestPrelievoCardlessSimulation);
    }

    @Override
    public void resumeQueue(PrelievoCSAQueue queue, Context context) {
        // Persists the queue in its JSON form through the given context.
        Repository.getInstance().saveThirteenthValue(queue.toJson(), context);
    }

    @Override
    public void submitCardlessData(Context context, String idOp, String iban, String reference) {
        LogUtils.logInfo("Cardless", logTag + "prelievoCardlessSaveOperation");

        // The timestamp is taken once, so the saved entry records when this call was made.
        String currentTimestamp = AndroidUtils.getCurrentTimestamp();

        // The detail bean holds six keyed parts in order. Only part 2 (a fixed label), part 5 (the
        // fixed string "30") and part 6 (the IBAN) carry content; the others hold empty strings,
        // and part 7 has both fields null.
        DettaglioLiteBean dettaglioCardless = new DettaglioLiteBean();
        dettaglioCardless.setPart1(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_1", new Data("")));
        dettaglioCardless.setPart2(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_2", new Data("Prelievo Cardless")));
        dettaglioCardless.setPart3(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_3", new Data("")));
        dettaglioCardless.setPart4(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_4", new Data("")));
        dettaglioCardless.setPart5(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_5", new Data("30")));
        dettaglioCardless.setPart6(new Part("TRANSFER_INTERACTIONDB_DESCRIPTION_6", new Data(iban)));
        dettaglioCardless.setPart7(new Part7(null, null));

        // The bean is serialised to JSON and saved as one string, together with the operation id,
        // reference, timestamp and the session's address.
        String dettagliCardless = JacksonUtils.toJson(dettaglioCardless);
        String phoneNumber = SessionDataManager.getInstance().getAddress();

        // This method creates no listener for the save's reply.
        Repository.getInstance().saveToDoListDetailed(
                context,
                true,
                idOp,
                RicordamiDiTypes.PAGAMENTO,
                reference,
                currentTimestamp,
                "cardless",
                dettagliCardless,
                phoneNumber);
    }

    @Override
    public void sendCardlessCode(Context context, String idOp, String otp) {
        LogUtils.logInfo("Cardless", logTag + "prelievoCardlessConfirmation");

        // The listener is created before the request is sent.
        listenForConfirmation(context);

        RequestPrelievoCardlessConfirmation requestPrelievoCardlessConfirmation = new RequestPrelievoCardlessConfirmation();
        RequestPrelievoCardlessConfirmationPayload confirmationPayload = new RequestPrelievoCardlessConfirmationPayload();
        // The OTS is added only when the last simulation reported a usable OTS and storeCode
        // supplied a non-empty value. Otherwise the payload carries only the operation id and the
        // OTP.
        if (isOtsAvailable()) {
            confirmationPayload.setOTS(ots);
        }
        confirmationPayload.setIdOp(idOp);
        confirmationPayload.setOtp(otp);

        requestPrelievoCardlessConfirmation.setPayload(confirmationPayload);

        Repository.getInstance().confirmPrelievoCardless(
                context,
                requestPrelievoCardlessConfirmation);
    }

    private RequestPrelievoCardlessSimulation buildSimulationRequestWithoutAtm(String qrCode) {
        // Unlike buildSimulationRequestWithAtm, this builder never touches the payload's ATM info,
        // account code or amount.
        RequestPrelievoCardlessSimulation requestPrelievoCardlessSimulation = new RequestPrelievoCardlessSimulation();
        try {
            RequestPrelievoCardlessSimulationPayload requestPrelievoCardlessSimulationPayload = new RequestPrelievoCardlessSimulationPayload();
            Uri uri = Uri.parse(qrCode);
            QRCodeData qrCodeData = new QRCodeData();
            qrCodeData.setToken(uri.getQueryParameter("t"));
            qrCodeData.setDeviceFIID(uri.getQueryParameter("f"));
            qrCodeData.setDeviceCode(uri.getQueryParameter("c"));
            qrCodeData.setTimestamp(uri.getQueryParameter("d"));
            qrCodeData.setServices(uri.getQueryParameter("q"));
            qrCodeData.setType(StringUtils.isBlank(uri.getQueryParameter("a")) ? "a" :
                    uri.getQueryParameter("a"));

            requestPrelievoCardlessSimulationPayload.setReceipt(false);

            requestPrelievoCardlessSimulationPayload.setQRCodeData(qrCodeData);
            requestPrelievoCardlessSimulation.setPayload(requestPrelievoCardlessSimulationPayload);
        } catch (Exception e) {
            LogUtils.logError("Cardless", logTag + "Error building createPrelievoCardlessSimulationRequest request " + e.getLocalizedMessage());
        }
        return requestPrelievoCardlessSimulation;
    }

    private RequestPrelievoCardlessSimulation buildBaseSimulationRequest(String qrCode) {
        // Both shorter builders funnel into buildSimulationRequestWithAtm, passing null for
        // whatever they omit.
        return buildSimulationRequestWithAmount(qrCode, null, null);
    }

    private RequestPrelievoCardlessSimulation buildSimulationRequestWithAmount(String qrCode, Double amount, String codRapporto) {
        return buildSimulationRequestWithAtm(qrCode, amount, codRapporto, null);
    }

    private RequestPrelievoCardlessSimulation buildSimulationRequestWithAtm(String qrCode, Double amount, String codRapporto, ATMInfo atmInfo) {
        RequestPrelievoCardlessSimulation requestPrelievoCardlessSimulation = new RequestPrelievoCardlessSimulation();
        try {
            RequestPrelievoCardlessSimulationPayload requestPrelievoCardlessSimulationPayload = new RequestPrelievoCardlessSimulationPayload();
            Uri uri = Uri.parse(qrCode);
            QRCodeData qrCodeData = new QRCodeData();
            qrCodeData.setToken(uri.getQueryParameter("t"));
            qrCodeData.setDeviceFIID(uri.getQueryParameter("f"));
            qrCodeData.setDeviceCode(uri.getQueryParameter("c"));
            qrCodeData.setTimestamp(uri.getQueryParameter("d"));
            qrCodeData.setServices(uri.getQueryParameter("q"));
            qrCodeData.setType(StringUtils.isBlank(uri.getQueryParameter("a")) ? "a" :
                    uri.getQueryParameter("a"));

            // Every simulation request built here has receipt set to false.
            requestPrelievoCardlessSimulationPayload.setReceipt(false);
            requestPrelievoCardlessSimulationPayload.setAtmInfo(atmInfo);
            requestPrelievoCardlessSimulationPayload.setQRCodeData(qrCodeData);

            requestPrelievoCardlessSimulationPayload.setCodRapporto(codRapporto);
            requestPrelievoCardlessSimulationPayload.setImporto(amount);
            requestPrelievoCardlessSimulation.setPayload(requestPrelievoCardlessSimulationPayload);
        } catch (Exception e) {
            LogUtils.logError("Cardless", logTag + "Error building createPrelievoCardlessSimulationRequest request " + e.getLocalizedMessage());
        }
        return requestPrelievoCardlessSimulation;
    }

    private boolean isOtsAvailable() {
        // True only when a simulation has arrived with a tech payload whose OTS is non-empty and
        // not "false" in any letter case, and the stored ots is non-null and non-empty. For
        // example, an OTS of "FALSE" or a stored ots of "" makes it false.
        return simulation != null && simulation.getTechPayload() != null && !simulation.getTechPayload().getOTS().isEmpty() && !simulation.getTechPayload().getOTS().equalsIgnoreCase("false") && ots != null && !ots.isEmpty();
    }

    @Override
    public void cancelOperation(RequestAnnullaOperazioneATM requestAnnullaOperazioneATM, Context context) {
        // The prepared request is passed on unchanged. Any exception is logged and swallowed.
        try {
            LogUtils.logInfo("Cardless", this.getClass().getSimpleName() + " - annullaOperazioneATM()");

            Repository.getInstance().cancelAtmOperation(
                    context,
                    requestAnnullaOperazioneATM);
        } catch (Exception e) {
            LogUtils.logError("Cardless", this.getClass().getSimpleName() + " annullaOperazioneATM() ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void processQrCode(Context context, QRCodeData qrCodeData) {
        LogUtils.logInfo("Cardless", logTag + "annullaOperazioneATM");

        // A null QR payload sends nothing. Otherwise the data is wrapped as it is in a cancel
        // request.
        if (qrCodeData != null) {
            LogUtils.logInfo("Cardless", logTag + "annullaOperazioneATM, qrcodedata is NOT null");
            RequestAnnullaOperazioneATM requestAnnullaOperazioneATM = new RequestAnnullaOperazioneATM();
            RequestAnnullaOperazioneATMPayload payload = new RequestAnnullaOperazioneATMPayload();

            payload.setQRCodeData(qrCodeData);
            requestAnnullaOperazioneATM.setPayload(payload);

            Repository.getInstance().cancelAtmOperation(
                    context,
                    requestAnnullaOperazioneATM);
        }
    }

    @Override
    public void storeCode(String code) {
        this.ots = code;
    }

    @Override
    public String getCardlessCode() {
        // Returns the last simulation's OTS, or an empty string when there is no simulation or
        // tech payload yet.
        return simulation != null && simulation.getTechPayload() != null ? simulation.getTechPayload().getOTS() : "";
    }

    private OTPManager getOtpManager() {
        // Created once from the view's application context and then reused.
        if (otpManager == null) {
            otpManager = new OTPManager(view.getApplicationContext());
        }
        return otpManager;
    }

    @Override
    public void resetFlow() {
        // Closes the manager only if it was ever created. The field is not cleared, so later calls
        // to getOtpManager return this same instance.
        if (otpManager != null) {
            otpManager.close();
        }
    }

    @Override
    public ResponsePrelievoCardlessSimulation getSimulationResponse() {
        return simulation;
    }

    private void listenForSimulation(String qrCode) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponsePrelievoCardlessSimulation responsePrelievoCardlessSimulation) {
                // Unregistering first makes the listener one-shot, so a later simulation reply
                // goes only to a newer listener.
                eventBus.unregister(this);
                LogUtils.logInfo("Cardless", logTag + "onEventMainThread(ResponsePrelievoCardlessSimulation)");
                // The response is stored before the view is notified, so the view can read it back
                // through getSimulationResponse or getCardlessCode while handling the result.
                simulation = responsePrelievoCardlessSimulation;
                // Success is delivered at once, with no destroyed or resumed check, unlike the
                // error path below.
                view.showSimulationResult(qrCode, responsePrelievoCardlessSimulation);
            }

            public void onEventMainThread(ErrorPrelievoCardlessSimulation errorPrelievoCardlessSimulation) {
                eventBus.unregister(this);
                LogUtils.logInfo("Cardless", logTag + "onEventMainThread(ErrorPrelievoCardlessSimulation)");
                // After destruction the error is dropped. While the presenter is paused, the error
                // is queued with runWhenResumed.
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showSimulationError(errorPrelievoCardlessSimulation, qrCode);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showSimulationError(errorPrelievoCardlessSimulation, qrCode);
                            }
                        });
                    }
                }
            }
        };
    }

    private void listenForConfirmation(Context context) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponsePrelievoCardlessConfirmation responsePrelievoCardlessConfirmation) {
                eventBus.unregister(this);
                LogUtils.logInfo("Cardless", logTag + "onEventMainThread(ResponsePrelievoCardlessSimulation)");
                // The confirmation result goes straight to the view; only the error path waits for
                // the resumed state.
                view.showConfirmationSuccess(responsePrelievoCardlessConfirmation);
            }

            public void onEventMainThread(ErrorPrelievoCardlessConfirmation errorPrelievoCardlessConfirmation) {
                eventBus.unregister(this);
                LogUtils.logInfo("Cardless", logTag + "onEventMainThread(ErrorPrelievoCardlessSimulation)");
                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showConfirmationError(errorPrelievoCardlessConfirmation);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showConfirmationError(errorPrelievoCardlessConfirmation);
                            }
                        });
                    }
                }
            }
        };
    }
}
