package com.velvonia.model;

import android.content.Context;

import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.RequestAnnullaPagamentoJiffyNetwork;
import com.velvonia.model.networking.services.annullaPagamentoJiffy.ServiceAnnullaPagamentoJiffy;
import com.velvonia.model.networking.services.checkContattiJiffy.RequestCheckContattiJiffyNetwork;
import com.velvonia.model.networking.services.checkContattiJiffy.RequestCheckContattiJiffyPayload;
import com.velvonia.model.networking.services.checkContattiJiffy.ServiceCheckContattiJiffy;
import com.velvonia.model.networking.services.checkContattiJiffy.ServiceCheckContattiJiffyForBackground;
import com.velvonia.model.networking.services.checkJiffyProfile.PayloadJiffy;
import com.velvonia.model.networking.services.checkJiffyProfile.RequestCheckJiffyProfileNetwork;
import com.velvonia.model.networking.services.checkJiffyProfile.ServiceCheckJiffyProfile;
import com.velvonia.model.networking.services.contentcriptato.ContentCriptato;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.GetContextService;
import com.velvonia.model.networking.services.context.ServiceGetContextForPrelogin;
import com.velvonia.model.networking.services.eliminaPreferitiJiffy.RequestEliminaPreferitiJiffyNetwork;
import com.velvonia.model.networking.services.eliminaPreferitiJiffy.RequestEliminaPreferitiJiffyPayload;
import com.velvonia.model.networking.services.eliminaPreferitiJiffy.ServiceEliminaPreferitiJiffy;
import com.velvonia.model.networking.services.getListaOperazioni.ServiceGetListaOperazioni;
import com.velvonia.model.networking.services.getelencocap.GetElencoCapService;
import com.velvonia.model.networking.services.getelencocap.request.ElencoCapRequest;
import com.velvonia.model.networking.services.getelencocap.request.Payload;
import com.velvonia.model.networking.services.impostazioneRapportoDiDefault.RequestRapportoDefault;
import com.velvonia.model.networking.services.impostazioneRapportoDiDefault.ServiceRapportoDefault;
import com.velvonia.model.networking.services.listaEtichette.ServiceListaEtichette;
import com.velvonia.model.networking.services.listaEtichette.request.ListaEtichetteRequest;
import com.velvonia.model.networking.services.menu.GetMenuPreLoginService;
import com.velvonia.model.networking.services.menu.GetMenuService;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ServiceGetMoneyBoxInfo;
import com.velvonia.model.networking.services.moneybox.getListOperation.ServiceGetListMoneyboxOperation;
import com.velvonia.model.networking.services.monitoredLimits.PFMDetailRetriever;
import com.velvonia.model.networking.services.pfm.LifeGoal;
import com.velvonia.model.networking.services.pfm.associatetag.ServicePfmAssociateTagNetwork;
import com.velvonia.model.networking.services.pfm.associatetag.request.PfmAssociateTagRequest;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.ServicePfmGetSplittedTransactionNetwork;
import com.velvonia.model.networking.services.pfm.getsplittedtransaction.request.PfmGetSplittedTransactionRequest;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.ServicePfmGetTimelineGoalsNetwork;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.request.PayloadAggregati;
import com.velvonia.model.networking.services.pfm.gettimelinegoals.request.PfmRequestGetInfoObiettiviAggregati;
import com.velvonia.model.networking.services.pfm.managelifegoal.ServicePfmManageLifeGoalNetwork;
import com.velvonia.model.networking.services.pfm.managelifegoal.request.CreateObject;
import com.velvonia.model.networking.services.pfm.managelifegoal.request.DeleteObject;
import com.velvonia.model.networking.services.pfm.managelifegoal.request.FeedObject;
import com.velvonia.model.networking.services.pfm.managelifegoal.request.PfmRequestManageLifeGoal;
import com.velvonia.model.networking.services.pfm.managelifegoal.request.UpdateObject;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalCreate;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalDelete;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalDeposit;
import com.velvonia.model.networking.services.pfm.managelifegoal.response.PfmResponseManageLifeGoalUpdate;
import com.velvonia.model.networking.services.pfm.savecategorization.ServicePfmSaveCategorization;
import com.velvonia.model.networking.services.pfm.savecategorization.request.PfmSaveCategorizationRequest;
import com.velvonia.model.networking.services.pfm.transactionSplit.PfmSplitTransactionRequest;
import com.velvonia.model.networking.services.pfm.transactionSplit.TransactionSplit;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.ServiceGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.ServiceGetDataCardPrelogin;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.RequestSaveNumeroCellulareConfirmationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareConfirmation.ServiceSaveNumeroCellulareConfirmation;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.RequestSaveNumeroCellulareSimulationNetwork;
import com.velvonia.model.networking.services.saveNumeroCellulareSimulation.ServiceSaveNumeroCellulareSimulation;
import com.velvonia.model.networking.services.scandoc.RequestScanDocNetwork;
import com.velvonia.model.networking.services.scandoc.ServiceScanDocNetwork;
import com.velvonia.model.networking.services.targetsPFM.postLogin.createTarget.ServiceCreateTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.deleteTarget.ServiceDeleteTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.modifyTarget.ServiceModifyTarget;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.transactionupdatephoneexecution.GetTransactionUpdatePhoneExecutionService;
import com.velvonia.model.networking.services.transactionupdatephoneexecution.TransactionUpdatePhoneExecutionRequest;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.GetTransactionUpdateProfileExecutionService;
import com.velvonia.model.networking.services.transactionupdateprofileexecution.TransactionUpdateProfileExecutionRequest;
import com.velvonia.model.networking.services.userCategories.ServiceUserCategories;
import com.velvonia.model.networking.services.verifyuserprofileinformation.VerifyUserProfileInformationService;
import com.velvonia.model.networking.services.verifyuserprofileinformation.request.VerifyUserProfileInformationRequest;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.views.utils.JiffyUtils;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import retrofit2.Call;

