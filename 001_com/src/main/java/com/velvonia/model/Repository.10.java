package com.velvonia.model;

import android.content.ContentValues;
import android.content.Context;
import android.location.Location;
import android.text.TextUtils;
import android.util.Base64;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.UniqueIdGenerator;
import com.velvonia.model.contentprovider.ContentProviderHelper;
import com.velvonia.model.contentprovider.IntesaSanPaoloContractDB;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.aggiornaaccessodevice.ServiceAggiornaAccessoDevice;
import com.velvonia.model.networking.services.aggiornaaccessodevice.ServiceGetAddress;
import com.velvonia.model.networking.services.chiamataautenticata.RequestChiamataAutenticata;
import com.velvonia.model.networking.services.chiamataautenticata.ServiceChiamataAutenticata;
import com.velvonia.model.networking.services.confermadevice.RequestConfermaDevice;
import com.velvonia.model.networking.services.confermadevice.ServiceConfermaDevice;
import com.velvonia.model.networking.services.diagnosticastatodevice.RequestDiagnosticaStatoDevice;
import com.velvonia.model.networking.services.diagnosticastatodevice.ServiceDiagnosticaStatoDevice;
import com.velvonia.model.networking.services.disattivatuttiricordamiweb.RequestDisattivaTuttiRicordamiWeb;
import com.velvonia.model.networking.services.disattivatuttiricordamiweb.ServiceDisattivaTuttiRicordamiWeb;
import com.velvonia.model.networking.services.dissociami.RequestDissociami;
import com.velvonia.model.networking.services.dissociami.ServiceDissociami;
import com.velvonia.model.networking.services.downloadallegatochat.RequestDownloadAllegatoChat;
import com.velvonia.model.networking.services.downloadallegatochat.ServiceDownloadAllegatoChat;
import com.velvonia.model.networking.services.downloadallegatochat.ServiceDownloadAllegatoChatPrelogin;
import com.velvonia.model.networking.services.elencoDirettoriFiliale.ServiceElencoDirettoriFilialePostLogin;
import com.velvonia.model.networking.services.elencoDirettoriFiliale.ServiceElencoDirettoriFilialePreLogin;
import com.velvonia.model.networking.services.elencochatperuser.ServiceGetElencoChatPerUser;
import com.velvonia.model.networking.services.elencochatperuser.ServiceGetElencoChatPerUserPrelogin;
import com.velvonia.model.networking.services.gcm.ServiceGetGcmToken;
import com.velvonia.model.networking.services.gestionedevice.StatoDispositiviRetriever;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ServiceGetRubricaPrelogin;
import com.velvonia.model.networking.services.getdispoinfo.RequestGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfo.ServiceGetDispoInfo;
import com.velvonia.model.networking.services.getdispoinfocu.RequestGetDispoInfoCU;
import com.velvonia.model.networking.services.getdispoinfocu.ServiceGetDispoInfoCU;
import com.velvonia.model.networking.services.getprofile.ServiceGetProfile;
import com.velvonia.model.networking.services.insertdocument.RequestInsertDocument;
import com.velvonia.model.networking.services.insertdocument.ServiceInsertDocument;
import com.velvonia.model.networking.services.insertdocumentsimulation.RequestInsertDocumentSimulation;
import com.velvonia.model.networking.services.insertdocumentsimulation.ServiceInsertDocumentSimulation;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnline.RequestInviaNotificaFilialeOnline;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnline.ServiceInviaNotificaFilialeOnline;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnline.ServiceInviaNotificaFilialeOnlinePrelogin;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.PayloadRequestInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.Request.RequestInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviaNotificaFilialeOnlineNew.ServiceInviaNotificaFilialeOnlineNew;
import com.velvonia.model.networking.services.inviomessaggiochat.RequestInviaMessaggioChat;
import com.velvonia.model.networking.services.inviomessaggiochat.ServiceInviaMessaggioChat;
import com.velvonia.model.networking.services.inviomessaggiochat.ServiceInviaMessaggioChatPrelogin;
import com.velvonia.model.networking.services.listaProfili.ServiceListaProfili;
import com.velvonia.model.networking.services.listprofiles.ServiceListProfile;
import com.velvonia.model.networking.services.modificaimpostazionidevice.RequestModificaImpostazioniDevice;
import com.velvonia.model.networking.services.modificaimpostazionidevice.ServiceModificaImpostazioniDevice;
import com.velvonia.model.networking.services.modificastatodevice.RequestModificaStatoDevice;
import com.velvonia.model.networking.services.modificastatodevice.ServiceModificaStatoDevice;
import com.velvonia.model.networking.services.recuperaTipoCliente.ServiceRecuperaTipoCliente;
import com.velvonia.model.networking.services.recuperaTipoCliente.ServiceRecuperaTipoClientePrelogin;
import com.velvonia.model.networking.services.riattivadevice.RequestRiattivaDevice;
import com.velvonia.model.networking.services.riattivadevice.ServiceRiattivaDevice;
import com.velvonia.model.networking.services.richiestalistadevice.ServiceRichiestaListaDevice;
import com.velvonia.model.networking.services.salvaProfili.RequestSalvaProfili;
import com.velvonia.model.networking.services.salvaProfili.ServiceSalvaProfili;
import com.velvonia.model.networking.services.simulazioneinsertprofile.RequestSimulationInsertProfile;
import com.velvonia.model.networking.services.simulazioneinsertprofile.ServiceSimulazioneInsertProfile;
import com.velvonia.model.networking.services.statoimpostazionidevice.ServiceStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statusricordami.ServiceStatusRicordami;
import com.velvonia.model.networking.services.variazioneDocumenti.RequestVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumenti.ServiceVariazioneDocumenti;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.RequestVariazioneDocumentiSimulation;
import com.velvonia.model.networking.services.variazioneDocumentiSimulation.ServiceVariazioneDocumentiSimulation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.utils.FingerprintSecurityUtils;
import com.velvonia.model.utils.SecurityUtils;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import io.realm.Realm;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

