package com.velvonia.model;
import android.content.Context;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.addContactSimulation.RequestAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.addContactSimulation.ServiceAggiungiContattoSimulNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.RequestAggiungiContattoNetwork;
import com.velvonia.model.networking.services.aggiungiContatto.ServiceAggiungiContattoNetwork;
import com.velvonia.model.networking.services.categorizer.ServiceCategorizer;
import com.velvonia.model.networking.services.cercaFotoContatto.PayloadCercaFotoContatto;
import com.velvonia.model.networking.services.cercaFotoContatto.RequestCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.cercaFotoContatto.ServiceCercaFotoContattoNetwork;
import com.velvonia.model.networking.services.cercaFotoContatto.ServiceCercaFotoContattoPrelogin;
import com.velvonia.model.networking.services.certifyContactExecution.RequestCertificaExecNetwork;
import com.velvonia.model.networking.services.certifyContactExecution.RequestCertificaExecPayload;
import com.velvonia.model.networking.services.certifyContactExecution.ServiceCertificaExecution;
import com.velvonia.model.networking.services.certifyContactSimulation.ServiceCertificaSimulation;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.RequestGetDettagliFilialeNetwork;
import com.velvonia.model.networking.services.dettaglioFilialeGeoloc.ServiceDettaglioFililaleGeoloc;
import com.velvonia.model.networking.services.eliminaContatto.RequestEliminaContattoNetwork;
import com.velvonia.model.networking.services.eliminaContatto.ServiceEliminaContattoNetwork;
import com.velvonia.model.networking.services.eliminaContatto.ServiceUnisciContattoNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ServiceEseguiRicaricaCellulare;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.RequestF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.RequestF24PaymentExecution;
import com.velvonia.model.networking.services.f24.RequestF24PaymentSimulation;
import com.velvonia.model.networking.services.f24.f24ordinariopaymentexecution.ServiceF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.f24ordinariopaymentsimulation.ServiceF24OrdinarioPaymentSimulation;
import com.velvonia.model.networking.services.f24.f24semplificatopaymentexecution.ServiceF24SemplificatoPaymentExecution;
import com.velvonia.model.networking.services.f24.f24semplificatopaymentsimulation.ServiceF24SemplificatoPaymentSimulation;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.ServiceFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicedettagliofilialegeoloc.request.RequestFilialiServiceDettaglioFilialeGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.ServiceFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.filialiservicericercafilialigeoloc.request.RequestFilialiServiceRicercaFilialiGeoloc;
import com.velvonia.model.networking.services.getinstitutions.RequestGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.ServiceGetInstitutions;
import com.velvonia.model.networking.services.getinstitutions.ServiceGetInstitutionsPrelogin;
import com.velvonia.model.networking.services.getstatusvotp.GetStatusVOtpService;
import com.velvonia.model.networking.services.importMassivo.ServiceAggiungiSimulExec;
import com.velvonia.model.networking.services.listaAziende.RequestListaAziendeNetwork;
import com.velvonia.model.networking.services.listaAziende.ServiceListaAziendeNetwork;
import com.velvonia.model.networking.services.listaAziende.ServiceListaAziendePrelogin;
import com.velvonia.model.networking.services.listaOperatori.RequestGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ServiceGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.RequestGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaTagli.ServiceGetListaTagliNetwork;
import com.velvonia.model.networking.services.modificaContatto.ContattoForNetwork;
import com.velvonia.model.networking.services.modificaContatto.RequestModificaContattoExeNetwork;
import com.velvonia.model.networking.services.modificaContatto.ServiceModificaContattoExecution;
import com.velvonia.model.networking.services.recuperaDettagliContatto.PayloadGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.RequestGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ServiceGetDettagliContattoNetwork;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ServiceGetDettagliContattoNetworkPrelogin;
import com.velvonia.model.networking.services.recuperaDettagliContatto.ServiceGetListaDettagliContattoNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestEseguiCartaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.ServiceEseguiCartaPrepagata;
import com.velvonia.model.networking.services.ricaricaPrepagata.ServiceEseguiCartaPrepagataPrelogin;
import com.velvonia.model.networking.services.ricaricaPrepagata.ServiceSimulaCartaPrepagata;
import com.velvonia.model.networking.services.ricaricaPrepagata.ServiceSimulaCartaPrepagataPrelogin;
import com.velvonia.model.networking.services.ricaricacellulareprelogin.ServiceEseguiRicaricaCellularePersonalePreLogin;
import com.velvonia.model.networking.services.ricaricacellulareprelogin.ServiceEseguiRicaricaCellularePreLogin;
import com.velvonia.model.networking.services.ricaricacellulareprelogin.ServiceGetListaOperatoriPreLoginNetwork;
import com.velvonia.model.networking.services.ricaricacellulareprelogin.ServiceGetListaTagliPreLoginNetwork;
import com.velvonia.model.networking.services.ricaricacellulareprelogin.ServiceSimulaRicaricaCellularePersonalePreLogin;
import com.velvonia.model.networking.services.ricaricacellulareprelogin.ServiceSimulaRicaricaCellularePreLogin;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.RequestGetFilialiNetwork;
import com.velvonia.model.networking.services.ricercaFilialiGeoloc.ServiceGetFilialiNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ServiceSimulaRicaricaCellulare;
import com.velvonia.model.networking.services.switchbank.ServiceSwitchBank;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.RequestVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.ServiceVehicleLicenceFeeExecution;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.RequestVehicleLicenceFeeSimulation;
import com.velvonia.model.networking.services.vehiclelicencefeesimulation.ServiceVehicleLicenceFeeSimulation;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.sharedpreferences.services.getRubrica.ServiceGetRubricaDevice;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import retrofit2.Call;

