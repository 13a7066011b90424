package com.velvonia.model;

import ams.moveandpaymodule.hce.ProximityState;
import ams.moveandpaymodule.hce.bean.Card;
import ams.moveandpaymodule.hce.bean.MobileDeviceInfo;
import android.content.Context;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.error.ErrorNetworkException;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.bloccotempcarta.ServiceBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.WrappedRequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcartaprelogin.ServiceBloccoTempCartaPrelogin;
import com.velvonia.model.networking.services.caricadenuncia.ServiceCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenuncia.request.RequestCaricaDenuncia;
import com.velvonia.model.networking.services.caricadenunciaprelogin.ServiceCaricaDenunciaPrelogin;
import com.velvonia.model.networking.services.carte.CarteBloccoTempCartaMultipleRetriever;
import com.velvonia.model.networking.services.confermageocontrol.ServiceConfermaGeoControl;
import com.velvonia.model.networking.services.confermageocontrol.request.RequestConfermaGeoControl;
import com.velvonia.model.networking.services.duplicatecard.ServiceDuplicateCard;
import com.velvonia.model.networking.services.duplicatecard.ServiceDuplicateCardSimulation;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardService;
import com.velvonia.model.networking.services.duplicatecard.request.RequestDuplicateCardSimulation;
import com.velvonia.model.networking.services.esitogeocontrol.ServiceEsitoGeoControl;
import com.velvonia.model.networking.services.esitogeocontrol.request.RequestEsitoGeoControl;
import com.velvonia.model.networking.services.loansList.ServiceGetLoansListNetwork;
import com.velvonia.model.networking.services.nfc.checkprofile.ServiceCheckProfileNfcNetwork;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.networking.services.nfc.checkprofile.request.PayloadRequestCheckProfile;
import com.velvonia.model.networking.services.nfc.checkprofile.request.ProfileType;
import com.velvonia.model.networking.services.nfc.checkprofile.request.RequestCheckProfile;
import com.velvonia.model.networking.services.nfc.checkprofile.response.Flag;
import com.velvonia.model.networking.services.nfc.checkprofile.response.ResponseCheckProfileGeneric;
import com.velvonia.model.networking.services.nfc.enrollment.ServiceEnrollmentHceNfcNetwork;
import com.velvonia.model.networking.services.nfc.enrollment.request.execution.PayloadRequestEnrollmentHceExecution;
import com.velvonia.model.networking.services.nfc.enrollment.request.execution.RequestEnrollmentHceExecution;
import com.velvonia.model.networking.services.nfc.enrollment.request.simulation.EnrollmentHceCard;
import com.velvonia.model.networking.services.nfc.enrollment.request.simulation.PayloadRequestEnrollmentHceSimulation;
import com.velvonia.model.networking.services.nfc.enrollment.request.simulation.RequestEnrollmentHceSimulation;
import com.velvonia.model.networking.services.nfc.enrollment.response.simulation.ResponseEnrollmentHceSimulation;
import com.velvonia.model.networking.services.nfc.modifyhcecards.ServiceModifyHceCardsNfcNetwork;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.CardRequestModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.PayloadRequestModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.RequestModifyHceCards;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.execution.PayloadRequestModifyHceCardsNfcExecution;
import com.velvonia.model.networking.services.nfc.modifyhcecards.request.execution.RequestModifyHceCardsNfcExecution;
import com.velvonia.model.networking.services.nfc.modifyhcecards.response.simulation.ResponseModifyHceCardNfcSimulation;
import com.velvonia.model.networking.services.nfc.modifypin.ServiceModifyPinNfcNetwork;
import com.velvonia.model.networking.services.nfc.modifypin.request.PayloadRequestModifyPinNfc;
import com.velvonia.model.networking.services.nfc.modifypin.request.RequestModifyPinNfc2;
import com.velvonia.model.networking.services.nfc.modifypin.request.execution.PayloadRequestModifyPinExecution;
import com.velvonia.model.networking.services.nfc.modifypin.request.execution.RequestModifyPinNfcExecution;
import com.velvonia.model.networking.services.nfc.modifypin.response.simulation.ResponseModifyPinNfcSimulation;
import com.velvonia.model.networking.services.nfc.modifyprofile.ServiceModifyProfileNfcNetwork;
import com.velvonia.model.networking.services.nfc.modifyprofile.request.PayloadRequestModifyProfile;
import com.velvonia.model.networking.services.nfc.modifyprofile.request.RequestModifyProfile;
import com.velvonia.model.networking.services.nfc.modifyprofile.request.execution.PayloadRequestModifyProfileNfcExecution;
import com.velvonia.model.networking.services.nfc.modifyprofile.request.execution.RequestModifyProfileNfcExecution;
import com.velvonia.model.networking.services.nfc.modifyprofile.response.simulation.ResponseModifyProfileNfcSimulation;
import com.velvonia.model.networking.services.nfc.samsungpay.ServiceNfcGetSamsungPayInfo;
import com.velvonia.model.networking.services.nfc.samsungpay.request.CardForSamsungPayInfo;
import com.velvonia.model.networking.services.nfc.samsungpay.request.PayloadRequestGetSamsungPayInfo;
import com.velvonia.model.networking.services.nfc.samsungpay.request.RequestNfcGetSamsungPayInfo;
import com.velvonia.model.networking.services.richiestaepinexecution.ServiceRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinexecution.request.RequestRichiestaEPinExecution;
import com.velvonia.model.networking.services.richiestaepinsimulation.ServiceRichiestaEPinSimulation;
import com.velvonia.model.networking.services.richiestaepinsimulation.request.RequestRichiestaEPinSimulation;
import com.velvonia.model.networking.services.rinnovocarta.ServiceRinnovoCarta;
import com.velvonia.model.networking.services.rinnovocarta.ServiceRinnovoCartaSimulation;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaService;
import com.velvonia.model.networking.services.rinnovocarta.request.RequestRinnovoCartaSimulation;
import com.velvonia.model.networking.services.tiraggioConfirmation.RequestTiraggioConfirmationNetwork;
import com.velvonia.model.networking.services.tiraggioConfirmation.ServiceTiraggioConfirmationNetwork;
import com.velvonia.model.networking.services.tiraggioSimulation.RequestTiraggioSimulationNetwork;
import com.velvonia.model.networking.services.tiraggioSimulation.ServiceTiraggioSimulationNetwork;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Gateway from the UI to the banking services. Each method builds its request and creates a new
 * service with eventBus and the shared client from NetworkConfigurator. It then starts the call.
 * Every method except checkNfcProfileSynchronous returns void, so no result comes back here.
 * Authenticated calls get their token from getAccessTokenSecondLevel(context). The Prelogin
 * variants accept a token from the caller.
 */
