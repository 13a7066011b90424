package com.velvonia.model;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.model.contentprovider.ContentProviderHelper;
import com.velvonia.model.contentprovider.UtenteVirtuale;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.agendaeventlist.RequestEventList;
import com.velvonia.model.networking.services.agendaeventlist.RequestEventListPayload;
import com.velvonia.model.networking.services.agendaeventlist.ServiceAgendaGetEventList;
import com.velvonia.model.networking.services.agendaeventlist.ServiceAgendaGetEventListPrelogin;
import com.velvonia.model.networking.services.bonifico.ServiceBonificoLimitAndCurrencyExchange;
import com.velvonia.model.networking.services.bonifico.ServiceBonificoLimitRetriever;
import com.velvonia.model.networking.services.buoniinpsexecution.ServiceBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpsexecution.WrapperRequestBuoniInpsExecution;
import com.velvonia.model.networking.services.buoniinpssimulation.RequestBuoniInpsSimulation;
import com.velvonia.model.networking.services.buoniinpssimulation.ServiceBuoniInpsSimulation;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.RequestGetBolletteInScadenza;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.ServiceGetBolletteInScadenza;
import com.velvonia.model.networking.services.cbill.getlistabiller.RequestGetListaBiller;
import com.velvonia.model.networking.services.cbill.getlistabiller.ServiceGetListaBiller;
import com.velvonia.model.networking.services.checkregistry.RequestCheckRegistry;
import com.velvonia.model.networking.services.checkregistry.ServiceCheckRegistry;
import com.velvonia.model.networking.services.currencyExchange.RequestCurrencyExchange;
import com.velvonia.model.networking.services.doGiroTransfer.ServiceDoGiroTransfer;
import com.velvonia.model.networking.services.fakeSaldi.ServiceFakeSaldi;
import com.velvonia.model.networking.services.fastotp.ServiceFastOtp;
import com.velvonia.model.networking.services.getListaOperazioni.RequestGetListaOperazioni;
import com.velvonia.model.networking.services.getListaOperazioni.ServiceGetListaOperazioni;
import com.velvonia.model.networking.services.getSaldi.ServiceGetSaldi;
import com.velvonia.model.networking.services.getcomuni.RequestGetComuni;
import com.velvonia.model.networking.services.getcomuni.RequestGetComuniPayload;
import com.velvonia.model.networking.services.getcomuni.ServiceGetComuni;
import com.velvonia.model.networking.services.getcomuni.ServiceGetComuniPrelogin;
import com.velvonia.model.networking.services.getcountries.RequestGetCountriesPublic;
import com.velvonia.model.networking.services.getcountries.ServiceGetCountries;
import com.velvonia.model.networking.services.getcountries.ServiceGetCountriesPrelogin;
import com.velvonia.model.networking.services.getpaymentcalendar.ServiceGetPaymentCalendar;
import com.velvonia.model.networking.services.getprovinces.RequestGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ServiceGetProvinces;
import com.velvonia.model.networking.services.getprovinces.ServiceGetProvincesPrelogin;
import com.velvonia.model.networking.services.globalposition.GlobalPositionServices;
import com.velvonia.model.networking.services.ilmioprofilo.ProfiloPersonalInfoRetriever;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.RequestMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavexecution.ServiceMavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.RequestMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionmavsimulation.ServiceMavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.RequestRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravexecution.ServiceRavTransactionExecution;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.RequestRavTransactionSimulation;
import com.velvonia.model.networking.services.mavrav.transactionravsimulation.ServiceRavTransactionSimulation;
import com.velvonia.model.networking.services.riba.getribainscadenza.RequestGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.getribainscadenza.ServiceGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.transactionexecution.RequestRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionexecution.ServiceRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionsimulation.RequestRibaTransactionSimulation;
import com.velvonia.model.networking.services.riba.transactionsimulation.ServiceRibaTransactionSimulation;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ServiceUpdateOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.transactionexecutionisp.RequestTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionisp.ServiceTransactionExecutionISP;
import com.velvonia.model.networking.services.transactionexecutionpt.RequestTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionexecutionpt.ServiceTransactionExecutionPT;
import com.velvonia.model.networking.services.transactionsimulationisp.RequestTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationisp.ServiceTransactionSimulationISP;
import com.velvonia.model.networking.services.transactionsimulationpt.RequestTransactionSimulationPT;
import com.velvonia.model.networking.services.transactionsimulationpt.ServiceTransactionSimulationPT;
import com.velvonia.model.persistence.services.saveOperation.ServicesSaveOperation;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;

