package com.velvonia.model;
import android.content.Context;
import android.location.Location;
import com.velvonia.model.cache.PersistantCacheManager;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.FileDownloaderService;
import com.velvonia.model.networking.services.aggiornaaccessodevice.ServiceGetAddress;
import com.velvonia.model.networking.services.aggiornaoperazionegeoloc.RequestAggiornaOperazioneGeoloc;
import com.velvonia.model.networking.services.aggiornaoperazionegeoloc.ServiceAggiornaOperazioneGeoloc;
import com.velvonia.model.networking.services.annullapush.RequestAnnullaPush;
import com.velvonia.model.networking.services.annullapush.ServiceAnnullaPush;
import com.velvonia.model.networking.services.archive.ArchiveContractsService;
import com.velvonia.model.networking.services.archive.ArchiveDocumentsOperationRequest;
import com.velvonia.model.networking.services.archive.ArchiveDocumentsService;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractRequest;
import com.velvonia.model.networking.services.archive.ArchiveDownloadDocumentRequest;
import com.velvonia.model.networking.services.archive.ArchiveDownloadDocumentsZipRequest;
import com.velvonia.model.networking.services.archive.ArchiveDownloadPraticaRequest;
import com.velvonia.model.networking.services.archive.ArchiveGetPraticaRequest;
import com.velvonia.model.networking.services.archive.ArchiveModifyLabelsForDocumentRequest;
import com.velvonia.model.networking.services.archive.ArchiveRenameDocumentRequest;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentsRequest;
import com.velvonia.model.networking.services.archive.Document;
import com.velvonia.model.networking.services.attivaDeal.ServiceAttivaDeal;
import com.velvonia.model.networking.services.attivaDeal.request.RequestAttivaDeal;
import com.velvonia.model.networking.services.checkstatusmobile.RequestCheckStatusMobile;
import com.velvonia.model.networking.services.checkstatusmobile.ServiceCheckStatusMobile;
import com.velvonia.model.networking.services.common.GenericPayload;
import com.velvonia.model.networking.services.confermadevicemobile.RequestConfermaDeviceMobile;
import com.velvonia.model.networking.services.confermadevicemobile.ServiceConfermaDeviceMobile;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.ServiceCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutConfirmation.request.RequestCheckoutConfirmation;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.ServiceCheckoutSimulation;
import com.velvonia.model.networking.services.masterpass.checkoutSimulation.request.RequestCheckoutSimulation;
import com.velvonia.model.networking.services.masterpass.deletePendingProcess.ServiceDeletePendingProcess;
import com.velvonia.model.networking.services.masterpass.deletePendingProcess.request.RequestDeletePendingProcess;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.ServiceGetCheckoutInfo;
import com.velvonia.model.networking.services.masterpass.getCheckoutInfo.request.RequestGetCheckoutInfo;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation.ServiceInsertWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletConfirmation.request.RequestInsertWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.ServiceInsertWalletSimulation;
import com.velvonia.model.networking.services.masterpass.insertWallet.insertWalletSimulation.request.RequestInsertWalletSimulation;
import com.velvonia.model.networking.services.masterpass.lockWallet.ServiceLockWallet;
import com.velvonia.model.networking.services.masterpass.pagaOra.ServicePagaOra;
import com.velvonia.model.networking.services.masterpass.pagaOra.request.RequestPagaOra;
import com.velvonia.model.networking.services.masterpass.pagaOra.response.ResponsePagaOra;
import com.velvonia.model.networking.services.masterpass.retrieveWallet.ServiceRetrieveWallet;
import com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.ServiceUnlockWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.unlockWallet.confirmation.request.RequestUnlockWalletConfirmation;
import com.velvonia.model.networking.services.masterpass.unlockWallet.simulation.ServiceUnlockWalletSimulation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.RequestPrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ServicePrelievoCardlessConfirmation;
import com.velvonia.model.networking.services.prelievoCardlessConfirmation.ServicePrelievoCardlessConfirmationPrelogin;
import com.velvonia.model.networking.services.recuperasmartmobile.RequestRecuperaSmartMobile;
import com.velvonia.model.networking.services.recuperasmartmobile.ServiceRecuperaSmartMobile;
import com.velvonia.model.networking.services.recuperasmartmobilestep2.RequestRecuperaSmartMobileStep2;
import com.velvonia.model.networking.services.recuperasmartmobilestep2.ServiceRecuperaSmartMobileStep2;
import com.velvonia.model.networking.services.recuperaultimedispositive.RequestRecuperaUltimeDispo;
import com.velvonia.model.networking.services.recuperaultimedispositive.ServiceRecuperaUltimeDispositive;
import com.velvonia.model.networking.services.ricercaDeal.ServiceRicercaDeal;
import com.velvonia.model.networking.services.ricercaDeal.request.RequestRicercaDeal;
import com.velvonia.model.networking.services.richiestalistatransazioni.RequestRichiestaListaTransazioni;
import com.velvonia.model.networking.services.richiestalistatransazioni.ServiceRichiestaListaTransazioni;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.sso.authorize.ServiceSsoAuthorize;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getOutcomeVersamento.ServiceGetOutcomeVersamento;
import com.velvonia.model.networking.services.validateotpmobile.RequestValidateOtpMobile;
import com.velvonia.model.networking.services.validateotpmobile.ServiceValidateOtpMobile;
import com.velvonia.model.networking.services.verificaDeal.ServiceVerificaDeal;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * <p> Questa classe rappresenta un facade per l'accesso ai servizi necessari all'app. </p>
 */
