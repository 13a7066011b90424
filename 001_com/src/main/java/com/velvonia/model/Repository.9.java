package com.velvonia.model;

import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.annullaOperazioneATM.RequestAnnullaOperazioneATM;
import com.velvonia.model.networking.services.annullaOperazioneATM.ServiceAnnullaOperazioneATM;
import com.velvonia.model.networking.services.attivaemergenza.RequestAttivaEmergenza;
import com.velvonia.model.networking.services.attivaemergenza.ServiceAttivaEmergenza;
import com.velvonia.model.networking.services.attivaemergenzastep2.RequestAttivaEmergenzaStep2;
import com.velvonia.model.networking.services.attivaemergenzastep2.ServiceAttivaEmergenzaStep2;
import com.velvonia.model.networking.services.checkPEStatus.RequestCheckPEStatus;
import com.velvonia.model.networking.services.checkPEStatus.ServiceCheckPEStatus;
import com.velvonia.model.networking.services.checkotpmobile.RequestCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobile.ServiceCheckOtpMobile;
import com.velvonia.model.networking.services.checkotpmobilePin.RequestCheckOtpMobilePin;
import com.velvonia.model.networking.services.checkotpmobilePin.ServiceCheckOtpMobilePin;
import com.velvonia.model.networking.services.checkotpmobilecu.ServiceCheckOtpMobileCU;
import com.velvonia.model.networking.services.checkotpmobilegen.RequestCheckOtpMobileGen;
import com.velvonia.model.networking.services.checkotpmobilegen.ServiceCheckOtpMobileGen;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMExecution;
import com.velvonia.model.networking.services.confermaOperazioneATM.RequestConfermaOperazioneATMSimulation;
import com.velvonia.model.networking.services.confermaOperazioneATM.ServiceConfermaOperazioneATMExecution;
import com.velvonia.model.networking.services.confermaOperazioneATM.ServiceConfermaOperazioneATMSimulation;
import com.velvonia.model.networking.services.confermadeviceemergenza.RequestConfermaDeviceEmergenza;
import com.velvonia.model.networking.services.confermadeviceemergenza.ServiceConfermaDeviceEmergenza;
import com.velvonia.model.networking.services.confermapassaggiosmart.RequestConfermaPassaggioSmart;
import com.velvonia.model.networking.services.confermapassaggiosmart.ServiceConfermaPassaggioSmart;
import com.velvonia.model.networking.services.createPEExecution.RequestCreatePEExecutionNetwork;
import com.velvonia.model.networking.services.createPEExecution.ServiceCreatePEExecution;
import com.velvonia.model.networking.services.createPESimulation.RequestCreatePESimulationNetwork;
import com.velvonia.model.networking.services.createPESimulation.ServiceCreatePESimulation;
import com.velvonia.model.networking.services.deletepe.RequestDeletePE;
import com.velvonia.model.networking.services.deletepe.ServiceDeletePE;
import com.velvonia.model.networking.services.devicetokens.RequestDeviceTokens;
import com.velvonia.model.networking.services.devicetokens.ServiceDeviceTokens;
import com.velvonia.model.networking.services.gcm.ServiceGetGcmToken;
import com.velvonia.model.networking.services.getContiAbilitatiCardless.ServiceGetContiAbilitatiCardless;
import com.velvonia.model.networking.services.getContiAbilitatiCardless.ServiceGetContiAbilitatiCardlessPrelogin;
import com.velvonia.model.networking.services.getInfoATM.RequestGetInfoATMExecution;
import com.velvonia.model.networking.services.getInfoATM.ServiceGetInfoATM;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestGetRTDMContent;
import com.velvonia.model.networking.services.messaggiCommerciali.RequestNotificaOrchestratore;
import com.velvonia.model.networking.services.messaggiCommerciali.ServiceGetContentOrchestratore;
import com.velvonia.model.networking.services.messaggiCommerciali.ServiceNotificaOrchestratore;
import com.velvonia.model.networking.services.nfc.checktur.ServiceNfcCheckTur;
import com.velvonia.model.networking.services.nfc.checktur.request.NfcCheckTurRequest;
import com.velvonia.model.networking.services.nfc.checktur.request.NfcCheckTurRequestPayload;
import com.velvonia.model.networking.services.nfc.lockunlockcard.ServiceLockUnlockCardsNfcNetwork;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.CardLockUnlock;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.PayloadRequestLockUnlockCards;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.RequestLockUnlockCards;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.execution.PayloadRequestLockUnlockCardsExecution;
import com.velvonia.model.networking.services.nfc.lockunlockcard.request.execution.RequestLockUnlockCardsNfcExecution;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.ResponseLockCards;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.ResponseUnlockCards;
import com.velvonia.model.networking.services.nfc.lockunlockcard.response.simulation.ResponseLockUnlockCardNfcSimulation;
import com.velvonia.model.networking.services.nfc.resetprofile.ServiceResetProfileNfcNetwork;
import com.velvonia.model.networking.services.nfc.resetprofile.request.PayloadRequestResetProfileNfc;
import com.velvonia.model.networking.services.nfc.resetprofile.request.RequestResetProfileNfc;
import com.velvonia.model.networking.services.notificator.RequestAddDeviceTokenProfile;
import com.velvonia.model.networking.services.notificator.ServiceDeviceTokenProfiles;
import com.velvonia.model.networking.services.prospect.attivaprospect.ServiceAttivaProspect;
import com.velvonia.model.networking.services.prospect.attivaprospect.request.RequestAttivaProspect;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.ServiceAttivaProspectStep2;
import com.velvonia.model.networking.services.prospect.attivaprospectstep2.request.RequestAttivaProspectStep2;
import com.velvonia.model.networking.services.prospect.confermaprospect.ServiceConfermaProspect;
import com.velvonia.model.networking.services.prospect.confermaprospect.request.RequestConfermaProspect;
import com.velvonia.model.networking.services.prospect.enrollprospect.ServiceEnrollProspect;
import com.velvonia.model.networking.services.prospect.enrollprospect.request.RequestEnrollProspect;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.ServiceGetDocumentForProspect;
import com.velvonia.model.networking.services.prospect.getDocumentForProspect.request.RequestGetDocumentForProspect;
import com.velvonia.model.networking.services.userprofile.RequestUserProfiles;
import com.velvonia.model.networking.services.userprofile.ServiceUserProfiles;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.AndroidUtils;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