import retrofit2.Call;

/**
 * Facade over the network services, the preferences and the session cache. Each call builds a new
 * service on the shared eventBus and the client from NetworkConfigurator. None of the service
 * calls return a result, so their outcome can only reach callers through the services that were
 * handed eventBus.
 */
public class Repository{

    private static Repository instance;
    private Realm realm;
    private SharedPreferencesService sharedPreferences;
    private String sessionToken;

    ///////////////////////EVENT BUS////////////////////////
    EventBus eventBus;

    private ThreadPoolExecutor executor;
    private ContentProviderHelper contentProviderHelper;
    private BlockingQueue<Runnable> taskQueue;
    private String accessToken;


    public void confermaDevice2(RequestConfermaDevice requestConfermaDevice) {
        // No token is sent, and the second argument to the service is null.
        ServiceConfermaDevice serviceConfermadevice = new ServiceConfermaDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceConfermadevice.confermaDevice(requestConfermaDevice, null);
    }

    public void dissociami2(RequestDissociami dissociami, Context context) {
        ServiceDissociami serviceDissociami = new ServiceDissociami( eventBus, NetworkConfigurator.getInstance().getClient() );
        // Needs the second-level access token. There is no prelogin branch.
        serviceDissociami.dissociami(dissociami, getAccessTokenSecondLevel(context));
    }

    //// Riattiva device

    public void riattivaDevice(RequestRiattivaDevice riattivaDevice) {
        ServiceRiattivaDevice serviceRiattivaDevice = new ServiceRiattivaDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
        // No token of any kind is passed to this service.
        serviceRiattivaDevice.riattivaDevice(riattivaDevice);
    }