// DOC-INFO: questa classe fornisce i servizi che sfruttano vari moduli remoti ed hanno a che fare con il
// DOC-INFO: "network"(client)
public class Repository {
    private static Repository instance;
    private Realm realm;
    private SharedPreferencesService sharedPreferencesService;
    EventBus eventBus;
    private ThreadPoolExecutor threadPoolExecutor;
    private String savedString;

    /**
     * Every method here builds a new service object for each call and hands it the shared eventBus
     * and the client from NetworkConfigurator. Only categorizza and getCercaFotoContatto return
     * something to the caller. Every other call gives the service only eventBus as a way back. The
     * token is fetched on every call, and these methods keep no copy of it.
     */
    public void modificaContatto(Context context, RequestModificaContattoExeNetwork requestModificaContattoExeNetwork) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceModificaContattoExecution(eventBus, NetworkConfigurator.getInstance().getClient()).requestModificaExecution(sessionToken, requestModificaContattoExeNetwork);
    }

    /**
     * Add-contact simulation always uses the second-level token.
     */
    public void aggiungiContattoSimulazione(Context context, RequestAggiungiContattoSimulNetwork requestAggiungiContattoSimulNetwork) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceAggiungiContattoSimulNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).requestAggiungiSimulation(sessionToken, requestAggiungiContattoSimulNetwork);
    }

    public void aggiungiContatto(Context context, RequestAggiungiContattoNetwork requestAggiungiContattoExeNetwork) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceAggiungiContattoNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).requestAggiungiExecution(sessionToken, requestAggiungiContattoExeNetwork);
    }

    /**
     * Deletion always uses the second-level token. The request is forwarded unchanged.
     */
    public void eliminaContatto(Context context, RequestEliminaContattoNetwork requestEliminaContattoNetwork) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceEliminaContattoNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callDeleteContactDetails(sessionToken, requestEliminaContattoNetwork);
    }

    /**
     * The list of ids, the add request and the modify request go to the service together in one
     * call. This method does not check the list for empty or null.
     */
    public void unisciContatti(Context context, List<String> idContattiDaUnire, RequestAggiungiContattoNetwork requestAggiungiContattoNetwork, RequestModificaContattoExeNetwork requestModificaContattoExeNetwork) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceUnisciContattoNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callPerformUnisciOperation(sessionToken,idContattiDaUnire,requestAggiungiContattoNetwork,requestModificaContattoExeNetwork);
    }

    public void simulaRicaricaPrepagata(Context context, RequestSimulaRicaricaPrepagataNetwork payloadDiSimulazione) {

        // This branch is shared by many methods in this class. Pre-login users get
        // getAccessToken() and the Prelogin service variant. Everyone else gets the second-level
        // token from the context. That token is read only in the else branch, so on the pre-login
        // path the context is never used.
        if (isUserFromPreLogin2()) {
            simulaRicaricaPrepagataPrelogin(context, payloadDiSimulazione, getAccessToken());
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            new ServiceSimulaCartaPrepagata(eventBus, NetworkConfigurator.getInstance().getClient()).requestSimulaCartaPrepagata(sessionToken, payloadDiSimulazione);
        }
    }

    /**
     * The token comes in as a parameter, so the caller picks which token is sent.
     * simulaRicaricaPrepagata passes getAccessToken(). The context is not used.
     */
    public void simulaRicaricaPrepagataPrelogin(Context context, RequestSimulaRicaricaPrepagataNetwork payloadDiSimulazione, String sessionToken) {
        new ServiceSimulaCartaPrepagataPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).requestSimulaCartaPrepagata(sessionToken, payloadDiSimulazione);
    }


    public void eseguiRicaricaPrepagata(Context context, RequestEseguiCartaPrepagataNetwork payloadDiEsecuzione) {

        if (isUserFromPreLogin2()) {
            eseguiRicaricaPrepagataPrelogin(context, payloadDiEsecuzione, getAccessToken());
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            // Every execution request in this class passes null as the service's last argument,
            // whether pre-login or second-level. Simulation requests have no such argument.
            new ServiceEseguiCartaPrepagata(eventBus, NetworkConfigurator.getInstance().getClient()).requestEseguiCartaPrepagata(sessionToken, payloadDiEsecuzione, null);
        }
    }

    /**
     * The token comes in as a parameter, like the simulation counterpart, and the context is not
     * used. eseguiRicaricaPrepagata passes getAccessToken().
     */
    public void eseguiRicaricaPrepagataPrelogin(Context context, RequestEseguiCartaPrepagataNetwork payloadDiEsecuzione, String sessionToken) {
        new ServiceEseguiCartaPrepagataPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).requestEseguiCartaPrepagata(sessionToken, payloadDiEsecuzione, null);
    }

    public void simulaRicaricaCellulare(Context context, RequestSimulaRicaricaCellulareNetwork payloadDiSimulazione) {
        if (isUserFromPreLogin2()) {
            simulaRicaricaCellularePrelogin(getAccessToken(), context, payloadDiSimulazione);
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            new ServiceSimulaRicaricaCellulare(eventBus, NetworkConfigurator.getInstance().getClient()).requestSimulaRicaricaCellulare(sessionToken, payloadDiSimulazione);
        }
    }

    /**
     * There is no pre-login branch here, so the second-level token is always used. This is one of
     * the two methods that give the caller the service's Call.
     */
    public Call categorizza(Context context, String descrizioneMovimento, int hashCodeMov, int idMovimento, List<String> idCategoria) {

        String sessionToken = getAccessTokenSecondLevel(context);

        return new ServiceCategorizer(eventBus, NetworkConfigurator.getInstance().getClient()).requestCategorizer(sessionToken, descrizioneMovimento, hashCodeMov, idMovimento, idCategoria);
    }

    /**
     * The token is the first parameter here, while the prepagata pre-login methods take it last.
     * The context is not used.
     */
    public void simulaRicaricaCellularePrelogin(String sessionToken, Context context, RequestSimulaRicaricaCellulareNetwork payloadDiSimulazione) {
        new ServiceSimulaRicaricaCellularePreLogin(eventBus, NetworkConfigurator.getInstance().getClient()).requestSimulaRicaricaCellularePreLogin(sessionToken, payloadDiSimulazione);
    }

    /**
     * This method reads getAccessToken() itself and has no second-level branch. It is called
     * directly, not through isUserFromPreLogin2().
     */
    public void simulaRicaricaCellularePersonalePrelogin(RequestSimulaRicaricaCellulareNetwork payloadSimulaRicaricaCellulareNetwork) {
        new ServiceSimulaRicaricaCellularePersonalePreLogin(eventBus, NetworkConfigurator.getInstance().getClient())
                .requestSimulaRicaricaCellularePreLogin(getAccessToken(), payloadSimulaRicaricaCellulareNetwork);
    }

    /**
     * The token is read inline, and the bank name is passed on exactly as given. There is no
     * pre-login branch.
     */
    public void switchBank2(Context context, String bankName) {
        new ServiceSwitchBank(eventBus, NetworkConfigurator.getInstance().getClient()).switchBank(getAccessTokenSecondLevel(context), bankName);
    }

    /**
     * This always uses the pre-login access token. getListaTagli routes pre-login users here.
     */
    public void getListaTagliPrelogin(RequestGetListaTagliNetwork requestGetListaTagliNetwork) {
        new ServiceGetListaTagliPreLoginNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetListaTagliPreLogin(getAccessToken(), requestGetListaTagliNetwork);
    }

    /**
     * This always uses the pre-login access token. getListaOperatori does not call it and repeats
     * the same request inline.
     */
    public void getListaOperatoriPrelogin(RequestGetListaOperatoriNetwork requestGetListaOperatoriNetwork) {
        new ServiceGetListaOperatoriPreLoginNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callGetOperatoriPreLogin(getAccessToken(), requestGetListaOperatoriNetwork);

    }

    public void eseguiRicaricaCellulare(Context context, RequestEseguiRicaricaCellulareNetwork payloadDiEsecuzione) {
        if (isUserFromPreLogin2()) {
            eseguiRicaricaCellularePrelogin(getAccessToken(), context, payloadDiEsecuzione);
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            new ServiceEseguiRicaricaCellulare(eventBus, NetworkConfigurator.getInstance().getClient()).requestEseguiRicaricaCellulare(sessionToken, payloadDiEsecuzione, null);
        }
    }

    /**
     * The token is the first parameter, as in simulaRicaricaCellularePrelogin. The context is not
     * used.
     */
    public void eseguiRicaricaCellularePrelogin(String sessionToken, Context context, RequestEseguiRicaricaCellulareNetwork payloadDiEsecuzione) {
        new ServiceEseguiRicaricaCellularePreLogin(eventBus, NetworkConfigurator.getInstance().getClient()).requestEseguiRicaricaCellularePreLogin(sessionToken, payloadDiEsecuzione, null);
    }

    /**
     * Like the simulation counterpart, this reads getAccessToken() itself and has no second-level
     * branch.
     */
    public void eseguiRicaricaCellularePersonalePrelogin(RequestEseguiRicaricaCellulareNetwork payloadEseguiRicaricaCellulareNetwork) {
        new ServiceEseguiRicaricaCellularePersonalePreLogin(eventBus, NetworkConfigurator.getInstance().getClient())
                .requestEseguiRicaricaCellularePreLogin(getAccessToken(), payloadEseguiRicaricaCellulareNetwork);
    }

    /**
     * The payload and request are built before the branch, so both services receive the same
     * request object.
     */
    public void getDettagliContatto(Context context, String idContatto) {
        PayloadGetDettagliContattoNetwork payloadGetDettagliContattoNetwork = new PayloadGetDettagliContattoNetwork();
        payloadGetDettagliContattoNetwork.setidContatto(idContatto);

        RequestGetDettagliContattoNetwork requestGetDettagliContattoNetwork = new RequestGetDettagliContattoNetwork();
        requestGetDettagliContattoNetwork.setPayload(payloadGetDettagliContattoNetwork);

        if (isUserFromPreLogin2()) {
            new ServiceGetDettagliContattoNetworkPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).callGetContactDetails(getAccessToken(), requestGetDettagliContattoNetwork);
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            new ServiceGetDettagliContattoNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callGetContactDetails(sessionToken, requestGetDettagliContattoNetwork);
        }
    }

    /**
     * The list is handed to the service as given. This method does no check for empty or null.
     */
    public void getDettagliContattiLista(Context context, List<Contatto> contattoList) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceGetListaDettagliContattoNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callGetContactListDetails(sessionToken, contattoList);

    }

    /**
     * The list is handed to the service as given, and there is no pre-login branch.
     */
    public void aggiungiSimulazioneContatti(Context context, List<ContattoForNetwork> contattoForNetworkList) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceAggiungiSimulExec(eventBus, NetworkConfigurator.getInstance().getClient()).callPerformAggiungiSimulExec(sessionToken, contattoForNetworkList);
    }

    /**
     * This is the same as cercaFotoContattoTag with a null tag.
     */
    public void cercaFotoContattoDefault(Context ctx, String contactID) {
        cercaFotoContattoTag(ctx, contactID, null);
    }

    /**
     * The tag is set on the request exactly as given, including null.
     */
    public void cercaFotoContattoTag(Context context, String idContatto, String tag) {
        PayloadCercaFotoContatto payloadCercaFotoContatto = new PayloadCercaFotoContatto();
        payloadCercaFotoContatto.setidContatto(idContatto);

        RequestCercaFotoContattoNetwork requestCercaFotoContattoNetwork = new RequestCercaFotoContattoNetwork();
        requestCercaFotoContattoNetwork.setTag(tag);
        requestCercaFotoContattoNetwork.setPayload(payloadCercaFotoContatto);

        if (isUserFromPreLogin2()) {
            new ServiceCercaFotoContattoPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).callCercaFotoContatto(getSessionToken(), requestCercaFotoContattoNetwork);
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            new ServiceCercaFotoContattoNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callCercaFotoContatto(sessionToken, requestCercaFotoContattoNetwork);
        }
    }

    //DOC-INFO: restituisce la Call senza eseguirla
    public Call<String> getCercaFotoContatto(Context context, RequestCercaFotoContattoNetwork requestCercaFotoContattoNetwork) {
        // Unlike cercaFotoContattoTag, there is no pre-login branch here. The returned Call always
        // carries the second-level token.
        String sessionToken = getAccessTokenSecondLevel(context);

        return new ServiceCercaFotoContattoNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).getCall(sessionToken, requestCercaFotoContattoNetwork);
    }

    /**
     * The contact is sent exactly as received. certificaSimulazioneContatto sends the identical
     * request.
     */
    public void certificaSimulazione(Context context, ContattoForNetwork contattoForNetwork) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceCertificaSimulation(eventBus, NetworkConfigurator.getInstance().getClient()).requestCertificaSimulation(sessionToken, contattoForNetwork);
    }

    /**
     * Unlike the other certification methods, this one changes the caller's object before sending
     * it. The contact is marked as without coccarda, and its certificate is replaced by a new
     * empty Certificato. The caller's instance keeps these values after the call returns. A null
     * contact skips both changes and is passed to the service as null.
     */
    public void certificaSimulazioneNonCoccarda(Context context, ContattoForNetwork contattoForNetwork) {
        if (contattoForNetwork != null) {
            contattoForNetwork.setContattoConCoccarda(false);
            contattoForNetwork.setCertificato(new com.velvonia.model.networking.services.getRubrica.Certificato());
        }
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceCertificaSimulation(eventBus, NetworkConfigurator.getInstance().getClient()).requestCertificaSimulation(sessionToken, contattoForNetwork);
    }

    /**
     * This sends the same request as certificaSimulazione. The contact is not modified.
     */
    public void certificaSimulazioneContatto(Context context, ContattoForNetwork contatto) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceCertificaSimulation(eventBus, NetworkConfigurator.getInstance().getClient()).requestCertificaSimulation(sessionToken, contatto);
    }

    /**
     * The three values go into the payload unchanged. None of them is checked here for null or
     * empty.
     */
    public void certificaEsecuzione(Context context, String OTS, String OTP, String idOp) {
        RequestCertificaExecPayload payloadCertificaExecPayload = new RequestCertificaExecPayload();
        payloadCertificaExecPayload.setOTS(OTS);
        payloadCertificaExecPayload.setOTP(OTP);
        payloadCertificaExecPayload.setIdOp(idOp);

        RequestCertificaExecNetwork requestCertificaExecNetwork = new RequestCertificaExecNetwork();
        requestCertificaExecNetwork.setPayload(payloadCertificaExecPayload);

        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceCertificaExecution(eventBus, NetworkConfigurator.getInstance().getClient()).requestCertificaExecution(sessionToken, requestCertificaExecNetwork, null);
    }

    /**
     * This always uses the second-level token, with no pre-login branch.
     */
    public void getStatusVOtp(Context context) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new GetStatusVOtpService(eventBus, NetworkConfigurator.getInstance().getClient()).callGetStatusVOtp(sessionToken);
    }


    /**
     * The pre-login path repeats the body of getListaOperatoriPrelogin inline instead of calling
     * it. If one changes, the other must change with it.
     */
    public void getListaOperatori(Context context, RequestGetListaOperatoriNetwork requestGetListaOperatoriNetwork) {
        if (isUserFromPreLogin2()) {
            new ServiceGetListaOperatoriPreLoginNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callGetOperatoriPreLogin(getAccessToken(), requestGetListaOperatoriNetwork);
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            new ServiceGetListaOperatoriNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callGetOperatori(sessionToken, requestGetListaOperatoriNetwork);
        }
    }

    /**
     * The pre-login path delegates to getListaTagliPrelogin. Both entry points therefore send the
     * same request with getAccessToken().
     */
    public void getListaTagli(Context context, RequestGetListaTagliNetwork requestGetListaTagliNetwork) {
        if (isUserFromPreLogin2()) {
            getListaTagliPrelogin(requestGetListaTagliNetwork);
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            new ServiceGetListaTagliNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetListaTagli(sessionToken, requestGetListaTagliNetwork);
        }
    }

    /**
     * Pre-login users get the Prelogin service with getAccessToken(). Everyone else gets the
     * network service with the second-level token.
     */
    public void getListaAziende(Context context, RequestListaAziendeNetwork requestListaAziendeNetwork) {
        if (isUserFromPreLogin2()) {
            new ServiceListaAziendePrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).callGetListaAziende(getAccessToken(), requestListaAziendeNetwork);
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            new ServiceListaAziendeNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callGetListaAziende(sessionToken, requestListaAziendeNetwork);
        }
    }

    /**
     * This always uses the second-level token, whatever the pre-login state.
     */
    public void getFiliali(Context context, RequestGetFilialiNetwork requestGetFilialiNetwork) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceGetFilialiNetwork(eventBus, NetworkConfigurator.getInstance().getClient()).callGetFiliali(sessionToken, requestGetFilialiNetwork);
    }

    /**
     * This service takes the request first and the token second, the reverse of every other call
     * in this class.
     */
    public void getDettagliFiliale(Context context, RequestGetDettagliFilialeNetwork requestGetDettagliFilialeNetwork) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceDettaglioFililaleGeoloc(eventBus, NetworkConfigurator.getInstance().getClient())
                .callDettaglioFilialeGeoloc(requestGetDettagliFilialeNetwork, sessionToken);
    }

    /**
     * This always uses the second-level token. Argument order is token then request, unlike
     * getDettagliFiliale.
     */
    public void getDettagliFilialeGeoloc(Context context, RequestFilialiServiceDettaglioFilialeGeoloc requestFilialiServiceDettaglioFilialeGeoloc) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceFilialiServiceDettaglioFilialeGeoloc(eventBus, NetworkConfigurator.getInstance().getClient())
                .requestFilialiServiceDettaglioFilialeGeoloc(sessionToken, requestFilialiServiceDettaglioFilialeGeoloc);
    }

    /**
     * This always uses the second-level token, with no pre-login branch.
     */
    public void ricercaFilialiGeoloc(Context context, RequestFilialiServiceRicercaFilialiGeoloc requestFilialiServiceRicercaFilialiGeoloc) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceFilialiServiceRicercaFilialiGeoloc(eventBus, NetworkConfigurator.getInstance().getClient())
                .requestFilialiServiceRicercaFilialiGeoloc(sessionToken, requestFilialiServiceRicercaFilialiGeoloc);
    }

    /**
     * This is the only method that reads no token and does not use the network client. The service
     * receives only eventBus, and the context is passed to its request.
     */
    public void getRubrica(Context context) {
        new ServiceGetRubricaDevice(eventBus).requestRubrica(context);
    }

    /**
     * Both branches send the same request object. Only the service class and the token differ.
     */
    public void getInstitutions(Context context, RequestGetInstitutions requestGetInstitutions) {
        if (isUserFromPreLogin2()) {
            new ServiceGetInstitutionsPrelogin(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestGetInstitutions(getAccessToken(), requestGetInstitutions);
        } else {
            String sessionToken = getAccessTokenSecondLevel(context);
            new ServiceGetInstitutions(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestGetInstitutions(sessionToken, requestGetInstitutions);
        }
    }

    /**
     * Both branches use the same service class. Only the method called and the token differ.
     */
    public void simulaF24Semplificato(Context context, RequestF24PaymentSimulation requestF24PaymentSimulation) {
        if (isUserFromPreLogin2()) {
            new ServiceF24SemplificatoPaymentSimulation(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestF24SemplificatoSimulationPrelogin(getAccessToken(), requestF24PaymentSimulation);
        } else {
            new ServiceF24SemplificatoPaymentSimulation(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestF24SemplificatoSimulation(getAccessTokenSecondLevel(context), requestF24PaymentSimulation);
        }
    }

    /**
     * Same shape as the F24 simulation: one service class, with the method and token chosen by the
     * pre-login check.
     */
    public void eseguiF24Semplificato(Context context, RequestF24PaymentExecution requestF24PaymentExecution) {
        if (isUserFromPreLogin2()) {
            new ServiceF24SemplificatoPaymentExecution(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestF24SemplificatoExecutionPrelogin(getAccessToken(), requestF24PaymentExecution, null);
        } else {
            new ServiceF24SemplificatoPaymentExecution(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestF24SemplificatoExecution(getAccessTokenSecondLevel(context), requestF24PaymentExecution, null);
        }
    }

    /**
     * One service class serves both branches. The pre-login variant method takes getAccessToken().
     */
    public void simulaF24Ordinario(Context context, RequestF24OrdinarioPaymentSimulation requestF24OrdinarioPaymentSimulation) {
        if (isUserFromPreLogin2()) {
            new ServiceF24OrdinarioPaymentSimulation(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestF24OrdinarioSimulationPrelogin(getAccessToken(), requestF24OrdinarioPaymentSimulation);
        } else {
            new ServiceF24OrdinarioPaymentSimulation(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestF24OrdinarioSimulation(getAccessTokenSecondLevel(context), requestF24OrdinarioPaymentSimulation);
        }
    }

    /**
     * One service class serves both branches. Each branch passes null as the last argument.
     */
    public void eseguiF24Ordinario(Context context, RequestF24OrdinarioPaymentExecution requestF24OrdinarioPaymentExecution) {
        if (isUserFromPreLogin2()) {
            new ServiceF24OrdinarioPaymentExecution(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestF24OrdinarioExecutionPrelogin(getAccessToken(), requestF24OrdinarioPaymentExecution, null);
        } else {
            new ServiceF24OrdinarioPaymentExecution(eventBus, NetworkConfigurator.getInstance().getClient())
                    .requestF24OrdinarioExecution(getAccessTokenSecondLevel(context), requestF24OrdinarioPaymentExecution, null);
        }
    }

    /**
     * There is no pre-login branch. The second-level token is used even when isUserFromPreLogin2()
     * would be true.
     */
    public void simulaTassaAutomobilistica(Context context, RequestVehicleLicenceFeeSimulation requestVehicleLicenceFeeSimulation) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceVehicleLicenceFeeSimulation(eventBus, NetworkConfigurator.getInstance().getClient())
                .requestVehicleLicenceFeeSimulation(sessionToken, requestVehicleLicenceFeeSimulation);
    }

    /**
     * There is no pre-login branch, so this always uses the second-level token.
     */
    public void eseguiTassaAutomobilistica(Context context, RequestVehicleLicenceFeeExecution requestVehicleLicenceFeeExecution) {
        String sessionToken = getAccessTokenSecondLevel(context);
        new ServiceVehicleLicenceFeeExecution(eventBus, NetworkConfigurator.getInstance().getClient())
                .requestVehicleLicenceFeeExecution(sessionToken, requestVehicleLicenceFeeExecution, null);
    }
}