/**
 * Entry point from the app to the remote services. Each method builds its request, picks the auth
 * token and creates a new service object wired to the shared NetworkConfigurator client and this
 * eventBus. No method returns a result: the service is handed eventBus, and nothing comes back to
 * the caller here.
 */
public class Repository {

    private static Repository instance;
    private SharedPreferencesService sharedPreferences;
    private ThreadPoolExecutor executor;
    private Realm realm;
    EventBus eventBus;

    public void resetProfileNfc(final Context context, MobileDeviceInfo mobileDeviceInfo) {
        String accessToken;
        PayloadRequestResetProfileNfc payloadRequest = new PayloadRequestResetProfileNfc();
        payloadRequest.setDeviceInfo(mobileDeviceInfo);
        RequestResetProfileNfc request = new RequestResetProfileNfc(payloadRequest);
        accessToken = getAccessTokenSecondLevel(context);
        ServiceResetProfileNfcNetwork serviceResetProfileNfcNetwork = new ServiceResetProfileNfcNetwork(eventBus,
                NetworkConfigurator.getInstance().getClient());
        serviceResetProfileNfcNetwork.callResetProfileNfc(accessToken, request);
    }

    public void checkNfcTur(final Context context, String token) {
        String accessToken;
        NfcCheckTurRequest nfcCheckTurRequest = new NfcCheckTurRequest();
        NfcCheckTurRequestPayload payload = new NfcCheckTurRequestPayload();
        payload.setToken(token);
        nfcCheckTurRequest.setPayload(payload);
        accessToken = getAccessTokenSecondLevel(context);
        ServiceNfcCheckTur serviceNfcCheckTur = new ServiceNfcCheckTur(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceNfcCheckTur.callCheckTur(accessToken, nfcCheckTurRequest);
    }

    /**
     * Picks one of three endpoints by session state. A logged-in user sends the second-level token
     * to the authenticated path. A prelogin user who has a first-level token sends the session
     * token to the prelogin path. Everyone else sends an empty token to the public path.
     */
    public void fetchRtdmContent(final Context context, RequestGetRTDMContent body, String locLanguage) {
        try {
            String accessToken;
            if (!isUserFromPreLogin2()) {
                accessToken = getAccessTokenSecondLevel(context);
                ServiceGetContentOrchestratore serviceGetContentOrchestratore = new ServiceGetContentOrchestratore(
                        eventBus, NetworkConfigurator.getInstance().getClient());
                serviceGetContentOrchestratore.callGetContentOrchestratore(accessToken, body, "/ib/content/api/app/rtdm/getContent", locLanguage);
            } else if (isUserFromPreLogin2() && getAccessTokenFirstLevel(context) != null) {
                accessToken = getSessionToken();
                ServiceGetContentOrchestratore serviceGetContentOrchestratore = new ServiceGetContentOrchestratore(
                        eventBus, NetworkConfigurator.getInstance().getClient());
                serviceGetContentOrchestratore.callGetContentOrchestratore(accessToken, body, "/ib/content/api/app/prelogin/rtdm/getContent",
                        locLanguage);
            } else {
                // An empty string, not null, is passed for the public endpoint. Keep it a String
                // so the service call signature is met.
                accessToken = "";
                ServiceGetContentOrchestratore serviceGetContentOrchestratore = new ServiceGetContentOrchestratore(
                        eventBus, NetworkConfigurator.getInstance().getClient());
                serviceGetContentOrchestratore.callGetContentOrchestratore(accessToken, body, "/ib/content/api/app/public/rtdm/getContent",
                        locLanguage);
            }
        } catch (JSONException e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Same three-way routing as fetchRtdmContent: authenticated, prelogin with the session token,
     * or public with an empty token. Keep the two methods in step when changing the routing.
     */
    public void sendRtdmFeedback(final Context context, RequestNotificaOrchestratore body) {
        try {
            String accessToken;
            if (!isUserFromPreLogin2()) {
                accessToken = getAccessTokenSecondLevel(context);
                ServiceNotificaOrchestratore serviceNotificaOrchestratore = new ServiceNotificaOrchestratore(
                        eventBus, NetworkConfigurator.getInstance().getClient());
                serviceNotificaOrchestratore.callNotificaOrchestratore(accessToken, body, "/ib/content/api/app/rtdm/notificaFeedback");
            } else if (isUserFromPreLogin2() && getAccessTokenFirstLevel(context) != null) {
                accessToken = getSessionToken();
                ServiceNotificaOrchestratore serviceNotificaOrchestratore = new ServiceNotificaOrchestratore(
                        eventBus, NetworkConfigurator.getInstance().getClient());
                serviceNotificaOrchestratore.callNotificaOrchestratore(accessToken, body, "/ib/content/api/app/prelogin/rtdm/notificaFeedback");
            } else {
                accessToken = "";
                ServiceNotificaOrchestratore serviceNotificaOrchestratore = new ServiceNotificaOrchestratore(
                        eventBus, NetworkConfigurator.getInstance().getClient());
                serviceNotificaOrchestratore.callNotificaOrchestratore(accessToken, body, "/ib/content/api/app/public/rtdm/notificaFeedback");
            }

        } catch (JSONException e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * First step of the NFC unlock. Its response carries the session id that unlockCardsExecution
     * needs, so this must complete before the execution step.
     */
    public void unlockCardsSimulation(final Context context, MobileDeviceInfo deviceInfo, ArrayList<CardLockUnlock> cardsLockUnLock) {
        String accessToken;
        PayloadRequestLockUnlockCards payloadRequest = new PayloadRequestLockUnlockCards();
        payloadRequest.setDeviceInfo(deviceInfo);
        payloadRequest.setCardList(cardsLockUnLock);
        RequestLockUnlockCards request = new RequestLockUnlockCards(payloadRequest);
        accessToken = getAccessTokenSecondLevel(context);
        // Built without a response class, unlike the typed instances used for execution and lock.
        ServiceLockUnlockCardsNfcNetwork serviceLockUnlockCardsNfcNetwork = new ServiceLockUnlockCardsNfcNetwork(eventBus,
                NetworkConfigurator.getInstance().getClient());
        serviceLockUnlockCardsNfcNetwork.callUnlockCardsNfcSimulation(accessToken, request);
    }

    /**
     * Second step of the NFC unlock. The session id comes from the simulation response, so
     * response and its payload must be non-null. appKey goes in the payload, while nfcKey is
     * passed to the call separately.
     */
    public void unlockCardsExecution(final Context context, ResponseLockUnlockCardNfcSimulation response, String appKey, String nfcKey) {
        String accessToken;
        PayloadRequestLockUnlockCardsExecution payloadRequestLockUnlockCardsExecution = new PayloadRequestLockUnlockCardsExecution(
                response.getPayload().getSessionId(), appKey);
        RequestLockUnlockCardsNfcExecution request = new RequestLockUnlockCardsNfcExecution(payloadRequestLockUnlockCardsExecution);
        accessToken = getAccessTokenSecondLevel(context);
        ServiceLockUnlockCardsNfcNetwork<ResponseUnlockCards> serviceLockUnlockCardsNfcNetwork = new ServiceLockUnlockCardsNfcNetwork<>(
                eventBus, NetworkConfigurator.getInstance().getClient(), ResponseUnlockCards.class);
        serviceLockUnlockCardsNfcNetwork.callUnlockCardsNfcExecution(accessToken, request, nfcKey);
    }

    /**
     * Lock has a single step and no simulation. The service is typed to ResponseLockCards.
     */
    public void lockCards(final Context context, MobileDeviceInfo deviceInfo, ArrayList<CardLockUnlock> cardsLockUnLock) {
        String accessToken;
        PayloadRequestLockUnlockCards payloadRequest = new PayloadRequestLockUnlockCards();
        payloadRequest.setDeviceInfo(deviceInfo);
        payloadRequest.setCardList(cardsLockUnLock);
        RequestLockUnlockCards request = new RequestLockUnlockCards(payloadRequest);
        accessToken = getAccessTokenSecondLevel(context);
        ServiceLockUnlockCardsNfcNetwork<ResponseLockCards> serviceLockUnlockCardsNfcNetwork = new ServiceLockUnlockCardsNfcNetwork<>(
                eventBus, NetworkConfigurator.getInstance().getClient(), ResponseLockCards.class);
        serviceLockUnlockCardsNfcNetwork.callLockCardsNfc(accessToken, request);
    }

    /**
     * In prelogin mode the session token and the prelogin call are used, and no second-level token
     * is read. Otherwise the second-level token goes to the authenticated call. The ATM confirm,
     * cancel, info and cardless-account methods below split the same way.
     */
    public void confirmAtmOperationSimulation(final Context context, RequestConfermaOperazioneATMSimulation requestConfermaOperazioneATMSimulation) {
        if (isUserFromPreLogin2()) {
            ServiceConfermaOperazioneATMSimulation serviceConfermaOperazioneATMSimulation = new ServiceConfermaOperazioneATMSimulation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceConfermaOperazioneATMSimulation.callConfermaOperazioneATMSimulationPrelogin(getSessionToken(),
                    requestConfermaOperazioneATMSimulation);
        } else {
            String accessToken;
            accessToken = getAccessTokenSecondLevel(context);
            ServiceConfermaOperazioneATMSimulation serviceConfermaOperazioneATMSimulation = new ServiceConfermaOperazioneATMSimulation(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceConfermaOperazioneATMSimulation.callConfermaOperazioneATMSimulation(accessToken, requestConfermaOperazioneATMSimulation);
        }

    }

    public void confirmAtmOperationExecution(final Context context, RequestConfermaOperazioneATMExecution requestConfermaOperazioneATMExecution) {
        if (isUserFromPreLogin2()) {
            ServiceConfermaOperazioneATMExecution serviceConfermaOperazioneATMExecution = new ServiceConfermaOperazioneATMExecution(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceConfermaOperazioneATMExecution.callConfermaOperazioneATMExecutionPrelogin(getSessionToken(),
                    requestConfermaOperazioneATMExecution);
        } else {
            String accessToken;
            accessToken = getAccessTokenSecondLevel(context);
            ServiceConfermaOperazioneATMExecution serviceConfermaOperazioneATMExecution = new ServiceConfermaOperazioneATMExecution(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceConfermaOperazioneATMExecution.callConfermaOperazioneATMExecution(accessToken, requestConfermaOperazioneATMExecution);
        }

    }

    /**
     * Same prelogin/authenticated split as the ATM confirm methods. The log tag "Cardless" is
     * shared by all cardless operations in this class.
     */
    public void cancelAtmOperation(final Context context, RequestAnnullaOperazioneATM requestAnnullaOperazioneATM) {
        if (isUserFromPreLogin2()) {
            LogUtils.logInfo("Cardless", "Repository - annullaOperazioneATMPrelogin()");
            ServiceAnnullaOperazioneATM serviceAnnullaOperazioneATM = new ServiceAnnullaOperazioneATM(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceAnnullaOperazioneATM.callAnnullOperazioneATMPrelogin(getSessionToken(), requestAnnullaOperazioneATM);
        } else {
            LogUtils.logInfo("Cardless", "Repository - annullaOperazioneATM()");
            String accessToken;
            accessToken = getAccessTokenSecondLevel(context);
            ServiceAnnullaOperazioneATM serviceAnnullaOperazioneATM = new ServiceAnnullaOperazioneATM(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceAnnullaOperazioneATM.callAnnullOperazioneATM(accessToken, requestAnnullaOperazioneATM);
        }

    }

    /**
     * Prelogin uses the session token and the prelogin call; otherwise the second-level token is
     * used. The third argument is null in both branches.
     */
    public void getAtmInfo(final Context context, RequestGetInfoATMExecution requestGetInfoATMExecution) {
        if (isUserFromPreLogin2()) {
            LogUtils.logInfo("Cardless", "Repository - executeGetInfoATMExecutionPrelogin()");
            ServiceGetInfoATM serviceGetInfoATM = new ServiceGetInfoATM(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceGetInfoATM.callGetInfoATMExecutionPrelogin(getSessionToken(), requestGetInfoATMExecution, null);
        } else {
            LogUtils.logInfo("Cardless", "Repository - executeGetInfoATMExecution()");
            String accessToken;
            accessToken = getAccessTokenSecondLevel(context);
            ServiceGetInfoATM serviceGetInfoATM = new ServiceGetInfoATM(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceGetInfoATM.callGetInfoATMExecution(accessToken, requestGetInfoATMExecution, null);
        }

    }

    /**
     * Has no prelogin variant and always uses the second-level token. The same holds for deletePe
     * and both createPe steps.
     */
    public void checkPeStatus(final Context context, RequestCheckPEStatus requestCheckPEStatus) {
        LogUtils.logInfo("Cardless", "Repository - executeCheckPEStatus()");
        String accessToken;
        accessToken = getAccessTokenSecondLevel(context);
        ServiceCheckPEStatus serviceCheckPEStatus = new ServiceCheckPEStatus(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCheckPEStatus.callCheckPEStatus(accessToken, requestCheckPEStatus);
    }

    /**
     * The prelogin and authenticated lists come from two different service classes, not two calls
     * on one.
     */
    public void loadCardlessAccounts(final Context context) {
        if (isUserFromPreLogin2()) {
            LogUtils.logInfo("Cardless", "Repository - executeGetContiAbilitatiCardlessPrelogin()");
            ServiceGetContiAbilitatiCardlessPrelogin serviceGetContiAbilitatiCardlessPrelogin = new ServiceGetContiAbilitatiCardlessPrelogin(
                    eventBus, NetworkConfigurator.getInstance().getClient());
            serviceGetContiAbilitatiCardlessPrelogin.callGetContiAbilitatiCardlessPrelogin(getSessionToken());
        } else {
            LogUtils.logInfo("Cardless", "Repository - executeGetContiAbilitatiCardless()");
            String accessToken;
            accessToken = getAccessTokenSecondLevel(context);
            ServiceGetContiAbilitatiCardless serviceGetContiAbilitatiCardless = new ServiceGetContiAbilitatiCardless(eventBus,
                    NetworkConfigurator.getInstance().getClient());
            serviceGetContiAbilitatiCardless.callGetContiAbilitatiCardless(accessToken);
        }
    }

    public void deletePe(final Context context, RequestDeletePE requestDeletePE) {
        LogUtils.logInfo("Cardless", "Repository - executeDeletePE()");
        String accessToken = null;
        accessToken = getAccessTokenSecondLevel(context);
        ServiceDeletePE serviceDeletePE = new ServiceDeletePE(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceDeletePE.callDeletePE(accessToken, requestDeletePE);

    }

    /**
     * Simulation step of creating a PE. Execution is a separate call with its own request object.
     */
    public void createPeSimulation(final Context context, RequestCreatePESimulationNetwork requestCreatePESimulationNetwork) {
        LogUtils.logInfo("Cardless", "Repository - executeCreatePESimulation()");
        String accessToken = null;
        accessToken = getAccessTokenSecondLevel(context);
        ServiceCreatePESimulation serviceCreatePESimulation = new ServiceCreatePESimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCreatePESimulation.callCreatePESimulation(accessToken, requestCreatePESimulationNetwork);

    }

    /**
     * The parameter is named like the simulation request, but its type is the execution request.
     */
    public void createPeExecution(final Context context, RequestCreatePEExecutionNetwork requestCreatePESimulationNetwork) {
        LogUtils.logInfo("Cardless", "Repository - executeCreatePEExecution()");
        String accessToken = null;
        accessToken = getAccessTokenSecondLevel(context);
        ServiceCreatePEExecution serviceCreatePESimulation = new ServiceCreatePEExecution(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCreatePESimulation.callCreatePEExecution(accessToken, requestCreatePESimulationNetwork, null);
    }

    /**
     * Sends no access token. Use confirmSmartPassageMobile when a second-level session exists.
     */
    public void confirmSmartPassage(RequestConfermaPassaggioSmart request) {
        ServiceConfermaPassaggioSmart service = new ServiceConfermaPassaggioSmart(eventBus, NetworkConfigurator.getInstance().getClient());
        service.confermaPassaggioSmart(request);
    }

    /**
     * Same request type as confirmSmartPassage, but authenticated with the second-level token on
     * the mobile call.
     */
    public void confirmSmartPassageMobile(RequestConfermaPassaggioSmart request, Context context) {
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceConfermaPassaggioSmart service = new ServiceConfermaPassaggioSmart(eventBus, NetworkConfigurator.getInstance().getClient());
        service.confermaPassaggioSmartMobile(request, accessToken);
    }

    /**
     * The OTP checks send no access token. The request is identified only by its body and
     * idAzienda. The Pin, CU and Gen variants below follow the same pattern.
     */
    public void checkOtpMobile(RequestCheckOtpMobile request, String idAzienda) {
        ServiceCheckOtpMobile service = new ServiceCheckOtpMobile(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callChekotpMobile(request, idAzienda);
    }

    public void checkOtpMobilePin(RequestCheckOtpMobilePin request, String idAzienda) {
        ServiceCheckOtpMobilePin service = new ServiceCheckOtpMobilePin(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callChekotpMobilePin(request, idAzienda);
    }

    /**
     * Takes the same request type as checkOtpMobile but goes through the CU service.
     */
    public void checkOtpMobileCu(RequestCheckOtpMobile request, String idAzienda) {
        ServiceCheckOtpMobileCU service = new ServiceCheckOtpMobileCU(eventBus, NetworkConfigurator.getInstance().getClient());
        service.checkOtpMobileCU(request, idAzienda);
    }

    public void checkOtpMobileGen(RequestCheckOtpMobileGen request, String idAzienda) {
        ServiceCheckOtpMobileGen service = new ServiceCheckOtpMobileGen(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callChekotpMobileGen(request, idAzienda);
    }

    /**
     * A cached GCM token is used at once. Otherwise one is fetched asynchronously, and the send
     * happens only inside the callback. The callback holds context and accessToken until it runs.
     */
    public void registerDeviceToken(@NonNull final Context context, final String accessToken) {
        String gcmToken = loadGcmToken(context);
        if (gcmToken != null) {
            sendDeviceToken(context, gcmToken, accessToken);
        } else {
            getGcmToken(new ServiceGetGcmToken.GetTokenListener() {
                @Override
                public void onGcmTokenReceived(String token) {
                    // A null or empty token is neither saved nor sent, so the device stays
                    // unregistered until a later call gets a valid token.
                    if (token != null && !token.isEmpty()) {
                        LogUtils.logInfo("onGcmTokenReceived", token);
                        saveGcmToken(token, context);
                        sendDeviceToken(context, token, accessToken);
                    }
                }
            }, context);
        }
    }

    /**
     * Unlike registerDeviceToken, the send below runs even when the received token is null or
     * empty. Only the save depends on a non-empty token.
     */
    public void registerDeviceTokenPrelogin(@NonNull final Context context, final String accessToken) {
        String gcmToken = loadGcmToken(context);
        if (gcmToken != null) {
            sendDeviceTokenPrelogin(context, gcmToken, accessToken);
        } else {
            getGcmToken(new ServiceGetGcmToken.GetTokenListener() {
                @Override
                public void onGcmTokenReceived(String token) {
                    if (token != null && !token.isEmpty()) {
                        saveGcmToken(token, context);
                    }
                    // token may be null or empty here, and buildDeviceTokens puts it into the
                    // request unchanged.
                    sendDeviceTokenPrelogin(context, token, accessToken);
                }
            }, context);
        }
    }

    /**
     * A null auth falls back to the second-level token. An empty string is not null, so it is sent
     * unchanged.
     */
    public void sendDeviceToken(@NonNull final Context context, String token, String auth) {
        RequestDeviceTokens request = buildDeviceTokens(context, token);
        if (auth == null) {
            auth = getAccessTokenSecondLevel(context);
        }
        ServiceDeviceTokens service = new ServiceDeviceTokens(eventBus, NetworkConfigurator.getInstance().getClient());
        service.deviceToken(auth, request);
    }

    /**
     * Builds the registration body from the push token and device data. App name, release string
     * and OS name are literals. Manufacturer, model and OS release come from android.os.Build, so
     * they change only with the device or OS.
     */
    @NonNull
    private RequestDeviceTokens buildDeviceTokens(@NonNull Context context, String token) {
        RequestDeviceTokens requestDeviceTokens = new RequestDeviceTokens();
        RequestDeviceTokens.DeviceToRegisterToken deviceToRegisterToken = new RequestDeviceTokens.DeviceToRegisterToken();
        deviceToRegisterToken.setAppName("LA_TUA_BANCA_SMARTPHONE_ANDROID");
        deviceToRegisterToken.setDeviceToken(token);
        deviceToRegisterToken.setAppVersionRelease("2.4.4");

        deviceToRegisterToken.setDeviceAlias(AndroidUtils.getDeviceName());
        // The unique id and user agent come from AndroidUtils and need the context, which is why
        // context must be non-null.
        deviceToRegisterToken.setDeviceUniqueId(AndroidUtils.getDeviceUniqueId(context));

        RequestDeviceTokens.DeviceToRegisterToken.DeviceToRegister deviceToRegister = new RequestDeviceTokens.DeviceToRegisterToken.DeviceToRegister();
        deviceToRegister.setDeviceManufacturer(Build.MANUFACTURER);
        deviceToRegister.setDeviceModel(Build.MODEL);
        deviceToRegister.setDeviceOsVersion(Build.VERSION.RELEASE);
        deviceToRegister.setDeviceOsName("Android");
        deviceToRegister.setDeviceUserAgent(AndroidUtils.getUserAgent(context));

        deviceToRegisterToken.setDevice(deviceToRegister);

        requestDeviceTokens.setDeviceToRegisterToken(deviceToRegisterToken);
        return requestDeviceTokens;
    }

    /**
     * Same body and the same null-auth fallback as sendDeviceToken, but sent through the prelogin
     * call of the service.
     */
    public void sendDeviceTokenPrelogin(@NonNull final Context context, String token, String auth) {
        RequestDeviceTokens request = buildDeviceTokens(context, token);
        if (auth == null) {
            auth = getAccessTokenSecondLevel(context);
        }
        ServiceDeviceTokens service = new ServiceDeviceTokens(eventBus, NetworkConfigurator.getInstance().getClient());
        service.deviceTokenPrelogin(auth, request);
    }

    /**
     * Resolves the second-level token, then delegates to the String overload. Callers that already
     * hold a token can call that overload directly.
     */
    public void addDeviceTokenProfile(@NonNull final Context context, RequestAddDeviceTokenProfile requestAddDeviceTokenProfile) {
        String accessToken = getAccessTokenSecondLevel(context);
        addDeviceTokenProfile(accessToken, requestAddDeviceTokenProfile);
    }

    public void getUserProfiles(@NonNull final Context context, RequestUserProfiles requestUserProfiles) {
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceUserProfiles service = new ServiceUserProfiles(eventBus, NetworkConfigurator.getInstance().getClient());
        // The third argument to profiles is null.
        service.profiles(accessToken, requestUserProfiles, null);
    }

    public void addDeviceTokenProfile(String accessToken, RequestAddDeviceTokenProfile requestAddDeviceTokenProfile) {
        ServiceDeviceTokenProfiles service = new ServiceDeviceTokenProfiles(eventBus, NetworkConfigurator.getInstance().getClient());
        service.profiles(accessToken, requestAddDeviceTokenProfile);
    }

    /**
     * Caller supplies the token. Nothing is read from the session here, unlike the Context
     * overload of addDeviceTokenProfile.
     */
    public void addDeviceTokenProfilePrelogin(String accessToken, RequestAddDeviceTokenProfile requestAddDeviceTokenProfile) {
        ServiceDeviceTokenProfiles service = new ServiceDeviceTokenProfiles(eventBus, NetworkConfigurator.getInstance().getClient());
        service.profilesPrelogin(accessToken, requestAddDeviceTokenProfile);
    }

    /**
     * Emergency activation is two steps, activateEmergency then activateEmergencyStep2, each keyed
     * by idAzienda and sent without an access token. Keep them in that order.
     */
    public void activateEmergency(RequestAttivaEmergenza requestAttivaEmergenza, String idAzienda) {
        ServiceAttivaEmergenza service = new ServiceAttivaEmergenza(eventBus, NetworkConfigurator.getInstance().getClient());
        service.attivaEmergenza(requestAttivaEmergenza, idAzienda);
    }

    public void activateEmergencyStep2(RequestAttivaEmergenzaStep2 requestAttivaEmergenzaStep2, String idAzienda) {
        ServiceAttivaEmergenzaStep2 service = new ServiceAttivaEmergenzaStep2(eventBus, NetworkConfigurator.getInstance().getClient());
        service.attivaEmergenzaStep2(requestAttivaEmergenzaStep2, idAzienda);
    }

    /**
     * The document path is passed from here rather than held in the service.
     */
    public void getProspectDocument(RequestGetDocumentForProspect requestGetDocumentForProspect, String idAzienda) {
        ServiceGetDocumentForProspect service = new ServiceGetDocumentForProspect(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callGetDocument(requestGetDocumentForProspect, idAzienda, "/ib/content/api/app/prospect/documents/getDocumenti");
    }

    /**
     * The prospect calls send no access token. Each is keyed only by idAzienda.
     */
    public void activateProspect(RequestAttivaProspect body, String idAzienda) {
        ServiceAttivaProspect service = new ServiceAttivaProspect(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestAttivaProspect(body, idAzienda);
    }

    public void activateProspectStep2(RequestAttivaProspectStep2 body, String idAzienda) {
        ServiceAttivaProspectStep2 service = new ServiceAttivaProspectStep2(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestAttivaProspectStep2(body, idAzienda);
    }

    public void enrollProspect(RequestEnrollProspect body, String idAzienda) {
        ServiceEnrollProspect service = new ServiceEnrollProspect(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestEnrollProspect(body, idAzienda);
    }

    public void confirmProspect(RequestConfermaProspect body, String idAzienda) {
        ServiceConfermaProspect service = new ServiceConfermaProspect(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestConfermaProspect(body, idAzienda);
    }

    /**
     * The third argument is passed as null.
     */
    public void confirmDeviceEmergency(RequestConfermaDeviceEmergenza requestConfermaDeviceEmergenza, String idAzienda) {
        ServiceConfermaDeviceEmergenza service = new ServiceConfermaDeviceEmergenza(eventBus, NetworkConfigurator.getInstance().getClient());
        service.confermaDeviceEmergenza(requestConfermaDeviceEmergenza, idAzienda, null);
    }
}