/**
 * Entry point for the app's network calls. Each method builds a request, picks a token, and hands
 * both to a new service built with the shared eventBus and NetworkConfigurator's client. When
 * isUserFromPreLogin2() is true, the Jiffy calls and loadUserCategories use the session token, and
 * where a path is given it is the one with the "/prelogin" segment. All other calls use the
 * second-level access token.
 */
public class Repository {

    private ThreadPoolExecutor executor;

    private String accessToken;

    private Realm realm;

    private String sessionToken;

    private static Repository instance;

    private SharedPreferencesService sharedPreferences;

    /**
     * Must be set before any method here runs. Every service is constructed with this bus, and
     * requestContext, loadMenu and loadMenuPreLogin call e() on it directly, so a null bus fails
     * even when a cached value is available.
     */
    EventBus eventBus;

    public void deleteFavouriteJiffy(Context context, RequestEliminaPreferitiJiffyPayload requestEliminaPreferitiJiffyPayload) {
        RequestEliminaPreferitiJiffyNetwork requestEliminaPreferitiJiffyNetwork = new RequestEliminaPreferitiJiffyNetwork();
        requestEliminaPreferitiJiffyNetwork.setPayload(requestEliminaPreferitiJiffyPayload);
        // The payload is attached before branching, so both calls carry the same request object.
        // The two branches differ only in the token (session versus second-level) and in the
        // "/prelogin" path segment.
        if (isUserFromPreLogin2()) {
            String sessionToken = getSessionToken();
            ServiceEliminaPreferitiJiffy serviceEliminaPreferitiJiffy = new ServiceEliminaPreferitiJiffy(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceEliminaPreferitiJiffy.requestEliminaPreferitiJiffy(sessionToken, requestEliminaPreferitiJiffyNetwork, "/ib/content/api/app/prelogin/jiffy/eliminaPreferitiJiffy");

        } else {
            String accessToken = getAccessTokenSecondLevel(context);
            ServiceEliminaPreferitiJiffy serviceEliminaPreferitiJiffy = new ServiceEliminaPreferitiJiffy(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceEliminaPreferitiJiffy.requestEliminaPreferitiJiffy(accessToken, requestEliminaPreferitiJiffyNetwork, "/ib/content/api/app/jiffy/eliminaPreferitiJiffy");
        }
    }

    public void checkJiffyContacts(Context context, RequestCheckContattiJiffyPayload requestCheckContattiJiffyPayload) {
        RequestCheckContattiJiffyNetwork requestCheckContattiJiffyNetwork = new RequestCheckContattiJiffyNetwork();

        String accessToken = "";
        // No path is passed here, unlike in checkJiffyContactsInBackground, so the service alone
        // decides where this request goes.
        if (isUserFromPreLogin2()){
           accessToken = getSessionToken();
        }
        else {
            accessToken = getAccessTokenSecondLevel(context);
        }
        requestCheckContattiJiffyNetwork.setPayload(requestCheckContattiJiffyPayload);
        ServiceCheckContattiJiffy serviceCheckContattiJiffy = new ServiceCheckContattiJiffy((eventBus), NetworkConfigurator.getInstance().getClient());
        serviceCheckContattiJiffy.requestCheckContattiJiffy(accessToken, requestCheckContattiJiffyNetwork);
    }

    public void checkJiffyContactsInBackground(Context context, RequestCheckContattiJiffyPayload requestCheckContattiJiffyPayload, boolean secondCall) {
        String accessToken = "";
        String url = "";
        if (isUserFromPreLogin2()){
            accessToken = getSessionToken();
            url = "/ib/content/api/app/prelogin/jiffy/checkContattiJiffy";
        }
        else {
            accessToken = getAccessTokenSecondLevel(context);
            url = "/ib/content/api/app/jiffy/checkContattiJiffy";
        }
        RequestCheckContattiJiffyNetwork requestCheckContattiJiffyNetwork = new RequestCheckContattiJiffyNetwork();
        requestCheckContattiJiffyNetwork.setPayload(requestCheckContattiJiffyPayload);
        // The file is read on the calling thread before the service is built. Its content goes to
        // the service along with the request, and the secondCall flag goes to the service's
        // constructor.
        ContentCriptato contentcriptato = JiffyUtils.readCheckRubricaFile(context);
        ServiceCheckContattiJiffyForBackground serviceCheckContattiJiffy = new ServiceCheckContattiJiffyForBackground((eventBus), NetworkConfigurator.getInstance().getClient(), secondCall);
        serviceCheckContattiJiffy.requestCheckContattiJiffyBackgroundService(accessToken, requestCheckContattiJiffyNetwork, url, contentcriptato);
    }

    public void cancelJiffyPayment(Context context, RequestAnnullaPagamentoJiffyNetwork requestAnnullaPagamentoJiffyNetwork) {
        String accessToken = "";
        String url = "";
        // Token and path are chosen as in deleteFavouriteJiffy. The caller's request is sent
        // unchanged, and the context is also passed on to the service.
        if (isUserFromPreLogin2()){
            accessToken = getSessionToken();
            url = "/ib/content/api/app/prelogin/jiffy/annullaPagamentoJiffy";
        }
        else {
            accessToken = getAccessTokenSecondLevel(context);
            url = "/ib/content/api/app/jiffy/annullaPagamentoJiffy";
        }
        ServiceAnnullaPagamentoJiffy serviceAnnullaPagamentoJiffy = new ServiceAnnullaPagamentoJiffy((eventBus), NetworkConfigurator.getInstance().getClient());
        serviceAnnullaPagamentoJiffy.requestAnnullaPagamentoJiffy(context, accessToken, requestAnnullaPagamentoJiffyNetwork, url);
    }

    public void saveMobileNumberSimulation(Context context, RequestSaveNumeroCellulareSimulationNetwork requestSaveNumeroCellulareSimulationNetwork) {
        // No prelogin branch here or in the confirmation below: both calls always use the
        // second-level token.
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceSaveNumeroCellulareSimulation serviceSaveNumeroCellulareSimulation = new ServiceSaveNumeroCellulareSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceSaveNumeroCellulareSimulation.requestSaveNumeroCellulareSimulation(accessToken, requestSaveNumeroCellulareSimulationNetwork);
    }

    public void saveMobileNumberConfirmation(Context context, RequestSaveNumeroCellulareConfirmationNetwork requestSaveNumeroCellulareConfirmationNetwork) {
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceSaveNumeroCellulareConfirmation serviceSaveNumeroCellulareConfirmation = new ServiceSaveNumeroCellulareConfirmation(eventBus, NetworkConfigurator.getInstance().getClient());
        // The last argument is always null from this method.
        serviceSaveNumeroCellulareConfirmation.requestSaveNumeroCellulareConfirmation(accessToken, requestSaveNumeroCellulareConfirmationNetwork, null);
    }

    public void checkJiffyProfile(Context context) {
        String accessToken = "";
        if (isUserFromPreLogin2()){
            accessToken = getSessionToken();
        }
        else {
            accessToken = getAccessTokenSecondLevel(context);
        }
        RequestCheckJiffyProfileNetwork requestCheckJiffyProfileNetwork = new RequestCheckJiffyProfileNetwork();
        // The profile check sends an empty PayloadJiffy, so the token is the only input that
        // varies.
        requestCheckJiffyProfileNetwork.setPayload(new PayloadJiffy());

        ServiceCheckJiffyProfile checkJiffyProfile = new ServiceCheckJiffyProfile((eventBus), NetworkConfigurator.getInstance().getClient());
        checkJiffyProfile.requestCheckJiffyProfile(accessToken, requestCheckJiffyProfileNetwork);
    }

    public void scanDocument(Context context, RequestScanDocNetwork requestScanDocNetwork){
        String accessToken = "";
        if (isUserFromPreLogin2()){
            accessToken = getAccessToken();
        } else {
            accessToken = getAccessTokenSecondLevel(context);
        }

        ServiceScanDocNetwork serviceScanDocNetwork = new ServiceScanDocNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceScanDocNetwork.requestScanDoc(accessToken, requestScanDocNetwork);
    }

    public void getDataCard(Context context, RequestGetDataCard requestGetDataCard){
        if (isUserFromPreLogin2()){
            ServiceGetDataCardPrelogin preloginDataCard = new ServiceGetDataCardPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            preloginDataCard.requestGetDataCard(getAccessToken(), requestGetDataCard);
        } else {
            String accessTokenSecondLevel = getAccessTokenSecondLevel(context);
            ServiceGetDataCard serviceGetDataCard = new ServiceGetDataCard(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceGetDataCard.requestGetDataCard(accessTokenSecondLevel, requestGetDataCard);
        }
    }

    /**
     * loadContext and requestContext call each other. In prelogin, requestContext forwards here
     * with the session token; outside prelogin, this forwards to requestContext. Both choose their
     * branch from isUserFromPreLogin2(), so the hand-off stops after one hop only while that check
     * gives the same answer on both calls.
     */
    public void loadContext(Context context, String accessToken){
        if (isUserFromPreLogin2()){
            ServiceGetContextForPrelogin serviceGetContextForPrelogin = new ServiceGetContextForPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceGetContextForPrelogin.callContext(accessToken);
        } else {
            requestContext(context);
        }
    }

    /**
     * Unlike loadContext, this never checks isUserFromPreLogin2(). It always uses the prelogin
     * context service with the token it is given.
     */
    public void loadContextPrelogin(String sessionToken){
        ServiceGetContextForPrelogin serviceGetContextForPrelogin = new ServiceGetContextForPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceGetContextForPrelogin.callContext(sessionToken);
    }

    // REQUESTS CALL

    public Call<String> requestContext(Context context) {
        // Stays null in prelogin and when a cached context payload exists. A Call is returned only
        // when GetContextService is actually started, so callers must handle null.
        Call<String> responseCall = null;
        if (isUserFromPreLogin2()){
            loadContext(context, getSessionToken());
        } else {
            if (SessionDataManager.getInstance().getContextPayload() != null) {
                ContextPojo contextPojo = new ContextPojo();
                contextPojo.setPayload(SessionDataManager.getInstance().getContextPayload());
                // A cached payload is wrapped in a new ContextPojo and posted straight on the bus,
                // so listeners get the context without a network request.
                eventBus.e(contextPojo);
            } else {
                String accessTokenSecondLevel = getAccessTokenSecondLevel(context);
                GetContextService getContextService = new GetContextService(eventBus, NetworkConfigurator.getInstance().getClient());
                responseCall = getContextService.callContext(accessTokenSecondLevel);
            }
        }
        return responseCall;
    }

    public void loadMenu(Context context, String accessToken) {
        // The menu cache in SessionDataManager is the same one loadMenuPreLogin reads. A menu
        // cached by either loader is posted by both, and no request is made.
        if (SessionDataManager.getInstance().getMenu() != null) {
            eventBus.e(SessionDataManager.getInstance().getMenu());
        } else {
            // This local is filled from getAccessTokenFirstLevel, not the second-level token.
            // callMenu receives, in order: the caller's accessToken, the fourteenth stored value,
            // this first-level token, and the device id.
            String secondLevelAccessToken = Repository.getInstance().getAccessTokenFirstLevel(context);
            String fourteenthStoredValue = Repository.getInstance().readFourteenthStoredValue(context);
            String appNumber = AndroidUtils.getDeviceId(context);
            GetMenuService getAppMenu = new GetMenuService(eventBus, NetworkConfigurator.getInstance().getClient());
            getAppMenu.callMenu(accessToken, fourteenthStoredValue, secondLevelAccessToken,appNumber);
        }
    }

    public void loadMenuPreLogin(Context context, String authorization) {
        if (SessionDataManager.getInstance().getMenu() != null) {
            eventBus.e(SessionDataManager.getInstance().getMenu());
        } else {
            // As in loadMenu, the first-level token goes in third position and the device id last.
            // The caller's authorization comes first.
            String secondLevelAccessToken = Repository.getInstance().getAccessTokenFirstLevel(context);
            String fourteenthStoredValue = Repository.getInstance().readFourteenthStoredValue(context);
            String deviceId = AndroidUtils.getDeviceId(context);
            GetMenuPreLoginService getAppMenu = new GetMenuPreLoginService(eventBus, NetworkConfigurator.getInstance().getClient());
            getAppMenu.callMenu(authorization, fourteenthStoredValue, secondLevelAccessToken, deviceId);
        }

    }

    public void loadCapList(Context context, String cityName){
        String accessToken = getAccessTokenSecondLevel(context);
        ElencoCapRequest elencoCapRequest = new ElencoCapRequest();
        Payload payload = new Payload();
        payload.setDenominazioneComune(cityName);
        elencoCapRequest.setPayload(payload);
        GetElencoCapService getCapService = new GetElencoCapService(eventBus, NetworkConfigurator.getInstance().getClient());
        getCapService.callGetElencoCap(accessToken, elencoCapRequest);
    }

    public void verifyUserProfileInformation(Context context, VerifyUserProfileInformationRequest payload){
        String access = getAccessTokenSecondLevel(context);
        VerifyUserProfileInformationService service = new VerifyUserProfileInformationService(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callVerifyUserProfileInformation(access, payload);
    }

    public Call loadUserCategories(Context context, long categoryId){
        String sessionToken = "";
        String url = "";
        // The local named sessionToken holds the second-level access token outside prelogin. The
        // path also switches to the one without "/prelogin". The service's Call is returned to the
        // caller unchanged.
        if (isUserFromPreLogin2()){
            sessionToken = getSessionToken();
            url = "/ib/content/api/app/prelogin/configurazione/userCategories";
        }
        else {
            sessionToken = getAccessTokenSecondLevel(context);
            url = "/ib/content/api/app/configurazione/userCategories";
        }
        ServiceUserCategories serviceUserCategories = new ServiceUserCategories(eventBus, NetworkConfigurator.getInstance().getClient());
        return serviceUserCategories.callUserCategories(sessionToken, categoryId, url);
    }

    public void loadMoneyboxOperations(Context context, String sessionToken, Long fromDate, Long toDate, Integer moneyboxId) {
        // The service receives two credentials: the second-level token read here and the caller's
        // sessionToken. The dates and moneyboxId are boxed and passed through as given, nulls
        // included.
        String accessToken = getAccessTokenSecondLevel(context);

        ServiceGetListMoneyboxOperation serviceGetListMoneyboxOperation = new ServiceGetListMoneyboxOperation(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceGetListMoneyboxOperation.requestGetListMoneyboxOperation(accessToken, sessionToken, fromDate, toDate, moneyboxId);
    }

    public void loadMoneyboxInfo(Context context, Integer moneyboxId, String targetUuid, String accessCode, BigDecimal amount,
                                 Boolean createTarget) {
        // Every argument goes to the service as given. amount stays a BigDecimal, and createTarget
        // may be null since it is boxed.
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceGetMoneyBoxInfo serviceGetMoneyboxInfo = new ServiceGetMoneyBoxInfo(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceGetMoneyboxInfo.requestGetMoneyboxInfo(accessToken, moneyboxId, targetUuid, accessCode, amount, createTarget);
    }

    public void deleteTarget(Context context, ResponseListTargetsPayload.Target target) {
        // Delete, modify and create all send the whole Target object with the second-level token.
        // None of them has a prelogin branch.
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceDeleteTarget serviceDeleteTarget = new ServiceDeleteTarget(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceDeleteTarget.requestDeleteTarget(accessToken, target);
    }

    public void modifyTarget(Context context, ResponseListTargetsPayload.Target target) {
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyTarget serviceModifyTarget = new ServiceModifyTarget(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyTarget.requestModifyTarget(accessToken, target);
    }

    public void createTarget(Context context, ResponseListTargetsPayload.Target target) {
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceCreateTarget serviceCreateTarget = new ServiceCreateTarget(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCreateTarget.requestCreateTarget(accessToken, target);
    }

    public void updateProfileTransaction(Context context, TransactionUpdateProfileExecutionRequest transactionUpdateProfileExecutionRequest) {
        String accessToken = getAccessTokenSecondLevel(context);
        GetTransactionUpdateProfileExecutionService getTransactionUpdateProfileExecutionService = new GetTransactionUpdateProfileExecutionService(eventBus, NetworkConfigurator.getInstance().getClient());
        // The last argument is always null from this method, as in updatePhoneTransaction below.
        getTransactionUpdateProfileExecutionService.getTransactionUpdateProfileExecution(accessToken, transactionUpdateProfileExecutionRequest, null);
    }

    public void updatePhoneTransaction(Context context, TransactionUpdatePhoneExecutionRequest transactionUpdatePhoneExecutionRequest) {
        String accessToken = getAccessTokenSecondLevel(context);
        GetTransactionUpdatePhoneExecutionService getTransactionUpdatePhoneExecutionService = new GetTransactionUpdatePhoneExecutionService(eventBus, NetworkConfigurator.getInstance().getClient());
        getTransactionUpdatePhoneExecutionService.getTransactionUpdatePhoneExecution(accessToken, transactionUpdatePhoneExecutionRequest, null);
    }

    public void refreshPfmDetails(Context context, ContextPojoPayload contextPayload, String providerId, List<String> accountsIdsList, long startDate, long endDate, List<String> excludedCategories) {
        // The new PFMDetailRetriever is not stored, so only its construction with the bus has any
        // effect here. It is constructed before either request is issued.
        new PFMDetailRetriever(eventBus);
        // getMonitoredLimits gets no providerId; only getSubcategoryDetail receives it. Both calls
        // use the same accounts, dates and excluded categories.
        getMonitoredLimits(context, contextPayload, accountsIdsList, startDate, endDate, excludedCategories);
        getSubcategoryDetail(context, contextPayload, providerId, accountsIdsList, startDate, endDate, excludedCategories);
    }

    public Call getPfmGoalsAggregated(Context context, ContextPojo payload, int from, List<com.velvonia.model.networking.services.context.Rapporto> accountList, boolean isCardOwner, long timeout) {
        LogUtils.logInfo("Repository","pfmGetInfoObiettiviAggregati");

        // from, the context, the account list and isCardOwner all go into PayloadAggregati. The
        // timeout goes only to the service call, not into the payload, and the resulting Call is
        // returned.
        PayloadAggregati payloadAggregati = new PayloadAggregati(from, payload, accountList, isCardOwner);
        PfmRequestGetInfoObiettiviAggregati pfmRequestGetInfoObiettiviAggregati = new PfmRequestGetInfoObiettiviAggregati(payloadAggregati);
        ServicePfmGetTimelineGoalsNetwork service = new ServicePfmGetTimelineGoalsNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        return service.callObiettiviAggregati(getAccessTokenSecondLevel(context), pfmRequestGetInfoObiettiviAggregati, timeout);
    }

    public void setDefaultRapporto(Context context, String payload) {
        // The caller's string becomes the whole RequestRapportoDefault. No token choice is made
        // beyond the second-level one.
        RequestRapportoDefault requestRapportoDefault = new RequestRapportoDefault(payload);
        ServiceRapportoDefault serviceRapportoDefault = new ServiceRapportoDefault(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceRapportoDefault.requestRapportoDefault(getAccessTokenSecondLevel(context), requestRapportoDefault);
    }

    public void createLifeGoal(Context context, String caption, Integer idCategoria, String description, float targetAmount, String currencyISO, float amount, long date, int numberRate) {
        LogUtils.logInfo("Repository","pfmManageLifeGoalCreate");
        CreateObject createObject = new CreateObject(caption, idCategoria, description, targetAmount, currencyISO, amount, date, numberRate);
        com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload payload = new com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload(createObject, "I");
        PfmRequestManageLifeGoal pfmRequestManageLifeGoal = new PfmRequestManageLifeGoal(payload);
        // The operation code in the payload and the response class given to the service go
        // together: "I" with PfmResponseManageLifeGoalCreate, "A" and "U" with
        // PfmResponseManageLifeGoalUpdate, "R" with PfmResponseManageLifeGoalDelete, and "F" with
        // PfmResponseManageLifeGoalDeposit. Keep them paired this way when changing or adding an
        // operation.
        ServicePfmManageLifeGoalNetwork serviceManager = new ServicePfmManageLifeGoalNetwork(eventBus, NetworkConfigurator.getInstance().getClient(), PfmResponseManageLifeGoalCreate.class);
        serviceManager.callManageLifeGoal(getAccessTokenSecondLevel(context), pfmRequestManageLifeGoal);
    }

    public void updateLifeGoal(Context context, LifeGoal goal) {
        LogUtils.logInfo("Repository","pfmManageLifeGoalUpdate");
        // Only the id is copied from the goal. Every other UpdateObject field keeps whatever the
        // no-argument constructor leaves, and the payload goes out with code "A", not the "U" that
        // updateLifeGoalDetails sends with the full set of fields.
        UpdateObject updateObject = new UpdateObject();
        updateObject.setId(goal.getId());
        com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload payload = new com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload(updateObject, "A");
        PfmRequestManageLifeGoal pfmRequestManageLifeGoal = new PfmRequestManageLifeGoal(payload);
        ServicePfmManageLifeGoalNetwork serviceManager = new ServicePfmManageLifeGoalNetwork(eventBus, NetworkConfigurator.getInstance().getClient(), PfmResponseManageLifeGoalUpdate.class);
        serviceManager.callManageLifeGoal(getAccessTokenSecondLevel(context), pfmRequestManageLifeGoal);
    }

    public void updateLifeGoalDetails(Context context, int id, Integer idCategory, String caption, float targetAmount, String currencyISO, float amount, long date) {
        LogUtils.logInfo("Repository","pfmManageLifeGoalUpdate");
        // Unlike updateLifeGoal, every editable field is set here. date is a long and the amounts
        // are floats, passed as received.
        UpdateObject updateObject = new UpdateObject(id, idCategory, caption, targetAmount, currencyISO, amount, date);
        com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload payload = new com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload(updateObject, "U");
        PfmRequestManageLifeGoal pfmRequestManageLifeGoal = new PfmRequestManageLifeGoal(payload);
        ServicePfmManageLifeGoalNetwork serviceManager = new ServicePfmManageLifeGoalNetwork(eventBus, NetworkConfigurator.getInstance().getClient(), PfmResponseManageLifeGoalUpdate.class);
        serviceManager.callManageLifeGoal(getAccessTokenSecondLevel(context), pfmRequestManageLifeGoal);
    }

    public void deleteLifeGoal(Context context, int id, boolean toRemove) {
        LogUtils.logInfo("Repository","pfmManageLifeGoalDelete");
        // toRemove is sent inside DeleteObject next to the id, so the service receives it rather
        // than this method acting on it.
        DeleteObject deleteObject = new DeleteObject(id, toRemove);
        com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload payload = new com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload(deleteObject, "R");
        PfmRequestManageLifeGoal pfmRequestManageLifeGoal = new PfmRequestManageLifeGoal(payload);
        ServicePfmManageLifeGoalNetwork serviceManager = new ServicePfmManageLifeGoalNetwork(eventBus, NetworkConfigurator.getInstance().getClient(), PfmResponseManageLifeGoalDelete.class);
        serviceManager.callManageLifeGoal(getAccessTokenSecondLevel(context), pfmRequestManageLifeGoal);
    }

    public void depositLifeGoal(Context context, int idGoal, BigDecimal quantita) {
        LogUtils.logInfo("Repository","pfmManageLifeGoalDeposit");
        // The deposit amount stays a BigDecimal in FeedObject, while creation and updates carry
        // amounts as float.
        FeedObject feedObject = new FeedObject(idGoal, quantita);
        com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload payload = new com.velvonia.model.networking.services.pfm.managelifegoal.request.Payload(feedObject, "F");
        PfmRequestManageLifeGoal pfmRequestManageLifeGoal = new PfmRequestManageLifeGoal(payload);
        ServicePfmManageLifeGoalNetwork serviceManager = new ServicePfmManageLifeGoalNetwork(eventBus, NetworkConfigurator.getInstance().getClient(), PfmResponseManageLifeGoalDeposit.class);
        serviceManager.callManageLifeGoal(getAccessTokenSecondLevel(context), pfmRequestManageLifeGoal);
    }

    public void associateTag(Context context, PfmAssociateTagRequest payload) {
        ServicePfmAssociateTagNetwork service = new ServicePfmAssociateTagNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callAssociteTag(getAccessTokenSecondLevel(context), payload);
    }

    public void saveCategorization(Context context, PfmSaveCategorizationRequest payload) {
        ServicePfmSaveCategorization service = new ServicePfmSaveCategorization(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callSaveCategorization(getAccessTokenSecondLevel(context), payload);
    }

    public void loadLabels(Context context, ListaEtichetteRequest listaEtichetteRequest) {
        ServiceListaEtichette serviceListaEtichette = new ServiceListaEtichette(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceListaEtichette.callListaEtichette(getAccessTokenSecondLevel(context), listaEtichetteRequest);
    }

    public void getSplittedTransaction(Context context, PfmGetSplittedTransactionRequest pfmGetSplittedTransactionRequest) {
        ServicePfmGetSplittedTransactionNetwork pfmSplittedTransactionService = new ServicePfmGetSplittedTransactionNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        pfmSplittedTransactionService.callGetSplittedTransaction(getAccessTokenSecondLevel(context), pfmGetSplittedTransactionRequest);
    }

    public void splitTransaction(Context context, List<TransactionSplit> transactionSplit) {
        LogUtils.logInfo("Repository","pfmTransactionSplit");
        // The split request goes through ServiceGetListaOperazioni.callTransactionSplit, not
        // through one of the PFM-named services used above.
        PfmSplitTransactionRequest pfmSplitTransactionRequest = new PfmSplitTransactionRequest(transactionSplit);
        ServiceGetListaOperazioni serviceManager = new ServiceGetListaOperazioni(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceManager.callTransactionSplit(getAccessTokenSecondLevel(context), pfmSplitTransactionRequest);
    }
}