public class Repository {

    EventBus eventBus;
    private Realm realm;
    private ThreadPoolExecutor executor;
    private String sessionToken;
    private SharedPreferencesService sharedPreferences;
    private static Repository instance;

    // region utente non autenticato

    // region blocco temporaneo carta

    public void blockTempCardPrelogin(final Context context, RequestBloccoTempCarta requestBloccoTempCarta, final String accessToken) {
        ServiceBloccoTempCartaPrelogin serviceBloccoTempCartaPrelogin;
        String newAccessToken;
        // Null is tested first, so equals is never called on null. Both null and "" fall back to
        // the second-level token, so a caller with no prelogin token gets the authenticated one.
        if(accessToken == null || accessToken.equals("")){
            newAccessToken = getAccessTokenSecondLevel(context);
        } else {
            newAccessToken = accessToken;
        }
        serviceBloccoTempCartaPrelogin = new ServiceBloccoTempCartaPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceBloccoTempCartaPrelogin.requestBloccoTempCarta(newAccessToken, requestBloccoTempCarta);
    }

    /**
     * Sends one temporary-block request per map entry. All of them use the same token, resolved
     * once before the loop. Only the map values are sent; the keys are never read here. An empty
     * map sends nothing, but the retriever below is still created.
     */
    public void blockTempCardsMultiplePrelogin(Context context, Map<String, WrappedRequestBloccoTempCarta> requestBlockTempCardMultipleMap, final String accessToken) {
        ServiceBloccoTempCartaPrelogin serviceBloccoTempCartaPrelogin;
        String newAccessToken;
        // Same fallback as blockTempCardPrelogin: null or "" switches to the second-level token,
        // resolved once for every entry.
        if(accessToken == null || accessToken.equals("")){
            newAccessToken = getAccessTokenSecondLevel(context);
        } else {
            newAccessToken = accessToken;
        }
        // Built from the same eventBus and map before any request in the loop is issued. The
        // reference is not kept, so this method never touches it again.
        new CarteBloccoTempCartaMultipleRetriever(eventBus, requestBlockTempCardMultipleMap);
        for(Map.Entry<String, WrappedRequestBloccoTempCarta> request : requestBlockTempCardMultipleMap.entrySet()) {
            serviceBloccoTempCartaPrelogin = new ServiceBloccoTempCartaPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceBloccoTempCartaPrelogin.requestBloccoTempCarta(newAccessToken, request.getValue());
        }
    }

