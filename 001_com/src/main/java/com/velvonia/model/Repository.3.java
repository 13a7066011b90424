package com.velvonia.model;

import android.content.Context;
import com.velvonia.model.contentprovider.ContentProviderHelper;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.attivaRicordami.RequestAttivaRicordami;
import com.velvonia.model.networking.services.attivaRicordami.ServiceAttivaRicordami;
import com.velvonia.model.networking.services.attivaprimoaccesso.RequestAttivaPrimoAccesso;
import com.velvonia.model.networking.services.attivaprimoaccesso.ServiceAttivaPrimoAccesso;
import com.velvonia.model.networking.services.chartSavingMacroCategories.RequestChartSavingMacroCategories;
import com.velvonia.model.networking.services.chartSavingMacroCategories.ServiceChartSavingMacroCategories;
import com.velvonia.model.networking.services.checkfast.RequestCheckFast;
import com.velvonia.model.networking.services.checkfast.ServiceCheckFast;
import com.velvonia.model.networking.services.checknumcell.RequestCheckNumCell;
import com.velvonia.model.networking.services.checknumcell.ServiceCheckNumCell;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ServiceCheckOtp;
import com.velvonia.model.networking.services.checkots.RequestCheckOts;
import com.velvonia.model.networking.services.checkots.ServiceCheckOts;
import com.velvonia.model.networking.services.checkpin.RequestCheckPin;
import com.velvonia.model.networking.services.checkpin.ServiceCheckPin;
import com.velvonia.model.networking.services.checktouch.RequestCheckTouch;
import com.velvonia.model.networking.services.checktouch.ServiceCheckTouch;
import com.velvonia.model.networking.services.common.GenericPayload;
import com.velvonia.model.networking.services.confirmotsoldphone.ConfirmOtsOldPhoneRequest;
import com.velvonia.model.networking.services.confirmotsoldphone.ConfirmOtsOldPhoneService;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.CustomerProfile;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.createpinotp.RequestCreatePinOtp;
import com.velvonia.model.networking.services.createpinotp.ServiceCreatePinOtp;
import com.velvonia.model.networking.services.createpinots.RequestCreatePinOts;
import com.velvonia.model.networking.services.createpinots.ServiceCreatePinOts;
import com.velvonia.model.networking.services.deleteEvent.ServiceDeleteEvent;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoRequest;
import com.velvonia.model.networking.services.dettaglioavviso.DettaglioAvvisoService;
import com.velvonia.model.networking.services.disableAllbookmarkmobile.RequestDisableAllBookmarkMobile;
import com.velvonia.model.networking.services.disableAllbookmarkmobile.ServiceDisableAllBookmarkMobile;
import com.velvonia.model.networking.services.downloadallegato.DownloadAllegatoRequest;
import com.velvonia.model.networking.services.downloadallegato.DownloadAllegatoService;
import com.velvonia.model.networking.services.elencoavvisi.ElencoAvvisiService;
import com.velvonia.model.networking.services.eliminaOperazione.ServiceEliminaOperazione;
import com.velvonia.model.networking.services.esitaavviso.EsitaAvvisoService;
import com.velvonia.model.networking.services.esitaavviso.request.EsitaAvvisoRequest;
import com.velvonia.model.networking.services.frequentOperations.ServiceFrequentOperations;
import com.velvonia.model.networking.services.getRevocableList.RequestGetRevocableListNetwork;
import com.velvonia.model.networking.services.getRevocableList.ServiceGetRevocableListNetwork;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.RequestGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.getRubrica.ServiceGetRubricaNetwork;
import com.velvonia.model.networking.services.getRubrica.ServiceGetRubricaNetworkPerOperazione;
import com.velvonia.model.networking.services.insertEvent.RequestInsertEvent;
import com.velvonia.model.networking.services.insertEvent.RequestInsertEventPayload;
import com.velvonia.model.networking.services.insertEvent.ServiceInsertEvent;
import com.velvonia.model.networking.services.listaToDo.ServiceGetListaToDo;
import com.velvonia.model.networking.services.listaavvisi.ListaAvvisiService;
import com.velvonia.model.networking.services.listaavvisi.request.ListaAvvisiRequest;
import com.velvonia.model.networking.services.managebookmarkmobile.RequestManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobile.ServiceManageBookmarkMobile;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.RequestManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.managebookmarkmobilesimulation.ServiceManageBookmarkMobileSimulation;
import com.velvonia.model.networking.services.modificatuttipin.RequestModificaPin;
import com.velvonia.model.networking.services.modificatuttipin.ServiceModificaTuttiIPin;
import com.velvonia.model.networking.services.modifyoldphone.ModifyOldPhoneService;
import com.velvonia.model.networking.services.monitoredLimits.RequestGetMonitoredLimits;
import com.velvonia.model.networking.services.monitoredLimits.ServiceGetMonitoredLimits;
import com.velvonia.model.networking.services.pfm.rollbacksplit.ServicePfmRollbackSplit;
import com.velvonia.model.networking.services.pfm.rollbacksplit.request.PfmRollbackSplitRequest;
import com.velvonia.model.networking.services.prelievolimiti.PrelievoLimitiResponse;
import com.velvonia.model.networking.services.prelievolimiti.PrelievoLimitiService;
import com.velvonia.model.networking.services.prelievostruttturaimpostazioneprodotti.PrelievoStrutturaImpostazioneProdottiService;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiRequest;
import com.velvonia.model.networking.services.segnaavvisiletti.SegnaAvvisiLettiService;
import com.velvonia.model.networking.services.setproductsettingsunsecure.ServiceSetProductSettingsUnsecure;
import com.velvonia.model.networking.services.setproductsettingsunsecure.request.RequestSetProductSettingsUnsecure;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.RequestSubcategoryDetailMacroCategories;
import com.velvonia.model.networking.services.subcategoryDetailMacroCategory.ServiceSubcategoryDetailMacroCategories;
import com.velvonia.model.networking.services.variazionelimiti.VariazioneLimitiService;
import com.velvonia.model.networking.services.variazionelimiti.request.VariazioneLimitiRequest;
import com.velvonia.model.networking.services.variazionelimitisimulation.VariazioneLimitiSimulationService;
import com.velvonia.model.networking.services.verifyusermobile.VerifyUserMobileRequest;
import com.velvonia.model.networking.services.verifyusermobile.VerifyUserMobileService;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.AndroidUtils;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;

