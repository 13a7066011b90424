package com.velvonia.model;
import android.content.Context;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.ObjectUtils;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.agendadeleteappointment.RequestDeleteAppointment;
import com.velvonia.model.networking.services.agendadeleteappointment.RequestDeleteAppointmentPayload;
import com.velvonia.model.networking.services.agendadeleteappointment.ServiceAgendaDeleteAppointment;
import com.velvonia.model.networking.services.agendadeleteappointment.ServiceAgendaDeleteAppointmentPrelogin;
import com.velvonia.model.networking.services.agendainsertappointment.RequestInsertAppointment;
import com.velvonia.model.networking.services.agendainsertappointment.ServiceAgendaInsertAppointment;
import com.velvonia.model.networking.services.agendainsertappointment.ServiceAgendaInsertAppointmentPrelogin;
import com.velvonia.model.networking.services.bloccocarta.ServiceBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.ServiceBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCarta;
import com.velvonia.model.networking.services.bloccocarta.request.RequestBloccoCartaSimulation;
import com.velvonia.model.networking.services.bloccotempcarta.ServiceBloccoTempCarta;
import com.velvonia.model.networking.services.bloccotempcarta.request.RequestBloccoTempCarta;
import com.velvonia.model.networking.services.blockcartavirtuale.ServiceBlockCartaVirtuale;
import com.velvonia.model.networking.services.blockcartavirtuale.request.RequestBlockCartaVirtuale;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ServiceCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.ServiceCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartacreditovariazionetemporanea.request.RequestCartaCreditoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ServiceCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.ServiceCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaService;
import com.velvonia.model.networking.services.cartadebitovariazionetemporanea.request.RequestCartaDebitoVariazioneTemporaneaSimulation;
import com.velvonia.model.networking.services.carte.CarteInfoMultipleRetriever;
import com.velvonia.model.networking.services.carte.CarteMovimentiMultipleRetriever;
import com.velvonia.model.networking.services.confermaattivazionecarta.ServiceConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.ServiceConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCarta;
import com.velvonia.model.networking.services.confermaattivazionecarta.request.RequestConfermaAttivazioneCartaSimulation;
import com.velvonia.model.networking.services.confermaprimoaccesso.RequestConfermaPrimoAccesso;
import com.velvonia.model.networking.services.confermaprimoaccesso.RequestConfermaPrimoAccessoPayload;
import com.velvonia.model.networking.services.confermaprimoaccesso.ServiceConfermaPrimoAccesso;
import com.velvonia.model.networking.services.createcartavirtuale.ServiceCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.ServiceCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtuale;
import com.velvonia.model.networking.services.createcartavirtuale.request.RequestCreateCartaVirtualeSimulation;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.ServiceDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartacreditovariazionetemporanea.request.RequestDettaglioCartaCreditoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.ServiceDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.dettagliocartadebitovariazionetemporanea.request.RequestDettaglioCartaDebitoVariazioneTemporanea;
import com.velvonia.model.networking.services.enroll.RequestEnrollPayload;
import com.velvonia.model.networking.services.enroll.ServiceEnroll;
import com.velvonia.model.networking.services.gestorielencogestori.RequestElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.ServiceGestoriElencoGestori;
import com.velvonia.model.networking.services.gestorielencogestori.ServiceGestoriElencoGestoriPrelogin;
import com.velvonia.model.networking.services.getMovimentiCarta.ServiceGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.request.WrappedRequestGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCartaDebito.ServiceGetMovimentiCartaDebito;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getcardlist.RequestGetCardList;
import com.velvonia.model.networking.services.getcardlist.ServiceGetCardList;
import com.velvonia.model.networking.services.getcardlistprelogin.ServiceGetCardListPrelogin;
import com.velvonia.model.networking.services.getcardlistvirtuali.ServiceGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardlistvirtuali.request.RequestGetCardListVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.ServiceGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getcardstatusvirtuali.request.RequestGetCardStatusVirtuali;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaInput;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCarta;
import com.velvonia.model.networking.services.getinfocarta.RequestGetInfoCartaPayload;
import com.velvonia.model.networking.services.getinfocarta.ServiceGetInfoCarta;
import com.velvonia.model.networking.services.getinfocartaprelogin.ServiceGetInfoCartaPrelogin;
import com.velvonia.model.networking.services.getlistcardblock.ServiceGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblock.request.RequestGetListCardBlock;
import com.velvonia.model.networking.services.getlistcardblockprelogin.ServiceGetListCardBlockPrelogin;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.ServiceFunzioniAbilitate;
import com.velvonia.model.networking.services.recuperafunzioniabilitate.request.WrappedRequestFunzioniAbilitate;
import com.velvonia.model.networking.services.sbloccocarta.ServiceSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocarta.request.RequestSbloccoCarta;
import com.velvonia.model.networking.services.sbloccocartaprelogin.ServiceSbloccoCartaPrelogin;
import com.velvonia.model.networking.services.sbloccoserviceexecution.ServiceSbloccoServicePrelogin;
import com.velvonia.model.networking.services.sbloccoserviceexecution.request.RequestSbloccoService;
import com.velvonia.model.networking.services.sbloccoservicesimulation.ServiceSbloccoServiceSimulationPrelogin;
import com.velvonia.model.networking.services.sbloccoservicesimulation.request.RequestSbloccoServiceSimulation;
import com.velvonia.model.persistence.services.saveOperation.ContactOperation;
import com.velvonia.model.persistence.services.saveOperation.ServicesReadOperation;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Provides the methods through which the business logic of this App accesses data,
 * both from Realm and from the network services.
 */
