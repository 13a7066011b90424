/*
 * Presenter for a mobile top-up set up before login, driven by replies that the Repository
 * delivers as events to onEventMainThread methods. initialize requests the user context and the
 * address book. The context reply shows the accounts and the user, splits the phone number, then
 * asks for the default account and after that the operator list. loadAmounts fetches the amounts
 * for one operator, and loadTopUps packs the chosen account, amount, number and operator into
 * settings for the view. release, submitTopUp and the bookmark methods send single requests, each
 * answered by a one-off BusNetworkListener that unregisters itself on its first event. Mutable
 * fields carry state between these steps, so the steps must run in that order.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.contracts.PreloginRicaricheContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.cercaFotoContatto.ResponseCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.checkpin.ErrorCheckPin;
import com.velvonia.model.networking.services.checkpin.PayloadCheckPin;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.checkpin.ResponseCheckPin;
import com.velvonia.model.networking.services.common.GenericPayload;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.context.User;
import com.velvonia.model.networking.services.getRubrica.PayloadGetRubrica;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ResponseGetRubricaNetworkPayloadElement;
import com.velvonia.model.networking.services.getRubrica.RubricaUtilityWrapper;
import com.velvonia.model.networking.services.listaOperatori.RequestGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetworkPayload;
import com.velvonia.model.networking.services.listaTagli.BsHostCookie;
import com.velvonia.model.networking.services.listaTagli.ErrorListaTagli;
import com.velvonia.model.networking.services.listaTagli.Operatore;
import com.velvonia.model.networking.services.listaTagli.RequestGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaTagli.RequestGetListaTagliPayload;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ResponseManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ResponseManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.ErrorPrelievoStrutturaImpostazioneProdotti;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiPojo;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.Rapporto;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.model.sharedpreferences.services.preloginimpostazioni.ImpostazioneRicaricaCellulare;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the contract's ActionListener; the view receives every result, and the fields below
 * hold what earlier replies and user choices produced.
 */
public class PreloginRicarichePresenter extends BasePresenter implements PreloginRicaricheContracts.ActionListener {

    /**
     * Log tag used by the LogUtils calls in this class.
     */
    private final String tag = "PreRicarichePresenter";

    // VIEW
    private PreloginRicaricheContracts.View view;

    // DATI
    private List<Rapporto> mListaRapporti;
    /**
     * Account chosen through selectAccount, of the context package's Rapporto type; loadAmounts
     * skips its request while it is null, and loadTopUps reads its id directly.
     */
    private com.velvonia.model.networking.services.context.Rapporto mRapporto;
    /**
     * First three characters of the normalized phone number, set only when that number has at
     * least four characters.
     */
    private String mPrefisso;
    /**
     * Phone number exactly as it appears in the customer profile, without normalization;
     * loadTopUps passes this value, not mNumero, as the number.
     */
    private String mCellulare;
    /**
     * Holds the whole normalized number first, then only what follows the three-character prefix.
     */
    private String mNumero;
    private String mNome;
    private String mCognome;
    /**
     * Amount last passed to selectAmount; loadTopUps reads its import directly, so it must be set
     * first.
     */
    private TaglioRicarica mTaglioRicarica;
    /**
     * Operator built in loadAmounts and later passed on into the top-up settings.
     */
    private Operatore mOperatore;
    /**
     * Cookie taken from the latest amounts reply and copied into the top-up settings.
     */
    private BsHostCookie bsHostCookie;

    /**
     * Set in initialize; later handlers, simulateBookmark and searchContactPhoto use it, so
     * initialize must run before them.
     */
    private Context context;

    public PreloginRicarichePresenter(PreloginRicaricheContracts.View view) {
        this.view = view;
    }

    // PRESENTER

    @Override
    public void initialize(Context context) {
        // The context is stored before the two requests are sent, because their reply handlers
        // read it.
        this.context = context;
        // The reply arrives as a ContextPojo or an ErrorGetContext event, handled further down.
        Repository.getInstance().requestContext(context);
        // Runs alongside the context request; the address-book reply is handled independently.
        loadRubrica(context);

    }