    public void disattivaTuttiRicordamiWeb2(RequestDisattivaTuttiRicordamiWeb disattivaTutti, Context context) {
        ServiceDisattivaTuttiRicordamiWeb serviceDisattiva = new ServiceDisattivaTuttiRicordamiWeb( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceDisattiva.disattivaRicordamiWeb(disattivaTutti, getAccessTokenSecondLevel(context), null);
    }


    //Recupera lista device
    public void getListaDevice2(Context context, String tokenHeader) {
        ServiceRichiestaListaDevice serviceRichiestaListaDevice = new ServiceRichiestaListaDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceRichiestaListaDevice.getListaDevice(tokenHeader);

    }

    /**
     * Always sends the second-level access token, whatever the login state.
     */
    public void loadListaDevice(Context context) {
        getListaDevice2(context, getAccessTokenSecondLevel(context));
    }



    /**
     * Prelogin users authenticate with getSessionToken, everyone else with the second-level access
     * token. Most of the methods below follow the same split.
     */
    public void requestChiamataAutenticata(Context context, RequestChiamataAutenticata request) {
        if(isUserFromPreLogin2()) {

            ServiceChiamataAutenticata serviceChiamataAutenticata = new ServiceChiamataAutenticata(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceChiamataAutenticata.richiestaChiamataAutenticataPrelogin(request, getSessionToken());
        } else {
            String tokenHeader = getAccessTokenSecondLevel(context);
            ServiceChiamataAutenticata serviceChiamataAutenticata = new ServiceChiamataAutenticata(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceChiamataAutenticata.richiestaChiamataAutenticata(request, tokenHeader);
        }
    }

    /**
     * Same split as requestChiamataAutenticata: the session token in prelogin, otherwise the
     * second-level access token.
     */
    public void loadImpostazioniDevice(Context context, String modelloDevice) {
        if(isUserFromPreLogin2()) {
            getImpostazioniDevice2(modelloDevice, getSessionToken());
        } else {
            getImpostazioniDevice2(modelloDevice, getAccessTokenSecondLevel(context));
        }
    }


    //////////////RICORDAMI SERVICE MODEL///////////////////

    public void checkStatusRicordami(String idDelegato) {
        ServiceStatusRicordami serviceStatusRicordami = new ServiceStatusRicordami( eventBus, NetworkConfigurator.getInstance().getClient() );
        // Only idDelegato is sent, with no token.
        serviceStatusRicordami.checkStatusRicordami(idDelegato);
    }

    public void getImpostazioniDevice2(String modelloDevice, String sessionToken) {
        ServiceStatoImpostazioniDevice serviceStatoImpostazioniDevice = new ServiceStatoImpostazioniDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceStatoImpostazioniDevice.getImpostazioniDevice(modelloDevice, sessionToken);
    }


    /////////////GCM/////////////////////////////////////////////////////////////
    public void registerGcmToken(String modelloDevice, Context context) {
        // A final copy so the anonymous listener below can capture the context.
        final Context context2 = context;
        //Get the account devices for this user.
        new StatoDispositiviRetriever(eventBus);

        //Load list of devices
        loadListaDevice(context);

        //Load current device settings
        loadImpostazioniDevice(context, modelloDevice);

        //Get the GCM Token
        String gcmToken = loadGcmToken(context);
        // A stored token is reused. The GCM service is only asked for one when nothing could be
        // loaded.
        if(gcmToken != null) {
            getListProfile(getAccessTokenSecondLevel(context), gcmToken);

        } else {
            getGcmToken(new ServiceGetGcmToken.GetTokenListener() {
                @Override
                public void onGcmTokenReceived(String value) {
                    // Only a non-empty value is persisted. getListProfile still runs either way,
                    // with whatever value arrived, including null or empty.
                    if(value != null && !value.isEmpty()) {
                        saveGcmToken(value, context2);
                    }
                    //fare chiamata
                    getListProfile(getAccessTokenSecondLevel(context2), value);
                }
            }, context2);
        }
    }


    /**
     * Only stores the token. Unlike registerGcmToken, it never requests the profile list.
     */
    public void fetchGcmToken(final Context context) {
        ServiceGetGcmToken gcmService = new ServiceGetGcmToken(new ServiceGetGcmToken.GetTokenListener() {
            @Override
            public void onGcmTokenReceived(String value) {
                if(value != null && !value.isEmpty()) {
                    Repository.this.saveGcmToken(value, context);
                    LogUtils.logInfo("getGcm", "token received");
                }
            }
        });
        gcmService.getToken(context);
    }

    public void saveGcmToken(String token, Context context) {
        LogUtils.logInfo("GCM", "Saving token");
        // The token is encrypted before it is stored. loadGcmToken decrypts it again with the same
        // Context.
        sharedPreferences.setGcmToken(SecurityUtils.encryptString(context, token), context);
    }

    public String loadGcmToken(Context context) {
        LogUtils.logInfo("GCM", "Using token: " + sharedPreferences.getGcmToken(context));
        // registerGcmToken treats a null result here as no stored token.
        return SecurityUtils.decryptString(context, sharedPreferences.getGcmToken(context));
    }

    public void getGcmToken(ServiceGetGcmToken.GetTokenListener listener, Context context) {
        ServiceGetGcmToken gcmService = new ServiceGetGcmToken(listener);
        gcmService.getToken(context);
    }


    public void diagnosticaStatoDevice(RequestDiagnosticaStatoDevice requestDiagnosticaStatoDevice, Context context) {

        String accessToken = getAccessTokenSecondLevel(context);
        ServiceDiagnosticaStatoDevice serviceDiagnosticaStatoDevice = new ServiceDiagnosticaStatoDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceDiagnosticaStatoDevice.diagnosticaStatoDevice(requestDiagnosticaStatoDevice, accessToken);

    }

    public void modificaStatoDevice2(RequestModificaStatoDevice request, Context context) {
        String accessToken = getAccessTokenSecondLevel(context);
        ServiceModificaStatoDevice serviceModificaStatoDevice = new ServiceModificaStatoDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceModificaStatoDevice.modificaStatoDevice(request, accessToken, null);
    }

    public void insertDocumentSimulation1(RequestInsertDocumentSimulation request, Context context) {
        if(isUserFromPreLogin2()) {
            ServiceInsertDocumentSimulation serviceInsertDocumentSimulation = new ServiceInsertDocumentSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceInsertDocumentSimulation.requestInsertDocumentSimulationPrelogin(getSessionToken(), request);
        } else {
            String tokenHeader = getAccessTokenSecondLevel(context);
            ServiceInsertDocumentSimulation serviceInsertDocumentSimulation = new ServiceInsertDocumentSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceInsertDocumentSimulation.requestInsertDocumentSimulation(tokenHeader, request);

        }
    }

    public void insertDocument1(RequestInsertDocument request, Context context) {
        if(isUserFromPreLogin2()) {
            ServiceInsertDocument serviceInsertDocument = new ServiceInsertDocument(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceInsertDocument.requestInsertDocumentPrelogin(getSessionToken(), request, null);
        } else {
            ServiceInsertDocument serviceInsertDocument = new ServiceInsertDocument(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceInsertDocument.requestInsertDocument(getAccessTokenSecondLevel(context), request, null);
        }
    }

    public void variazioneDocumentiSimulation(RequestVariazioneDocumentiSimulation request, Context context) {
        if(isUserFromPreLogin2()) {
            ServiceVariazioneDocumentiSimulation serviceInsertDocument = new ServiceVariazioneDocumentiSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceInsertDocument.requestVariazioneDocumentiSimulationPrelogin(getSessionToken(), request);
        } else {
            ServiceVariazioneDocumentiSimulation serviceInsertDocument = new ServiceVariazioneDocumentiSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceInsertDocument.requestVariazioneDocumentiSimulation(getAccessTokenSecondLevel(context), request);
        }
    }

    public void variazioneDocumenti1(RequestVariazioneDocumenti request, Context context) {
        if(isUserFromPreLogin2()) {
            ServiceVariazioneDocumenti serviceInsertDocument = new ServiceVariazioneDocumenti(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceInsertDocument.requestVariazioneDocumentiPrelogin(getSessionToken(), request, null);
        } else {
            ServiceVariazioneDocumenti serviceInsertDocument = new ServiceVariazioneDocumenti(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceInsertDocument.requestVariazioneDocumenti(getAccessTokenSecondLevel(context), request, null);
        }
    }

    public void modificaImpostazioniDevice(RequestModificaImpostazioniDevice requestModificaImpostazioniDevice, Context context1) {
        String accessToken = getAccessTokenSecondLevel(context1);
        ServiceModificaImpostazioniDevice serviceModificaImpostazioniDevice = new ServiceModificaImpostazioniDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceModificaImpostazioniDevice.modificaImpostazioniDevice(requestModificaImpostazioniDevice, accessToken, null);
    }


    /**
     * true inserts a row with abilitato set. false deletes through the same URI with no selection
     * and no arguments.
     */
    public void saveFlag(Context context, boolean flag) {

        if(flag) {
            ContentValues values = new ContentValues();
            values.put("abilitato", true);
            context.getContentResolver().insert(IntesaSanPaoloContractDB.UtentiVirtuali.CONTENT_URI, values);
        } else {
            context.getContentResolver().delete(IntesaSanPaoloContractDB.UtentiVirtuali.CONTENT_URI, null, null);
        }

    }

    // AGGIORNA ACCESSO

    public void aggiornaAccessoDevice(Context context, RequestAggiornaAccessoDevice request) {
        ServiceAggiornaAccessoDevice serviceAggiornaAccesso = new ServiceAggiornaAccessoDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceAggiornaAccesso.aggiornaAccessoDevice(getAccessTokenSecondLevel(context), request);
    }

    public void aggiornaAccessoDevicePrelogin(String token, RequestAggiornaAccessoDevice request) {
        ServiceAggiornaAccessoDevice serviceAggiornaAccesso = new ServiceAggiornaAccessoDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceAggiornaAccesso.aggiornaAccessoDevicePrelogin(token, request);
    }

    public void aggiornaAccessoDeviceWithLocation(final Context context, final RequestAggiornaAccessoDevice request, Location location) {
        // The token is read now, before the address lookup, so the update is sent with the token
        // current at call time.
        final String token = getAccessTokenSecondLevel(context);
        ServiceGetAddress serviceGetAddress = new ServiceGetAddress(new ServiceGetAddress.GetAddressListener() {
            @Override
            public void onAddressReceived(String address) {
                // This changes the caller's request object. The update is sent only when the
                // address listener fires, never directly from this method.
                request.getPayload().getDevice().setLocalizzazioneUltimoAccesso(address);
                ServiceAggiornaAccessoDevice serviceAggiornaAccesso = new ServiceAggiornaAccessoDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
                serviceAggiornaAccesso.aggiornaAccessoDevice(token, request);
            }
        });
        serviceGetAddress.get(context, location);
    }

    /**
     * Same flow as aggiornaAccessoDeviceWithLocation, but it sends the token given by the caller
     * instead of reading the second-level token.
     */
    public void aggiornaAccessoDevicePreloginWithLocation(final Context context, final String token, final RequestAggiornaAccessoDevice request, Location location) {
        ServiceGetAddress serviceGetAddress = new ServiceGetAddress(new ServiceGetAddress.GetAddressListener() {
            @Override
            public void onAddressReceived(String address) {
                request.getPayload().getDevice().setLocalizzazioneUltimoAccesso(address);
                ServiceAggiornaAccessoDevice serviceAggiornaAccesso = new ServiceAggiornaAccessoDevice( eventBus, NetworkConfigurator.getInstance().getClient() );
                serviceAggiornaAccesso.aggiornaAccessoDevicePrelogin(token, request);
            }
        });
        serviceGetAddress.get(context, location);
    }

    /////////////////////////////////////////////////////////////
    public void getProfile2(Context context, List<String> libretto, List<String> conto) {
        ServiceGetProfile serviceGetProfile = new ServiceGetProfile( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceGetProfile.getProfile(getAccessTokenSecondLevel(context), libretto, conto);
    }

    public void getListProfile(String token, String gcmToken) {
        ServiceListProfile serviceListProfile = new ServiceListProfile( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceListProfile.getList(token, gcmToken);
    }

    public void getRubrica(Context context, RequestGetRubricaNetwork requestGetRubrica) {
        try {
            ServiceGetRubricaPrelogin serviceGetRubrica = new ServiceGetRubricaPrelogin( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceGetRubrica.callGetContacts(getSessionToken(), requestGetRubrica, context);
        } catch(JSONException e) {

        }
    }


    /////////////////////////////////////////////////home profilo//////////////

    public void getListaProfili(Context context) {
        // In prelogin this uses getAccessToken, not getSessionToken. The header is therefore null
        // whenever no session key is set, even if the service URL value exists.
        String tokenHeader = isUserFromPreLogin2()?getAccessToken() : getAccessTokenSecondLevel(context);
        ServiceListaProfili serviceListaProfili = new ServiceListaProfili( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceListaProfili.getListaProfili(tokenHeader);
    }

    public void salvaProfili(Context context, RequestSalvaProfili requestSalvaProfili) {
        // Chooses its token the same way as getListaProfili, so the two calls always send matching
        // headers.
        String tokenHeader = isUserFromPreLogin2()?getAccessToken() : getAccessTokenSecondLevel(context);
        ServiceSalvaProfili serviceSalvaProfili = new ServiceSalvaProfili( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceSalvaProfili.salvaProfili(tokenHeader, requestSalvaProfili);
    }

    /**
     * context is not used, and no token is sent. Only the request and the device model reach the
     * service.
     */
    public void getDispoInfo(RequestGetDispoInfo requestGetDispoInfo, Context context, String modelloDevice) {
        ServiceGetDispoInfo serviceGetDispoInfo = new ServiceGetDispoInfo( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceGetDispoInfo.getDispoInfo(requestGetDispoInfo, modelloDevice);
    }

    ////////////////////////DISPO INFO CU//////////////////

    public void getDispoInfoCU(RequestGetDispoInfoCU requestGetDispoInfo, Context context, String modelloDevice) {
        ServiceGetDispoInfoCU serviceGetDispoInfo = new ServiceGetDispoInfoCU( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceGetDispoInfo.getDispoInfoCU(requestGetDispoInfo, modelloDevice);
    }


    /**
     * Returns the raw session key, with no fallback. Unlike getSessionToken, this can be null even
     * when SessionDataManager holds a service URL.
     */
    public String getAccessToken() {
        // only whether a token is present is logged, never the token itself
        LogUtils.logInfo("AccessTokenLRT", SessionDataManager.getInstance().getSessionKey() != null ? "present" : "absent");
        return SessionDataManager.getInstance().getSessionKey();
    }


    public void setSessionToken(String s) {
        SessionDataManager.getInstance().setSessionKey(s);
    }



    public void downloadAllegatoChat2(Context context, RequestDownloadAllegatoChat requestDownloadAllegatoChat) {
        if(isUserFromPreLogin2()) {
            ServiceDownloadAllegatoChatPrelogin serviceDownload = new ServiceDownloadAllegatoChatPrelogin( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceDownload.downloadAllegatoChat(getSessionToken(), requestDownloadAllegatoChat);
        } else {
            ServiceDownloadAllegatoChat serviceDownload = new ServiceDownloadAllegatoChat( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceDownload.downloadAllegatoChat(getAccessTokenSecondLevel(context), requestDownloadAllegatoChat);
        }
    }

    /**
     * Returns the prepared Call instead of starting the download here. Whoever holds it decides
     * when to run it or cancel it. The token is chosen with the same prelogin rule as
     * downloadAllegatoChat2.
     */
    public Call<String> getDownloadAllegatoChatCall(Context context, RequestDownloadAllegatoChat request) {
        if (isUserFromPreLogin2()) {
            ServiceDownloadAllegatoChatPrelogin serviceDownload = new ServiceDownloadAllegatoChatPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            return serviceDownload.getCall(getSessionToken(), request);
        } else {
            ServiceDownloadAllegatoChat serviceDownload = new ServiceDownloadAllegatoChat(eventBus, NetworkConfigurator.getInstance().getClient());
            return serviceDownload.getCall(getAccessTokenSecondLevel(context), request);
        }
    }

    public void getElencoChatPerUser2(Context context) {
        if(isUserFromPreLogin2()) {
            ServiceGetElencoChatPerUserPrelogin serviceElenco = new ServiceGetElencoChatPerUserPrelogin( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceElenco.getElencoChatPerUser(getSessionToken());
        } else {
            String tokenHeader = getAccessTokenSecondLevel(context);
            ServiceGetElencoChatPerUser serviceElenco = new ServiceGetElencoChatPerUser( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceElenco.getElencoChatPerUser(tokenHeader);
        }
    }

    public void inviaNotificaFilialeOnline2(RequestInviaNotificaFilialeOnline request, Context context) {
        if(isUserFromPreLogin2()) {
            ServiceInviaNotificaFilialeOnlinePrelogin serviceInviaNotifica = new ServiceInviaNotificaFilialeOnlinePrelogin( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceInviaNotifica.inviaNotificaFilialeOnline(request, getSessionToken());
        } else {
            String tokenHeader = getAccessTokenSecondLevel(context);
            ServiceInviaNotificaFilialeOnline serviceInviaNotifica = new ServiceInviaNotificaFilialeOnline( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceInviaNotifica.inviaNotificaFilialeOnline(request, tokenHeader);
        }
    }

    public void inviaNotificaFilialeOnlineNew(Context context, PayloadRequestInviaNotificaFilialeOnlineNew request) {
        // isUserFromPreLogin2 is checked separately for the token and again for the path. The
        // prelogin path must go with the session token and the other path with the second-level
        // token, so keep both checks on the same condition.
        String accessToken = isUserFromPreLogin2() ? getSessionToken() : getAccessTokenSecondLevel(context);
        RequestInviaNotificaFilialeOnlineNew bodyRequest = new RequestInviaNotificaFilialeOnlineNew();
        bodyRequest.setPayload(request);
        ServiceInviaNotificaFilialeOnlineNew serviceInviaNotificaNew = new ServiceInviaNotificaFilialeOnlineNew( eventBus, NetworkConfigurator.getInstance().getClient() );
        serviceInviaNotificaNew.callInviaNotificaFilialeOnlineNew(accessToken, bodyRequest, isUserFromPreLogin2() ? "/ib/content/api/app/prelogin/notificatorservice/inviaNotificaFilialeOnlineNew" : "/ib/content/api/app/notificatorservice/inviaNotificaFilialeOnlineNew");
    }

    public void recuperaTipoCliente2(Context context) {
        if(isUserFromPreLogin2()) {
            ServiceRecuperaTipoClientePrelogin serviceRecupera = new ServiceRecuperaTipoClientePrelogin( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceRecupera.recuperaTipoCliente(getSessionToken());
        } else {
            String tokenHeader = getAccessTokenSecondLevel(context);
            ServiceRecuperaTipoCliente serviceRecupera = new ServiceRecuperaTipoCliente( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceRecupera.recuperaTipoCliente(tokenHeader);
        }
    }

    //////////////NUOVI DIRETTORI FILIALI / DIRETTORI CN//////////////////
    public void callElencoDirettoriFiliale2(Context context, String codUte) {
        if(isUserFromPreLogin2()) {
            ServiceElencoDirettoriFilialePreLogin serviceElencoDirettori = new ServiceElencoDirettoriFilialePreLogin( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceElencoDirettori.callElencoDirettoriFiliale(getSessionToken(), codUte);
        } else {
            String tokenHeader = getAccessTokenSecondLevel(context);
            ServiceElencoDirettoriFilialePostLogin serviceElencoDirettori = new ServiceElencoDirettoriFilialePostLogin( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceElencoDirettori.callElencoDirettoriFiliale(tokenHeader, codUte);
        }
    }

    //////////////NUOVI DIRETTORI FILIALI / DIRETTORI CN//////////////////

    public void execute(Runnable runn) {
        // The task runs on the executor, not on the caller's thread, so executor must already be
        // set.
        executor.execute(runn);
    }

    public void inviaMessaggioChat2(final RequestInviaMessaggioChat requestInviaMessaggioChat, Context context) {
        if(isUserFromPreLogin2()) {
            ServiceInviaMessaggioChatPrelogin serviceInviaMessaggio = new ServiceInviaMessaggioChatPrelogin( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceInviaMessaggio.inviaMessaggioChat(requestInviaMessaggioChat, getSessionToken());
        } else {
            String tokenHeader = getAccessTokenSecondLevel(context);
            ServiceInviaMessaggioChat serviceInviaMessaggio = new ServiceInviaMessaggioChat( eventBus, NetworkConfigurator.getInstance().getClient() );
            serviceInviaMessaggio.inviaMessaggioChat(requestInviaMessaggioChat, tokenHeader);
        }
    }

    /**
     * Uses the session key when SessionDataManager has one. Otherwise it returns
     * SessionDataManager's service URL value in its place. The result is null only when both are
     * null. Every prelogin branch below sends this value as its token.
     */
    public String getSessionToken() {
        String token = null;
        // getAccessToken is called a second time on the next line, so each call also writes the
        // log line again.
        if(this.getAccessToken() != null) {
            token = this.getAccessToken();
        } else {
            // only whether a token is present is logged, never the token itself
            LogUtils.logInfo("AccessTokenLR", SessionDataManager.getInstance().getServiceUrl() != null ? "present" : "absent");
            token = SessionDataManager.getInstance().getServiceUrl();
        }
        return token;
    }

    public String getStoredToken(Context context) {
        return SecurityUtils.decryptString(context, sharedPreferences.getAbiNk(context));
    }

    /**
     * A null argument removes the stored value instead of encrypting a null. getStoredToken
     * reverses the encryption with the same Context.
     */
    public void storeToken(String abiNK, Context context) {
        if(abiNK == null) {
            sharedPreferences.clearAbiNk(context);
        } else {
            sharedPreferences.setAbiNk(SecurityUtils.encryptString(context, abiNK), context);
        }
    }

    /////////////ACCESS TOKEN STORING////////////////////////


    public <T> T getSessionObject(String key) {
        // A null key returns null without touching the cache. A key that was never stored is
        // handled by SessionDataManager.
        return key == null? null : SessionDataManager.getInstance().<T>getCached(key);
    }

    /**
     * The generated key is the only handle to obj. Callers must keep it to read the object back
     * with getSessionObject.
     */
    public String putSessionObject(Context context, Object obj) {
        UniqueIdGenerator uniqueIdGenerator = new UniqueIdGenerator(context);
        String key = uniqueIdGenerator.nextId();
        SessionDataManager.getInstance().putCached(key, obj);
        return key;
    }


    /**
     * Always sends the second-level access token, with no prelogin branch.
     */
    public void simulazioneInsertProfile2(Context context, RequestSimulationInsertProfile request) {
        ServiceSimulazioneInsertProfile service = new ServiceSimulazioneInsertProfile( eventBus, NetworkConfigurator.getInstance().getClient() );
        service.simulazioneInsertProfile(getAccessTokenSecondLevel(context), request);
    }

    /////////////////NFC

    public void setPreferenceFlag(Context context, boolean status) {
        sharedPreferences.setDispositiveEnabled(context, status);
    }

    /**
     * A null argument clears the stored touch token instead of encrypting it. Any other value is
     * encrypted with the fixed label below before it is stored.
     */
    @DebugLog
    public void setFingerprintTouch( Context context,String abiNK ) {
        if(abiNK == null) {
            sharedPreferences.clearTokenTouch(context);
        } else {
            String abiKey = "ispTouch";

            sharedPreferences.setTokenTouch(FingerprintSecurityUtils.encrypt(abiKey,abiNK,context), context);
        }
    }

    /**
     * Stored finger value first. Only if it is empty does it fall back to the first 16 bytes of
     * the decoded touch token. Returns null when both are empty.
     */
    public byte[] getEncryptedKey(Context context) {
        byte[] secretKey = null;
        String ek = sharedPreferences.getFinger(context);
        if(!TextUtils.isEmpty(ek)) {
            secretKey = Base64.decode(ek, Base64.DEFAULT);
        } else {
            String abiNK = sharedPreferences.getTokenTouch(context);
            if(!TextUtils.isEmpty(abiNK)) {
                byte[] abiNkBytes = Base64.decode(abiNK, Base64.DEFAULT);
                // copyOfRange always yields exactly 16 bytes. A 32-byte decode keeps bytes 0 to
                // 15. A 10-byte decode gives 10 bytes followed by 6 zero bytes.
                secretKey = Arrays.copyOfRange(abiNkBytes, 0, 16);
            }
        }
        return secretKey;
    }

    /**
     * Same precedence as getEncryptedKey, but using the IV finger value and then the NFC pin. The
     * result is null if both are empty, otherwise the decoded value or a 16-byte slice of the pin.
     */
    public byte[] getEncryptedIv(Context context) {
        byte[] secretKey = null;
        String ek = sharedPreferences.getNfcIvFinger(context);
        if(!TextUtils.isEmpty(ek)) {
            secretKey = Base64.decode(ek, Base64.DEFAULT);
        } else {
            String abiNK = sharedPreferences.getNfcPin(context);
            if(!TextUtils.isEmpty(abiNK)) {
                byte[] abiNkBytes = Base64.decode(abiNK, Base64.DEFAULT);
                // As in getEncryptedKey, a decode shorter than 16 bytes is zero-padded up to 16
                // rather than rejected.
                secretKey = Arrays.copyOfRange(abiNkBytes, 0, 16);
            }
        }
        return secretKey;
    }

}