public class Repository {
    /**
     * Single shared instance; its accessor is not part of this file.
     */
    private static Repository instance;

    private String accessToken;

    private Realm realm;
    private ThreadPoolExecutor executor;

    /**
     * Every service built in this class is given this bus, together with the network client from
     * NetworkConfigurator.
     */
    EventBus eventBus;
    /**
     * For each non-internal contact, attach the last operation saved in Realm for that contact
     */
    public void attachLastOperations(ArrayList<Contatto> contatti) {
        new ServicesReadOperation(realm).applyLastOperations(contatti);

        if(realm != null) {
            // A single query loads all saved operations, which are then scanned once per contact.
            // The cost grows with contacts times saved operations.
            RealmResults<ContactOperation> ops = realm.where(ContactOperation.class).findAll();
            if(ops.size() > 0) {
                for(Contatto c : contatti) {
                    if(c != null) {
                        if(!c.isInterno()) {
                            for(ContactOperation savedOp : ops) {
                                // The break makes the first matching row win if several rows share
                                // a contact id.
                                if(c.getIdContatto().equals(savedOp.getContactId())) {
                                    c.setLastOperation(savedOp.getLastOperation());
                                    break;
                                }
                            }
                        }
                    }

                }
            }
        }

    }

    /**
     * The token follows the login path. When isUserFromPreLogin2() is true, the prelogin service
     * is called with the session token. Otherwise the regular service is called with the
     * second-level access token. The same split appears in deleteAppointment and fetchGestori.
     */
    public void insertAppointment(Context ctx, RequestInsertAppointment requestInsertAppointment) {
        if(isUserFromPreLogin2()) {
            ServiceAgendaInsertAppointmentPrelogin service  = new ServiceAgendaInsertAppointmentPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            service.callInsertAppointment(requestInsertAppointment, getSessionToken());
        }
        else {
            ServiceAgendaInsertAppointment service  = new ServiceAgendaInsertAppointment(eventBus, NetworkConfigurator.getInstance().getClient());
            service.callInsertAppointment(requestInsertAppointment, getAccessTokenSecondLevel(ctx));
        }
    }