    /**
     * Handles the user context. It fills the view and splits the phone number, then sends the
     * chain of requests for the default account and then the operators. The listener is built
     * first, and it is unregistered on every path that sends no request.
     */
    public void onEventMainThread(ContextPojo user) {

        // One-off listener for the default-account request. Each of its three handlers unregisters
        // it and then asks for the operator list, so operators load whether or not the default
        // account was found.
        final BusNetworkListener listener = new BusNetworkListener(PreloginRicarichePresenter.this, eventBus) {

            @DebugLog
            public void onEventMainThread(final PrelievoStrutturaImpostazioneProdottiPojo response) {
                eventBus.unregister(this);

                String descrizioneContoDiDefault = "";

                // If the payload or its account list is null, this handler shows no message and
                // sends no operator request.
                if (response != null && response.getPayload() != null && response.getPayload().getRapporti() != null) {

                    // The cast requires the list returned by the payload to be an ArrayList at
                    // runtime.
                    mListaRapporti = (ArrayList<Rapporto>) response.getPayload().getRapporti();

                    // The first account that is a conto and whose value is flagged as default
                    // supplies its key, and the loop stops. If no account matches, the message
                    // stays the empty string.
                    for (int i = 0; i < mListaRapporti.size(); i++) {

                        if (mListaRapporti.get(i) != null && mListaRapporti.get(i).isConto() && mListaRapporti.get(i).getValue() != null && mListaRapporti.get(i).getValue().isContoDiDefault()) {

                            descrizioneContoDiDefault = mListaRapporti.get(i).getKey();
                            break;
                        }
                    }

                    view.showMessage(descrizioneContoDiDefault);

                    // Una volta fatta la 'prelievoStrutturaImpostazioneProdotti' faccio la 'getListaOperatori'
                    Repository.getInstance().getListaOperatori(context, new RequestGetListaOperatoriNetwork());

                }

            }

            // On a service error the view receives an empty message, and the chain still
            // continues.
            @DebugLog
            public void onEventMainThread(final ErrorPrelievoStrutturaImpostazioneProdotti error) {
                eventBus.unregister(this);

                view.showMessage("");

                // Una volta fatta la 'prelievoStrutturaImpostazioneProdotti' faccio la 'getListaOperatori'
                Repository.getInstance().getListaOperatori(context, new RequestGetListaOperatoriNetwork());
            }

            // On a network failure the view gets the same empty message and the same operator
            // request as on a service error.
            @DebugLog
            public void onEventMainThread(final ErrorNetwork error) {
                eventBus.unregister(this);

                view.showMessage("");

                // Una volta fatta la 'prelievoStrutturaImpostazioneProdotti' faccio la 'getListaOperatori'
                Repository.getInstance().getListaOperatori(context, new RequestGetListaOperatoriNetwork());
            }
        };

        // Every level down to the customer profile must be non-null; otherwise the listener is
        // unregistered and nothing is shown.
        if (user != null && user.getPayload() != null && user.getPayload().getUser() != null && user.getPayload().getUser().getCustomerProfile() != null) {

            List<com.velvonia.model.networking.services.context.Rapporto> listaRapportiRicariche;

            User utente = user.getPayload().getUser();

            // Narrows the profile's accounts to those usable for top-ups before they are shown.
            listaRapportiRicariche = com.velvonia.model.networking.services.context.Rapporto.getRapportiPerRicariche(utente.getCustomerProfile().getListaRapporti());

            view.showAccounts(listaRapportiRicariche);

            // The normalized number is checked and split, while mCellulare keeps the raw profile
            // value.
            mNumero = RubricaUtils.getNormalizedPhoneNumber(utente.getCustomerProfile().getCellulare());
            mCellulare = utente.getCustomerProfile().getCellulare();

            // Fewer than four characters would leave no number after the three-character prefix.
            // The error dialog is shown, and the listener is unregistered because no request will
            // be sent.
            if (mNumero == null || mNumero.length() < 4) {
                view.showConfirmation("Errore", context.getString(R.string.impostazioni_ricarica_prelogin_errore_numero_non_valido));
                eventBus.unregister(listener);
                return;
            }
            // I primi tre caratteri fanno parte del prefisso, i restanti fanno parte del numero
            mPrefisso = mNumero.substring(0, 3);
            // Example: with a normalized value of "3331234567", mPrefisso becomes "333" and
            // mNumero becomes "1234567".
            mNumero = mNumero.substring(3, mNumero.length());

            mNome = utente.getCustomerProfile().getNome();
            mCognome = utente.getCustomerProfile().getCognome();

            // The user is shown first; the default-account request below then resolves through the
            // listener above.
            view.showUser(utente);

            // Recupero il conto di default tramite il servizio 'prelievoStrutturaImpostazioneProdotti'
            Repository.getInstance().getPrelievoStrutturaImpostazioneProdotti(context, new GenericPayload());

        } else {
            eventBus.unregister(listener);
        }
    }

