package com.velvonia.model;
import android.content.Context;

import com.velvonia.ApplicationInstance;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.model.contentprovider.ContentProviderHelper;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.CookieHandler;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.NetworkRequestManager;
import com.velvonia.model.networking.services.checkPaymentStatus.ServiceCheckPaymentStatus;
import com.velvonia.model.networking.services.checkPaymentStatus.request.RequestCheckPaymentStatus;
import com.velvonia.model.networking.services.checkPaymentStatus.request.RequestCheckPaymentStatusPayload;
import com.velvonia.model.networking.services.getDetailsRevocable.ServiceGetDetailsRevocable;
import com.velvonia.model.networking.services.getMovimentiCarta.request.RequestGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.request.RequestGetMovimentiCartaPayload;
import com.velvonia.model.networking.services.getMovimentiCarta.request.WrappedRequestGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCartaDebito.request.RequestGetMovimentiCartaDebito;
import com.velvonia.model.networking.services.getMovimentiCartaDebito.request.RequestGetMovimentiCartaDebitoPayload;
import com.velvonia.model.networking.services.getMovimentiCartaDebito.request.WrappedRequestGetMovimentiCartaDebito;
import com.velvonia.model.networking.services.getPreferitiJiffy.PayloadJiffyPreferiti;
import com.velvonia.model.networking.services.getPreferitiJiffy.RequestGetPreferitiJiffyNetwork;
import com.velvonia.model.networking.services.getPreferitiJiffy.ServiceGetPreferitiJiffy;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.insertprofile.RequestInsertProfile;
import com.velvonia.model.networking.services.insertprofile.ServiceInsertProfile;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.RequestAttivazioneJiffyNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.RequestAttivazioneJiffyPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffyConfirmation.ServiceAttivazioneJiffy;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.RequestAttivazioneJiffySimulNetwork;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.RequestAttivazioneJiffySimulPayload;
import com.velvonia.model.networking.services.modifcaOAttivazioneJiffySimulation.ServiceAttivazioneJiffySimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.ServiceBuyerPaymentConfirmation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.request.RequestBuyerPaymentConfirmation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.confirmation.request.RequestBuyerPaymentConfirmationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.ServiceBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.request.RequestBuyerPaymentSimulationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2B.simulation.response.ResponseBuyerPaymentSimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.ServicePagamentoJiffyConfirmation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request.RequestPagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.request.RequestPagamentoJiffyConfirmationPayload;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.confirmation.response.ResponsePagamentoJiffyConfirmationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.ServicePagamentoJiffySimulation;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.request.RequestPagamentoJiffySimulationNetwork;
import com.velvonia.model.networking.services.pagamentoJiffy.pagamentoP2P.simulation.request.RequestPagamentoJiffySimulationPayload;
import com.velvonia.model.networking.services.recuperaStatoUtente.RequestRecuperaStatoUtenteNetwork;
import com.velvonia.model.networking.services.recuperaStatoUtente.RequestRecuperaStatoUtentePayload;
import com.velvonia.model.networking.services.recuperaStatoUtente.ServiceRecuperaStatoUtente;
import com.velvonia.model.networking.services.revocaDispositiva.ServiceRevocaDispositiva;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.RequestRicercaAtmGeolocNetwork;
import com.velvonia.model.networking.services.ricercaAtmGeoloc.ServiceRicercaAtmGeoloc;
import com.velvonia.model.networking.services.ricercaMerchant.ServiceRicercaMerchant;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchant;
import com.velvonia.model.networking.services.ricercaMerchant.request.RequestRicercaMerchantPayload;
import com.velvonia.model.networking.services.setPreferitiJiffy.RequestSetPreferitiJiffyNetwork;
import com.velvonia.model.networking.services.setPreferitiJiffy.RequestSetPreferitiJiffyPayload;
import com.velvonia.model.networking.services.setPreferitiJiffy.ServiceSetPreferitiJiffy;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.utils.SecurityUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class Repository {

    private static Repository instance;
    EventBus eventBus;
    private Realm realm;
    private SharedPreferencesService sharedPreferences;
    private String sessionToken;
    private ContentProviderHelper contentProviderHelper;
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;
    private String accessToken;
    private String accessTokenSecondLevel;

    private Repository() {
    }

    /**
     * Lazy singleton guarded by the class lock, so initialize runs once and other threads wait
     * until it finishes. A call back into getInstance from inside initialize on the same thread
     * would get the instance before initialize completes, because the lock is reentrant.
     */
    public synchronized static Repository getInstance() {
        if (instance == null) {
            instance = new Repository();
            instance.initialize();
        }
        return instance;
    }

    /**
     * Logout/reset path that wipes everything this repository and its collaborators hold for the
     * user. A null otpManager only skips deleting OTP accounts. A null context skips every
     * preference-backed reset, but the session token, session data, cookies, request manager and
     * key aliases below are still cleared.
     */
    public void clearUserData(final Context context, final OTPManager otpManager) {
        LogUtils.logInfo("Repository", "cleanUpUserData called... removing all app data ");
        if (otpManager != null) {
            otpManager.deleteAllAccounts();
        }
        if (context != null) {
            setUtentiVirtuali(context, false);
            saveFifteenthValue(null, context);
            resetSessionPreferences(context);
            setAccessTokenFirstLevel(null, context);
            setFingerprintTouch(context, null);
            storeToken(null, context);
            saveFirstValue((String) null, context);
            saveSixteenthValue(context, null);
            saveFlag(false, context);
            NfcUtils.clearAllNfcData(context);
            // Runs after the individual resets above, so it also removes any preference keys they
            // don't cover.
            SharedPreferencesService.newInstance().clearAll(context);
        }
        ApplicationInstance.getInstance().setSessionToken(null);
        SessionDataManager.getInstance().clearSession();
        // The cast throws ClassCastException unless the client's cookie object is a CookieHandler,
        // so clearing cookies relies on the client having been set up with one.
        CookieHandler.class.cast(NetworkConfigurator.getInstance().getClient().f()).clearCookies();
        NetworkRequestManager.reset();
        SecurityUtils.cleanAliases();
    }

    /**
     * Builds the card-movements request for one card. cardInfoMap is keyed by PAN. A card with no
     * entry is still sent, just without a product code. A null idRapporto or PAN leaves that
     * payload field unset.
     */
    private static WrappedRequestGetMovimentiCarta buildMovimentiCartaRequest
            (final CarteDetail cardDetail, final Map<String, InfoCartaOutput> cardInfoMap, final List<String>
                    tipoOperazioneList, final long dataInizio, final long dataFine, final String operationKey, final
            String callToken) {
        final InfoCartaOutput info = cardInfoMap.get(cardDetail.getPan());
        final RequestGetMovimentiCarta request = new RequestGetMovimentiCarta();
        final RequestGetMovimentiCartaPayload requestPayload = new RequestGetMovimentiCartaPayload();
        if (cardDetail.getIdRapporto() != null) {
            requestPayload.setIdRapporto(cardDetail.getIdRapporto());
        }
        if (cardDetail.getPan() != null) {
            requestPayload.setPan(cardDetail.getPan());
        }
        long newDataInizio = dataInizio;

        long newDataFine = dataFine;

        // default range: from one month ago to today
        if (newDataInizio <= 0) {
            final Calendar calendar = CalendarUtils.truncateToDay(Calendar.getInstance());
            // Calendar clamps the day when the previous month is shorter. 31 March minus one month
            // gives 28 February, or 29 in a leap year.
            calendar.add(Calendar.MONTH, -1);
            newDataInizio = calendar.getTimeInMillis();
        }
        if (newDataFine <= 0) {
            final Calendar calendar = CalendarUtils.truncateToDay(Calendar.getInstance());
            newDataFine = calendar.getTimeInMillis();
        }
        requestPayload.setDataInizio(newDataInizio);
        requestPayload.setDataFine(newDataFine);

        // Amount bounds are always sent as empty strings, so this request never filters by amount.
        requestPayload.setImportoMinimo("");

        requestPayload.setImportoMassimo("");
        if (info != null) {
            requestPayload.setCodiceProdotto(info.getCodProd());
        }
        // A null list is sent as an empty array rather than a null field. A non-null list is
        // copied in order, duplicates included.
        if (tipoOperazioneList == null) {
            requestPayload.setTipologieOperazioni(new String[0]);
        } else {
            requestPayload.setTipologieOperazioni(tipoOperazioneList.toArray(new String[0]));
        }
        requestPayload.setChiaveTestualeDiRicerca(StringUtils.emptyIfBlank(operationKey));
        request.setPayload(requestPayload);

        final WrappedRequestGetMovimentiCarta wrappedRequest = new WrappedRequestGetMovimentiCarta();
        wrappedRequest.setPan(cardDetail.getPan());
        wrappedRequest.setRequest(request);
        wrappedRequest.setCallToken(callToken);
        return wrappedRequest;
    }

    /**
     * Debit-card counterpart of buildMovimentiCartaRequest. It uses the same date defaults and
     * filters, but it identifies the account by category, ABI, branch and number instead of
     * putting the PAN in the payload. The PAN only travels on the wrapper.
     */
    private static WrappedRequestGetMovimentiCartaDebito buildMovimentiCartaDebitoRequest
            (final CarteDetail cardDetail, final Map<String, InfoCartaOutput> cardInfoMap,
             final List<String> tipoOperazioneList, final long dataInizio, final long dataFine,
             final String operationKey, final String callToken) {
        final InfoCartaOutput info = cardInfoMap.get(cardDetail.getPan());
        final RequestGetMovimentiCartaDebito request = new RequestGetMovimentiCartaDebito();
        final RequestGetMovimentiCartaDebitoPayload requestPayload = new RequestGetMovimentiCartaDebitoPayload();
        if (cardDetail.getIdRapporto() != null) {
            requestPayload.setIdRapporto(cardDetail.getIdRapporto());
        }
        long newDataInizio = dataInizio;
        long newDataFine = dataFine;
        // default range: from one month ago to today
        if (newDataInizio <= 0) {
            final Calendar calendar = CalendarUtils.truncateToDay(Calendar.getInstance());
            calendar.add(Calendar.MONTH, -1);
            newDataInizio = calendar.getTimeInMillis();
        }
        if (newDataFine <= 0) {
            final Calendar calendar = CalendarUtils.truncateToDay(Calendar.getInstance());
            newDataFine = calendar.getTimeInMillis();
        }
        requestPayload.setDataInizio(newDataInizio);
        requestPayload.setDataFine(newDataFine);

        requestPayload.setImportoMinimo("");

        requestPayload.setImportoMassimo("");

        // Null operation types become an empty array, as in the credit-card builder.
        if (tipoOperazioneList == null) {
            requestPayload.setTipologieOperazioni(new String[0]);
        } else {
            requestPayload.setTipologieOperazioni(tipoOperazioneList.toArray(new String[0]));
        }

        requestPayload.setChiaveTestualeDiRicerca(StringUtils.emptyIfBlank(operationKey));

        // Unlike the credit-card builder, info is used without a null check here. cardInfoMap must
        // hold an entry for this card's PAN, and that entry's filiale must be non-null, or this
        // throws NullPointerException.
        requestPayload.setCategoriaRapporto(info.getCategoriaRapporto());
        // Requires a live session whose context payload carries a user. Otherwise this
        // dereferences null.
        requestPayload.setAbiRapporto(SessionDataManager.getInstance().getContextPayload().getUser().getAbiCode());
        requestPayload.setFilialeRapporto(info.getFiliale().toString());
        requestPayload.setNumeroRapporto(info.getNumeroRapporto());

        request.setPayload(requestPayload);
        final WrappedRequestGetMovimentiCartaDebito wrappedRequest = new WrappedRequestGetMovimentiCartaDebito();
        wrappedRequest.setPan(cardDetail.getPan());
        wrappedRequest.setRequest(request);
        wrappedRequest.setCallToken(callToken);
        return wrappedRequest;
    }

    /**
     * initializes the repository
     */
    private void initialize() {
        eventBus = EventBus.b().a();
        NetworkConfigurator.getInstance().getClient();
        contentProviderHelper = ContentProviderHelper.getInstance(ApplicationInstance.getInstance());
        sharedPreferences = SharedPreferencesService.newInstance();
        realm = Realm.p();
        // The repository starts in pre-login mode, so until this flag changes, the Jiffy calls
        // below authenticate with the session token on the prelogin paths.
        setUserFromPreLogin(true);
        taskQueue = new LinkedBlockingQueue<>();
        final int numberOfProcessors = Runtime.getRuntime().availableProcessors();
        // Fixed-size pool with one thread per available processor. Core and maximum are equal, so
        // keep-alive has no effect. The LinkedBlockingQueue has no capacity bound, so extra tasks
        // wait in the queue instead of being rejected, and the queue can grow without limit.
        executor = new ThreadPoolExecutor(numberOfProcessors, numberOfProcessors, 0L, TimeUnit.MILLISECONDS, taskQueue);
    }

    /**
     * Always uses the second-level access token. There is no pre-login variant for device details.
     */
    public void fetchDispositiveDetails(final Context context, final Object deviceId, final String otpType) {
        final String authHeader = getAccessTokenSecondLevel(context);
        final ServiceGetDetailsRevocable service = new ServiceGetDetailsRevocable(eventBus, NetworkConfigurator.getInstance()
                .getClient());
        service.getDettaglioDispositiva(authHeader, deviceId, otpType);
    }

    /**
     * Same rule as fetchDispositiveDetails: second-level token only.
     */
    public void revokeDispositive(final Context context, final Object deviceId, final String otpType) {
        final String authHeader = getAccessTokenSecondLevel(context);
        final ServiceRevocaDispositiva service = new ServiceRevocaDispositiva(eventBus, NetworkConfigurator.getInstance()
                .getClient());
        service.revocaDispositiva(authHeader, deviceId, otpType);
    }

    /**
     * Second-level token only. The caller supplies the complete request.
     */
    public void searchAtmGeoloc(final Context context, final RequestRicercaAtmGeolocNetwork requestRicercaAtmGeolocNetwork) {
        final String authHeader = getAccessTokenSecondLevel(context);
        final ServiceRicercaAtmGeoloc service = new ServiceRicercaAtmGeoloc(eventBus, NetworkConfigurator.getInstance()
                .getClient());
        service.requestRicercaAtmGeoloc(authHeader, requestRicercaAtmGeolocNetwork);
    }

    /**
     * In the methods below that branch on isUserFromPreLogin2, the auth header and the path must
     * change together. Pre-login sends the session token to a /prelogin/ path, and otherwise the
     * second-level token goes to the plain /jiffy/ path. Mixing them would send a token to an
     * endpoint that expects the other kind.
     */
    public void getPreferitiJiffy(final Context context, final long timestamp) {
        final RequestGetPreferitiJiffyNetwork requestNetwork = new RequestGetPreferitiJiffyNetwork();
        final PayloadJiffyPreferiti payload = new PayloadJiffyPreferiti();
        // The caller's timestamp is sent as the session time, not as a filter.
        payload.setTimeSession(timestamp);
        requestNetwork.setPayload(payload);
        final boolean fromPrelogin = isUserFromPreLogin2();
        if (fromPrelogin) {
            final String authHeader = getSessionToken();
            final ServiceGetPreferitiJiffy service = new ServiceGetPreferitiJiffy(eventBus, NetworkConfigurator
                    .getInstance().getClient());
            service.requestGetPreferitiJiffy(authHeader, requestNetwork, "/ib/content/api/app/prelogin/jiffy/getPreferitiJiffy");
        } else {
            final String authHeader = getAccessTokenSecondLevel(context);
            final ServiceGetPreferitiJiffy service = new ServiceGetPreferitiJiffy(eventBus, NetworkConfigurator
                    .getInstance().getClient());
            service.requestGetPreferitiJiffy(authHeader, requestNetwork, "/ib/content/api/app/jiffy/getPreferitiJiffy");
        }
    }

    /**
     * Activation simulation and activation are only reachable with the second-level token, never
     * from pre-login.
     */
    public void simulateJiffyActivation(final Context context, final RequestAttivazioneJiffySimulPayload requestPayload) {
        final String authHeader = getAccessTokenSecondLevel(context);
        final RequestAttivazioneJiffySimulNetwork requestNetwork = new RequestAttivazioneJiffySimulNetwork();
        requestNetwork.setPayload(requestPayload);
        final ServiceAttivazioneJiffySimulation service = new ServiceAttivazioneJiffySimulation(eventBus,
                NetworkConfigurator.getInstance().getClient());
        service.requestAttivaSimulJiffyProfile(authHeader, requestNetwork);
    }

    public void activateJiffy(final Context context, final RequestAttivazioneJiffyPayload requestPayload) {
        final String authHeader = getAccessTokenSecondLevel(context);
        final RequestAttivazioneJiffyNetwork requestNetwork = new RequestAttivazioneJiffyNetwork();
        requestNetwork.setPayload(requestPayload);
        final ServiceAttivazioneJiffy service = new ServiceAttivazioneJiffy(eventBus, NetworkConfigurator.getInstance()
                .getClient());
        service.requestAttivaJiffyProfile(authHeader, requestNetwork, null);
    }

    /**
     * Both branches post to the same service call and differ only in the token, because this
     * service takes no path argument.
     */
    public void simulateJiffyPayment(final Context
                                             context, final RequestPagamentoJiffySimulationPayload requestPayload) {
        final String authHeader;
        if (isUserFromPreLogin2()) {
            authHeader = getSessionToken();
        } else {
            authHeader = getAccessTokenSecondLevel(context);
        }
        final RequestPagamentoJiffySimulationNetwork requestNetwork = new RequestPagamentoJiffySimulationNetwork();
        requestNetwork.setPayload(requestPayload);
        final ServicePagamentoJiffySimulation service = new ServicePagamentoJiffySimulation(eventBus,
                NetworkConfigurator.getInstance().getClient());
        service.requestPagamentoJiffySimulation(authHeader, requestNetwork);
    }

    /**
     * Same token choice as simulateJiffyPayment.
     */
    public void confirmJiffyPayment(final Context context, final RequestPagamentoJiffyConfirmationPayload requestPayload) {
        final String authHeader;
        if (isUserFromPreLogin2()) {
            authHeader = getSessionToken();
        } else {
            authHeader = getAccessTokenSecondLevel(context);
        }
        final RequestPagamentoJiffyConfirmationNetwork requestNetwork = new RequestPagamentoJiffyConfirmationNetwork();
        requestNetwork.setPayload(requestPayload);
        final ServicePagamentoJiffyConfirmation service = new ServicePagamentoJiffyConfirmation(eventBus,
                NetworkConfigurator.getInstance().getClient());
        service.requestPagamentoJiffyConfirmation(authHeader, requestNetwork, null);
    }

    /**
     * Three-way choice. Logged in uses the second-level token on the authenticated path. Pre-login
     * with a stored first-level token uses the session token on the prelogin path. Otherwise an
     * empty header goes to the public path. The first-level token only selects the branch and is
     * never sent.
     */
    public void searchMerchant(final Context context, final RequestRicercaMerchantPayload payload) {
        final RequestRicercaMerchant request = new RequestRicercaMerchant();
        request.setPayload(payload);
        if (!isUserFromPreLogin2()) {
            final String authHeader = getAccessTokenSecondLevel(context);
            final ServiceRicercaMerchant serviceRicercaMerchant = new ServiceRicercaMerchant(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceRicercaMerchant.requestRicercaMerchant(authHeader, request, "/ib/content/api/app/jiffy/ricercaMerchant", null);
        } else if (isUserFromPreLogin2() && getAccessTokenFirstLevel(context) != null) {
            final String authHeader = getSessionToken();
            final ServiceRicercaMerchant serviceRicercaMerchant = new ServiceRicercaMerchant(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceRicercaMerchant.requestRicercaMerchant(authHeader, request, "/ib/content/api/app/prelogin/jiffy/ricercaMerchant", null);
        } else {
            final ServiceRicercaMerchant serviceRicercaMerchant = new ServiceRicercaMerchant(eventBus, NetworkConfigurator.getInstance().getClient());
            // The public endpoint gets an empty string as the auth header, not null.
            serviceRicercaMerchant.requestRicercaMerchant("", request, "/ib/content/api/app/public/jiffy/ricercaMerchant", null);
        }
    }

    /**
     * Header and path are chosen together, as in the other Jiffy pre-login/logged-in pairs.
     */
    public void simulateBuyerPayment(final Context context, final RequestBuyerPaymentSimulationPayload payload) {
        final RequestBuyerPaymentSimulation request = new RequestBuyerPaymentSimulation();
        request.setPayload(payload);
        if (isUserFromPreLogin2()) {
            final String authHeader = getSessionToken();
            final ServiceBuyerPaymentSimulation serviceBuyerPaymentSimulation = new ServiceBuyerPaymentSimulation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceBuyerPaymentSimulation.requestBuyerPaymentSimulation(authHeader, request,
                    "/ib/content/api/app/prelogin/jiffy/pagamentoBuyerSimulation", null);
        } else {
            final String authHeader = getAccessTokenSecondLevel(context);
            final ServiceBuyerPaymentSimulation serviceBuyerPaymentSimulation = new ServiceBuyerPaymentSimulation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceBuyerPaymentSimulation.requestBuyerPaymentSimulation(authHeader, request,
                    "/ib/content/api/app/jiffy/pagamentoBuyerSimulation", null);
        }
    }

    /**
     * Synchronous form of simulateBuyerPayment with the same header and path choice. The response
     * is returned to the caller, and network failures propagate as ErrorNetworkException. It runs
     * on the calling thread.
     */
    public ResponseBuyerPaymentSimulation simulateBuyerPaymentSync(final Context context, final RequestBuyerPaymentSimulationPayload payload)
            throws ErrorNetworkException {
        final RequestBuyerPaymentSimulation request = new RequestBuyerPaymentSimulation();
        request.setPayload(payload);
        final ResponseBuyerPaymentSimulation response;
        if (isUserFromPreLogin2()) {
            final String authHeader = getSessionToken();
            final ServiceBuyerPaymentSimulation serviceBuyerPaymentSimulation = new ServiceBuyerPaymentSimulation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            response = serviceBuyerPaymentSimulation.requestSynchronousBuyerPaymentSimulation(authHeader, request,
                    "/ib/content/api/app/prelogin/jiffy/pagamentoBuyerSimulation", null);
        } else {
            final String authHeader = getAccessTokenSecondLevel(context);
            final ServiceBuyerPaymentSimulation serviceBuyerPaymentSimulation = new ServiceBuyerPaymentSimulation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            response = serviceBuyerPaymentSimulation.requestSynchronousBuyerPaymentSimulation(authHeader, request,
                    "/ib/content/api/app/jiffy/pagamentoBuyerSimulation", null);
        }
        return response;
    }

    /**
     * Same header and path pairing as simulateBuyerPayment, on the confirmation endpoints.
     */
    public void confirmBuyerPayment(final Context context, final RequestBuyerPaymentConfirmationPayload payload) {
        final RequestBuyerPaymentConfirmation request = new RequestBuyerPaymentConfirmation();
        request.setPayload(payload);
        if (isUserFromPreLogin2()) {
            final String authHeader = getSessionToken();
            final ServiceBuyerPaymentConfirmation servicebuyerPaymentConfirmation = new ServiceBuyerPaymentConfirmation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            servicebuyerPaymentConfirmation.requestBuyerPaymentConfirmation(authHeader, request,
                    "/ib/content/api/app/prelogin/jiffy/pagamentoBuyerConfirmation", null);
        } else {
            final String authHeader = getAccessTokenSecondLevel(context);
            final ServiceBuyerPaymentConfirmation servicebuyerPaymentConfirmation = new ServiceBuyerPaymentConfirmation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            servicebuyerPaymentConfirmation.requestBuyerPaymentConfirmation(authHeader, request,
                    "/ib/content/api/app/jiffy/pagamentoBuyerConfirmation", null);
        }
    }

    /**
     * Synchronous form of confirmBuyerPayment. It returns the service's response directly and
     * propagates ErrorNetworkException.
     */
    public ResponsePagamentoJiffyConfirmationNetwork confirmBuyerPaymentSync(final Context context, final RequestBuyerPaymentConfirmationPayload payload)
            throws ErrorNetworkException {
        final RequestBuyerPaymentConfirmation request = new RequestBuyerPaymentConfirmation();
        request.setPayload(payload);
        final ResponsePagamentoJiffyConfirmationNetwork response;
        if (isUserFromPreLogin2()) {
            final String authHeader = getSessionToken();
            final ServiceBuyerPaymentConfirmation servicebuyerPaymentConfirmation = new ServiceBuyerPaymentConfirmation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            response = servicebuyerPaymentConfirmation.requestSynchronousBuyerPaymentConfirmation(authHeader, request,
                    "/ib/content/api/app/prelogin/jiffy/pagamentoBuyerConfirmation", null);
        } else {
            final String authHeader = getAccessTokenSecondLevel(context);
            final ServiceBuyerPaymentConfirmation servicebuyerPaymentConfirmation = new ServiceBuyerPaymentConfirmation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            response = servicebuyerPaymentConfirmation.requestSynchronousBuyerPaymentConfirmation(authHeader, request,
                    "/ib/content/api/app/jiffy/pagamentoBuyerConfirmation", null);
        }
        return response;
    }

    /**
     * Polls payment status with the same pre-login/logged-in pairing as the buyer-payment calls.
     */
    public void checkPaymentStatus(final Context context, final RequestCheckPaymentStatusPayload payload) {
        final RequestCheckPaymentStatus request = new RequestCheckPaymentStatus();
        request.setPayload(payload);
        if (isUserFromPreLogin2()) {
            final String authHeader = getSessionToken();
            final ServiceCheckPaymentStatus serviceCheckPaymentStatus = new ServiceCheckPaymentStatus(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceCheckPaymentStatus.requestCheckPaymentStatus(authHeader, request, "/ib/content/api/app/prelogin/jiffy/verificaStatoPagamento", null);
        } else {
            final String authHeader = getAccessTokenSecondLevel(context);
            final ServiceCheckPaymentStatus serviceCheckPaymentStatus = new ServiceCheckPaymentStatus(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceCheckPaymentStatus.requestCheckPaymentStatus(authHeader, request, "/ib/content/api/app/jiffy/verificaStatoPagamento", null);
        }
    }

    /**
     * Second-level token only. No pre-login variant.
     */
    public void insertProfile2(final Context context, final RequestInsertProfile request) {
        final String authHeader = getAccessTokenSecondLevel(context);
        final ServiceInsertProfile service = new ServiceInsertProfile(eventBus, NetworkConfigurator.getInstance()
                .getClient());
        service.insertProfile(authHeader, request, null);
    }

    /**
     * Sends the session timestamp and always sets all three of in, out and pnd, so a caller cannot
     * narrow the request here.
     */
    public void recoverUserState(final Context context, final long timestamp) {
        final String authHeader;
        if (isUserFromPreLogin2()) {
            authHeader = getSessionToken();
        } else {
            authHeader = getAccessTokenSecondLevel(context);
        }
        final RequestRecuperaStatoUtenteNetwork requestNetwork = new RequestRecuperaStatoUtenteNetwork();
        final RequestRecuperaStatoUtentePayload payload = new RequestRecuperaStatoUtentePayload();
        payload.setTimeSession(timestamp);
        payload.setIn(true);
        payload.setOut(true);
        payload.setPnd(true);
        requestNetwork.setPayload(payload);
        final ServiceRecuperaStatoUtente service = new ServiceRecuperaStatoUtente(eventBus, NetworkConfigurator
                .getInstance().getClient());
        service.requestRecuperaStatoUtente(authHeader, requestNetwork);
    }

    /**
     * Write counterpart of getPreferitiJiffy, with the same token and path pairing.
     */
    public void setPreferitiJiffy(final Context context, final RequestSetPreferitiJiffyPayload requestPayload) {
        final RequestSetPreferitiJiffyNetwork requestNetwork = new RequestSetPreferitiJiffyNetwork();
        requestNetwork.setPayload(requestPayload);
        final boolean fromPrelogin = isUserFromPreLogin2();
        if (fromPrelogin) {
            final String authHeader = getSessionToken();
            final ServiceSetPreferitiJiffy service = new ServiceSetPreferitiJiffy(eventBus, NetworkConfigurator
                    .getInstance().getClient());
            service.requestSetPreferitiJiffy(authHeader, requestNetwork, "/ib/content/api/app/prelogin/jiffy/setPreferitiJiffy");
        } else {
            final String authHeader = getAccessTokenSecondLevel(context);
            final ServiceSetPreferitiJiffy service = new ServiceSetPreferitiJiffy(eventBus, NetworkConfigurator
                    .getInstance().getClient());
            service.requestSetPreferitiJiffy(authHeader, requestNetwork, "/ib/content/api/app/jiffy/setPreferitiJiffy");
        }
    }

}