public class Repository {
    private static Repository instance;
    private SharedPreferencesService sharedPreferences;
    private String sessionToken;
    private ThreadPoolExecutor executor;
    private Realm realm;
    /**
     * Package-private. It is shared by every service built in this class, which is given it at
     * construction.
     */
    EventBus eventBus;

    /**
     * A prelogin user goes to a separate prelogin service authenticated with the session token.
     * Otherwise the normal service is called with the second-level access token taken from the
     * context.
     */
    public void confirmPrelievoCardless(Context context, RequestPrelievoCardlessConfirmation req){
        if(isUserFromPreLogin2()) {
            String sessionToken = getSessionToken();
            // Each call builds a new service instance. Only the HTTP client from
            // NetworkConfigurator is shared between calls.
            new ServicePrelievoCardlessConfirmationPrelogin(eventBus, NetworkConfigurator.getInstance().getClient())
                    .prelievoCardlessConfirmationPrelogin(sessionToken, req);
        } else {
            String secondLevelAccessToken = getAccessTokenSecondLevel(context);
            new ServicePrelievoCardlessConfirmation(eventBus, NetworkConfigurator.getInstance().getClient())
                    .prelievoCardlessConfirmation(secondLevelAccessToken, req);

        }
    }

    /**
     * All arguments are forwarded unchanged to the service along with the second-level token. The
     * confirmation flag is passed through as given.
     */
    public void requestOutcomeVersamento(Context context, ResponseGetListaPianiSmartsavePayload plan, com.velvonia.model.networking.services.context.Rapporto sourceAccount, com.velvonia.model.networking.services.context.Rapporto destinationAccount, BigDecimal amount, BigDecimal quantity, boolean confirmation){
        String secondLevelAccessToken = getAccessTokenSecondLevel(context);
        new ServiceGetOutcomeVersamento(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetOutcomeVersamento(secondLevelAccessToken, plan, sourceAccount, destinationAccount, amount, quantity, confirmation);
    }

    /**
     * This call takes no token and no username: only the request is sent.
     */
    public void checkStatusMobile(RequestCheckStatusMobile req) {
        ServiceCheckStatusMobile checkStatusMobile = new ServiceCheckStatusMobile(eventBus, NetworkConfigurator.getInstance().getClient());
        checkStatusMobile.callCheckStatusMobile(req);
    }

    /**
     * The username is read from the context on every call and sent alongside the request, so it
     * must be available before this step runs.
     */
    public void recuperaSmartMobile(Context context, RequestRecuperaSmartMobile req){
        ServiceRecuperaSmartMobile recuperaSmartMobile = new ServiceRecuperaSmartMobile(eventBus, NetworkConfigurator.getInstance().getClient());
        recuperaSmartMobile.callRecuperaSmartMobile(req, getUsername(context));
    }

    /**
     * This second recovery step also reads the username from the context. It should be the same
     * user as in recuperaSmartMobile.
     */
    public void recuperaSmartMobileStep2(Context context, RequestRecuperaSmartMobileStep2 req){
        ServiceRecuperaSmartMobileStep2 recuperaSmartMobileStep2 = new ServiceRecuperaSmartMobileStep2(eventBus, NetworkConfigurator.getInstance().getClient());
        recuperaSmartMobileStep2.callRecuperaSmartMobileStep2(req, getUsername(context));
    }

    /**
     * Device confirmation sends the username read from the context along with the request.
     */
    public void confermaDeviceMobile(Context context, RequestConfermaDeviceMobile req){
        ServiceConfermaDeviceMobile confermaDeviceMobile = new ServiceConfermaDeviceMobile(eventBus, NetworkConfigurator.getInstance().getClient());
        confermaDeviceMobile.callConfermaDeviceMobile(req, getUsername(context));
    }

    /**
     * Starts two independent searches on one service instance, both built with the constructor
     * argument 0. The first asks for non-important documents and adds no read-state filter. The
     * second asks for important documents restricted to the "NON_LETTO" read state. Both services
     * are built with eventBus, so subscribers should expect two separate results.
     */
    public void searchUnreadDocuments(Context context) {
        String ibAccess = getAccessTokenSecondLevel(context);
        ArchiveSearchDocumentsRequest req1 = new ArchiveSearchDocumentsRequest(0);
        req1.getPayload().setImportanti(false);

        ArchiveSearchDocumentsRequest req2 = new ArchiveSearchDocumentsRequest(0);
        req2.getPayload().setImportanti(true);
        ArrayList<String> statiLetturaDocumento = new ArrayList<String>();
        statiLetturaDocumento.add("NON_LETTO");
        req2.getPayload().getRicercaDocumenti().setStatiLetturaDocumento(statiLetturaDocumento);

        ArchiveDocumentsService service = new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callSearchDocuments(ibAccess, req1);
        service.callSearchDocuments(ibAccess, req2);
    }

    /**
     * The fiscal code is read through a chain of getters on the session context payload. The
     * user's customer profile must already be loaded, or any null link in the chain throws
     * NullPointerException before the request is created.
     */
    public void getPratiche(Context context, String FiltroTipoPratica, String statoAttuale) {
        String ibAccess = getAccessTokenSecondLevel(context);
        String codicefiscale = SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getAnagrafica().getCodiceFiscale().getCodiceIdentificativo();
        ArchiveGetPraticaRequest request = new ArchiveGetPraticaRequest(codicefiscale,FiltroTipoPratica, statoAttuale);
        new ArchiveContractsService(eventBus, NetworkConfigurator.getInstance().getClient()).callGetPratiche(ibAccess, request);
    }

    /**
     * Requests the label list with a GenericPayload whose payload is an empty string, so no
     * filtering value is sent.
     */
    public void documentsLabelsList(Context context) {
        String ibAccess = getAccessTokenSecondLevel(context);

        GenericPayload payload = new GenericPayload();
        payload.setPayload("");
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callDocumentsLabelsList(ibAccess, payload);
    }

    public void assignLabelsToDocument(Context context, ArchiveModifyLabelsForDocumentRequest request) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callAssignLabelsToDocument(ibAccess, request);
    }