    /**
     * Operators reach the view only when the payload is present; a null reply is ignored.
     */
    public void onEventMainThread(ResponseGetListaOperatoriNetwork lista) {
        if (lista != null && lista.getPayload() != null) {
            view.showOperators(lista.getPayload());
        }
    }

    /**
     * Requests the amounts for one operator. It does nothing unless an operator payload was
     * passed, an account was selected and the context reply has set mNumero. The Operatore built
     * here is kept in mOperatore for loadTopUps.
     */
    @Override
    public void loadAmounts(ResponseGetListaOperatoriNetworkPayload responseGetListaOperatoriNetworkPayload, Context context) {
        if (responseGetListaOperatoriNetworkPayload != null && mRapporto != null && mNumero != null) {

            LogUtils.logInfo("RICARICA CELLULARE", responseGetListaOperatoriNetworkPayload.getDescrizione());

            RequestGetListaTagliNetwork requestGetListaTagliNetwork = new RequestGetListaTagliNetwork();
            RequestGetListaTagliPayload requestGetListaTagliPayload = new RequestGetListaTagliPayload();
            requestGetListaTagliPayload.setIdRapporto(mRapporto.getId());
            requestGetListaTagliPayload.setNumero(mNumero);
            requestGetListaTagliPayload.setPrefisso(mPrefisso);

            mOperatore = new Operatore();
            mOperatore.setDescrizione(responseGetListaOperatoriNetworkPayload.getDescrizione());
            mOperatore.setCodiceAzienda(responseGetListaOperatoriNetworkPayload.getCodiceAzienda());

            requestGetListaTagliPayload.setOperatore(mOperatore);

            requestGetListaTagliNetwork.setPayload(requestGetListaTagliPayload);

            Repository.getInstance().getListaTagli(context, requestGetListaTagliNetwork);
        }
    }

    /**
     * Keeps the cookie from the amounts payload for loadTopUps. showAmounts is still called when
     * the payload is null.
     */
    public void onEventMainThread(ResponseGetListaTagliNetwork amounts) {
        if (amounts != null) {

            if (amounts.getPayload() != null) {
                bsHostCookie = amounts.getPayload().getBsHostCookie();
            }

            view.showAmounts(amounts.getPayload());
        }
    }

    /**
     * Session errors only toggle loading: SESSION_DELETED hides it and SESSION_EXPIRED shows it.
     * Any other case, including a null error or error code, opens the generic error dialog.
     */
    public void onEventMainThread(ErrorListaTagli error) {
        LogUtils.logInfo(tag, "onEventMainThread - ErrorListaTagli");
        if (error != null && error.getError() != null && error.getError().equals("SESSION_DELETED")) {
            view.hideLoading();
        } else if(error != null && error.getError() != null && error.getError().equals("SESSION_EXPIRED")) {
            view.showLoading();
        } else {
            view.showConfirmation("Errore", context.getString(R.string.ricariche_generic_error));
        }
    }