import retrofit2.Call;

/**
 * Facade over the network services. Every method builds a fresh service around the shared client
 * from NetworkConfigurator and the eventBus field. Results are posted on that bus rather than
 * returned; getChartSavingMacroCategories is the one exception.
 */
public class Repository {

    /**
     * disableAllBookmarkMobile reads its token and passcode through getInstance() rather than
     * through this. The shared instance is what those reads see.
     */
    private static Repository instance;
    private SharedPreferencesService sharedPreferences;
    private Realm realm;
    private ContentProviderHelper contentProviderHelper;
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;
    private String sessionToken;


    /**
     * Every service below is constructed with this bus, so it must be set before any call.
     * Subscribers receive results on whatever bus this field holds when the call is made.
     */
    EventBus eventBus;

    private String accessTokenSecondLevel;
    private String accessToken;

    /**
     * The rollback is sent with the second-level token. The request object goes through as given.
     */
    public void rollbackPfmSplit(Context context, PfmRollbackSplitRequest pfmRollbackSplitRequest) {
        String token = getAccessTokenSecondLevel(context);
        ServicePfmRollbackSplit servicePfmRollbackSplit = new ServicePfmRollbackSplit(eventBus, NetworkConfigurator.getInstance().getClient());
        servicePfmRollbackSplit.callRollbackSplit(token, pfmRollbackSplitRequest);
    }

