/*
 * Drives prospect activation as a chain of server calls. Each call starts from a view action and
 * ends in a one-shot event-bus listener. submitProspect's reply stores trxOts, accessToken and
 * codiceFiscale, which selectDocument and validateField send back; the second step then stores the
 * document list. saveField checks the device clock and then enrolls the prospect with that list.
 * The enroll reply seeds OTPManager, and the generated OTP feeds confirmProspect, which persists
 * the final tokens. The steps must come in that order; each listener is built before its
 * Repository request and unregisters itself on its first success or error event.
 */
package com.velvonia.applogic.presenters;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.ProspectContract;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.checkTime.ErrorCheckTime;
import com.velvonia.model.networking.services.checkTime.RequestCheckTimePayload;
import com.velvonia.model.networking.services.checkTime.ResponseCheckTime;
import com.velvonia.model.networking.services.prospect.Documento;
import com.velvonia.model.networking.services.prospect.attivaprospect.ErrorAttivaProspect;
import com.velvonia.model.networking.services.prospect.attivaprospect.request.RequestAttivaProspect;
import com.velvonia.model.networking.services.prospect.attivaprospect.request.RequestAttivaProspectPayload;
import com.velvonia.model.networking.services.prospect.attivaprospect.response.ResponseAttivaProspect;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.ErrorAttivaProspectStep2;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.request.RequestAttivaProspectStep2;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.request.RequestAttivaProspectStep2Payload;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.response.ResponseAttivaProspectStep2;
import com.velvonia.model.networking.services.prospect.confermaprospect.ErrorConfermaProspect;
import com.velvonia.model.networking.services.prospect.confermaprospect.request.RequestConfermaProspect;
import com.velvonia.model.networking.services.prospect.confermaprospect.request.RequestConfermaProspectPayload;
import com.velvonia.model.networking.services.prospect.confermaprospect.response.ResponseConfermaProspect;
import com.velvonia.model.networking.services.prospect.enrollprospect.ErrorEnrollProspect;
import com.velvonia.model.networking.services.prospect.enrollprospect.PayloadApp;
import com.velvonia.model.networking.services.prospect.enrollprospect.request.RequestEnrollProspect;
import com.velvonia.model.networking.services.prospect.enrollprospect.request.RequestEnrollProspectPayload;
import com.velvonia.model.networking.services.prospect.enrollprospect.response.ResponseEnrollProspect;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.ErrorGetDocumentForProspect;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.request.DocumentiRequest;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.request.RequestGetDocumentForProspect;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.request.RequestGetDocumentForProspectPayload;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.response.ResponseGetDocumentForProspect;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ProspectPresenter extends BasePresenter implements ProspectContract.ActionsListener {

    /**
     * Set by attachView; every handler reaches the screen through this reference.
     */
    private ProspectContract.View view;
    /**
     * Built in restoreState from the view's context, so attachView must come first, and closed in
     * onDestroy.
     */
    private OTPManager otpManager;
    /**
     * Transaction id from the first activation reply; sent back with the OTS code in
     * selectDocument and null until that reply arrives.
     */
    private String trxOts;
    /**
     * Full document list from the second activation step, including documents not flagged for
     * viewing; every id in it goes into the enroll request.
     */
    private List<Documento> documenti;
    /**
     * Token from the first activation reply, sent with each later request up to and including
     * confirmation.
     */
    private String accessToken;
    /**
     * Fiscal code from the first activation reply, read only when a document is requested in
     * validateField.
     */
    private String codiceFiscale;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException unless the attached view implements
        // ProspectContract.View.
        this.view = (ProspectContract.View) view;
    }

    @Override
    public void restoreState(@Nullable PresenterBundle state) {
        super.restoreState(state);
        // Needs the view already attached, since the OTP manager is built from its context.
        otpManager = new OTPManager(view.getViewContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Relies on restoreState having created the manager first.
        otpManager.close();
    }

    @Override
    public String getCurrentStep() {
        // Returns the access token from the first activation reply, or null before that reply has
        // arrived.
        return accessToken;
    }

    /**
     * Attiva il prospect
     */

    @Override
    public void submitProspect(String username, String password, String clientId, String clientSecret, String token) {
        view.showLoading();
        // As in every step here, the listener is set up before the request is sent.
        listenAttivaProspect();
        ((CookieHandler) NetworkConfigurator.getInstance().getClient().cookieJar())
                .clearCookies();

        final RequestAttivaProspect requestAttivaProspect = new RequestAttivaProspect();
        final RequestAttivaProspectPayload requestAttivaProspectPayload = new RequestAttivaProspectPayload();
        // The user name travels as the bt field and the password as the pin field.
        requestAttivaProspectPayload.setBt(username);
        requestAttivaProspectPayload.setPin(password);
        requestAttivaProspectPayload.setClientSecret(clientSecret);
        requestAttivaProspectPayload.setClientId(clientId);

        requestAttivaProspect.setPayload(requestAttivaProspectPayload);
        // The token argument is passed next to the request rather than inside its payload.
        Repository.getInstance().activateProspect(requestAttivaProspect, token);
    }

    private void listenAttivaProspect() {
        new BusNetworkListener(this, eventBus) {
            // Unlike the error path, a success reply is handled at once, with no destroyed or
            // resumed check.
            public void onEventMainThread(ResponseAttivaProspect response) {
                // Unregistering first means each listener handles a single reply.
                eventBus.unregister(this);

                view.hideLoading();
                view.showConfirmation(response.getPayload().getNome(),
                        response.getPayload().getCognome(),
                        response.getPayload().getOtsId());
                // These three values are what later steps send back, so if this reply never comes
                // they keep their earlier values.
                trxOts = response.getPayload().getTrxots();
                accessToken = response.getPayload().getAccessToken();
                codiceFiscale = response.getPayload().getCodiceFiscale();
            }

            public void onEventMainThread(final ErrorAttivaProspect errorAttivaProspect) {
                eventBus.unregister(this);
                //Se la vista e' stata distutta nel mentre arriva la risposta non faccio nulla
                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    handleError(errorAttivaProspect);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleError(errorAttivaProspect);
                        }
                    });
                }
            }

            private void handleError(ErrorAttivaProspect errorAttivaProspect) {
                view.hideLoading();
                // The error's message holds a code that keys the userTypeErrors map.
                String code = errorAttivaProspect.getMessage();
                String message = "Ci scusiamo ma il servizio non \u00e8 momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";

                // A mapped code replaces the generic text with its map entry; an unmapped code
                // keeps the generic text.
                if (ErrorMapUtils.userTypeErrors.containsKey(code)) {
                    message = ErrorMapUtils.userTypeErrors.get(code);
                }
                // LOGIN_ERROR is tested first and sets the title even if it is also mapped; other
                // unmapped codes go to showFieldValue, mapped ones to setFieldValue.
                if ("LOGIN_ERROR".equals(code)) {
                    view.setTitle(message);
                } else if (!ErrorMapUtils.userTypeErrors.containsKey(code)) {
                    view.showFieldValue(null, message);
                } else {
                    view.setFieldValue(null, message);
                }
            }
        };
    }

    /**
     * Invia il codice OTS per proseguire l'attivazione del prospect
     */
    @Override
    public void selectDocument(String ots) {
        view.showLoading();
        listenAttivaProspectStep2();

        final RequestAttivaProspectStep2 requestAttivaProspectStep2 = new RequestAttivaProspectStep2();

        final RequestAttivaProspectStep2Payload requestAttivaProspectStep2Payload = new RequestAttivaProspectStep2Payload();
        requestAttivaProspectStep2Payload.setOts(ots);
        // Pairs the OTS code typed by the user with the trxOts kept from the first step; both it
        // and accessToken are null if that reply never came.
        requestAttivaProspectStep2Payload.setTrxots(trxOts);

        requestAttivaProspectStep2.setPayload(requestAttivaProspectStep2Payload);
        Repository.getInstance().activateProspectStep2(requestAttivaProspectStep2, accessToken);
    }

    private void listenAttivaProspectStep2() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseAttivaProspectStep2 response) {
                eventBus.unregister(this);
                view.hideLoading();
                ArrayList<Documento> documentiSelezionati = new ArrayList<>();
                // Each link of the chain is null-checked; a missing or empty list leaves documenti
                // as it was and ends in showSuccess.
                if (response != null && response.getPayload() != null
                        && response.getPayload().getPayloadApp() != null
                        && response.getPayload().getPayloadApp().getDocumenti() != null
                        && response.getPayload().getPayloadApp().getDocumenti().size() > 0) {
                    // The whole list is kept, not just the flagged entries. For example, three
                    // documents with one flagged show one document on screen, but three ids are
                    // sent at enroll.
                    documenti = response.getPayload().getPayloadApp().getDocumenti();
                    for (Documento d : response.getPayload().getPayloadApp().getDocumenti()) {
                        // Null entries are skipped, and only documents flagged for viewing reach
                        // the screen.
                        if (d != null && d.isDaVisionare()) {
                            documentiSelezionati.add(d);
                        }
                    }
                }
                // With nothing to view, the step counts as done and the view goes straight to
                // success.
                if (documentiSelezionati != null && !documentiSelezionati.isEmpty()) {
                    view.showDocuments(documentiSelezionati);

                } else {
                    view.showSuccess();
                }
            }

            public void onEventMainThread(final ErrorAttivaProspectStep2 errorAttivaProspectStep2) {
                eventBus.unregister(this);
                //Se la vista e' stata distutta nel mentre arriva la risposta non faccio nulla
                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    handleError(errorAttivaProspectStep2);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleError(errorAttivaProspectStep2);
                        }
                    });
                }
            }

            private void handleError(ErrorAttivaProspectStep2 errorAttivaProspectStep2) {
                view.hideLoading();
                String code = errorAttivaProspectStep2.getMessage();
                String message = "Ci scusiamo ma il servizio non \u00e8 momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";

                if (ErrorMapUtils.smsExpiredErrors.containsKey(code)) {
                    message = ErrorMapUtils.smsExpiredErrors.get(code);
                }


                // A mapped code goes to setFieldValue. LOGIN_ERROR_4 and LOGIN_ERROR_5 still take
                // their mapped text but use showFieldValue, like unmapped codes. For example, a
                // mapped LOGIN_ERROR_4 shows its own message through showFieldValue.
                if (ErrorMapUtils.smsExpiredErrors.containsKey(code)
                        && !"LOGIN_ERROR_4".equals(code) && !"LOGIN_ERROR_5".equals(code)) {
                    view.setFieldValue(null, message);
                } else {
                    view.showFieldValue(null, message);
                }

            }
        };
    }

    @Override
    public void validateField(String documentId) {
        view.showLoading();
        listenGetDocument();

        final RequestGetDocumentForProspect requestGetDocumentForProspect = new RequestGetDocumentForProspect();

        DocumentiRequest documentiRequest = new DocumentiRequest();
        documentiRequest.setIdDocumento(documentId);
        // Both PDF saving and caching are turned off for this fetch.
        documentiRequest.setSalvaPDF(false);
        documentiRequest.setIdentificativoFiscale(codiceFiscale);
        documentiRequest.setTipologiaProposta("TRANSAZIONALI");

        final RequestGetDocumentForProspectPayload requestGetDocumentForProspectPayload = new RequestGetDocumentForProspectPayload();
        requestGetDocumentForProspectPayload.setDocumentiRequest(documentiRequest);
        requestGetDocumentForProspectPayload.setSaveInCache(false);

        requestGetDocumentForProspect.setPayload(requestGetDocumentForProspectPayload);

        Repository.getInstance().getProspectDocument(requestGetDocumentForProspect, accessToken);
    }


    private void listenGetDocument() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetDocumentForProspect response) {
                eventBus.unregister(this);
                view.hideLoading();

                // The view is shown something only when the first document has non-empty PDF data;
                // otherwise only the loader is hidden.
                if (response != null && response.getPayload() != null
                        && response.getPayload().getDocumenti() != null
                        && !response.getPayload().getDocumenti().isEmpty()
                        && response.getPayload().getDocumenti().get(0) != null
                        && !TextUtils.isEmpty(response.getPayload().getDocumenti().get(0).getPdfByte())) {
                    String name = "";
                    // The file name labels the document, with the document id as fallback when the
                    // name is empty.
                    if (!TextUtils.isEmpty(response.getPayload().getDocumenti().get(0).getFileName())) {
                        name = response.getPayload().getDocumenti().get(0).getFileName();
                    } else {
                        name = response.getPayload().getDocumenti().get(0).getId();
                    }
                    // Only the first document of the reply is passed on, as a label plus its PDF
                    // data.
                    view.showFieldError(name, response.getPayload().getDocumenti().get(0).getPdfByte());
                }
            }

            public void onEventMainThread(final ErrorGetDocumentForProspect errorGetDocumentForProspect) {
                eventBus.unregister(this);
                //Se la vista e' stata distutta nel mentre arriva la risposta non faccio nulla
                if (isDestroyed()) {
                    return;
                }

                if (isResumed()) {
                    handleError(errorGetDocumentForProspect);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleError(errorGetDocumentForProspect);
                        }
                    });
                }
            }

            private void handleError(ErrorGetDocumentForProspect errorGetDocumentForProspect) {
                view.hideLoading();
                // Every fetch error gets the same generic text; the error's code is not read.
                view.showFieldValue(null, "Ci scusiamo ma il servizio non \u00e8 momentaneamente disponibile. Serve aiuto? Parla con la filiale online.");
            }
        };
    }

    /**
     * Verifica l'orario del dispositivo e richiedi l'enroll del prospect
     */
    @Override
    public void saveField(String bt, String pin) {
        view.showLoading();

        // Z writes the zone offset, for example +0100, and the time is formatted in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ITALY);

        final RequestCheckTimePayload checkTimeRequest = new RequestCheckTimePayload();
        checkTimeRequest.setBT(bt);
        checkTimeRequest.setDeviceID(AndroidUtils.getDeviceId(view.getViewContext()));
        checkTimeRequest.setDeviceTime(sdf.format(new Date()));

        // Built before checkTime is sent at the end of this method; bt and pin are captured here
        // for the enroll step.
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseCheckTime response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }

                // This status string picks one of the three branches in handleCheckTime.
                final String deviceTime = response.getCheckTime().getDeviceStatus();
                if (isResumed()) {
                    handleCheckTime(deviceTime, response.getCheckTime().getDifferenceInSeconds(), response.getCheckTime().getServerUTCEpoch());
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleCheckTime(deviceTime, response.getCheckTime().getDifferenceInSeconds(), response.getCheckTime().getServerUTCEpoch());
                        }
                    });
                }
            }

            private void handleCheckTime(final String deviceTime, final String differenceInSeconds, final String serverUtcEpoch) {
                //devicetime out of sync
                if (deviceTime.equalsIgnoreCase("OutOfSync")) {
                    //update user preferences flag deviceTime
                    Repository.getInstance().saveSecret(view.getViewContext(), deviceTime);
                    view.hideLoading();
                    view.showMessage(differenceInSeconds);
                } else if (deviceTime.equalsIgnoreCase("Resync")) {
                    //update user preferences flag deviceTime
                    Repository.getInstance().saveSecret(view.getViewContext(), "InSync");
                    // The loader stays on here; the enroll reply or its error hides it.
                    continueEnrollment(bt, pin, accessToken, serverUtcEpoch);
                } else {
                    //update user preferences flag deviceTime (devicetime in sync)
                    Repository.getInstance().saveSecret(view.getViewContext(), "InSync");
                    continueEnrollment(bt, pin, accessToken, null);
                }
            }

            // A failed clock check shows the generic string resource rather than a mapped message.
            public void onEventMainThread(ErrorCheckTime errorCheckTime) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    view.hideLoading();
                    view.showFieldValue(null,
                            view.getViewContext().getString(R.string.generic_error_message));
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.hideLoading();
                            view.showFieldValue(null,
                                    view.getViewContext().getString(R.string.generic_error_message));
                        }
                    });
                }
            }
        };

        Repository.getInstance().checkTime(checkTimeRequest);
    }

    /**
     * Passes the shared documenti field, filled by the second step, to the enroll request.
     */
    private void continueEnrollment(final String bt, final String pin, final String accessToken, final String resyncEpoch) {
        //enroll prospect
        enrollProspect(bt, pin, documenti, accessToken, resyncEpoch);
    }

    /**
     * The documenti and accessToken parameters shadow the fields of the same name.
     */
    private void enrollProspect(final String bt, final String pin, List<Documento> documenti, String accessToken, final String resyncEpoch) {
        listenEnrollProspect(bt, pin, resyncEpoch);
        RequestEnrollProspect requestEnrollProspect = new RequestEnrollProspect();
        RequestEnrollProspectPayload requestEnrollProspectPayload = new RequestEnrollProspectPayload();
        requestEnrollProspectPayload.setPin(pin);
        requestEnrollProspectPayload.setDeviceId(AndroidUtils.getDeviceId(view.getViewContext()));

        PayloadApp payLoadApp = new PayloadApp();

        // Stays null when no documents were received, so the payload then carries a null list
        // rather than an empty one.
        ArrayList<String> documentiDaConfermare = null;
        if (documenti != null && !documenti.isEmpty()) {
            documentiDaConfermare = new ArrayList<>(documenti.size());
            for (Documento doc : documenti) {
                // Only ids are sent, one per document, in the order received.
                documentiDaConfermare.add(doc.getId());
            }
        }
        payLoadApp.setListaIdDocumentiDaConfermare(documentiDaConfermare);
        requestEnrollProspectPayload.setPayloadApp(payLoadApp);
        requestEnrollProspect.setPayload(requestEnrollProspectPayload);

        Repository.getInstance().enrollProspect(requestEnrollProspect, accessToken);
    }

    private void listenEnrollProspect(final String bt, final String pin, final String resyncEpoch) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseEnrollProspect response) {
                eventBus.unregister(this);
                view.hideLoading();

                // The enroll reply's seed, the PIN and the epoch from the clock check (null when
                // in sync) go to the OTP manager, which reports back through this callback.
                otpManager.resyncAndGenerateOtp(response.getPayload().getSeed(), null, pin, resyncEpoch, new OTPManager.OtpListener() {
                    @Override
                    public void onOtpGenerated(String otp) {
                        // The virtual-user flag and the NFC clearing both run before the destroyed
                        // check, so they happen even when the screen is gone.
                        Repository.getInstance().setUtentiVirtuali(view.getViewContext(), true);
                        // elimino i dati NFC eventualmente già salvati sul dispositivo
                        NfcUtils.clearAllNfcData(view.getViewContext());

                        if (!isDestroyed()) {
                            // Confirmation needs the freshly generated OTP and the transaction id
                            // from the enroll reply.
                            confirmProspect(bt, pin, otp, response.getPayload().getTrxid());
                        }
                    }
                });
            }

            public void onEventMainThread(final ErrorEnrollProspect response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleError(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleError(response);
                        }
                    });
                }
            }

            private void handleError(ErrorEnrollProspect errorEnrollProspect) {
                view.hideLoading();
                String code = errorEnrollProspect.getMessage();
                String message = "Ci scusiamo ma il servizio non \u00e8 momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";

                // Codes are looked up in pinLoginErrors; the branches then follow the first step,
                // except that LOGIN_ERROR is wrapped in an ErrorNetwork for showNetworkError.
                if (ErrorMapUtils.pinLoginErrors.containsKey(code)) {
                    message = ErrorMapUtils.pinLoginErrors.get(code);
                }
                if ("LOGIN_ERROR".equals(code)) {
                    ErrorNetwork errorNetwork = new ErrorNetwork();
                    errorNetwork.setError(message);
                    view.showNetworkError(errorNetwork, null, message);
                } else if (!ErrorMapUtils.pinLoginErrors.containsKey(code)) {
                    view.showFieldValue(null, message);
                } else {
                    view.setFieldValue(null, message);
                }
            }
        };
    }

    /**
     * Called from the OTP callback with bt as username and pin as password.
     */
    public void confirmProspect(String username, String password, String otp, String trxId) {
        view.showLoading();
        // The username is captured so the success handler can store it.
        listenConfermaProspect(username);
        RequestConfermaProspect requestConfermaProspect = new RequestConfermaProspect();
        RequestConfermaProspectPayload requestConfermaProspectPayload = new RequestConfermaProspectPayload();
        requestConfermaProspectPayload.setPin(password);
        requestConfermaProspectPayload.setTrxid(trxId);
        requestConfermaProspectPayload.setOtp(otp);
        requestConfermaProspectPayload.setDeviceId(AndroidUtils.getDeviceId(view.getViewContext()));
        requestConfermaProspectPayload.setClientId("YOUR_CLIENT_ID");
        requestConfermaProspectPayload.setClientSecret("YOUR_CLIENT_SECRET");
        requestConfermaProspect.setPayload(requestConfermaProspectPayload);

        // Still authorised with the accessToken field from the first activation step.
        Repository.getInstance().confirmProspect(requestConfermaProspect, accessToken);
    }

    private void listenConfermaProspect(final String username) {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ResponseConfermaProspect response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                view.hideLoading();
                // Stores the remember token as the first-level token, the user name, and the new
                // access token as the second-level token; the error path clears the first two.
                Repository.getInstance().setAccessTokenFirstLevel(response.getPayload().getTokenRicordami(), view.getViewContext());
                Repository.getInstance().saveSixteenthValue(view.getViewContext(), username);
                Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), view.getViewContext());
                SessionDataManager.getInstance().setCachedAddress(username);
                view.showWarning(response.getPayload().getAccessToken());

                // A pending notification link is shown once: the URI is read for the preview
                // before the flag and the URI are cleared.
                if (SessionDataManager.getInstance().isNotificationsEnabled()) {

                    SessionDataManager.getInstance().setLoginPersisted(false);
                    view.showDocumentPreview(SessionDataManager.getInstance().getDeepLinkUri());
                    SessionDataManager.getInstance().setNotificationsEnabled(false);
                    SessionDataManager.getInstance().setDeepLinkUri((Uri) null);
                }
            }

            public void onEventMainThread(final ErrorConfermaProspect response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }
                if (isResumed()) {
                    handleError(response);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            handleError(response);
                        }
                    });
                }
            }

            private void handleError(ErrorConfermaProspect errorConfermaProspect) {
                // A failed confirmation undoes the enroll: stored OTP accounts, the first-level
                // token, the saved user name and session preferences are all cleared before the
                // message is shown.
                otpManager.deleteAllAccounts();
                Repository.getInstance().setAccessTokenFirstLevel(null, view.getViewContext());
                Repository.getInstance().saveSixteenthValue(view.getViewContext(), null);
                Repository.getInstance().resetSessionPreferences(view.getViewContext());
                view.hideLoading();
                String code = errorConfermaProspect.getMessage();
                String message = "Ci scusiamo ma il servizio non \u00e8 momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";

                // Only genericOnlyErrors is consulted, and every code, mapped or not, ends in
                // setFieldValue.
                if (ErrorMapUtils.genericOnlyErrors.containsKey(code)) {
                    message = ErrorMapUtils.genericOnlyErrors.get(code);
                }

                view.setFieldValue(null, message);
            }
        };
    }


    @Override
    public void stopLoading(boolean success) {
        if (isDestroyed()) {
            return;
        }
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

    @Override
    public void onReload() {
        if (isDestroyed()) {
            return;
        }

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