    // endregion blocco temporaneo carta

    // endregion utente non autenticato

    // region utente autenticato

    // region blocco temporaneo carta multiplo

    public void blockTempCardsMultiple( Context context, Map<String, WrappedRequestBloccoTempCarta> requestBlockTempCardMultipleMap) {
        // Same order as the prelogin variant: the retriever is created from the full map first,
        // then one request goes out per entry. An empty map sends nothing.
        new CarteBloccoTempCartaMultipleRetriever(eventBus, requestBlockTempCardMultipleMap);
        for(Map.Entry<String, WrappedRequestBloccoTempCarta> request : requestBlockTempCardMultipleMap.entrySet()) {
            // A new service is created for each entry. Unlike the prelogin variant,
            // getAccessTokenSecondLevel is called again on every iteration instead of once before
            // the loop.
            ServiceBloccoTempCarta serviceBloccoTempCarta = new ServiceBloccoTempCarta(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceBloccoTempCarta.requestBloccoTempCarta(getAccessTokenSecondLevel(context), request.getValue());
        }
    }
    // endregion blocco temporaneo carta multiplo

    // region Duplicate Card

    public void simulateDuplicateCard(Context context, RequestDuplicateCardSimulation requestDuplicateCardSimulation) {
        ServiceDuplicateCardSimulation serviceDuplicateCardSimulation = new ServiceDuplicateCardSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceDuplicateCardSimulation.requestDuplicateCardSimulation(getAccessTokenSecondLevel(context), requestDuplicateCardSimulation);
    }

    /**
     * Nothing here links this call to an earlier simulateDuplicateCard. Any link must be carried
     * inside the request object. The third argument is passed as null.
     */
    public void duplicateCard(Context context, RequestDuplicateCardService requestDuplicateCard) {
        ServiceDuplicateCard serviceDuplicateCard = new ServiceDuplicateCard(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceDuplicateCard.requestDuplicateCard(getAccessTokenSecondLevel(context), requestDuplicateCard, null);
    }

    // endregion Duplicate Card

    // region Rinnovo Carta

    public void simulateCardRenewal(Context context, RequestRinnovoCartaSimulation requestRinnovoCartaSimulation) {
        ServiceRinnovoCartaSimulation serviceRinnovoCartaSimulation = new ServiceRinnovoCartaSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceRinnovoCartaSimulation.requestRinnovoCartaSimulation(getAccessTokenSecondLevel(context), requestRinnovoCartaSimulation);
    }

    /**
     * As with duplicateCard, the execution is independent of simulateCardRenewal here. Any link to
     * the simulation travels in the request, and the third argument is null.
     */
    public void renewCard(Context context, RequestRinnovoCartaService requestRinnovoCarta) {
        ServiceRinnovoCarta serviceRinnovoCarta = new ServiceRinnovoCarta(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceRinnovoCarta.requestRinnovoCarta(getAccessTokenSecondLevel(context), requestRinnovoCarta, null);
    }

    // endregion Rinnovo Carta

    // region Geo Control

    public void getGeoControlOutcome(Context context, RequestEsitoGeoControl requestEsitoGeoControl) {
        ServiceEsitoGeoControl serviceEsitoGeoControl = new ServiceEsitoGeoControl(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceEsitoGeoControl.requestEsitoGeoControl(getAccessTokenSecondLevel(context), requestEsitoGeoControl);
    }

    public void confirmGeoControl(Context context, RequestConfermaGeoControl requestConfermaGeoControl) {
        ServiceConfermaGeoControl serviceConfermaGeoControl = new ServiceConfermaGeoControl(eventBus, NetworkConfigurator.getInstance().getClient());
        // The confirmation is sent with null as the third argument. The outcome request above is a
        // separate call.
        serviceConfermaGeoControl.requestConfermaGeoControl(getAccessTokenSecondLevel(context), requestConfermaGeoControl, null);
    }

    // endregion Geo Control

    // region Carta Smarrita

    public void uploadComplaintPrelogin(Context context, RequestCaricaDenuncia requestCaricaDenuncia, String accessToken) {
        ServiceCaricaDenunciaPrelogin serviceCaricaDenuncia;
        String newAccessToken;
        // Same fallback rule: a null or empty token is replaced by the second-level token.
        if(accessToken == null || accessToken.equals("")) {
            newAccessToken = getAccessTokenSecondLevel(context);
        } else {
            newAccessToken = accessToken;
        }
        serviceCaricaDenuncia = new ServiceCaricaDenunciaPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCaricaDenuncia.requestCaricaDenuncia(newAccessToken, requestCaricaDenuncia);
    }

    public void uploadComplaint(Context context, RequestCaricaDenuncia requestCaricaDenuncia) {
        ServiceCaricaDenuncia serviceCaricaDenuncia = new ServiceCaricaDenuncia(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCaricaDenuncia.requestCaricaDenuncia(getAccessTokenSecondLevel(context), requestCaricaDenuncia);
    }

    // endregion Carta Smarrita

    // region Richiesta E-Pin

    public void simulateEPinRequest(Context context, RequestRichiestaEPinSimulation requestRichiestaEPinSimulation) {
        ServiceRichiestaEPinSimulation serviceRichiestaEPinSimulation = new ServiceRichiestaEPinSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceRichiestaEPinSimulation.requestRichiestaEPinSimulation(getAccessTokenSecondLevel(context), requestRichiestaEPinSimulation);
    }

    /**
     * Independent of simulateEPinRequest in this class. The request object carries whatever ties
     * the two together.
     */
    public void executeEPinRequest(Context context, RequestRichiestaEPinExecution requestRichiestaEPinExecution) {
        ServiceRichiestaEPinExecution serviceRichiestaEPinExecution = new ServiceRichiestaEPinExecution(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceRichiestaEPinExecution.requestRichiestaEPinExecution(getAccessTokenSecondLevel(context), requestRichiestaEPinExecution, null);
    }

    // endregion Richiesta E-Pin

    // region Loans List

    public void getLoansList(Context context) {
        // The loans list call sends only the second-level token, with no request body.
        ServiceGetLoansListNetwork serviceGetLoansListNetwork = new ServiceGetLoansListNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceGetLoansListNetwork.callGetLoansList(getAccessTokenSecondLevel(context));
    }

    // endregion Loans List

    // region LvP Draw

    public void simulateDrawing(Context context, RequestTiraggioSimulationNetwork requestTiraggioSimulationNetwork) {
        ServiceTiraggioSimulationNetwork serviceTiraggioSimulationNetwork = new ServiceTiraggioSimulationNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceTiraggioSimulationNetwork.callTiraggioSimulation(getAccessTokenSecondLevel(context), requestTiraggioSimulationNetwork);
    }

    /**
     * Independent of simulateDrawing here. The confirmation request must carry any reference to
     * the simulation, and the third argument is null.
     */
    public void confirmDrawing(Context context, RequestTiraggioConfirmationNetwork requestTiraggioConfirmationNetwork) {
        ServiceTiraggioConfirmationNetwork serviceTiraggioConfirmationNetwork = new ServiceTiraggioConfirmationNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceTiraggioConfirmationNetwork.callTiraggioConfirmation(getAccessTokenSecondLevel(context), requestTiraggioConfirmationNetwork, null);
    }

    // endregion LvP Draw

    // region Move & Pay

    public void checkNfcProfile(final Context context, ProximityState proximityState, MobileDeviceInfo deviceInfo, ArrayList<Card> hceCards) {
        // The check-profile payload is built identically in checkNfcProfile,
        // checkNfcProfilePrelogin and checkNfcProfileSynchronous. A field added to one must be
        // added to all three.
        PayloadRequestCheckProfile payloadRequestCheckProfile = new PayloadRequestCheckProfile();
        payloadRequestCheckProfile.setDeviceInfo(deviceInfo);
        payloadRequestCheckProfile.setProfileType(new ProfileType(proximityState));
        payloadRequestCheckProfile.setHceCardsFromSdk(hceCards);

        RequestCheckProfile requestCheckProfile = new RequestCheckProfile();
        requestCheckProfile.setPayload(payloadRequestCheckProfile);

        final String accessToken = getAccessTokenSecondLevel(context);

        ServiceCheckProfileNfcNetwork service = new ServiceCheckProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        // The authenticated endpoint, used with the second-level token. The prelogin path differs
        // only by its prelogin segment.
        service.callCheckProfile(accessToken, requestCheckProfile, "/ib/content/api/app/nfc/checkProfile_V3");
    }

    public void checkNfcProfilePrelogin(final Context context, ProximityState proximityState, MobileDeviceInfo deviceInfo, ArrayList<Card> hceCards) {
        PayloadRequestCheckProfile payloadRequestCheckProfile = new PayloadRequestCheckProfile();
        payloadRequestCheckProfile.setDeviceInfo(deviceInfo);
        payloadRequestCheckProfile.setProfileType(new ProfileType(proximityState));
        payloadRequestCheckProfile.setHceCardsFromSdk(hceCards);

        RequestCheckProfile requestCheckProfile = new RequestCheckProfile();
        requestCheckProfile.setPayload(payloadRequestCheckProfile);

        // The prelogin check uses the session token. context is not used to obtain it.
        final String accessToken = getSessionToken();
        ServiceCheckProfileNfcNetwork service = new ServiceCheckProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callCheckProfile(accessToken, requestCheckProfile, "/ib/content/api/app/prelogin/nfc/checkProfile_V3");
    }

    /**
     * Builds the same request as checkNfcProfile, but returns the response to the caller instead
     * of returning void. A network failure reaches the caller as ErrorNetworkException. The
     * endpoint depends on isUserFromPreLogin2(), not on which caller invoked it.
     */
    public ResponseCheckProfileGeneric checkNfcProfileSynchronous(final Context context, ProximityState proximityState, MobileDeviceInfo deviceInfo, ArrayList<Card> hceCards) throws ErrorNetworkException {
        PayloadRequestCheckProfile payloadRequestCheckProfile = new PayloadRequestCheckProfile();
        payloadRequestCheckProfile.setDeviceInfo(deviceInfo);
        payloadRequestCheckProfile.setProfileType(new ProfileType(proximityState));
        payloadRequestCheckProfile.setHceCardsFromSdk(hceCards);

        RequestCheckProfile requestCheckProfile = new RequestCheckProfile();
        requestCheckProfile.setPayload(payloadRequestCheckProfile);

        final ResponseCheckProfileGeneric responseCheckProfileGeneric;
        final String accessToken;
        final ServiceCheckProfileNfcNetwork service;

        // Token and path must change together. The prelogin path is always paired with
        // getSessionToken() and the other path with the second-level token. Changing only one
        // sends a token to an endpoint it does not belong to.
        if (isUserFromPreLogin2()) {
            LogUtils.logInfo("Repository", "isUserFromPreLogin() -> true");
            accessToken = getSessionToken();
            service = new ServiceCheckProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
            responseCheckProfileGeneric = service.callSynchronousCheckProfile(accessToken, requestCheckProfile, "/ib/content/api/app/prelogin/nfc/checkProfile_V3");
        } else {
            LogUtils.logInfo("Repository", "isUserFromPreLogin() -> false");
            // A user who did not come from prelogin is sent to the authenticated path with the
            // second-level token.
            accessToken = getAccessTokenSecondLevel(context);
            service = new ServiceCheckProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
            responseCheckProfileGeneric = service.callSynchronousCheckProfile(accessToken, requestCheckProfile, "/ib/content/api/app/nfc/checkProfile_V3");
        }
        return responseCheckProfileGeneric;
    }

    // region Enrollment HCE

    public void enrollHce(final Context context, MobileDeviceInfo deviceInfo, ArrayList<UserCard> cards, final boolean fingerprintEnabled, final boolean lvpEnabled) {

        // creo lista di EnrollmentCard corrispondente a quella di UserCard per utilizzarla nell'oggetto payload
        ArrayList<EnrollmentHceCard> enrollmentCardSet = new ArrayList<>();
        // One EnrollmentHceCard per UserCard, in the same order, carrying only the ccid. An empty
        // list sends an empty card set. A null list throws NullPointerException before any request
        // is made.
        for (UserCard card : cards) {
            enrollmentCardSet.add(new EnrollmentHceCard(card.getCcid()));
        }

        // creo lista di Flag contenente il flag della Impronta Digitale e quello del LvP

        ArrayList<Flag> flag = new ArrayList<Flag>() {{
            add(Flag.createFingerprintFlag(fingerprintEnabled));
            add(Flag.createLvpFlag(lvpEnabled));
        }};

        PayloadRequestEnrollmentHceSimulation payload = new PayloadRequestEnrollmentHceSimulation(deviceInfo, enrollmentCardSet, flag);
        RequestEnrollmentHceSimulation request = new RequestEnrollmentHceSimulation(payload);
        ServiceEnrollmentHceNfcNetwork serviceEnrollmentHceNfcNetwork;
        String accessToken = getAccessTokenSecondLevel(context);
        serviceEnrollmentHceNfcNetwork = new ServiceEnrollmentHceNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        // Besides the request, startEnrollment also receives context and deviceInfo.
        serviceEnrollmentHceNfcNetwork.startEnrollment(accessToken, context, deviceInfo, request);
    }

    public void executeHceEnrollment(Context context, ResponseEnrollmentHceSimulation responseEnrollmentHceSimulation, String otp, String idDevice) {
        // The idOp from the simulation response ties this execution to that simulation. The
        // response must carry a payload, or this line throws NullPointerException before any call.
        // The third payload field is passed as null.
        PayloadRequestEnrollmentHceExecution payloadRequestEnrollmentHceExecution = new PayloadRequestEnrollmentHceExecution(responseEnrollmentHceSimulation.getPayload().getIdOp(), otp, null);
        RequestEnrollmentHceExecution requestEnrollmentHceExecution = new RequestEnrollmentHceExecution(payloadRequestEnrollmentHceExecution);
        final String accessToken;
        final ServiceEnrollmentHceNfcNetwork service;
        accessToken = getAccessTokenSecondLevel(context);
        service = new ServiceEnrollmentHceNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callEnrollmentHceNfcExecution(accessToken, requestEnrollmentHceExecution, idDevice);
    }

    // endregion Enrollment HCE

    // region Samsung Pay

    public void getSamsungPayInfo(Context context, String ticket, String contract, String cardType) {
        PayloadRequestGetSamsungPayInfo payloadRequestGetSamsungPayInfo = new PayloadRequestGetSamsungPayInfo();
        // Samsung Pay info is requested for exactly one card, built from ticket, contract and
        // cardType.
        CardForSamsungPayInfo userCard = new CardForSamsungPayInfo(ticket, contract, cardType);
        payloadRequestGetSamsungPayInfo.setUserCard(userCard);
        RequestNfcGetSamsungPayInfo requestNfcGetSamsungPayInfo = new RequestNfcGetSamsungPayInfo();
        requestNfcGetSamsungPayInfo.setPayload(payloadRequestGetSamsungPayInfo);

        ServiceNfcGetSamsungPayInfo serviceNfcGetSamsungPayInfo = new ServiceNfcGetSamsungPayInfo(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceNfcGetSamsungPayInfo.callGetSamsungPayInfo(getAccessTokenSecondLevel(context), requestNfcGetSamsungPayInfo);
    }

    // endregion Samsung Pay

    // region Sospensione NFC Profile

    public void lockNfcProfile(final Context context, final MobileDeviceInfo deviceInfo) {
        // Suspension is a single call with no OTP step. Reactivation and deletion below are each
        // split into a simulation and an OTP-confirmed execution.
        PayloadRequestModifyProfile payloadRequestModifyProfile = new PayloadRequestModifyProfile();
        payloadRequestModifyProfile.setDeviceInfo(deviceInfo);
        RequestModifyProfile requestModifyProfile = new RequestModifyProfile(payloadRequestModifyProfile);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyProfileNfcNetwork serviceModifyProfileNfcNetwork = new ServiceModifyProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyProfileNfcNetwork.callLockProfileNfc(accessToken, requestModifyProfile);
    }

    // endregion Sospensione NFC Profile

    // region Riattivazione NFC Profile

    public void unlockNfcProfileSimulation(final Context context, final MobileDeviceInfo deviceInfo) {
        // First half of reactivation. Its response is what executeUnlockNfcProfile needs to build
        // the execution payload.
        PayloadRequestModifyProfile payloadRequestModifyProfile = new PayloadRequestModifyProfile();
        payloadRequestModifyProfile.setDeviceInfo(deviceInfo);
        RequestModifyProfile requestModifyProfile = new RequestModifyProfile(payloadRequestModifyProfile);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyProfileNfcNetwork serviceModifyProfileNfcNetwork = new ServiceModifyProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyProfileNfcNetwork.callUnlockProfileNfcSimulation(accessToken, requestModifyProfile);
    }

    public void executeUnlockNfcProfile(Context context, ResponseModifyProfileNfcSimulation responseModifyPinNfcSimulation, String otp, String idDevice) {
        // Reuses the sessionId from the unlock simulation response together with the OTP. The
        // response must have a payload, or this throws before the service is created.
        PayloadRequestModifyProfileNfcExecution payload = new PayloadRequestModifyProfileNfcExecution(responseModifyPinNfcSimulation.getPayload().getSessionId(), otp);
        RequestModifyProfileNfcExecution requestModifyProfileNfcExecution = new RequestModifyProfileNfcExecution(payload);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyProfileNfcNetwork serviceModifyProfileNfcNetwork = new ServiceModifyProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyProfileNfcNetwork.callUnlockProfileNfcExecution(accessToken, requestModifyProfileNfcExecution, idDevice);
    }

    // endregion Riattivazione NFC Profile

    // region Cancellazione NFC Profile

    public void deleteNfcProfileSimulation(Context context, MobileDeviceInfo deviceInfo) {
        // First half of deletion. Its response supplies the sessionId for executeDeleteNfcProfile.
        PayloadRequestModifyProfile payloadRequestModifyProfile = new PayloadRequestModifyProfile();
        payloadRequestModifyProfile.setDeviceInfo(deviceInfo);
        RequestModifyProfile requestModifyProfile = new RequestModifyProfile(payloadRequestModifyProfile);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyProfileNfcNetwork serviceModifyProfileNfcNetwork = new ServiceModifyProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyProfileNfcNetwork.callDeleteProfileNfcSimulation(accessToken, requestModifyProfile);
    }

    public void executeDeleteNfcProfile(Context context, ResponseModifyProfileNfcSimulation responseModifyPinNfcSimulation, String otp, String idDevice) {
        // Same pattern as the unlock execution: the sessionId from the delete simulation response
        // plus the OTP. A response without a payload throws here.
        PayloadRequestModifyProfileNfcExecution payload = new PayloadRequestModifyProfileNfcExecution(responseModifyPinNfcSimulation.getPayload().getSessionId(), otp);
        RequestModifyProfileNfcExecution requestModifyProfileNfcExecution = new RequestModifyProfileNfcExecution(payload);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyProfileNfcNetwork serviceModifyProfileNfcNetwork = new ServiceModifyProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyProfileNfcNetwork.callDeleteProfileNfcExecution(accessToken, requestModifyProfileNfcExecution, idDevice);
    }

    // endregion Cancellazione NFC Profile

    // region Modifica LvP NFC Profile

    public void modifyLvpPinSimulation(Context context, MobileDeviceInfo deviceInfo, final boolean fingerprintEnabled, final boolean lvpEnabled) {
        // First half of the LvP change. Its response supplies the sessionId for
        // executeModifyLvpPin.
        PayloadRequestModifyProfile payloadRequestModifyProfile = new PayloadRequestModifyProfile();
        payloadRequestModifyProfile.setDeviceInfo(deviceInfo);
        // Same two flags in the same order as in enrollHce: fingerprint first, LvP second. Both
        // booleans are final for the same reason.
        payloadRequestModifyProfile.setFlag(new ArrayList<Flag>() {{
            add(Flag.createFingerprintFlag(fingerprintEnabled));
            add(Flag.createLvpFlag(lvpEnabled));
        }});
        RequestModifyProfile requestModifyProfile = new RequestModifyProfile(payloadRequestModifyProfile);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyProfileNfcNetwork serviceModifyProfileNfcNetwork = new ServiceModifyProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyProfileNfcNetwork.callModifyLvpPinNfcSimulation(accessToken, requestModifyProfile);
    }

    public void executeModifyLvpPin(Context context, ResponseModifyProfileNfcSimulation responseModifyPinNfcSimulation, String otp, String idDevice) {
        // The sessionId must come from the response of modifyLvpPinSimulation. It is sent with the
        // OTP, and idDevice goes to the service separately.
        PayloadRequestModifyProfileNfcExecution payload = new PayloadRequestModifyProfileNfcExecution(responseModifyPinNfcSimulation.getPayload().getSessionId(), otp);
        RequestModifyProfileNfcExecution requestModifyProfileNfcExecution = new RequestModifyProfileNfcExecution(payload);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyProfileNfcNetwork serviceModifyProfileNfcNetwork = new ServiceModifyProfileNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyProfileNfcNetwork.callModifyLvpPinNfcExecution(accessToken, requestModifyProfileNfcExecution, idDevice);
    }

    // endregion Modifica LvP NFC Profile

    // region Modifica Carte NFC Profile

    public void modifyHceCardsSimulation(Context context, MobileDeviceInfo deviceInfo, ArrayList<CardRequestModifyHceCards> cards) {
        // The card list is passed to the payload as given. Its contents and order are decided by
        // the caller.
        PayloadRequestModifyHceCards payloadRequestModifyProfile = new PayloadRequestModifyHceCards();
        payloadRequestModifyProfile.setDeviceInfo(deviceInfo);
        payloadRequestModifyProfile.setCardList(cards);
        RequestModifyHceCards requestModifyHceCards = new RequestModifyHceCards(payloadRequestModifyProfile);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyHceCardsNfcNetwork callModifyHceCardsNfcSimulation = new ServiceModifyHceCardsNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        callModifyHceCardsNfcSimulation.callModifyHceCardsNfcSimulation(accessToken, requestModifyHceCards);
    }

    public void executeModifyHceCards(Context context, ResponseModifyHceCardNfcSimulation responseModifyHceCardsSimulation, String otp, String idDevice) {
        // The sessionId comes from the modifyHceCardsSimulation response and is paired with the
        // OTP. A missing payload throws NullPointerException.
        PayloadRequestModifyHceCardsNfcExecution payload = new PayloadRequestModifyHceCardsNfcExecution(responseModifyHceCardsSimulation.getPayload().getSessionId(), otp);
        RequestModifyHceCardsNfcExecution requestModifyHceCardsNfcExecution = new RequestModifyHceCardsNfcExecution(payload);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyHceCardsNfcNetwork serviceModifyHceCardsNfcNetwork = new ServiceModifyHceCardsNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyHceCardsNfcNetwork.callModifyHceCardsNfcExecution(accessToken, requestModifyHceCardsNfcExecution, idDevice);
    }

    // endregion Modifica Carte NFC Profile

    // region Modifica PIN NFC Profile

    public void modifyPinNfcSimulation(final Context context, MobileDeviceInfo deviceInfo) {
        // First half of the PIN change. Only device info is sent. The response supplies the
        // sessionId for executeModifyPinNfc.
        PayloadRequestModifyPinNfc payloadRequestModifyPinNfc = new PayloadRequestModifyPinNfc();
        payloadRequestModifyPinNfc.setDeviceInfo(deviceInfo);
        RequestModifyPinNfc2 requestModifyPinNfc2 = new RequestModifyPinNfc2(payloadRequestModifyPinNfc);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyPinNfcNetwork serviceModifyPinNfcNetwork = new ServiceModifyPinNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyPinNfcNetwork.callModifyPinNfcSimulation(accessToken, requestModifyPinNfc2);
    }

    public void executeModifyPinNfc(final Context context, ResponseModifyPinNfcSimulation responseModifyPinNfcSimulation, String otp, String idDevice) {
        // The sessionId comes from the modifyPinNfcSimulation response and is paired with the OTP.
        // A missing payload throws NullPointerException.
        PayloadRequestModifyPinExecution payload = new PayloadRequestModifyPinExecution(responseModifyPinNfcSimulation.getPayload().getSessionId(), otp);
        RequestModifyPinNfcExecution requestModifyPinNfcExecution = new RequestModifyPinNfcExecution(payload);
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModifyPinNfcNetwork serviceModifyPinNfcNetwork = new ServiceModifyPinNfcNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModifyPinNfcNetwork.callModifyPinNfcExecution(accessToken, requestModifyPinNfcExecution, idDevice);
    }

    // endregion Modifica PIN NFC Profile

    // endregion Move & Pay
}