    public void removeLabelsFromDocument(Context context, ArchiveModifyLabelsForDocumentRequest request) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callRemoveLabelsFromDocument(ibAccess, request);
    }

    public void searchDocuments(Context context, ArchiveSearchDocumentsRequest request) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callSearchDocuments(ibAccess, request);
    }

    public void markDocumentsRead(Context context, ArchiveDocumentsOperationRequest req) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callMarkDocumentsRead(ibAccess, req);
    }

    public void markDocumentsUnread(Context context, ArchiveDocumentsOperationRequest req) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callMarkDocumentsUnread(ibAccess, req);
    }

    public void deleteDocument(Context context, ArchiveDocumentsOperationRequest request) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callDeleteDocument(ibAccess, request);
    }

    public void saveDocumentFor10Years(Context context, ArchiveDocumentsOperationRequest request) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callSaveDocumentFor10Years(ibAccess, request);
    }

    public void removeSaveDocumentFor10Years(Context context, ArchiveDocumentsOperationRequest req) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callRemoveSaveDocumentFor10Years(ibAccess, req);
    }

    public void renameDocument(Context context, ArchiveRenameDocumentRequest request) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callRenameDocument(ibAccess, request);
    }

    /**
     * Builds a download request from the Document and sends it to the details call, not to the
     * download call.
     */
    public void documentDetails(Context context, Document document) {
        String ibAccess = getAccessTokenSecondLevel(context);
        ArchiveDownloadDocumentRequest req = new ArchiveDownloadDocumentRequest(document);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callDocumentDetails(ibAccess, req);
    }

    public void downloadDocument(Context context, ArchiveDownloadDocumentRequest req) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callDownloadDocument(ibAccess, req);
    }

    /**
     * A null attachment list is replaced by an empty one before the request is built, so the
     * constructor never sees null. This changes the caller's Document in place. indexAttachment is
     * passed through unchecked, so an empty list with any index is still sent.
     */
    public void downloadDocumentAttachment(Context context, Document document, int indexAttachment) {
        if (document.getAllegati() == null) {
            document.setAllegati(new ArrayList<>());
        }
        ArchiveDownloadDocumentRequest req = new ArchiveDownloadDocumentRequest(document, indexAttachment);
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callDownloadDocumentAttachment(ibAccess, req);
    }

    /**
     * The selected list is handed to the zip request as given. An empty list is not rejected here.
     */
    public void downloadDocumentsZip(Context context, List<Document> selectedDocumentList) {
        ArchiveDownloadDocumentsZipRequest req = new ArchiveDownloadDocumentsZipRequest(selectedDocumentList);
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveDocumentsService(eventBus, NetworkConfigurator.getInstance().getClient()).callDownloadDocumentsZip(ibAccess, req);
    }

    public void downloadContract(Context context, ArchiveDownloadContractRequest req) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveContractsService(eventBus, NetworkConfigurator.getInstance().getClient()).callDownloadContract(ibAccess, req);
    }

    public void downloadPratica(Context context, ArchiveDownloadPraticaRequest req) {
        String ibAccess = getAccessTokenSecondLevel(context);
        new ArchiveContractsService(eventBus, NetworkConfigurator.getInstance().getClient()).callDownloadPratica(ibAccess, req);
    }

    /**
     * Sends no access token. The second argument to getListaTransazioni is always null from here.
     */
    public void getListaTransazioni2(RequestRichiestaListaTransazioni req){
        new ServiceRichiestaListaTransazioni(eventBus, NetworkConfigurator.getInstance().getClient())
                .getListaTransazioni(req, null);
    }

    /**
     * codiceProc comes from the caller and is forwarded unchanged. No token is read here.
     */
    public void annullaPush2(RequestAnnullaPush req, String codiceProc) {
        new ServiceAnnullaPush(eventBus, NetworkConfigurator.getInstance().getClient())
                .annullaPush(req, codiceProc);
    }

    /**
     * As with annullaPush2, codiceProc is supplied by the caller and sent as is.
     */
    public void validateOtpMobile2(RequestValidateOtpMobile req, String codiceProc){
        new ServiceValidateOtpMobile(eventBus, NetworkConfigurator.getInstance().getClient())
                .validateOtpMobile(req, codiceProc);
    }

    /**
     * Called directly, codiceProc comes from the caller. aggiornaGeolocWithAddress passes the
     * session token instead.
     */
    public void aggiornaOperazioneGeoloc2(String codiceProc, RequestAggiornaOperazioneGeoloc req){
        new ServiceAggiornaOperazioneGeoloc(eventBus, NetworkConfigurator.getInstance().getClient())
                .aggiornaOperazioneGeoloc(codiceProc, req);
    }

    /**
     * The session token is captured before the address lookup starts, so the update that runs
     * later in the callback uses the token current at call time, passed as the codiceProc
     * argument. The request is changed in place: its geolocDevice field is set to the received
     * address just before it is sent, so callers should not reuse or change req while the lookup
     * is pending.
     */
    public void aggiornaGeolocWithAddress(Context context, final RequestAggiornaOperazioneGeoloc req, Location location) {
        final String codiceProc = getSessionToken();
        new ServiceGetAddress(new ServiceGetAddress.GetAddressListener() {
            @Override
            public void onAddressReceived(String address) {
                req.getPayload().setGeolocDevice(address);
                aggiornaOperazioneGeoloc2(codiceProc, req);
            }
        }).get(context, location);
    }

    /**
     * Uses the second-level token read from the context for every call.
     */
    public void recuperaUltimeDispo2(Context context, RequestRecuperaUltimeDispo req){
        String access_token = getAccessTokenSecondLevel(context);
        new ServiceRecuperaUltimeDispositive(eventBus, NetworkConfigurator.getInstance().getClient())
                .recuperaUltimeDispo(access_token, req);
    }

    /**
     * Nothing is stored here: the given map goes straight to PersistantCacheManager.evictStale.
     */
    public void storeCache(HashMap<String,Long> mCacheGen){
        PersistantCacheManager.evictStale(mCacheGen);
    }

    /**
     * Clears the whole persistent cache, with no filter.
     */
    public void clearCache(){
        PersistantCacheManager.clearCache();
    }

    /**
     * The wallet endpoints below exist only on the logged-in path here. They always use the
     * second-level token and never the prelogin session token.
     */
    public void retrieveWallet(Context context) {
        String ibAccess = getAccessTokenSecondLevel(context);
        ServiceRetrieveWallet serviceRetrieveWallet = new ServiceRetrieveWallet(eventBus, NetworkConfigurator.getInstance().getClient());
        String retrieveWalletUrl = "/ib/content/api/app/masterpass/retrieveWallet";
        serviceRetrieveWallet.callRetrieveWallet(ibAccess, retrieveWalletUrl, null);
    }

    public void getCheckoutInfo(Context context, RequestGetCheckoutInfo req) {
        // The token and the URL must come from the same branch. A prelogin user gets the session
        // token with the "/prelogin/" path, and anyone else gets the second-level token with the
        // normal path. isUserFromPreLogin2() is called once for each, so both calls must see the
        // same state.
        String ibAccess = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        ServiceGetCheckoutInfo serviceGetCheckoutInfo = new ServiceGetCheckoutInfo(eventBus, NetworkConfigurator.getInstance().getClient());
        String getCheckoutInfoUrl = isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/masterpass/getCheckoutInfo" : "/ib/content/api/app/masterpass/getCheckoutInfo";
        serviceGetCheckoutInfo.callGetCheckoutInfo(ibAccess, getCheckoutInfoUrl, null, req);
    }

    public void insertWalletSimulation(Context context, RequestInsertWalletSimulation req) {
        String ibAccess = getAccessTokenSecondLevel(context);
        ServiceInsertWalletSimulation serviceInsertWalletSimulation = new ServiceInsertWalletSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        String insertWalletSimulationUrl = "/ib/content/api/app/masterpass/insertWalletSimulation";
        serviceInsertWalletSimulation.callInsertWalletSimulation(ibAccess, insertWalletSimulationUrl, null, req);
    }

    public void insertWalletConfirmation(Context context, RequestInsertWalletConfirmation req) {
        String ibAccess = getAccessTokenSecondLevel(context);
        ServiceInsertWalletConfirmation serviceInsertWalletConfirmation = new ServiceInsertWalletConfirmation(eventBus, NetworkConfigurator.getInstance().getClient());
        String insertWalletConfirmationUrl = "/ib/content/api/app/masterpass/insertWalletConfirmation";
        serviceInsertWalletConfirmation.callInsertWalletConfirmation(ibAccess, insertWalletConfirmationUrl, null, req);
    }

    public void lockWallet(Context context){
        String ibAccess = getAccessTokenSecondLevel(context);
        ServiceLockWallet serviceLockWallet = new ServiceLockWallet(eventBus, NetworkConfigurator.getInstance().getClient());
        String lockWalletUrl = "/ib/content/api/app/masterpass/lockWallet";
        serviceLockWallet.callLockWallet(ibAccess, lockWalletUrl, null);
    }

    public void unlockWalletSimulation(Context context){
        String ibAccess = getAccessTokenSecondLevel(context);
        ServiceUnlockWalletSimulation serviceUnlockWalletSimulation = new ServiceUnlockWalletSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        String unlockWalletSimulationUrl = "/ib/content/api/app/masterpass/unlockWalletSimulation";
        serviceUnlockWalletSimulation.callUnlockWalletSimulation(ibAccess, unlockWalletSimulationUrl, null);
    }

    public void unlockWalletConfirmation(Context context, RequestUnlockWalletConfirmation req){
        String ibAccess = getAccessTokenSecondLevel(context);
        ServiceUnlockWalletConfirmation serviceUnlockWalletConfirmation = new ServiceUnlockWalletConfirmation(eventBus, NetworkConfigurator.getInstance().getClient());
        String unlockWalletConfirmationUrl = "/ib/content/api/app/masterpass/unlockWalletConfirmation";
        serviceUnlockWalletConfirmation.callUnlockWalletConfirmation(ibAccess, unlockWalletConfirmationUrl, null, req);
    }

    /**
     * The URL and token are chosen the same way as in getCheckoutInfo: the prelogin path pairs
     * with the session token, the normal path with the second-level token.
     */
    public void checkoutSimulation(Context context, RequestCheckoutSimulation req){
        String checkoutSimulationUrl = isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/masterpass/checkoutSimulation" : "/ib/content/api/app/masterpass/checkoutSimulation";
        String ibAccess = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        ServiceCheckoutSimulation serviceCheckoutSimulation = new ServiceCheckoutSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCheckoutSimulation.callCheckoutSimulation(ibAccess, req, checkoutSimulationUrl, null);
    }

    public void checkoutConfirmation(Context context, RequestCheckoutConfirmation req){
        String checkoutConfirmationUrl = isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/masterpass/checkoutConfirmation" : "/ib/content/api/app/masterpass/checkoutConfirmation";
        String ibAccess = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        ServiceCheckoutConfirmation serviceCheckoutConfirmation = new ServiceCheckoutConfirmation(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCheckoutConfirmation.callCheckoutConfirmation(ibAccess, req, checkoutConfirmationUrl, null);
    }

    /**
     * Unlike the other wallet calls, this one returns the service response to the caller and lets
     * ErrorNetworkException propagate. Callers must handle the result and the failure directly,
     * not only through an eventBus subscriber.
     */
    public ResponsePagaOra pagaOra(Context context, RequestPagaOra requestPagaOra) throws ErrorNetworkException {

        String pagaOrApagaOrAuthCodeUrl = isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/masterpass/pagaOra" : "/ib/content/api/app/masterpass/pagaOra";
        String ibAccess = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        ServicePagaOra servicePagaOra = new ServicePagaOra(eventBus, NetworkConfigurator.getInstance().getClient());
        return servicePagaOra.callPagaOra(ibAccess,requestPagaOra,pagaOrApagaOrAuthCodeUrl, null );
    }

    /**
     * All OAuth-style parameters are forwarded unchanged together with the second-level token. No
     * value is checked or defaulted here.
     */
    public void ssoAuthorize(Context context, String client_id, String redirect_uri, String response_type, String state, String nonce, String codeChallenge, String codeChallengeMethod, String iduniviocIndex) {
        String ibAccess = getAccessTokenSecondLevel(context);
        ServiceSsoAuthorize serviceSsoAuthorize = new ServiceSsoAuthorize(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceSsoAuthorize.getAuthorizeCall(ibAccess,  client_id,  redirect_uri,  response_type,  state,  nonce,  codeChallenge,  codeChallengeMethod,  iduniviocIndex);
    }

    /**
     * The deal endpoints follow the same prelogin rule. The session token pairs with the
     * "/prelogin/bonus/" path, the second-level token with "/bonus/".
     */
    public void ricercaDeal2(Context context, RequestRicercaDeal req) {
        String ibAccess = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        String serviceUrl = isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/bonus/ricercaDeal" : "/ib/content/api/app/bonus/ricercaDeal";
        new ServiceRicercaDeal(eventBus, NetworkConfigurator.getInstance().getClient())
                .ricercaDeal(ibAccess, req, serviceUrl);
    }

    public void attivaDeal2(Context context, RequestAttivaDeal req) {
        String ibAccess = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        String serviceUrl = isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/bonus/attivaDeal" : "/ib/content/api/app/bonus/attivaDeal";
        new ServiceAttivaDeal(eventBus, NetworkConfigurator.getInstance().getClient())
                .attivaDeal(ibAccess, req, serviceUrl);
    }

    /**
     * This takes a RequestAttivaDeal, the same request type used for activation, and sends it to
     * the verificaENotificaDeal endpoint.
     */
    public void verificaDeal2(Context context, RequestAttivaDeal req) {
        String ibAccess = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        String serviceUrl = isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/bonus/verificaENotificaDeal" : "/ib/content/api/app/bonus/verificaENotificaDeal";
        new ServiceVerificaDeal(eventBus, NetworkConfigurator.getInstance().getClient())
                .verificaDeal(ibAccess, req, serviceUrl);
    }

    /**
     * The coupon URL comes from the caller unchanged. Only the token depends on prelogin state.
     */
    public void downloadDealCoupon(Context context, String urlStr, String dealCode) {
        String ibAccess = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        new FileDownloaderService(eventBus, NetworkConfigurator.getInstance().getClient())
                .callDownloadDealCoupon(ibAccess, urlStr, dealCode);
    }

    /**
     * The pending-process delete follows the same rule: the session token goes with the
     * "/prelogin/pendingprocesslist/" path, and the second-level token with the normal path.
     */
    public void deletePendingProcess(Context context, RequestDeletePendingProcess req){
        String ibAccess = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        String serviceUrl = isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/pendingprocesslist/deletePendingProcess" : "/ib/content/api/app/pendingprocesslist/deletePendingProcess";
        ServiceDeletePendingProcess serviceDeletePendingProcess = new ServiceDeletePendingProcess(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceDeletePendingProcess.callDeletePendingProcess(ibAccess, req, serviceUrl, null);
    }


}