    @Override
    public void selectAmount(TaglioRicarica amount) {
        mTaglioRicarica = amount;
    }

    /**
     * Builds the top-up settings from the state gathered so far and hands them to the view.
     * selectAccount and selectAmount must have run first, because their values are read without
     * null checks. The amount list holds only the selected amount, and the import becomes a string
     * through concatenation. The settings are marked as a prelogin top-up.
     */
    @Override
    public void loadTopUps() {

        ImpostazioneRicaricaCellulare impostazioneRicaricaCellulare = new ImpostazioneRicaricaCellulare();

        impostazioneRicaricaCellulare.setIdRapporto(mRapporto.getId());

        impostazioneRicaricaCellulare.setBsHostCookie(bsHostCookie);

        ArrayList<TaglioRicarica> listaTagli = new ArrayList<>();
        listaTagli.add(mTaglioRicarica);
        impostazioneRicaricaCellulare.setTaglioRicarica(mTaglioRicarica.getImportoRicarica() + "");
        impostazioneRicaricaCellulare.setListaTagli(listaTagli);
        impostazioneRicaricaCellulare.setNumeroCellulare(mCellulare);
        impostazioneRicaricaCellulare.setPrefisso(mPrefisso);
        impostazioneRicaricaCellulare.setOperatoreRicarica(mOperatore);
        impostazioneRicaricaCellulare.setRicaricaInPrelogin(true);

        view.showTopUpSettings(impostazioneRicaricaCellulare);
    }


    /**
     * True only when the stored token is neither null nor empty.
     */
    @Override
    public boolean isValid() {
        String btToken = Repository.getInstance().getStoredToken2(view.getViewContext());
        return (btToken == null || btToken.isEmpty()) ? false : true;
    }