import de.greenrobot.event.EventBus;

import io.realm.Realm;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

import retrofit2.Call;

/**
 * Entry point for backend and storage operations. Each method builds a fresh service object bound
 * to the shared eventBus and the shared network client. Most methods return nothing, so the caller
 * never gets the response from the method itself.
 */
public class Repository {

    private String sessionToken;
    private String accessToken, accessTokenSecondLevel;

    private static Repository instance;

    EventBus eventBus;
    /**
     * The Realm instance is shared by every call that persists locally, so its thread confinement
     * applies to all of them.
     */
    private Realm realm;

    private SharedPreferencesService sharedPreferencesService;

    private ContentProviderHelper contentProviderHelper;

    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;

    /**
     * A delay of exactly 0 runs the retrieval synchronously on the caller's thread. Any other
     * value, including a negative one, goes through the delayed post.
     */
    public void refreshPersonalInfo(final Context context , long delayMillis){
        if(delayMillis == 0){
            String authtoken = getAccessTokenSecondLevel(context);
            ProfiloPersonalInfoRetriever personalInfoService = new ProfiloPersonalInfoRetriever(eventBus);
            personalInfoService.triggerCalls(authtoken);
        }else{
            // Posting to the main looper means the call always runs on the main thread, whatever
            // thread called this method. The context is held until the runnable fires.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The token is read when the runnable fires, not when the refresh was
                    // scheduled. A token that changes during the delay is picked up.
                    String authtoken = getAccessTokenSecondLevel(context);
                    ProfiloPersonalInfoRetriever personalInfoService = new ProfiloPersonalInfoRetriever(eventBus);
                    personalInfoService.triggerCalls(authtoken);
                }
            },delayMillis);
        }

    }

    /**
     * Returns the Call so the caller can cancel the request; the response itself goes to the
     * service built with the shared eventBus.
     */
    public Call<String> fetchGlobalPosition(final Context context) {

        String authtoken = getAccessTokenSecondLevel(context);
        GlobalPositionServices globalPositionService = new GlobalPositionServices(eventBus, NetworkConfigurator.getInstance().getClient());

        return globalPositionService.getGlobalPosition(authtoken);
    }

    public void doGiroTransfer(final Context context, BigDecimal importo, String ibanBeneficiario, String causale, String ddtAddebito) {

        String authtoken = getAccessTokenSecondLevel(context);

        ServiceDoGiroTransfer requestService = new ServiceDoGiroTransfer(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.requestDoGiroTransfer(authtoken, importo, ibanBeneficiario, causale, ddtAddebito);
    }

    public void doGiroTransferPrelogin(BigDecimal importo, String ibanBeneficiario, String causale, String ddtAddebito) {

        // This local shadows the sessionToken field; the value comes from getSessionToken(), not
        // from the field directly.
        String sessionToken = getSessionToken();

        ServiceDoGiroTransfer requestService = new ServiceDoGiroTransfer(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.requestDoGiroTransfer(sessionToken, importo, ibanBeneficiario, causale, ddtAddebito);
    }

    public void fetchDebitOperations(final Context context, List<String> accountNumberList, List<String> arrayStati, int pageSize, long pagerIndex) {

        String authtoken = getAccessTokenSecondLevel(context);

        // The debit listing always sends null tipologie, 0L for both date bounds, 0 as the
        // in-request page position, and the fixed scope "ADDEBITATI". The caller's pagerIndex goes
        // only to the service call.
        RequestGetListaOperazioni requestOperazioni = ServiceGetListaOperazioni.paramsToRequest(
               accountNumberList, arrayStati, null, 0L, 0L, pageSize, 0, "ADDEBITATI");

        ServiceGetListaOperazioni requestService = new ServiceGetListaOperazioni(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.requestGetListaOperazioni(authtoken, requestOperazioni, pagerIndex);

    }

    /**
     * Returns the Call so the caller can cancel an outdated listing request, for example when
     * filters change.
     */
    public Call fetchOperations(final Context context, List<String>accountNumberList,
                                List<String> arrayStati, List<String>arrayTipologie,
                                long minSelectedDataMillis, long maxSelectedDataMillis, int pageSize, int pagerIndex, long pageIndex) {
        String authtoken = getAccessTokenSecondLevel(context);

        // Two page values travel separately: pagerIndex goes inside the request body, while
        // pageIndex goes to the service call. The scope "TUTTI" distinguishes this from the
        // debit-only listing.
        RequestGetListaOperazioni requestOperazioni = ServiceGetListaOperazioni.paramsToRequest(
                accountNumberList, arrayStati, arrayTipologie,minSelectedDataMillis,maxSelectedDataMillis ,pageSize, pagerIndex, "TUTTI");

        ServiceGetListaOperazioni requestService = new ServiceGetListaOperazioni(eventBus, NetworkConfigurator.getInstance().getClient());
        return requestService.requestGetListaOperazioni(authtoken, requestOperazioni, pageIndex);
    }

    public void checkRegistry(final Context context, RequestCheckRegistry requestCheckRegistry) {

        String authtoken = getAccessTokenSecondLevel(context);

        ServiceCheckRegistry requestService = new ServiceCheckRegistry(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.callCheckRegistry(authtoken, requestCheckRegistry);
    }

    /**
     * The prelogin variant needs no context, because the session token is read without one.
     */
    public void checkRegistryPrelogin(RequestCheckRegistry requestCheckRegistry) {

        String sessionToken = getSessionToken();

        ServiceCheckRegistry requestService = new ServiceCheckRegistry(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.callCheckRegistryPrelogin(sessionToken, requestCheckRegistry);
    }

    public void loadCountries(final Context context) {

        // When isUserFromPreLogin2() holds, the prelogin service is used with the session token.
        // Otherwise the standard service is used with the second-level token read through the
        // context. Most methods below follow this split.
        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();

            ServiceGetCountriesPrelogin requestService = new ServiceGetCountriesPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            requestService.getCountries(sessionToken);
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceGetCountries requestService = new ServiceGetCountries(eventBus, NetworkConfigurator.getInstance().getClient());
            requestService.getCountries(authtoken);
        }

    }

    /**
     * The public variant sends no token at all; everything comes from the request object the
     * caller supplies.
     */
    public void loadCountriesPublic(RequestGetCountriesPublic requestGetCountriesPublic) {

        ServiceGetCountries requestService = new ServiceGetCountries(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.getCountries(requestGetCountriesPublic);
    }

    /**
     * Here the caller supplies the session token instead of it being read from this instance.
     */
    public void loadFakeBalances(String sessionToken, List<String> allBalances) {

        ServiceFakeSaldi requestService = new ServiceFakeSaldi(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.requestFakeSaldi(sessionToken, allBalances);
    }

    /**
     * No token is attached by this method.
     */
    public void requestFastOtp2() {

        ServiceFastOtp requestFastOtp = new ServiceFastOtp(eventBus, NetworkConfigurator.getInstance().getClient());
        requestFastOtp.requestFastOtp();

    }

    public void loadBalances(final Context context, List<String> indexList) {

        String authtoken = getAccessTokenSecondLevel(context);

        ServiceGetSaldi requestService = new ServiceGetSaldi(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.requestGetSaldi(authtoken, indexList);
    }

    public void loadProvinces(final Context context) {

        RequestGetProvinces requestGetProvober = new RequestGetProvinces();

        // The prelogin branch authenticates with getAccessToken(), and the other branch with the
        // second-level token. The same empty request object is sent in both cases.
        if(isUserFromPreLogin2())
        {
            // This local shadows the accessToken field; the value comes from getAccessToken().
            String accessToken = getAccessToken();

            ServiceGetProvincesPrelogin requestService = new ServiceGetProvincesPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            requestService.requestGetProvinces(accessToken, requestGetProvober);
        }
        else
        {
            String accessTokenSecondLevel = getAccessTokenSecondLevel(context);

            ServiceGetProvinces requestService = new ServiceGetProvinces(eventBus, NetworkConfigurator.getInstance().getClient());
            requestService.requestGetProvinces(accessTokenSecondLevel,requestGetProvober);
        }

    }

    /**
     * Two independent requests are started back to back: limits first, then the payment calendar.
     * Neither waits for the other. The calendar step re-checks isUserFromPreLogin2() itself.
     */
    public void loadTransferLimits(final Context context, String source, String arrayBankcode) {

        ServiceBonificoLimitRetriever loadTransferLimits = new ServiceBonificoLimitRetriever(eventBus);
        this.getDailyMonthlyLimits(context,source);
        this.loadPaymentCalendar(context,arrayBankcode);
    }

    public void loadTransferLimitsPrelogin(String source, String arrayBankcode) {

        ServiceBonificoLimitRetriever loadTransferLimits = new ServiceBonificoLimitRetriever(eventBus);
        this.getDailyMonthlyLimitsPrelogin(source);
        this.loadPaymentCalendarPrelogin(arrayBankcode);
    }

    /**
     * This fires three requests in sequence: limits, payment calendar and currency exchange. The
     * order is only the send order, not the order of replies.
     */
    public void loadTransferLimitsAndExchange(final Context context, String source, String arrayBankcode, RequestCurrencyExchange requestCurrencyExchange) {

        ServiceBonificoLimitAndCurrencyExchange loadTransferLimits = new ServiceBonificoLimitAndCurrencyExchange(eventBus);

        loadTransferLimits(context,source, arrayBankcode);
        requestCurrencyExchange(context,requestCurrencyExchange);
    }

    /**
     * This is the prelogin counterpart: it uses the session-token variants of the same three
     * requests.
     */
    public void loadTransferLimitsAndExchangePrelogin(String source, String arrayBankcode, RequestCurrencyExchange requestCurrencyExchange) {

        ServiceBonificoLimitAndCurrencyExchange loadTransferLimits = new ServiceBonificoLimitAndCurrencyExchange(eventBus);

        loadTransferLimitsPrelogin(source, arrayBankcode);
        requestCurrencyExchangePrelogin(requestCurrencyExchange);
    }

    /**
     * A prelogin user is redirected to the session-token variant even when calling this method, so
     * the context is ignored in that case.
     */
    public void loadPaymentCalendar(final Context context, String arrayBankcode) {

        if(isUserFromPreLogin2()) {
            this.loadPaymentCalendarPrelogin(arrayBankcode);
        }
        else {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceGetPaymentCalendar requestService = new ServiceGetPaymentCalendar(eventBus, NetworkConfigurator.getInstance().getClient());
            requestService.requestGetPaymentCalendar(authtoken, arrayBankcode);
        }
    }

    public void loadPaymentCalendarPrelogin(String arrayBankcode) {

        String sessionToken = getSessionToken();

        ServiceGetPaymentCalendar requestService = new ServiceGetPaymentCalendar(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.requestGetPaymentCalendarPrelogin(sessionToken, arrayBankcode);
    }



    public void loadRibaDue(final Context context, RequestGetRibaInScadenza requestGetRibaInScadenza) {

        String authtoken = getAccessTokenSecondLevel(context);
        ServiceGetRibaInScadenza requestService = new ServiceGetRibaInScadenza(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.requestGetRibaInScadenza(authtoken, requestGetRibaInScadenza);
    }


    public void loadBillerList(final Context context, RequestGetListaBiller requestGetListaBiller) {

        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();

            ServiceGetListaBiller requestService = new ServiceGetListaBiller(eventBus, NetworkConfigurator.getInstance().getClient());

            // The endpoint path is chosen here, not in the service. The prelogin and logged-in
            // paths differ only by the "/prelogin" segment.
            requestService.requestGetListaBiller(sessionToken, requestGetListaBiller, "/ib/content/api/app/prelogin/cbill/getListaBiller");
        }
        else {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceGetListaBiller requestService = new ServiceGetListaBiller(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestGetListaBiller(authtoken, requestGetListaBiller, "/ib/content/api/app/cbill/getListaBiller");
        }

    }

    public void loadBillsDue(final Context context, RequestGetBolletteInScadenza requestGetBolletteInScadenza) {

        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();

            ServiceGetBolletteInScadenza requestService = new ServiceGetBolletteInScadenza(eventBus, NetworkConfigurator.getInstance().getClient());

            // The same rule as the biller list applies: the caller picks the path, and prelogin
            // adds the "/prelogin" segment.
            requestService.requestGetBolletteInScadenza(sessionToken, requestGetBolletteInScadenza, "/ib/content/api/app/prelogin/cbill/getBolletteInScadenza");
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceGetBolletteInScadenza requestService = new ServiceGetBolletteInScadenza(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestGetBolletteInScadenza(authtoken, requestGetBolletteInScadenza, "/ib/content/api/app/cbill/getBolletteInScadenza");
        }


    }

    public void simulateRibaTransaction(final Context context, RequestRibaTransactionSimulation requestRibaTransactionSimulation) {

        String authtoken = getAccessTokenSecondLevel(context);
        ServiceRibaTransactionSimulation requestService = new ServiceRibaTransactionSimulation(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.requestRibaTransactionSimulation(authtoken, requestRibaTransactionSimulation);
    }

    /**
     * There is no prelogin branch: the second-level token is always used. shouldUseLogin2 and
     * amount are passed through unchanged, and the final argument is always null.
     */
    public void executeRibaTransaction(Context context, RequestRibaTransactionExecution requestRibaTransactionExecution, boolean shouldUseLogin2, String amount) {

        String authtoken = getAccessTokenSecondLevel(context);
        ServiceRibaTransactionExecution requestService = new ServiceRibaTransactionExecution(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.requestRibaTransactionExecution(authtoken, requestRibaTransactionExecution, shouldUseLogin2, amount,null);
    }

    public void simulateIspTransaction(final Context context, RequestTransactionSimulationISP requestTransactionSimulationISP) {
        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();
            ServiceTransactionSimulationISP requestService = new ServiceTransactionSimulationISP(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestTransactionSimulationISPPrelogin(sessionToken, requestTransactionSimulationISP);
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceTransactionSimulationISP requestService = new ServiceTransactionSimulationISP(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestTransactionSimulationISP(authtoken, requestTransactionSimulationISP);
        }

    }

    public void simulatePtTransaction(final Context context, RequestTransactionSimulationPT requestTransactionSimulationPT) {
        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();
            ServiceTransactionSimulationPT requestService = new ServiceTransactionSimulationPT(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestTransactionSimulationPTPrelogin(sessionToken, requestTransactionSimulationPT);
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceTransactionSimulationPT requestService = new ServiceTransactionSimulationPT(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestTransactionSimulationPT(authtoken, requestTransactionSimulationPT);
        }

    }

    /**
     * Both branches pass null as the last argument of the execution call. The same holds for the
     * PT, MAV, RAV and Buoni INPS executions.
     */
    public void executeIspTransaction(final Context context, RequestTransactionExecutionISP requestTransactionExecutionISP) {
        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();
            ServiceTransactionExecutionISP requestService = new ServiceTransactionExecutionISP(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestTransactionExecutionISPPrelogin(sessionToken, requestTransactionExecutionISP, null);
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceTransactionExecutionISP requestService = new ServiceTransactionExecutionISP(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestTransactionExecutionISP(authtoken, requestTransactionExecutionISP, null);
        }

    }

    public void executePtTransaction(final Context context, RequestTransactionExecutionPT requestTransactionExecutionPT) {
        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();
            ServiceTransactionExecutionPT requestService = new ServiceTransactionExecutionPT(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestTransactionExecutionPTPrelogin(sessionToken, requestTransactionExecutionPT, null);
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceTransactionExecutionPT requestService = new ServiceTransactionExecutionPT(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestTransactionExecutionPT(authtoken, requestTransactionExecutionPT, null);
        }
    }

    public void simulateMavTransaction(final Context context, RequestMavTransactionSimulation requestTransactionSimulation) {
        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();
            ServiceMavTransactionSimulation requestService = new ServiceMavTransactionSimulation(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestMavTransactionSimulationPrelogin(sessionToken, requestTransactionSimulation);
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceMavTransactionSimulation requestService = new ServiceMavTransactionSimulation(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestMavTransactionSimulation(authtoken, requestTransactionSimulation);
        }
    }

    public void simulateRavTransaction(final Context context, RequestRavTransactionSimulation requestRavTransactionSimulation) {

        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();
            ServiceRavTransactionSimulation requestService = new ServiceRavTransactionSimulation(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestRavTransactionSimulationPrelogin(sessionToken, requestRavTransactionSimulation);
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceRavTransactionSimulation requestService = new ServiceRavTransactionSimulation(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestRavTransactionSimulation(authtoken, requestRavTransactionSimulation);
        }
    }

    public void executeMavTransaction(final Context context, RequestMavTransactionExecution requestMavTransactionExecution) {
        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();
            ServiceMavTransactionExecution requestService = new ServiceMavTransactionExecution(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestMavTransactionExecutionPrelogin(sessionToken, requestMavTransactionExecution, null);
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceMavTransactionExecution requestService = new ServiceMavTransactionExecution(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestMavTransactionExecution(authtoken, requestMavTransactionExecution, null);
        }

    }

    public void executeRavTransaction(final Context context, RequestRavTransactionExecution requestMavTransactionExecution) {
        if(isUserFromPreLogin2())
        {
            String sessionToken = getSessionToken();
            ServiceRavTransactionExecution requestService = new ServiceRavTransactionExecution(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestRavTransactionExecutionPrelogin(sessionToken, requestMavTransactionExecution, null);
        }
        else
        {
            String authtoken = getAccessTokenSecondLevel(context);

            ServiceRavTransactionExecution requestService = new ServiceRavTransactionExecution(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.requestRavTransactionExecution(authtoken, requestMavTransactionExecution, null);
        }
    }

    public void simulateBuoniInps(final Context context, RequestBuoniInpsSimulation requestBuoniInpsSimulation) {

        String authtoken = getAccessTokenSecondLevel(context);
        ServiceBuoniInpsSimulation requestService = new ServiceBuoniInpsSimulation(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.requestBuoniInpsSimulation(authtoken, requestBuoniInpsSimulation);
    }

    public void executeBuoniInps(final Context context, WrapperRequestBuoniInpsExecution wrapperRequestBuoniInpsExecution) {

        String authtoken = getAccessTokenSecondLevel(context);
        ServiceBuoniInpsExecution requestService = new ServiceBuoniInpsExecution(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.requestBuoniInpsExecution(authtoken, wrapperRequestBuoniInpsExecution, null);
    }

    public void loadComuni(final Context context,String provincesCode) {

        RequestGetComuni requestGetComuni = new RequestGetComuni();
        RequestGetComuniPayload requestGetComuniPayload = new RequestGetComuniPayload();
        requestGetComuniPayload.setCodiceProvincia(provincesCode);
        requestGetComuni.setPayload(requestGetComuniPayload);

        // As in loadProvinces, the prelogin branch reads getAccessToken() rather than
        // getSessionToken().
        if (isUserFromPreLogin2()) {
            String authTokenPrelogin = getAccessToken();
            ServiceGetComuniPrelogin requestService = new ServiceGetComuniPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            requestService.requestGetComuni(authTokenPrelogin,requestGetComuni);
        }
        else {
            String authToken = getAccessTokenSecondLevel(context);
            ServiceGetComuni requestService = new ServiceGetComuni(eventBus, NetworkConfigurator.getInstance().getClient());
            requestService.requestGetComuni(authToken, requestGetComuni);
        }
    }

    /**
     * There is no prelogin branch here: the second-level token is always used. The province code
     * travels both inside the payload and as a separate argument.
     */
    public void loadComuniByProvincia(final Context context,String provincesCode) {

        RequestGetComuni requestGetComuni = new RequestGetComuni();
        RequestGetComuniPayload requestGetComuniPayload = new RequestGetComuniPayload();
        requestGetComuniPayload.setCodiceProvincia(provincesCode);
        requestGetComuni.setPayload(requestGetComuniPayload);

        String authToken = getAccessTokenSecondLevel(context);
        ServiceGetComuni requestService = new ServiceGetComuni(eventBus, NetworkConfigurator.getInstance().getClient());
        requestService.requestGetComuniByProvincia(authToken, requestGetComuni, provincesCode);


    }

    /**
     * In prelogin, crNewParams, titleDialogField and noteDialogField are not forwarded. Only the
     * id, title, type name and operation date reach the session-token call.
     */
    public void saveFrequentOperation (final Context context, ServiceSaveOperation.CRNewParams crNewParams, String frequentOperationId, String textTitle, String operationTypeName, String ddtOperazione, String titleDialogField, String noteDialogField){

        if(isUserFromPreLogin2())
        {
            this.saveFrequentOperationPrelogin(frequentOperationId, textTitle, operationTypeName, ddtOperazione);
        }
        else
        {
            String authToken = getAccessTokenSecondLevel(context);
            ServiceSaveOperation requestService = new ServiceSaveOperation(eventBus, NetworkConfigurator.getInstance().getClient());
            requestService.saveOperationForFrequentOperations(crNewParams, authToken, frequentOperationId, textTitle, operationTypeName, ddtOperazione, titleDialogField, noteDialogField );
        }

    }

    public void saveFrequentOperationPrelogin (String frequentOperationId, String textTitle, String operationTypeName, String ddtOperazione){

        String sessionToken = getSessionToken();
        ServiceSaveOperation requestService = new ServiceSaveOperation(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.saveOperationForFrequentOperationsPrelogin(sessionToken, frequentOperationId, textTitle, operationTypeName, ddtOperazione);

    }

    /**
     * shouldUseLogin2 is passed through in both branches; only the token source depends on
     * isUserFromPreLogin2().
     */
    public void saveToDoList (final Context context, boolean shouldUseLogin2, RicordamiDiTypes ricordamiDiType, String textTitle, SaveOperationDettaglioBean saveOperationDettaglioBean){

        if (isUserFromPreLogin2()) {
            this.saveToDoListPrelogin(shouldUseLogin2, ricordamiDiType, textTitle, saveOperationDettaglioBean);
        }
        else {
            String authToken = getAccessTokenSecondLevel(context);
            ServiceSaveOperation requestService = new ServiceSaveOperation(eventBus, NetworkConfigurator.getInstance().getClient());

            requestService.saveOperationForToDoList(authToken, shouldUseLogin2, ricordamiDiType, textTitle, saveOperationDettaglioBean );

        }
    }

    public void saveToDoListPrelogin (boolean shouldUseLogin2, RicordamiDiTypes ricordamiDiType, String textTitle, SaveOperationDettaglioBean saveOperationDettaglioBean){

        String sessionToken = getSessionToken();
        ServiceSaveOperation requestService = new ServiceSaveOperation(eventBus, NetworkConfigurator.getInstance().getClient());

        // This overload takes textTitle before ricordamiDiType, the reverse of the logged-in call
        // in saveToDoList. Both are Strings and enums of different types, so swapping them will
        // not compile silently, but keep the order when editing.
        requestService.saveOperationForToDoListPrelogin(sessionToken, shouldUseLogin2, textTitle, ricordamiDiType, saveOperationDettaglioBean );

    }

    public void saveToDoListDetailed (final Context context, boolean shouldUseLogin2, String operationId, RicordamiDiTypes ricordamiDiType, String textTitle,String urlDettaglio, String amount, String currency, String note ){

        if(isUserFromPreLogin2()) {
            ServiceSaveOperation requestService = new ServiceSaveOperation(eventBus, NetworkConfigurator.getInstance().getClient());

            // In this prelogin overload, operationId comes before ricordamiDiType. The same holds
            // in saveToDoListSimplePrelogin, while saveToDoListSimple takes ricordamiDiType first.
            requestService.saveOperationForToDoListPrelogin(getSessionToken(),shouldUseLogin2, operationId, ricordamiDiType, textTitle, urlDettaglio, amount,currency,note);

        } else {
            String authToken = getAccessTokenSecondLevel(context);
            ServiceSaveOperation requestService = new ServiceSaveOperation(eventBus, NetworkConfigurator.getInstance().getClient());


            requestService.saveOperationForToDoList(authToken, shouldUseLogin2, operationId, ricordamiDiType, textTitle, urlDettaglio, amount, currency, note);
        }

    }

    /**
     * This always uses the second-level token. Prelogin callers must call
     * saveToDoListSimplePrelogin directly, because there is no branch here.
     */
    public void saveToDoListSimple (final Context context, boolean shouldUseLogin2, RicordamiDiTypes ricordamiDiType, String operationId, String textTitle, String urlDettaglio ){

        String authToken = getAccessTokenSecondLevel(context);
        ServiceSaveOperation requestService = new ServiceSaveOperation(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.saveOperationForToDoList(authToken,shouldUseLogin2, ricordamiDiType, operationId, textTitle, urlDettaglio);

    }
    public void saveToDoListSimplePrelogin (boolean shouldUseLogin2, RicordamiDiTypes ricordamiDiType, String operationId, String textTitle, String urlDettaglio ){

        String sessionToken = getSessionToken();
        ServiceSaveOperation requestService = new ServiceSaveOperation(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.saveOperationForToDoListPrelogin(sessionToken, shouldUseLogin2, operationId, ricordamiDiType, textTitle, urlDettaglio);

    }

    /**
     * The update always uses the second-level token; there is no prelogin variant in this class.
     */
    public void updateToDoList (final Context context, boolean shouldUseLogin2, String operationId, RicordamiDiTypes ricordamiDiType, String textTitle, SaveOperationDettaglioBean saveOperationDettaglioBean){

        String authToken = getAccessTokenSecondLevel(context);
        ServiceUpdateOperation requestService = new ServiceUpdateOperation(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.updateOperationForToDoList(authToken,shouldUseLogin2, operationId, ricordamiDiType, textTitle, saveOperationDettaglioBean );

    }

    public void updateToDoListDetailed (final Context context, boolean shouldUseLogin2, String operationId, RicordamiDiTypes ricordamiDiType,String textTitle,String urlDettaglio, String note){

        String authToken = getAccessTokenSecondLevel(context);
        ServiceUpdateOperation requestService = new ServiceUpdateOperation(eventBus, NetworkConfigurator.getInstance().getClient());

        requestService.updateOperationForToDoList(authToken, shouldUseLogin2, operationId, ricordamiDiType, textTitle, urlDettaglio, note);

    }
    public void saveSaveContatto (Contatto contatto, String textTitle){

        // Unlike every other save here, this one persists locally through the shared Realm field,
        // with no network call and no token. A Realm instance may only be used on the thread that
        // opened it, so this must run on that thread.
        ServicesSaveOperation requestService = new ServicesSaveOperation(realm);
        requestService.saveOperation(contatto, textTitle);


    }

    //////metodi contentProvider
    public UtenteVirtuale getVirtualUser() {
        // Delegates to the content provider helper; the result is whatever the helper returns,
        // with no caching here.
        return contentProviderHelper.getVirtualUser();
    }

    /**
     * The window runs from three months before now to 23 days after now. Called on 10 May, it
     * spans 10 February to 2 June. From 31 May, subtracting three months clamps to the last day of
     * February rather than rolling into March.
     */
    public void getAgendaEventList(final Context context) {
         // The locale argument only sets week conventions; the time zone is still the device
         // default. The two Calendar instances are read a few milliseconds apart, so the bounds do
         // not share the exact same "now".
         Calendar calDeadlineSearchFrom = Calendar.getInstance(Locale.ITALY);
         calDeadlineSearchFrom.add(Calendar.MONTH, -3);  //da 3 mesi prima

         Calendar calDeadlineSearchTo = Calendar.getInstance(Locale.ITALY);
         calDeadlineSearchTo.add(Calendar.DAY_OF_MONTH, 23); //a 23 giorni successivi da ora

        RequestEventList reqEventList = new RequestEventList();
        reqEventList.setPayload(new RequestEventListPayload());
        // Only entries of deadline type "EVENT" are requested.
        reqEventList.getPayload().setDeadlineType("EVENT");
        reqEventList.getPayload().setStartTime(calDeadlineSearchFrom.getTimeInMillis()) ;
        reqEventList.getPayload().setEndTime(calDeadlineSearchTo.getTimeInMillis());
         // The request body is built the same way for both paths; only the service class and the
         // token differ.
         if(isUserFromPreLogin2()){
             ServiceAgendaGetEventListPrelogin serviceGetAgendaEventList = new ServiceAgendaGetEventListPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
             serviceGetAgendaEventList.callAgendaEventList(reqEventList,getSessionToken());
         }else{
             ServiceAgendaGetEventList serviceGetAgendaEventList = new ServiceAgendaGetEventList(eventBus, NetworkConfigurator.getInstance().getClient());
             serviceGetAgendaEventList.callAgendaEventList(reqEventList,getAccessTokenSecondLevel(context));
         }
    }


}