    /**
     * Builds the request from the key alone. The payload is created here, so callers never supply
     * one.
     */
    public void deleteAppointment(Context ctx, String keyScadenzaAbc) {
        RequestDeleteAppointment requestDeleteAppointment = new RequestDeleteAppointment();
        requestDeleteAppointment.setPayload(new RequestDeleteAppointmentPayload());
        requestDeleteAppointment.getPayload().setKeyScadenzaABC(keyScadenzaAbc);
        if(isUserFromPreLogin2()) {
            ServiceAgendaDeleteAppointmentPrelogin service  = new ServiceAgendaDeleteAppointmentPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            service.callAgendaDeleteAppointment(requestDeleteAppointment, getSessionToken());
        }
        else {
            ServiceAgendaDeleteAppointment service  = new ServiceAgendaDeleteAppointment(eventBus, NetworkConfigurator.getInstance().getClient());
            service.callAgendaDeleteAppointment(requestDeleteAppointment, getAccessTokenSecondLevel(ctx));
        }
    }

    /**
     * Enrollment is sent with no token argument. The payload carries only the BT, activation code
     * and device id.
     */
    public void enroll(String BT, String activationCode, String deviceId) {
        RequestEnrollPayload requestEnrollPayload = new RequestEnrollPayload();
        requestEnrollPayload.setDeviceId(deviceId);
        requestEnrollPayload.setActivationCode(activationCode);
        requestEnrollPayload.setBT(BT);
        ServiceEnroll serviceEnroll = new ServiceEnroll(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceEnroll.callEnroll(requestEnrollPayload);
    }

    /**
     * The second argument to callConfermaPrimoAccesso is null here. The payload alone carries the
     * OTP, PIN, device id, BT and activation code.
     */
    public void confirmFirstAccess(String otp, String deviceId, String BT, String pin, String activationCode) {
        RequestConfermaPrimoAccesso requestConfermaPrimoAccesso = new RequestConfermaPrimoAccesso();
        RequestConfermaPrimoAccessoPayload payload = new RequestConfermaPrimoAccessoPayload();
        payload.setActivationCode(activationCode);
        payload.setDeviceId(deviceId);
        payload.setOtp(otp);
        payload.setPin(pin);
        payload.setBt(BT);
        requestConfermaPrimoAccesso.setPayload(payload);
        ServiceConfermaPrimoAccesso serviceConfermaPrimoAccesso = new ServiceConfermaPrimoAccesso(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceConfermaPrimoAccesso.callConfermaPrimoAccesso(requestConfermaPrimoAccesso, null);
    }

    public void fetchGestori(Context ctx) {
        RequestElencoGestori requestElencoGestori = new RequestElencoGestori();
        if(isUserFromPreLogin2()) {
            ServiceGestoriElencoGestoriPrelogin serviceElencoGestori = new ServiceGestoriElencoGestoriPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceElencoGestori.callGestoriElencoGestori(requestElencoGestori, getSessionToken());
        }
        else {
            ServiceGestoriElencoGestori serviceElencoGestori = new ServiceGestoriElencoGestori(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceElencoGestori.callGestoriElencoGestori(requestElencoGestori,getAccessTokenSecondLevel(ctx));
        }

    }

    /** Methods relative to Carte **/

    // Richiedo le carte collegate a quel cliente
    public void getCardList(Context ctx, RequestGetCardList requestGetCardList) {
        // This method always uses the second-level token and the non-prelogin service, whatever
        // the login path.
        ServiceGetCardList serviceGetCardList = new ServiceGetCardList(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceGetCardList.requestGetCardList(getAccessTokenSecondLevel(ctx), requestGetCardList);
    }
    /**
     * The token argument is read only on the prelogin path, where null or "" falls back to the
     * second-level token. On the other path it is ignored and the second-level token is always
     * used.
     */
    public void getCardListWithToken(Context ctx, RequestGetCardList requestGetCardList, String token) {
        if(isUserFromPreLogin2()) {
            ServiceGetCardListPrelogin serviceGetCardList = new ServiceGetCardListPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            if(token == null || token.equals("")) {
                token = getAccessTokenSecondLevel(ctx);
            }
            serviceGetCardList.requestGetCardListPrelogin(token, requestGetCardList);
        } else {
            ServiceGetCardList serviceGetCardList = new ServiceGetCardList(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceGetCardList.requestGetCardList(getAccessTokenSecondLevel(ctx), requestGetCardList);
        }

    }

    // Ottengo i dettagli di una determinata carta
    // Pan estratto direttamente dalla payload della request
    public void getInfoCarta(Context ctx, RequestGetInfoCarta requestGetInfoCarta) {
        ServiceGetInfoCarta serviceGetInfoCarta = new ServiceGetInfoCarta(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceGetInfoCarta.requestGetInfoCarta(getAccessTokenSecondLevel(ctx), requestGetInfoCarta);

    }
    /**
     * Same token rule as getCardListWithToken. A caller token counts only on the prelogin path,
     * and there only when non-empty.
     */
    public void getInfoCartaWithToken(Context ctx, RequestGetInfoCarta requestGetInfoCarta, String token) {
        if(isUserFromPreLogin2()) {
            ServiceGetInfoCartaPrelogin serviceGetInfoCartaPrelogin = new ServiceGetInfoCartaPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            if(token == null || token.equals("")) {
                token = getAccessTokenSecondLevel(ctx);
            }
            serviceGetInfoCartaPrelogin.requestGetInfoCartaPrelogin(token, requestGetInfoCarta);
        } else {
            ServiceGetInfoCarta getInfoCarta = new ServiceGetInfoCarta(eventBus, NetworkConfigurator.getInstance().getClient());
            getInfoCarta.requestGetInfoCarta(getAccessTokenSecondLevel(ctx), requestGetInfoCarta);
        }

    }
    // Ottengo i dettagli di una determinata LISTA DI carte,
    // comprese le carte aggiuntive e aggregate di ciascuna
    public void requestCardInfos(Context ctx, List<CarteDetail> cartes) {
        // The retriever is built from the same list, with false as its last argument. The
        // WithToken variant passes true.
        CarteInfoMultipleRetriever carteInfoMultipleRetriever = new CarteInfoMultipleRetriever(eventBus, cartes, false);
        for(CarteDetail summaryCard : cartes) {
            getInfoCarta(ctx, buildInfoCartaRequest(summaryCard.getPan()));
            // A null or empty position list means the card has no sub-cards to fetch.
            if(summaryCard.getCartePosizione() != null && !summaryCard.getCartePosizione().isEmpty()) {
                List<CarteDetail> additionalsAndAggregateds = summaryCard.getCartePosizione();
                for(CarteDetail adag : additionalsAndAggregateds) {
                    // getGradoDispositivo() is dereferenced directly, so a null value here throws
                    // a NullPointerException.
                    if(adag.getGradoDispositivo().equalsIgnoreCase("AGGIUNTIVA") || adag.getGradoDispositivo().equalsIgnoreCase("AGGREGATA"))
                        getInfoCarta(ctx, buildInfoCartaRequest(adag.getPan()));
                }
            }
        }
    }
    /**
     * Only the pan varies between calls. The registry key and IBAN fields are fixed to "", and the
     * balance flag is always true.
     */
    private RequestGetInfoCarta buildInfoCartaRequest(String pan) {
        RequestGetInfoCarta requestGetInfoCarta = new RequestGetInfoCarta();
        RequestGetInfoCartaPayload payload = new RequestGetInfoCartaPayload();
        InfoCartaInput infoCartaInput = new InfoCartaInput();
        infoCartaInput.setChiaveAnagrafica("");
        infoCartaInput.setIbanSF("");
        infoCartaInput.setPan(pan);
        infoCartaInput.setFlagSaldo(true);
        payload.setInfoCartaInput(infoCartaInput);
        requestGetInfoCarta.setPayload(payload);
        return requestGetInfoCarta;
    }
    /**
     * Unlike requestCardInfos, only the summary cards' own pans are requested. Sub-cards in
     * getCartePosizione() are not fetched here.
     */
    public void requestCardInfosWithToken(Context ctx, List<CarteDetail> cartes, String token) {
        CarteInfoMultipleRetriever carteInfoMultipleRetriever = new CarteInfoMultipleRetriever(eventBus, cartes, true);
        for(CarteDetail summaryCard : cartes) {
            getInfoCartaWithToken(ctx, buildInfoCartaRequest(summaryCard.getPan()), token);
        }
    }


    // Ottengo i movimenti di una determinata carta

    // Versione basic del metodo per il download movimenti carta
    public void getCardMovements(Context ctx, CarteDetail cartes, Map<String, InfoCartaOutput> infoCartaInputs, long timeMin, long timeMax) {
        // Basic form. panList is null and token is "" when passed on to the full version.
        getCardMovementsFull(ctx, cartes, infoCartaInputs, null, timeMin, timeMax, "");
    }

    // Versione estesa del metodo .getCardMovements(): permette di specificare una lista di pan e un token,
    // e scarica in automatico anche i movimenti delle carte aggiuntive/aggregate
    public void getCardMovementsFull(Context ctx, CarteDetail cartes, Map<String, InfoCartaOutput> infoCartaInputs,
                                 List<String> panList, long timeMin, long timeMax, String token) {
        // A single timestamp is taken once and shared by the retriever and every call token below.
        // This lets all requests from one invocation carry the same time.
        long currentTime = System.currentTimeMillis();
        CarteMovimentiMultipleRetriever carteMovimentiMultipleRetriever = new CarteMovimentiMultipleRetriever(eventBus, cartes, currentTime);

        // The service is chosen by card type. "D", ignoring case, goes to the debit movements
        // service, and any other value goes to the generic movements service. A null type throws
        // here.
        if(cartes.getTipologiaCarta().equalsIgnoreCase("D")) {
            ServiceGetMovimentiCartaDebito serviceGetMovimentiCartaDebito = new ServiceGetMovimentiCartaDebito(eventBus, NetworkConfigurator.getInstance().getClient());
            // The main card's call token is tagged "ST".
            serviceGetMovimentiCartaDebito.requestGetMovimentiCartaDebito(getAccessTokenSecondLevel(ctx), buildMovimentiCartaDebitoRequest(cartes, infoCartaInputs, panList, timeMin, timeMax, token, WrappedRequestGetMovimentiCarta.getCallToken(currentTime, "ST")));
        } else {
            ServiceGetMovimentiCarta serviceGetMovimentiCarta = new ServiceGetMovimentiCarta(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceGetMovimentiCarta.requestGetMovimentiCarta(getAccessTokenSecondLevel(ctx), buildMovimentiCartaRequest(cartes, infoCartaInputs, panList, timeMin, timeMax, token, WrappedRequestGetMovimentiCarta.getCallToken(currentTime, "ST")));
        }

        // Then one request is issued per additional card and per aggregated card, in that order.
        // Each uses the same type rule as the main card.
        for(CarteDetail subCard : ObjectUtils.concatLists(CarteUtils.getAdditionalCards(cartes), CarteUtils.getAggregatedCards(cartes))) {
            if(subCard.getTipologiaCarta().equalsIgnoreCase("D")) {
                ServiceGetMovimentiCartaDebito serviceGetMovimentiCartaDebito = new ServiceGetMovimentiCartaDebito(eventBus, NetworkConfigurator.getInstance().getClient());
                // Sub-card call tokens are tagged " AGG", with a leading space. The main card uses
                // "ST".
                serviceGetMovimentiCartaDebito.requestGetMovimentiCartaDebito(getAccessTokenSecondLevel(ctx), buildMovimentiCartaDebitoRequest(subCard, infoCartaInputs, panList, timeMin, timeMax, token, WrappedRequestGetMovimentiCarta.getCallToken(currentTime, " AGG")));
            } else {
                ServiceGetMovimentiCarta serviceGetMovimentiCarta = new ServiceGetMovimentiCarta(eventBus, NetworkConfigurator.getInstance().getClient());
                serviceGetMovimentiCarta.requestGetMovimentiCarta(getAccessTokenSecondLevel(ctx), buildMovimentiCartaRequest(subCard, infoCartaInputs, panList, timeMin, timeMax, token, WrappedRequestGetMovimentiCarta.getCallToken(currentTime, " AGG")));
            }
        }
    }

    /**
     * Always uses the second-level token.
     */
    public void unlockCard(Context ctx, RequestSbloccoCarta requestSbloccoCarta) {
        ServiceSbloccoCarta serviceSbloccoCarta = new ServiceSbloccoCarta(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceSbloccoCarta.requestSbloccoCarta(getAccessTokenSecondLevel(ctx), requestSbloccoCarta);
    }

    /**
     * A null or "" token is replaced by the second-level token. Otherwise the caller's token is
     * used, and the prelogin unlock service is called either way.
     */
    public void unlockCardWithToken(Context ctx, RequestSbloccoCarta requestSbloccoCarta, String token) {
        if(token == null || token.equals("")) {
            token = getAccessTokenSecondLevel(ctx);
        }
        ServiceSbloccoCartaPrelogin serviceSbloccoCarta = new ServiceSbloccoCartaPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceSbloccoCarta.requestSbloccoCarta(token, requestSbloccoCarta);
    }

    /**
     * Same fallback as unlockCardWithToken. A null or "" token becomes the second-level token
     * before the prelogin simulation service is called.
     */
    public void simulateUnlockService(Context ctx, RequestSbloccoServiceSimulation requestSbloccoServiceSimulation, String token) {
        if(token == null || token.equals("")) {
            token = getAccessTokenSecondLevel(ctx);
        }
        ServiceSbloccoServiceSimulationPrelogin serviceSbloccoServiceSimulation = new ServiceSbloccoServiceSimulationPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceSbloccoServiceSimulation.requestSbloccoServiceSimulation(token, requestSbloccoServiceSimulation);
    }

    /**
     * Same fallback. A null or "" token becomes the second-level token before the prelogin
     * execution service is called.
     */
    public void unlockService(Context ctx, RequestSbloccoService requestSbloccoService, String token) {
        if(token == null || token.equals("")) {
            token = getAccessTokenSecondLevel(ctx);
        }
        ServiceSbloccoServicePrelogin serviceSbloccoService = new ServiceSbloccoServicePrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceSbloccoService.requestSbloccoService(token, requestSbloccoService);
    }

    /**
     * The simulation is sent with the second-level token only.
     */
    public void simulateConfirmCardActivation(Context ctx, RequestConfermaAttivazioneCartaSimulation requestConfermaAttivazioneCartaSimulation) {
        ServiceConfermaAttivazioneCartaSimulation service = new ServiceConfermaAttivazioneCartaSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestConfermaAttivazioneCartaSimulation(getAccessTokenSecondLevel(ctx), requestConfermaAttivazioneCartaSimulation);
    }

    public void confirmCardActivation(Context ctx, RequestConfermaAttivazioneCarta requestConfermaAttivazioneCarta) {
        ServiceConfermaAttivazioneCarta service  = new ServiceConfermaAttivazioneCarta(eventBus, NetworkConfigurator.getInstance().getClient());
        // The third argument to the confirmation call is null.
        service.requestConfermaAttivazioneCarta(getAccessTokenSecondLevel(ctx), requestConfermaAttivazioneCarta, null);
    }

    /** Carte Virtuali **/
    public void getVirtualCardList(Context ctx, RequestGetCardListVirtuali requestGetCardListVirtuali) {
        ServiceGetCardListVirtuali service = new ServiceGetCardListVirtuali(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetCardListVirtuali(getAccessTokenSecondLevel(ctx), requestGetCardListVirtuali);
    }
    public void getVirtualCardStatus(Context ctx, RequestGetCardStatusVirtuali requestGetCardStatusVirtuali) {
        ServiceGetCardStatusVirtuali service = new ServiceGetCardStatusVirtuali(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetCardStatusVirtuali(getAccessTokenSecondLevel(ctx), requestGetCardStatusVirtuali);
    }
    public void simulateCreateVirtualCard(Context ctx, RequestCreateCartaVirtualeSimulation requestCreateCartaVirtualeSimulation) {
        ServiceCreateCartaVirtualeSimulation service = new ServiceCreateCartaVirtualeSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestCreateCartaVirtualeSimulation(getAccessTokenSecondLevel(ctx), requestCreateCartaVirtualeSimulation);
    }
    public void createVirtualCard(Context ctx, RequestCreateCartaVirtuale requestCreateCartaVirtuale) {
        ServiceCreateCartaVirtuale service = new ServiceCreateCartaVirtuale(eventBus, NetworkConfigurator.getInstance().getClient());
        // The third argument to the create call is null.
        service.requestCreateCartaVirtuale(getAccessTokenSecondLevel(ctx), requestCreateCartaVirtuale, null);
    }
    public void blockVirtualCard(Context ctx, RequestBlockCartaVirtuale requestBlockCartaVirtuale) {
        ServiceBlockCartaVirtuale service = new ServiceBlockCartaVirtuale(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestBlockCartaVirtuale(getAccessTokenSecondLevel(ctx), requestBlockCartaVirtuale);
    }

    /**
     * Uses the second-level token with the wrapped request as given.
     */
    public void getEnabledFunctions(Context ctx, WrappedRequestFunzioniAbilitate wrappedRequestFunzioniAbilitate) {
        ServiceFunzioniAbilitate service = new ServiceFunzioniAbilitate(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestFunzioniAbilitate(getAccessTokenSecondLevel(ctx), wrappedRequestFunzioniAbilitate);
    }

    /** Carte **/
    public void getCardBlockList(Context ctx, RequestGetListCardBlock requestGetListCardBlock) {
        ServiceGetListCardBlock service = new ServiceGetListCardBlock(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetListCardBlock(getAccessTokenSecondLevel(ctx), requestGetListCardBlock);
    }

    /**
     * On the prelogin path, a null or "" token falls back to the second-level token. On the other
     * path the passed token is ignored and the second-level token is used. Both branches call
     * ServiceGetListCardBlockPrelogin.
     */
    public void getCardBlockListWithToken(Context ctx, RequestGetListCardBlock requestGetListCardBlock, String token) {
        if(isUserFromPreLogin2()) {
            ServiceGetListCardBlockPrelogin service = new ServiceGetListCardBlockPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            if(token == null || token.equals("")) {
                token = getAccessTokenSecondLevel(ctx);
            }
            service.requestGetListCardBlock(token, requestGetListCardBlock);
        } else {
            ServiceGetListCardBlockPrelogin service = new ServiceGetListCardBlockPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            service.requestGetListCardBlock(getAccessTokenSecondLevel(ctx), requestGetListCardBlock);
        }
    }

    /**
     * The detail call uses the second-level token, as do the simulation and change calls for
     * credit and debit cards below.
     */
    public void getCreditCardTempChangeDetail(Context ctx, RequestDettaglioCartaCreditoVariazioneTemporanea requestDettaglioCartaCreditoVariazioneTemporanea) {
        ServiceDettaglioCartaCreditoVariazioneTemporanea service = new ServiceDettaglioCartaCreditoVariazioneTemporanea(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestDettaglioCartaCreditoVariazioneTemporanea(getAccessTokenSecondLevel(ctx), requestDettaglioCartaCreditoVariazioneTemporanea);
    }
    public void simulateCreditCardTempChange(Context ctx, RequestCartaCreditoVariazioneTemporaneaSimulation requestCartaCreditoVariazioneTemporaneaSimulation) {
        ServiceCartaCreditoVariazioneTemporaneaSimulation service = new ServiceCartaCreditoVariazioneTemporaneaSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestCartaCreditoVariazioneTemporaneaSimulation(getAccessTokenSecondLevel(ctx), requestCartaCreditoVariazioneTemporaneaSimulation);
    }
    public void changeCreditCardTemporarily(Context ctx, RequestCartaCreditoVariazioneTemporaneaService requestCartaCreditoVariazioneTemporaneaService) {
        ServiceCartaCreditoVariazioneTemporanea service = new ServiceCartaCreditoVariazioneTemporanea(eventBus, NetworkConfigurator.getInstance().getClient());
        // The third argument to the change call is null.
        service.requestCartaCreditoVariazioneTemporanea(getAccessTokenSecondLevel(ctx), requestCartaCreditoVariazioneTemporaneaService, null);
    }

    public void getDebitCardTempChangeDetail(Context ctx, RequestDettaglioCartaDebitoVariazioneTemporanea requestDettaglioCartaDebitoVariazioneTemporanea) {
        ServiceDettaglioCartaDebitoVariazioneTemporanea service = new ServiceDettaglioCartaDebitoVariazioneTemporanea(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestDettaglioCartaDebitoVariazioneTemporanea(getAccessTokenSecondLevel(ctx), requestDettaglioCartaDebitoVariazioneTemporanea);
    }
    public void simulateDebitCardTempChange(Context ctx, RequestCartaDebitoVariazioneTemporaneaSimulation requestCartaDebitoVariazioneTemporaneaSimulation) {
        ServiceCartaDebitoVariazioneTemporaneaSimulation service = new ServiceCartaDebitoVariazioneTemporaneaSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestCartaDebitoVariazioneTemporaneaSimulation(getAccessTokenSecondLevel(ctx), requestCartaDebitoVariazioneTemporaneaSimulation);
    }
    public void changeDebitCardTemporarily(Context ctx, RequestCartaDebitoVariazioneTemporaneaService requestCartaDebitoVariazioneTemporaneaService) {
        ServiceCartaDebitoVariazioneTemporanea service = new ServiceCartaDebitoVariazioneTemporanea(eventBus, NetworkConfigurator.getInstance().getClient());
        // The third argument to the change call is null.
        service.requestCartaDebitoVariazioneTemporanea(getAccessTokenSecondLevel(ctx), requestCartaDebitoVariazioneTemporaneaService, null);
    }

    public void simulateBlockCard(Context ctx, RequestBloccoCartaSimulation requestBloccoCartaSimulation) {
        ServiceBloccoCartaSimulation service = new ServiceBloccoCartaSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestBloccoCartaSimulation(getAccessTokenSecondLevel(ctx), requestBloccoCartaSimulation);
    }
    public void blockCard(Context ctx, RequestBloccoCarta requestBloccoCarta) {
        ServiceBloccoCarta service = new ServiceBloccoCarta(eventBus, NetworkConfigurator.getInstance().getClient());
        // The third argument to the block call is null.
        service.requestBloccoCarta(getAccessTokenSecondLevel(ctx), requestBloccoCarta, null);
    }
    /**
     * Uses the second-level token only.
     */
    public void blockCardTemporarily(Context ctx, RequestBloccoTempCarta requestBloccoTempCarta) {
        ServiceBloccoTempCarta service = new ServiceBloccoTempCarta(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestBloccoTempCarta(getAccessTokenSecondLevel(ctx), requestBloccoTempCarta);
    }

}