    /**
     * Shows progress and asks for this device's settings, identified by its device id. The reply
     * decides whether the OTP comes from the device or is typed by the user. When the presenter is
     * not resumed, the UI work is deferred through runWhenResumed, and nothing happens once it is
     * destroyed.
     */
    @Override
    public void release() {
        view.showProgress();

        // Devo verificare se il device ha la modalità touch abilitata
        new BusNetworkListener(PreloginRicarichePresenter.this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideProgress();
                        handleDeviceSettings(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                handleDeviceSettings(response);
                            }
                        });
                    }
                }
            }

            // Touch enabled and device enabled leads to requestOtp; touch enabled without the
            // device shows the OTP dialog. Touch disabled first resets the OTP manager and clears
            // the stored fingerprint, then shows the OTP dialog.
            private void handleDeviceSettings(ResponseStatoImpostazioniDevice response) {
                if (response.getPayload().getPayloadSec().isTouchIdEnabled()) {
                    // Se impronta digitale predisponibile passo oltre
                    if (response.getPayload().getPayloadSec().isDispositiveEnabled()) {
                        // Recupero informazioni relative al metodo di autenticazione
                        view.requestOtp();
                    } else {
                        // Mostro la schermata digitazione OTP
                        view.showOtpDialog();
                    }
                } else {
                    // Touch non abilitato: azzero i dati dell'impronta
                    view.getOtpManager().reset();
                    // Clears the stored fingerprint value so it matches the disabled touch
                    // setting.
                    Repository.getInstance().setFingerprintTouch(view.getViewContext(), null);

                    // Mostro la schermata digitazione OTP
                    view.showOtpDialog();
                }
            }

            // When the settings cannot be read, the user falls back to typing the OTP.
            @DebugLog
            public void onEventMainThread(final ErrorStatoImpostazioniDevice error) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideProgress();

                        // Mostro la schermata digitazione OTP
                        view.showOtpDialog();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();

                                // Mostro la schermata digitazione OTP
                                view.showOtpDialog();
                            }
                        });
                    }
                }
            }

        };
        Repository.getInstance().loadImpostazioniDevice(view.getViewContext(), AndroidUtils.getDeviceId(view.getViewContext()));
    }

    /**
     * Asks the view's OTP manager for a silent OTP derived from idOTP and passes a non-empty
     * result to showWarning. An empty or null result is only logged.
     */
    @Override
    public void loadDetails(final Context context, final String idOTP) {
        LogUtils.logInfo(tag, "generateSilentOTP call");
        String silentOTP = view.getOtpManager().generateSilentOtp(idOTP);

        if (view != null && !TextUtils.isEmpty(silentOTP)) {
            LogUtils.logInfo(tag, "propagating event to view");
            view.showWarning(silentOTP);
        } else if (view == null) {
            LogUtils.logInfo(tag, "No view found for propagating data");
        } else if (TextUtils.isEmpty(silentOTP)) {
            LogUtils.logInfo(tag, "Received a NULL value for OTP");
        }
    }

    /**
     * Shows progress and sends the bookmark request. The one-off listener hides progress and
     * passes either the response or the network error to the view, deferring this until resume
     * when needed.
     */
    @Override
    public void manageBookmark(final Context context, final RequestManageBookmarkMobile requestManageBookmarkMobile, String tokenOTP) {
        // Mostro il loading
        view.showProgress();

        new BusNetworkListener(PreloginRicarichePresenter.this, eventBus) {
            @DebugLog
            public void onEventMainThread(final ResponseManageBookmarkMobile response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideProgress();
                        view.showBookmarkResult(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showBookmarkResult(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorNetwork response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.hideProgress();
                        view.showNetworkError(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideProgress();
                                view.showNetworkError(response);
                            }
                        });
                    }
                }
            }
        };
        Repository.getInstance().manageBookmarkMobile(context, requestManageBookmarkMobile);
    }

    /**
     * The parameter shadows the field, so the assignment goes through this.
     */
    @Override
    public void selectAccount(com.velvonia.model.networking.services.context.Rapporto mRapporto) {
        this.mRapporto = mRapporto;
    }

    /**
     * The otp argument is sent as the PIN. idOtp goes to checkPinWithKey beside the request, not
     * inside its payload.
     */
    @Override
    public void submitTopUp(String otp, final String idOtp, Context context) {
        // This listener is registered before checkPinWithKey runs. A PIN error goes to
        // showPinError, and success leaves the screen.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ErrorCheckPin result) {
                eventBus.unregister(this);
                view.hideProgress();
                view.showPinError(result);
            }

            public void onEventMainThread(ResponseCheckPin result) {
                eventBus.unregister(this);
                view.hideProgress();
                view.navigateNext();
            }
        };

        RequestCheckPin checkPinRequest = this.buildCheckPinRequest(otp, context);
        Repository.getInstance().checkPinWithKey(checkPinRequest, idOtp);
    }

    /**
     * Builds the PIN-check payload from the stored token read by getBtToken, the given PIN, a
     * fixed channel code and client credentials.
     */
    private RequestCheckPin buildCheckPinRequest(String otp, Context context) {
        RequestCheckPin checkPin = new RequestCheckPin();
        PayloadCheckPin payloadCheckPin = new PayloadCheckPin();
        payloadCheckPin.setBt(this.getBtToken(context));
        payloadCheckPin.setPin(otp);
        payloadCheckPin.setChannel("02");
        payloadCheckPin.setClientId("YOUR_CLIENT_ID");
        payloadCheckPin.setClientSecret("YOUR_CLIENT_SECRET");
        checkPin.setPayload(payloadCheckPin);
        return checkPin;
    }

    /**
     * Reads the token through readFourteenthStoredValue, a different accessor from the
     * getStoredToken2 call in isValid.
     */
    private String getBtToken(Context context) {
        return Repository.getInstance().readFourteenthStoredValue(context);
    }

    /**
     * Any failure to load the user context ends in the generic error dialog.
     */
    public void onEventMainThread(ErrorGetContext user) {
        LogUtils.logInfo(tag, "onEventMainThread - ErrorGetContext");
        view.showConfirmation("Errore", context.getString(R.string.ricariche_generic_error));
    }

    /**
     * Presenter-wide fallback for network errors. ErrorCheckPin is skipped because submitTopUp's
     * own listener shows it as a PIN error. Default-account errors only clear the message. Other
     * errors follow the same session rules as ErrorListaTagli.
     */
    public void onEventMainThread(ErrorNetwork error) {
        if (!(error instanceof ErrorCheckPin)) {

            if (error instanceof ErrorPrelievoStrutturaImpostazioneProdotti) {
                view.showMessage("");
            } else {

                LogUtils.logInfo(tag, "onEventMainThread - ErrorNetwork");

                if(error != null && error.getError() != null && error.getError().equals("SESSION_DELETED")) {
                    view.hideLoading();
                } else if(error != null && error.getError() != null && error.getError().equals("SESSION_EXPIRED")) {
                    view.showLoading();
                } else {
                    view.showConfirmation("Errore", context.getString(R.string.ricariche_generic_error));
                }
            }
        }
    }

    /**
     * Sends a bookmark simulation without showing progress, using the context stored by
     * initialize. The response or network error reaches the view, deferred until resume when
     * needed.
     */
    @Override
    public void simulateBookmark(RequestManageBookmarkMobileSimulation requestManageBookmarkMobileSimulation) {
        new BusNetworkListener(PreloginRicarichePresenter.this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseManageBookmarkMobileSimulation response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showBookmarkSimulation(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showBookmarkSimulation(response);
                            }
                        });
                    }
                }
            }

            public void onEventMainThread(final ErrorNetwork response) {
                eventBus.unregister(this);

                if (!isDestroyed()) {
                    if (isResumed()) {
                        view.showNetworkError(response);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.showNetworkError(response);
                            }
                        });
                    }
                }
            }
        };
        Repository.getInstance().manageBookmarkMobileSimulation(context, requestManageBookmarkMobileSimulation);
    }

    /**
     * Requests the address book with an empty label id; the reply is handled just below.
     */
    public void loadRubrica(Context context) {
        RequestGetRubricaNetwork request = new RequestGetRubricaNetwork();
        PayloadGetRubrica payload = new PayloadGetRubrica();

        payload.setidEtichetta("");
        request.setPayload(payload);
        Repository.getInstance().getRubrica(context, request);
    }

    /**
     * The reply is used only while the presenter is resumed and not destroyed; otherwise it is
     * dropped, not deferred. The personal contact's id starts a photo search.
     */
    public void onEventMainThread(ResponseGetRubricaNetwork response) {
        if (!isDestroyed()) {
            if (isResumed()) {

                RubricaUtilityWrapper wrapper = new RubricaUtilityWrapper(response);

                ResponseGetRubricaNetworkPayloadElement contattoDefault;

                contattoDefault = wrapper.getPersonalContact();

                // An exception from reading the contact id or sending the search is logged, and
                // the photo search is skipped.
                try {
                    searchContactPhoto(contattoDefault.getIdContatto().toString());
                } catch (Exception e) {
                    LogUtils.logThrowable(e);
                }

            }
        }
    }

    /**
     * Uses the context stored by initialize, not one passed in.
     */
    public void searchContactPhoto(String idContatto) {
        LogUtils.logWarning(tag, "cerca foto contatto");
        Repository.getInstance().cercaFotoContattoDefault(this.context, idContatto);
    }

    /**
     * The photo reaches the view only when the payload, the contact id and the photo are all
     * non-null.
     */
    public void onEventMainThread(ResponseCercaFotoContattoNetwork photo) {
        LogUtils.logInfo(tag, "onEventMainThread - ricevuta risposta cercaFotoContatto");

        if (photo.getPayload() != null && photo.getIdContatto() != null && photo.getPayload().getFoto() != null) {
            view.showContactPhoto(photo.getPayload());
        }
    }

}