    /**
     * Builds the monitored-limits request from the user, the selected account ids, a date range
     * and category ids. The response arrives on eventBus.
     */
    public void getMonitoredLimits(Context context, ContextPojoPayload contextPojoPayload, List<String> listAccountSelected, long startDate, long endDate, List<String> listCodeGroupSelected) {

        RequestGetMonitoredLimits requestGetMonitoredLimits = new RequestGetMonitoredLimits();
        RequestGetMonitoredLimits.Payload requestGetMonitoredLimitsPayload = new RequestGetMonitoredLimits.Payload();

        requestGetMonitoredLimitsPayload.setCulture("IT");
        requestGetMonitoredLimitsPayload.setCategoryId(listCodeGroupSelected);
        requestGetMonitoredLimitsPayload.setUserID(contextPojoPayload.getUser().getUserId());
        // The dates are sent as decimal strings of the raw long values, e.g. 1500000000000 becomes
        // "1500000000000". The other report requests pass the longs directly.
        requestGetMonitoredLimitsPayload.setFromDate(String.valueOf(startDate));
        requestGetMonitoredLimitsPayload.setToDate(String.valueOf(endDate));
        requestGetMonitoredLimitsPayload.setCategoryId(listCodeGroupSelected);

        // This list is never null. With no selection, or no id that resolves, an empty list is
        // sent.
        List<RequestGetMonitoredLimits.Account> listAccount = new ArrayList<>();
        // Skips the profile lookup entirely when nothing is selected.
        if (listAccountSelected.size() > 0) {
            CustomerProfile customerProfile = contextPojoPayload.getUser().getCustomerProfile();
            for (String account : listAccountSelected) {
                RequestGetMonitoredLimits.Account chartSavingMacroCategoriesAccount = new RequestGetMonitoredLimits.Account();
                Rapporto rapporto = customerProfile.getRapportoById(account);
                // An account id the profile cannot resolve is dropped without notice, so the
                // request can carry fewer accounts than were selected.
                if (rapporto != null) {
                    chartSavingMacroCategoriesAccount.setAccount(rapporto.getNumeroRapporto());
                    chartSavingMacroCategoriesAccount.setCategory(rapporto.getCategoria());
                    chartSavingMacroCategoriesAccount.setBranch(rapporto.getCodiceFiliale());
                    chartSavingMacroCategoriesAccount.setAbi(rapporto.getAbi());
                    listAccount.add(chartSavingMacroCategoriesAccount);
                }
            }
        }

        requestGetMonitoredLimitsPayload.setAccounts(listAccount);
        requestGetMonitoredLimits.setPayload(requestGetMonitoredLimitsPayload);

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio
        ServiceGetMonitoredLimits serviceGetMonitoredLimits = new ServiceGetMonitoredLimits(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceGetMonitoredLimits.callGetMonitoredLimits(token, requestGetMonitoredLimits);
    }

    /**
     * Same account resolution as the chart request, scoped to one parent category through
     * subCategoryId.
     */
    public void getSubcategoryDetail(Context context, ContextPojoPayload contextPojoPayload, String subCategoryId, List<String> listAccountSelected, long startDate, long endDate, List<String> listCodeGroupSelected) {

        RequestSubcategoryDetailMacroCategories requestSubcategoryDetailMacroCategories = new RequestSubcategoryDetailMacroCategories();
        RequestSubcategoryDetailMacroCategories.Payload requestSubcategoryDetailPayload = new RequestSubcategoryDetailMacroCategories.Payload();
        requestSubcategoryDetailPayload.setCulture("IT");
        requestSubcategoryDetailPayload.setCategoryParent(subCategoryId);
        requestSubcategoryDetailPayload.setUserId(contextPojoPayload.getUser().getUserId());
        // The filter is filled in here and attached to the payload only after the accounts are
        // built.
        RequestSubcategoryDetailMacroCategories.ReportFilter requestSubcategoryDetailReportFilter =
                new RequestSubcategoryDetailMacroCategories.ReportFilter();
        // tutti statici
        requestSubcategoryDetailReportFilter.setType("Expenses");
        requestSubcategoryDetailReportFilter.setGroup("ByCategories");
        requestSubcategoryDetailReportFilter.setView("Total");
        requestSubcategoryDetailReportFilter.setPeriodFrom(startDate);
        requestSubcategoryDetailReportFilter.setPeriodTo(endDate);

        // The account entries reuse the chart request's Account type, not a type of their own.
        List<RequestChartSavingMacroCategories.Account> listAccount = new ArrayList<>();
        if (listAccountSelected.size() > 0) {
            CustomerProfile customerProfile = contextPojoPayload.getUser().getCustomerProfile();
            for (String account : listAccountSelected) {
                RequestChartSavingMacroCategories.Account chartSavingMacroCategoriesAccount = new RequestChartSavingMacroCategories.Account();
                Rapporto rapporto = customerProfile.getRapportoById(account);
                // Unresolved account ids are skipped, as in the other report methods.
                if (rapporto != null) {
                    chartSavingMacroCategoriesAccount.setAccount(rapporto.getNumeroRapporto());
                    chartSavingMacroCategoriesAccount.setCategory(rapporto.getCategoria());
                    chartSavingMacroCategoriesAccount.setBranch(rapporto.getCodiceFiliale());
                    chartSavingMacroCategoriesAccount.setAbi(rapporto.getAbi());
                    listAccount.add(chartSavingMacroCategoriesAccount);
                }
            }
        }

        requestSubcategoryDetailReportFilter.setCategoryIds(listCodeGroupSelected);
        requestSubcategoryDetailReportFilter.setAccounts(listAccount);
        requestSubcategoryDetailMacroCategories.setPayload(requestSubcategoryDetailPayload);
        requestSubcategoryDetailPayload.setReportFilter(requestSubcategoryDetailReportFilter);

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio
        ServiceSubcategoryDetailMacroCategories serviceSubcategoryDetailMacroCategories = new ServiceSubcategoryDetailMacroCategories(
                eventBus,
                NetworkConfigurator.getInstance().getClient());
        serviceSubcategoryDetailMacroCategories.callSubCategoryDetailMacroCategories(token, requestSubcategoryDetailMacroCategories);
    }

    /**
     * Returns the Retrofit Call from the service so the caller can keep a handle on the request,
     * for example to cancel it. The id is passed through to the service unchanged.
     */
    public Call getChartSavingMacroCategories(Context context, ContextPojoPayload contextPojoPayload, List<String> listAccountSelected, long startDate, long endDate, List<String> listCodeGroupSelected, long id) {

        RequestChartSavingMacroCategories requestChartSavingMacroCategories = new RequestChartSavingMacroCategories();
        RequestChartSavingMacroCategories.Payload requestChartSavingMacroCategoriesPayload = new RequestChartSavingMacroCategories.Payload();

        requestChartSavingMacroCategoriesPayload.setCulture("IT");

        // The user id is set only when isSafeAccessUserId accepts the payload; otherwise it stays
        // unset. It is read from the anagrafica, where the other report methods use
        // getUser().getUserId().
        if (ContextPojoPayload.isSafeAccessUserId(contextPojoPayload)) {
            requestChartSavingMacroCategoriesPayload.setUserId(String.valueOf(contextPojoPayload.getUser().getCustomerProfile().getAnagrafica().getUserId()));
        }
        RequestChartSavingMacroCategories.ReportFilter requestChartSavingMacroCategoriesReportFilter = new RequestChartSavingMacroCategories.ReportFilter();
        // tutti statici
        requestChartSavingMacroCategoriesReportFilter.setType("Expenses");
        requestChartSavingMacroCategoriesReportFilter.setGroup("ByCategories");
        requestChartSavingMacroCategoriesReportFilter.setView("Total");

        requestChartSavingMacroCategoriesReportFilter.setPeriodFrom(startDate);
        requestChartSavingMacroCategoriesReportFilter.setPeriodTo(endDate);

        List<RequestChartSavingMacroCategories.Account> listAccount = new ArrayList<>();

        // The customer profile is read here without the guard used for the user id above. A
        // non-empty selection therefore still requires getUser() and its customer profile.
        if (listAccountSelected.size() > 0) {
            CustomerProfile customerProfile = contextPojoPayload.getUser().getCustomerProfile();
            for (String account : listAccountSelected) {
                RequestChartSavingMacroCategories.Account chartSavingMacroCategoriesAccount = new RequestChartSavingMacroCategories.Account();

                Rapporto rapporto = customerProfile.getRapportoById(account);
                if (rapporto != null) {
                    chartSavingMacroCategoriesAccount.setAccount(rapporto.getNumeroRapporto());
                    chartSavingMacroCategoriesAccount.setCategory(rapporto.getCategoria());
                    chartSavingMacroCategoriesAccount.setBranch(rapporto.getCodiceFiliale());
                    chartSavingMacroCategoriesAccount.setAbi(rapporto.getAbi());
                    listAccount.add(chartSavingMacroCategoriesAccount);
                }
            }
        }
        // The category ids are passed through as given.
        requestChartSavingMacroCategoriesReportFilter.setCategoryIds(listCodeGroupSelected);
        requestChartSavingMacroCategoriesReportFilter.setAccounts(listAccount);
        requestChartSavingMacroCategories.setPayload(requestChartSavingMacroCategoriesPayload);
        requestChartSavingMacroCategoriesPayload.setReportFilter(requestChartSavingMacroCategoriesReportFilter);

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio

        ServiceChartSavingMacroCategories serviceChartSavingMacroCategories = new ServiceChartSavingMacroCategories(eventBus, NetworkConfigurator.getInstance().getClient());
        return serviceChartSavingMacroCategories.callGetChartSavingMacroCategories(token, requestChartSavingMacroCategories,id);
    }

    /**
     * The generic payload goes through unchanged, with the second-level token.
     */
    public void modifyOldPhone(Context context, GenericPayload genericPayload) {


        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio
        ModifyOldPhoneService modifyOldPhoneService = new ModifyOldPhoneService(eventBus, NetworkConfigurator.getInstance().getClient());
        modifyOldPhoneService.callModifyOldPhone(token, genericPayload);
    }

    /**
     * The last service argument is always null from this entry point.
     */
    public void confirmOtsOldPhone(Context context, ConfirmOtsOldPhoneRequest confirmOtsOldPhoneRequest) {

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio
        ConfirmOtsOldPhoneService confirmOtsOldPhoneService = new ConfirmOtsOldPhoneService(eventBus, NetworkConfigurator.getInstance().getClient());
        confirmOtsOldPhoneService.callConfirmOtsOldPhone(token, confirmOtsOldPhoneRequest, null);
    }

    /**
     * The last service argument is always null from this entry point.
     */
    public void verifyUserMobile(Context context, VerifyUserMobileRequest verifyUserMobileRequest) {

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio
        VerifyUserMobileService verifyUserMobileService = new VerifyUserMobileService(eventBus, NetworkConfigurator.getInstance().getClient());
        verifyUserMobileService.callVerifyUserMobile(token, verifyUserMobileRequest, null);
    }

    /**
     * Passes the caller's request unchanged with the second-level token.
     */
    public void getListaAvvisi(Context context, ListaAvvisiRequest listaAvvisiRequest) {

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new ListaAvvisiService(eventBus, NetworkConfigurator.getInstance().getClient()).callListaAvvisi(token, listaAvvisiRequest);
    }

    public void esitaAvviso(Context context, EsitaAvvisoRequest esitaAvvisoRequest) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new EsitaAvvisoService(eventBus, NetworkConfigurator.getInstance().getClient()).callEsitaAvviso(token, esitaAvvisoRequest);
    }

    /**
     * This call takes no caller input. The service still receives a GenericPayload, with its
     * payload set to an empty string rather than left null.
     */
    public void getElencoAvvisi(Context context) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        GenericPayload genericPayload = new GenericPayload();
        genericPayload.setPayload("");
        new ElencoAvvisiService(eventBus, NetworkConfigurator.getInstance().getClient()).callElencoAvvisi(token, genericPayload);
    }

    public void getDettaglioAvviso(Context context, DettaglioAvvisoRequest dettaglioAvvisoRequest) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new DettaglioAvvisoService(eventBus, NetworkConfigurator.getInstance().getClient()).callDettaglioAvviso(token, dettaglioAvvisoRequest);
    }

    public void downloadAllegato(Context context, DownloadAllegatoRequest downloadAllegatoRequest) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new DownloadAllegatoService(eventBus, NetworkConfigurator.getInstance().getClient()).callDownloadAllegato(token, downloadAllegatoRequest);
    }

    public void segnaAvvisiLetti(Context context, SegnaAvvisiLettiRequest segnaAvvisiLettiRequest) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new SegnaAvvisiLettiService(eventBus, NetworkConfigurator.getInstance().getClient()).callSegnaAvvisiLetti(token, segnaAvvisiLettiRequest);
    }

    public void getPrelievoLimiti(Context context, GenericPayload genericPayload) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new PrelievoLimitiService(eventBus, NetworkConfigurator.getInstance().getClient()).callPrelievoLimiti(token, genericPayload);
    }

    /**
     * The simulation is built from a previously fetched PrelievoLimitiResponse, passed back
     * unchanged.
     */
    public void variazioneLimitiSimulation(Context context, PrelievoLimitiResponse prelievoLimitiResponse) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new VariazioneLimitiSimulationService(eventBus, NetworkConfigurator.getInstance().getClient()).callVariazioneLimitiSimulation(token, prelievoLimitiResponse);
    }

    /**
     * Prelogin users need a session token and the prelogin endpoint. Everyone else needs the
     * second-level token and the normal endpoint.
     */
    public void getListaToDo(Context context) {

        String token;
        // This branch and the one below each call isUserFromPreLogin2 separately. They must agree,
        // or the session token would be sent to the non-prelogin request, or the reverse.
        if (!isUserFromPreLogin2()) {
            // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
            token = getAccessTokenSecondLevel(context);
        } else {
            token = getSessionToken();
        }
        if (isUserFromPreLogin2()) {
            // The same literal goes to both requests. If it changes, change both branches
            // together.
            new ServiceGetListaToDo(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetListaToDoPrelogin(token, "AND_2.4.4");
        } else {
            new ServiceGetListaToDo(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetListaToDo(token, "AND_2.4.4");
        }
    }

    /**
     * Unlike getListaToDo, the prelogin case here sends getAccessToken(), not the session token.
     */
    public void insertEvent(Context context, RequestInsertEventPayload requestInsertEventPayload) {
        String token;
        if (!isUserFromPreLogin2()) {
            // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
            token = getAccessTokenSecondLevel(context);
        } else {
            token = getAccessToken();
        }
        RequestInsertEvent requestInsertEvent = new RequestInsertEvent();
        requestInsertEvent.setPayload(requestInsertEventPayload);
        new ServiceInsertEvent(eventBus, NetworkConfigurator.getInstance().getClient()).requestInsertEvent(token, requestInsertEvent);
    }

    /**
     * The operation to delete is passed as a plain string; nothing is checked here.
     */
    public void eliminaOperazione(Context context, String operationToDelete) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new ServiceEliminaOperazione(eventBus, NetworkConfigurator.getInstance().getClient()).requestEliminaOperazione(token, operationToDelete);
    }

    /**
     * The event to delete is passed as a plain string; nothing is checked here.
     */
    public void deleteEvent(Context context, String eventToDelete) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new ServiceDeleteEvent(eventBus, NetworkConfigurator.getInstance().getClient()).requestDeleteEvent(token, eventToDelete);
    }

    /**
     * The last service argument is always null from this entry point.
     */
    public void variazioneLimiti(Context context, VariazioneLimitiRequest variazioneLimitiRequest) {

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio
        VariazioneLimitiService variazioneLimitiService = new VariazioneLimitiService(eventBus, NetworkConfigurator.getInstance().getClient());
        variazioneLimitiService.callVariazioneLimiti(token, variazioneLimitiRequest, null);
    }

    public void getPrelievoStrutturaImpostazioneProdotti(Context context, GenericPayload genericPayload) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new PrelievoStrutturaImpostazioneProdottiService(eventBus, NetworkConfigurator.getInstance().getClient()).callPrelievoStrutturaInformazioneProdotti(token, genericPayload);
    }

    public void setProductSettingsUnsecure(Context context, RequestSetProductSettingsUnsecure requestSetProductSettingsUnsecure) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new ServiceSetProductSettingsUnsecure(eventBus, NetworkConfigurator.getInstance().getClient()).requestSetProductSettingsUnsecure(token, requestSetProductSettingsUnsecure);
    }

    /**
     * The last service argument is always null from this entry point.
     */
    public void modificaPin(Context context, RequestModificaPin requestModificaPin) {

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio
        ServiceModificaTuttiIPin serviceModificaTuttiIPin = new ServiceModificaTuttiIPin(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceModificaTuttiIPin.callModificaPin(token, requestModificaPin, null);
    }

    /**
     * Like the other PIN and login checks below, this sends no stored token. Any token comes from
     * the caller.
     */
    public void checkNumCell(RequestCheckNumCell requestCheckNumCell) {
        // chiama il servizio
        ServiceCheckNumCell serviceCheckNumCell = new ServiceCheckNumCell(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCheckNumCell.callCheckNumCell(requestCheckNumCell);
    }

    /**
     * The userId is passed to the service next to the request, not inside it.
     */
    public void createPinOts(RequestCreatePinOts requestCreatePinOts, String userId) {
        // chiama il servizio
        ServiceCreatePinOts serviceCreatePinOts = new ServiceCreatePinOts(eventBus, NetworkConfigurator.getInstance().getClient());
        // fa partire la creazione del Pin
        serviceCreatePinOts.createPin(requestCreatePinOts, userId);
    }

    public void createPinOtp(RequestCreatePinOtp requestCreatePinOtp, String userId) {
        // chiama il servizio
        ServiceCreatePinOtp serviceCreatePinOtp = new ServiceCreatePinOtp(eventBus, NetworkConfigurator.getInstance().getClient());
        // fa partire la creazione del Pin
        serviceCreatePinOtp.callCreatePinOtp(requestCreatePinOtp, userId);
    }

    public void checkPin(RequestCheckPin requestCheckPin) {
        // chiama il servizio
        ServiceCheckPin serviceCheckPin = new ServiceCheckPin(eventBus, NetworkConfigurator.getInstance().getClient());
        // fa partire la verifica sul pin
        serviceCheckPin.callCheckpin(requestCheckPin);
    }

    /**
     * Same service as checkPin, using the overload that also takes deviceUniqueId.
     */
    public void checkPinWithKey(RequestCheckPin requestCheckPin, String deviceUniqueId) {
        // chiama il servizio
        ServiceCheckPin serviceCheckPin = new ServiceCheckPin(eventBus, NetworkConfigurator.getInstance().getClient());
        // fa partire la verifica sul pin
        serviceCheckPin.callCheckpin(requestCheckPin, deviceUniqueId);
    }

    /**
     * The value passed to the service as its token is the one returned by getUsername(context).
     */
    public void checkOtp(RequestCheckOtp requestCheckOtp, Context context) {
        String token = getUsername(context);
        // chiama il servizio OTP
        ServiceCheckOtp serviceCheckOtp = new ServiceCheckOtp(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCheckOtp.callChekotp(requestCheckOtp, token, null);
    }

    /**
     * The caller supplies the token; the third argument is fixed at null.
     */
    public void checkOts(RequestCheckOts requestCheckOts, String token) {
        // chiama il servizio
        ServiceCheckOts serviceCheckOts = new ServiceCheckOts(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCheckOts.callCheckOts(requestCheckOts, token, null);
    }

    /**
     * The caller supplies the token; nothing is read from storage here.
     */
    public void checkTouch(RequestCheckTouch requestCheckTouch, String token) {
        // chiama il servizio
        ServiceCheckTouch serviceCheckTouch = new ServiceCheckTouch(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCheckTouch.checkTouchLogin(token, requestCheckTouch);
    }

    public void checkFast(RequestCheckFast requestCheckFast, String token) {
        // chiama il servizio
        ServiceCheckFast serviceCheckFast = new ServiceCheckFast(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceCheckFast.checkFastLogin(token, requestCheckFast);
    }

    /**
     * As in checkOtp, the token sent is getUsername(context).
     */
    public void attivaRicordami(RequestAttivaRicordami requestAttivaRicordami, Context context) {
        String token = getUsername(context);
        // chiama il servizio
        ServiceAttivaRicordami serviceAttivaRicordami = new ServiceAttivaRicordami(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceAttivaRicordami.callAttivaRicordami(requestAttivaRicordami, token);
    }

    /**
     * The caller supplies the token; nothing is read from storage here.
     */
    public void attivaPrimoAccesso(RequestAttivaPrimoAccesso requestAttivaPrimoAccesso, String token) {
        // chiama il servizio
        ServiceAttivaPrimoAccesso serviceAttivaPrimoAccesso = new ServiceAttivaPrimoAccesso(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceAttivaPrimoAccesso.callAttivaPrimoAccesso(requestAttivaPrimoAccesso, token);
    }

    /**
     * Two tokens are sent: the second-level token read here and the accessToken given by the
     * caller.
     */
    public void getFrequentOperations(Context context, String accessToken) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);
        new ServiceFrequentOperations(eventBus, NetworkConfigurator.getInstance().getClient()).requestFrequentOperations(token, accessToken);
    }

    /**
     * The last service argument is always null from this entry point.
     */
    public void manageBookmarkMobile(Context context, RequestManageBookmarkMobile requestManageBookmarkMobile) {

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio
        ServiceManageBookmarkMobile serviceManageBookmarkMobile = new ServiceManageBookmarkMobile(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceManageBookmarkMobile.callBookmarkMobile(token, requestManageBookmarkMobile, null);
    }

    /**
     * Uses the first-level token, unlike the second-level token used by most methods here. The
     * stored passcode and this device's id go with it.
     */
    public void disableAllBookmarkMobile(Context context, String accessToken) {

        RequestDisableAllBookmarkMobile requestDisableAllBookmarkMobile = new RequestDisableAllBookmarkMobile();
        // The request is sent with a null payload; all the data travels as separate arguments to
        // the service.
        requestDisableAllBookmarkMobile.setPayload(null);

        // Accesstoken di primo livelllo!!!!!!!!!!!!!!!!!
        String token = Repository.getInstance().getAccessTokenFirstLevel(context);
        // The passcode comes from the fourteenth stored value. Keep this read in step with
        // wherever that value is written.
        String passcode = Repository.getInstance().readFourteenthStoredValue(context);
        String deviceId = AndroidUtils.getDeviceId(context);

        // chiama il servizio
        ServiceDisableAllBookmarkMobile serviceDisableAllBookmarkMobile = new ServiceDisableAllBookmarkMobile(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceDisableAllBookmarkMobile.callDisableAllBookmarkMobile("", passcode, token, deviceId, requestDisableAllBookmarkMobile);
    }

    /**
     * Only the token and the request go to the simulation service; there is no third argument,
     * unlike manageBookmarkMobile.
     */
    public void manageBookmarkMobileSimulation(Context context, RequestManageBookmarkMobileSimulation requestManageBookmarkMobileSimulation) {

        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        // chiama il servizio
        ServiceManageBookmarkMobileSimulation serviceManageBookmarkMobileSimulation = new ServiceManageBookmarkMobileSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
        serviceManageBookmarkMobileSimulation.callBookmarkMobileSimulation(token, requestManageBookmarkMobileSimulation);
    }

    public void getRubrica(Context context, RequestGetRubricaNetwork getRubricaNetwork) {

        // Prelogin users are routed to getRubrica2 instead, and no second-level token is read for
        // them.
        if (isUserFromPreLogin2()) {
            getRubrica2(context, getRubricaNetwork);
        } else {
            // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
            String token = getAccessTokenSecondLevel(context);

            try {
                new ServiceGetRubricaNetwork(this.eventBus, NetworkConfigurator.getInstance().getClient()).callGetContacts(token, getRubricaNetwork, context);
            } catch (JSONException e) {

            }
        }

    }

    public void getRubricaPerOperazione(Context context, RequestGetRubricaNetworkPerOperazione getRubricaNetwork) {

        // The call runs only for users not from prelogin. For the others the method returns
        // without sending a request, so nothing is posted on the bus.
        if (!isUserFromPreLogin2()) {
            // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
            String token = getAccessTokenSecondLevel(context);

            try {
                new ServiceGetRubricaNetworkPerOperazione(this.eventBus, NetworkConfigurator.getInstance().getClient()).callGetContacts(token, getRubricaNetwork, context);
            } catch (JSONException e) {

            }
        }
    }

    /**
     * Every call creates a new service instance; nothing is cached between calls.
     */
    public void getRevocableList(Context context, RequestGetRevocableListNetwork requestGetRevocableList) {
        // Accesstoken di secondo livelllo!!!!!!!!!!!!!!!!!
        String token = getAccessTokenSecondLevel(context);

        new ServiceGetRevocableListNetwork(this.eventBus, NetworkConfigurator.getInstance().getClient()).requestGetRevocableList(token, requestGetRevocableList);
    }

}
