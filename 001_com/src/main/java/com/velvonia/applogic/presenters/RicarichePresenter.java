/*
 * Presenter for the top-up screens: it turns view actions into Repository requests (account
 * context, balance and limits, operators, amount lists, prepaid card data, simulations,
 * executions, reminders and device settings) and routes each reply back to the view. For most
 * requests it first builds an anonymous BusNetworkListener, then sends the Repository call. The
 * listener's onEventMainThread handler for the matching success or error type unregisters it and
 * updates the view, so each listener serves a single reply. attachView must run first, because
 * nearly every method dereferences the view field without a check. State shared across calls
 * includes the contact id written onto simulation payloads, the most recent simulation requests, a
 * guard against overlapping amount-list requests and a lazily built OTPManager.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.RicaricheContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.bonifico.WrapperAccountInfo;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ErrorEseguiRicaricaCellulare;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.ResponseEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.getAccountBalance.ErrorGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ErrorGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.listaOperatori.RequestGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ErrorListaTagli;
import com.velvonia.model.networking.services.listaTagli.Operatore;
import com.velvonia.model.networking.services.listaTagli.RequestGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaTagli.RequestGetListaTagliPayload;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.ErrorEseguiCartaPrepagata;
import com.velvonia.model.networking.services.ricaricaPrepagata.ErrorGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.ErrorSimulaCartaPrepagata;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestEseguiCartaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseEseguiCartaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseGetDataCard;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.saveOperation.ErrorSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ResponseSaveOperation;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ErrorSimulaRicaricaCellulare;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ResponseSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.statoimpostazionidevice.ErrorStatoImpostazioniDevice;
import com.velvonia.model.networking.services.statoimpostazionidevice.ResponseStatoImpostazioniDevice;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.fragment.OTSFragment;
import com.velvonia.presentation.views.utils.RubricaUtils;

import hugo.weaving.DebugLog;

import java.util.ArrayList;

/**
 * Implements the top-up actions contract on top of BasePresenter; the eventBus passed to every
 * listener is inherited, not declared in this class.
 */
public class RicarichePresenter extends BasePresenter implements RicaricheContracts.ActionsListener{
    /**
     * Error codes that are shown through view.showNetworkError. The data-card and simulation error
     * handlers look up only the first ERROR entry's code here, and a match still falls back to the
     * generic message when its messageKey is "GENERIC_ERROR". The list is public and static, so
     * all presenter instances share the single list built by this anonymous ArrayList initializer.
     */
    public static final ArrayList<String> errorCodes = new ArrayList<String>() {{
        add("11BS013");
        add("11BS034");
        add("43BL005");
        add("43BS042");
        add("43BL004");
        add("43BS050");
        add("43BL016");
        add("43BL017");
        add("43BS026");
        add("43BS027");
        add("43BS040");
        add("43BS045");
        add("43BS046");
        add("43BS047");
        add("11BS012");
        add("11BS016");
        add("75BT01");
    }};

    /**
     * Consulted only by the prepaid simulation error handler, and only after the errorCodes test
     * has failed; a match shows the server's own message text instead of the generic string.
     */
    public static final ArrayList<String> messageErrorCodes = new ArrayList<String>() {{
        add("11BS34");
    }};

    /**
     * Typed view stored by attachView. Calls made before attachView throw a NullPointerException;
     * inside the try blocks below that exception is only logged.
     */
    private RicaricheContracts.View view;
    /**
     * Created on first use by getOtpManager and closed by reset.
     */
    private OTPManager otpManager;

    /**
     * Contact id recorded by checkNumber. When it is not blank, it is written into the payload of
     * every simulation request sent afterwards, until checkNumber replaces it.
     */
    private String contactId = null;

    /**
     * Set before an amount-list request is sent and cleared by either the success or the error
     * handler; while it is true, loadAmountsForOperator drops new calls without any feedback.
     */
    private boolean listaTagliInProgress = false;

    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // Keeps the base attach behaviour and stores a typed reference; a view that does not
        // implement RicaricheContracts.View fails here with a ClassCastException.
        this.view = (RicaricheContracts.View) view;
    }

    @Override
    public void checkNumber(String idContatto){
        // Only records the id and makes no request; a null or blank id means later simulations go
        // out without idContatto being set.
        this.contactId = idContatto;
    }

    @Override
    public void requestDataCard(Context context, RequestGetDataCard requestGetDataCard) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "getDatiCarta called");
        try{
            view.hideLoading();
            // The listener is built before the Repository call so that it exists before any reply
            // can be posted; whichever handler runs first unregisters it.
            new BusNetworkListener(this, eventBus) {
                public void onEventMainThread(ResponseGetDataCard responseGetDataCard) {
                    eventBus.unregister(this);

                    LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - responseGetDataCard");
                    try{
                        // Clearing first keeps leftover values from an earlier card out of the new
                        // display.
                        view.clearFields();
                        view.showDataCard(responseGetDataCard);
                    }catch (Exception e){
                        LogUtils.logThrowable(e);
                    }
                }

                public void onEventMainThread(ErrorGetDataCard errorGetDataCard) {
                    eventBus.unregister(this);
                    view.clearFields();
                    view.showEmptyState();
                    // Only the first ERROR entry decides the message; when returnMessages is null,
                    // or its ERROR array is null or empty, only the empty state set above remains.
                    if(errorGetDataCard.getReturnMessages() != null && errorGetDataCard.getReturnMessages().getERROR() != null && errorGetDataCard.getReturnMessages().getERROR().length > 0){
                        // Example: code "43BS042" with messageKey "X" goes to showNetworkError;
                        // the same code with messageKey "GENERIC_ERROR", or any code missing from
                        // errorCodes, shows the generic string under the title "Errore".
                        if(errorCodes.contains(errorGetDataCard.getReturnMessages().getERROR()[0].getErrorCode()) && !"GENERIC_ERROR".equals(errorGetDataCard.getReturnMessages().getERROR()[0].getMessageKey())){
                            view.showNetworkError(errorGetDataCard);
                        }else{
                            view.showOperatorName("Errore", view.getActivityContext().getString(R.string.ricariche_generic_error));
                        }
                    }
                }
            };
            Repository.getInstance().getDataCard(context, requestGetDataCard);
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void refreshBalance(Context context) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestBaseData called");
        try{
            // The listener is registered before requestContext so that the reply event has a
            // receiver.
            registerContextListener();
            view.hideLoading();
            Repository.getInstance().requestContext(context);
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    private void registerContextListener() {
        // One-shot listener for a context reply; each handler wraps its view work in try, so a
        // view failure is logged instead of propagating into event delivery.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ContextPojo contextPojo) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - contextPojo");
                eventBus.unregister(this);
                try{
                    view.showContext(contextPojo);
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }

            public void onEventMainThread(ErrorGetContext errorGetContext) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - ErrorGetContext");
                eventBus.unregister(this);
                try{
                    view.clearFields();
                    // The context failure is shown with fixed text through showOperatorName, the
                    // same view call that the other error paths use for titled messages.
                    view.showOperatorName("Errore tecnico", "Ci scusiamo ma per un errore tecnico non \u00e8 stato possibile recuperare le informazioni del conto");
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }
        };
    }

    @Override
    public void loadNumberDetails(Context context, String telefono, String prefisso) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestAccountInfo called");
        try{
            // The reply arrives as a single WrapperAccountInfo that carries both the balance and
            // the daily/monthly limits.
            registerAccountInfoListener();
            view.hideLoading();
            Repository.getInstance().loadAccountInfo(context, telefono, prefisso);
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    private void registerAccountInfoListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(WrapperAccountInfo wrapper) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - wrapperAccountInfo");
                eventBus.unregister(this);
                try{
                    view.clearFields();
                    // Both parts come from the one wrapper, so the balance and the limits are
                    // always shown together.
                    view.showBalanceAndLimits(wrapper.getAccountBalance(), wrapper.getGetDailyMonthly());
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }

            // A balance error and a limits error both end the request; whichever arrives first
            // unregisters the listener, so a second error event is not handled here.
            public void onEventMainThread(ErrorGetAccountBalance errorGetAccountBalance) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - ErrorGetAccountBalance");
                eventBus.unregister(this);
                handleFailure(errorGetAccountBalance);
            }

            public void onEventMainThread(ErrorGetDailyMonthlyLimits errorGetDailyMonthlyLimits) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - errorGetDailyMonthlyLimits");
                eventBus.unregister(this);
                handleFailure(errorGetDailyMonthlyLimits);
            }

            // Drops the error when the screen is destroyed. When the screen is alive but not
            // resumed, the same clear-and-show work is queued with runWhenResumed so that it is
            // not applied to a paused view.
            private void handleFailure(final ErrorNetwork error) {
                if(!isDestroyed()) {
                    if (isResumed()) {
                        view.clearFields();
                        view.showNetworkError(error);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.clearFields();
                                view.showNetworkError(error);
                            }
                        });
                    }
                }
            }
        };
    }

    @Override
    public void selectContact(Contatto contatto, String numberSelected) {
        // Delegates to the Repository, passing the number chosen from the contact's entries
        // together with the contact.
        Repository.getInstance().saveContatto(contatto, numberSelected);
    }

    @Override
    public void loadCardList(Context context) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestOperators called");
        try{
            registerOperatorsListener();
            view.hideLoading();
            // Requests the operators list with a default-constructed request; the reply is shown
            // through showOperatori.
            RequestGetListaOperatoriNetwork requestListaOperatori = new RequestGetListaOperatoriNetwork();
            Repository.getInstance().getListaOperatori(context, requestListaOperatori);
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    private void registerOperatorsListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetListaOperatoriNetwork network) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - responseGetListaOperatoriNetwork");
                eventBus.unregister(this);
                try{
                    view.showOperatori(network);
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }

            // Handles the base ErrorNetwork type rather than an operator-specific error class; on
            // failure it shows only the empty state.
            public void onEventMainThread(ErrorNetwork error) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - ErrorNetwork");
                eventBus.unregister(this);
                try{
                    view.showEmptyState();
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }
        };
    }

    @Override
    public void loadAmountsForOperator(Context context, String telefono, String prefisso, Operatore operatore, String idRapporto) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestListaTagli called");
        try{
            // only one request for the amounts list at a time
            if(!listaTagliInProgress){
                listaTagliInProgress = true;
                // Registered inside the guard, so a dropped call never leaves an extra listener
                // waiting.
                registerListaTagliListener();
                RequestGetListaTagliNetwork network = new RequestGetListaTagliNetwork();
                // A fresh request and payload are built on every call from the rapporto id,
                // number, prefix and operator, and the payload is attached only after all of its
                // fields are set.
                RequestGetListaTagliPayload payload = new RequestGetListaTagliPayload();
                payload.setIdRapporto(idRapporto);
                payload.setNumero(telefono);
                payload.setPrefisso(prefisso);
                payload.setOperatore(operatore);
                network.setPayload(payload);
                view.hideLoading();
                Repository.getInstance().getListaTagli(context, network);
            }
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    private void registerListaTagliListener() {
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseGetListaTagliNetwork network) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - responseGetListaTagliNetwork");
                eventBus.unregister(this);
                // Cleared before the view is touched, so a view exception caught below cannot
                // leave the guard stuck and block later requests.
                listaTagliInProgress = false;
                try{
                    view.clearFields();
                    view.showTagli(network);
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }

            public void onEventMainThread(ErrorListaTagli errorListaTagli) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - ErrorListaTagli");
                eventBus.unregister(this);
                // Cleared on failure as well; otherwise no further amount list could be requested
                // after an error.
                listaTagliInProgress = false;
                try{
                    view.showEmptyState();
                    view.clearFields();
                    view.showNetworkError(errorListaTagli);
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }
        };
    }

    @Override
    public void showOtsConfirmation(String ott, OTSFragment.OTSListener listener) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestOts called");
        try{
            // Only forwards the token and listener to the view's OTS dialog; no request is sent.
            view.showOtsDialog(ott, listener);
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void loadData() {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "closeOtsRequest called");
        try{
            // Only switches the view to its loading state.
            view.showLoading();
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void openFragment(Fragment fragment) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestOtp called");
        try{
            // Hands the fragment to the view for display; no request is made.
            view.showFragment(fragment);
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public boolean isSimulationValid() {
        // True when the OTP manager holds accounts; executePrepaidTopUp uses this result to choose
        // its charge type.
        return getOtpManager().hasAccounts();
    }

    @Override
    public void generateSilentOtp(Context ctx, String pin) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "generateSilentOTP called");
        // Derives an OTP from the PIN. The OTP reaches view.showMessage only when a view exists
        // and the OTP is non-empty; otherwise the code logs which condition failed, checking for a
        // missing view first.
        final String otp = getOtpManager().generatePinOtp(pin);
        if (view != null && !TextUtils.isEmpty(otp)){
            LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "propagating event to view");
            view.showMessage(otp);
        } else{
            if (view == null) LogUtils.logInfo(RicarichePresenter.class.getSimpleName(),"No view found for propagating data");
            else if (TextUtils.isEmpty(otp)) LogUtils.logInfo(RicarichePresenter.class.getSimpleName(),"Received a NULL value for OTP");
        }

    }

    public OTPManager getOtpManager() {
        // The manager is built with the view's activity context, so the first call needs an
        // attached view; later calls reuse the same instance.
        if (otpManager == null){
            otpManager = new OTPManager(view.getActivityContext());
        }
        return otpManager;
    }

    @Override
    public void reset() {
        // Closes the manager only if getOtpManager has already created one.
        if (otpManager != null){
            otpManager.close();
        }
    }

    @Override
    public void saveReminder(Context context, boolean prenota, RicordamiDiTypes type, String opType, SaveOperationDettaglioBean saveOperationDettaglio){
        view.hideLoading();
        // The save listener is registered before saveToDoList so that the reply has a receiver.
        registerSaveOperationListener();
        Repository.getInstance().saveToDoList(context, prenota, type, opType, saveOperationDettaglio);
    }

    @Override
    public void saveReminderWithId(Context context, boolean prenota, String nomeReminder, RicordamiDiTypes type, String opType, SaveOperationDettaglioBean saveOperationDettaglio){
        view.hideLoading();
        // Same flow as saveReminder, but it calls updateToDoList and identifies the existing
        // reminder by nomeReminder.
        registerSaveOperationListener();
        Repository.getInstance().updateToDoList(context, prenota, nomeReminder, type, opType, saveOperationDettaglio);
    }

    private void registerSaveOperationListener() {
        // One-shot listener shared by both reminder calls. Each handler skips UI work when the
        // screen is destroyed and defers it with runWhenResumed when the screen is not resumed.
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(final ResponseSaveOperation saveOperationPojos) {
                eventBus.unregister(this);
                if(!isDestroyed()) {
                    Runnable showBreakdownTask = new Runnable() {
                        @Override
                        public void run() {
                            view.clearFields();
                            // Defaults to "0" when the response or its payload is null; otherwise
                            // the id is read from the response's own getIdOperazione.
                            String idOperazione = "0";
                            if(saveOperationPojos != null && saveOperationPojos.getPayload() != null){
                                idOperazione = saveOperationPojos.getIdOperazione();
                            }
                            view.showSubtitle(idOperazione);
                        }
                    };
                    if (isResumed()) showBreakdownTask.run();
                    else {
                        runWhenResumed(showBreakdownTask);
                    }
                }
            }

            public void onEventMainThread(final ErrorSaveOperation networkError) {
                eventBus.unregister(this);
                // Applies the same destroyed and resumed gating as the success handler.
                if(!isDestroyed()) {
                    Runnable showBreakdownTask = new Runnable() {
                        @Override
                        public void run() {
                            view.clearFields();
                            view.showSuccess();
                        }
                    };
                    if(isResumed()) {
                        showBreakdownTask.run();
                    } else {
                        runWhenResumed(showBreakdownTask);
                    }
                }
            }
        };
    }

    /**
     * Request from the latest prepaid simulation, kept so that the reply handler can give the view
     * both the request and the response. The handler reads this field when the reply arrives, so a
     * newer call made in the meantime replaces the request it sees.
     */
    private RequestSimulaRicaricaPrepagataNetwork simulaPrepagataRequest;

    @Override
    public void simulatePrepaidTopUp(Context context, RequestSimulaRicaricaPrepagataNetwork requestSimutaCartaPrepagata) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestSimulaCartaPrepagata called");
        view.hideLoading();
        // The contact id is written only when both the request and a non-blank contactId exist;
        // otherwise the payload keeps whatever id it already had.
        if(requestSimutaCartaPrepagata != null && !RubricaUtils.isBlank(contactId)){
            requestSimutaCartaPrepagata.getPayload().setIdContatto(contactId);
        }
        simulaPrepagataRequest = requestSimutaCartaPrepagata;
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseSimulaRicaricaPrepagataNetwork responseSimulaRicaricaPrepagataNetwork) {
                eventBus.unregister(this);
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - responseSimulaRicaricaPrepagataNetwork");
                try{
                    view.clearFields();
                    view.showPrepaidSimulation(simulaPrepagataRequest, responseSimulaRicaricaPrepagataNetwork);
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }

            public void onEventMainThread(ErrorSimulaCartaPrepagata errorSimulaPrepaidCard) {
                eventBus.unregister(this);
                view.clearFields();
                view.showEmptyState();
                if(errorSimulaPrepaidCard.getReturnMessages() != null && errorSimulaPrepaidCard.getReturnMessages().getERROR() != null && errorSimulaPrepaidCard.getReturnMessages().getERROR().length > 0){
                    if(errorCodes.contains(errorSimulaPrepaidCard.getReturnMessages().getERROR()[0].getErrorCode()) && !"GENERIC_ERROR".equals(errorSimulaPrepaidCard.getReturnMessages().getERROR()[0].getMessageKey())){
                        view.showNetworkError(errorSimulaPrepaidCard);
                    }else if(messageErrorCodes.contains(errorSimulaPrepaidCard.getReturnMessages().getERROR()[0].getErrorCode())){
                        view.showOperatorName("Errore", errorSimulaPrepaidCard.getReturnMessages().getERROR()[0].getMessage());
                    }else{
                        view.showOperatorName("Errore", view.getActivityContext().getString(R.string.ricariche_generic_error));
                    }
                }
            }
        };
        // Sent after the listener is built, following the same order as the other requests.
        Repository.getInstance().simulaRicaricaPrepagata(context, requestSimutaCartaPrepagata);
    }

    /**
     * Holds the latest mobile simulation request for its reply handler, in the same way as
     * simulaPrepagataRequest.
     */
    private RequestSimulaRicaricaCellulareNetwork simulaCellulareRequest;

    @Override
    public void simulateMobileTopUp(Context context, RequestSimulaRicaricaCellulareNetwork requestSimulaRicaricaCellulare) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestSimulaRicaricaCellulare called");
        view.hideLoading();
        // The request is stored before the contact id is written, but the field points to the same
        // object, so the view still sees the updated payload.
        simulaCellulareRequest = requestSimulaRicaricaCellulare;
        if(requestSimulaRicaricaCellulare != null && !RubricaUtils.isBlank(contactId)){
            requestSimulaRicaricaCellulare.getPayload().setIdContatto(contactId);
        }
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseSimulaRicaricaCellulareNetwork responseSimulaRicaricaCellulareNetwork) {
                eventBus.unregister(this);
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - ResponseSimulaRicaricaCellulareNetwork");
                try{
                    view.clearFields();
                    // The success path also sets the empty state before showing the simulation
                    // result.
                    view.showEmptyState();
                    view.showMobileSimulation(simulaCellulareRequest, responseSimulaRicaricaCellulareNetwork);
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }

            public void onEventMainThread(ErrorSimulaRicaricaCellulare errorSimulaMobileTopUp) {
                eventBus.unregister(this);
                view.clearFields();
                view.showEmptyState();
                // Uses the same first-entry rule as the card-data handler, but without the
                // messageErrorCodes branch.
                if(errorSimulaMobileTopUp.getReturnMessages() != null && errorSimulaMobileTopUp.getReturnMessages().getERROR() != null && errorSimulaMobileTopUp.getReturnMessages().getERROR().length > 0){
                    if(errorCodes.contains(errorSimulaMobileTopUp.getReturnMessages().getERROR()[0].getErrorCode()) && !"GENERIC_ERROR".equals(errorSimulaMobileTopUp.getReturnMessages().getERROR()[0].getMessageKey())){
                        view.showNetworkError(errorSimulaMobileTopUp);
                    }else{
                        view.showOperatorName("Errore", view.getActivityContext().getString(R.string.ricariche_generic_error));
                    }
                }
            }
        };
        Repository.getInstance().simulaRicaricaCellulare(context, requestSimulaRicaricaCellulare);
    }

    @Override
    public void executePrepaidTopUp(Context context, final String contatto, final RequestEseguiCartaPrepagataNetwork requestEseguiCartaPrepagata) {
        // The charge type is fixed when the call is made: "SW" when the OTP manager holds
        // accounts, otherwise "PS". It is captured as final, so the reply handler reports the
        // value from send time.
        final String typeCharge = isSimulationValid() ? "SW" : "PS";
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestEseguiCartaPrepagata called");
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseEseguiCartaPrepagataNetwork responseEseguiCartaPrepagataNetwork) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - responseEseguiCartaPrepagataNetwork");
                eventBus.unregister(this);
                try{
                    view.clearFields();
                    // The debit rapporto id, amount and operation id are read from the original
                    // request payload, because the handler receives only the response.
                    view.showPrepaidTopUpResult(contatto, typeCharge, responseEseguiCartaPrepagataNetwork, requestEseguiCartaPrepagata.getPayload().getIdRapportoAddebito(), requestEseguiCartaPrepagata.getPayload().getImporto(), requestEseguiCartaPrepagata.getPayload().getIdOp());
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }

            public void onEventMainThread(ErrorEseguiCartaPrepagata errorEseguiCartaPrepagata) {
                eventBus.unregister(this);
                // Clears the form and shows the empty state before handleError picks the message.
                view.clearFields();
                view.showEmptyState();
                // The value 1 is passed through to view.showMessage unchanged. The mobile path
                // passes 0.
                handleError(errorEseguiCartaPrepagata, 1);
            }
        };
        Repository.getInstance().eseguiRicaricaPrepagata(context, requestEseguiCartaPrepagata);
    }

    @Override
    public void executeMobileTopUp(Context context, final String contatto, final RequestEseguiRicaricaCellulareNetwork requestEseguiRicaricaCellulare, final String typeCharge) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "requestEseguiRicaricaCellulare called");
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseEseguiRicaricaCellulareNetwork responseEseguiRicaricaCellulare) {
                LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - ResponseEseguiRicaricaCellulareNetwork");
                eventBus.unregister(this);
                try{
                    view.clearFields();
                    // Both values stay null unless the request payload provides non-empty values;
                    // the company code also requires a non-null operator.
                    String idRapportoAddebito = null;
                    String codiceAzienda = null;
                    if(requestEseguiRicaricaCellulare != null && requestEseguiRicaricaCellulare.getPayload() != null){
                        if(!TextUtils.isEmpty(requestEseguiRicaricaCellulare.getPayload().getIdRapporto())){
                            idRapportoAddebito = requestEseguiRicaricaCellulare.getPayload().getIdRapporto();
                        }
                        if(requestEseguiRicaricaCellulare.getPayload().getOperatore() != null && !TextUtils.isEmpty(requestEseguiRicaricaCellulare.getPayload().getOperatore().getCodiceAzienda())){
                            codiceAzienda = requestEseguiRicaricaCellulare.getPayload().getOperatore().getCodiceAzienda();
                        }
                    }
                    // Copies the operation id from the request onto the response, so the view
                    // receives it together with the result.
                    responseEseguiRicaricaCellulare.setIdOp(requestEseguiRicaricaCellulare.getPayload().getIdOp());
                    view.showMobileTopUpResult(contatto, typeCharge, responseEseguiRicaricaCellulare, idRapportoAddebito, codiceAzienda);
                }catch (Exception e){
                    LogUtils.logThrowable(e);
                }
            }

            public void onEventMainThread(final ErrorEseguiRicaricaCellulare errorEseguiRicaricaCellulare) {
                eventBus.unregister(this);
                // The error UI runs immediately when resumed; otherwise the same three steps are
                // queued with runWhenResumed.
                if(isResumed()) {
                    view.clearFields();
                    view.showEmptyState();
                    // The value 0 is passed through to view.showMessage; the prepaid path
                    // passes 1.
                    handleError(errorEseguiRicaricaCellulare, 0);
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            view.clearFields();
                            view.showEmptyState();
                            handleError(errorEseguiRicaricaCellulare, 0);
                        }
                    });
                }
            }
        };
        Repository.getInstance().eseguiRicaricaCellulare(context, requestEseguiRicaricaCellulare);
    }

    @Override
    public void saveTopUpOperation(Context context, ServiceSaveOperation.CRNewParams params, String contatto, String tabName, String importo, String valuta, String cinPrepagata, String idOperazione){
        // A frequent operation is saved only when a contact is given; with a null contatto the
        // call does nothing.
        if(contatto != null){
            Repository.getInstance().saveFrequentOperation(context, params, contatto, tabName, importo, valuta, cinPrepagata, idOperazione);
        }
    }

    @Override
    public void openFragmentWithContext(final Fragment argFragment, final Context ctx) {
        // Loads the settings stored for this device's id and chooses the next screen from the
        // reply; a settings error falls through to argFragment.
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(final ResponseStatoImpostazioniDevice impostazioniDevice) {
                eventBus.unregister(this);
                if(!isDestroyed()) {
                    if (isResumed()) {
                        view.clearFields();
                        handleDeviceStatus(impostazioniDevice);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.clearFields();
                                handleDeviceStatus(impostazioniDevice);
                            }
                        });
                    }
                }
            }

            private void handleDeviceStatus(ResponseStatoImpostazioniDevice impostazioniDevice){
                // Cases: touch id on and device enabled leads to showConfirmation; touch id on but
                // device not enabled replaces the screen with argFragment; touch id off removes
                // the touch accounts from the OTP manager, passes null to setFingerprintTouch,
                // then replaces the screen with argFragment.
                if(impostazioniDevice.getPayload().getPayloadSec().isTouchIdEnabled()){
                    if(impostazioniDevice.getPayload().getPayloadSec().isDispositiveEnabled()){
                        view.showConfirmation();
                    }else{
                        view.replaceFragment(argFragment);
                    }
                }else{
                    getOtpManager().deleteTouchAccounts();
                    Repository.getInstance().setFingerprintTouch(ctx, null);
                    view.replaceFragment(argFragment);
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatoImpostazioniDevice errorStatoImpostazioniDevice) {
                eventBus.unregister(this);
                if(!isDestroyed()) {
                    if (isResumed()) {
                        view.clearFields();
                        // An error does not block the flow: the target fragment is shown after the
                        // same lifecycle gating.
                        view.replaceFragment(argFragment);
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.clearFields();
                                view.replaceFragment(argFragment);
                            }
                        });
                    }
                }
            }
        };
        // The device id comes from AndroidUtils, and the listener above is built before this
        // request goes out.
        Repository.getInstance().loadImpostazioniDevice(ctx, AndroidUtils.getDeviceId(ctx));
    }

    /**
     * Presenter-level handler for the base error type; it shows the empty state and, unlike the
     * anonymous listeners, unregisters nothing.
     */
    public void onEventMainThread(ErrorNetwork errorNetwork) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onEventMainThread - ErrorNetwork");
        try{
            view.showEmptyState();
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Chooses the message from the first ERROR entry: the keys LOGIN_ERROR_1 and LOGIN_ERROR_SW_1
     * go to showNetworkError, BLOCKED_OTP shows the server's message text, and anything else,
     * including a null entry, calls showMessage with the given resource value. With no ERROR
     * entries, nothing is shown.
     */
    private void handleError(ErrorNetwork errorNetwork, int resource){
        if(errorNetwork.getReturnMessages() != null && errorNetwork.getReturnMessages().getERROR() != null && errorNetwork.getReturnMessages().getERROR().length > 0){
            ErrorNetwork.ERROR err = errorNetwork.getReturnMessages().getERROR()[0];
            if(err != null && ("LOGIN_ERROR_1".equals(err.getMessageKey()) || "LOGIN_ERROR_SW_1".equals(err.getMessageKey()))){
                view.showNetworkError(errorNetwork);
            }else if(err != null && "BLOCKED_OTP".equals(err.getMessageKey())){
                view.showErrorMessage(err.getMessage());
            }else{
                view.showMessage(resource);
            }
        }
    }

    @Override
    public void stopLoading(boolean needLoading) {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onExpiredSession");
        // Turns off the view's loading indicator.
        view.setLoading(false);
    }

    @Override
    public void onReload() {
        LogUtils.logInfo(RicarichePresenter.class.getSimpleName(), "onDeletedSession");
        // Asks the view to show its retry option.
        view.showRetry();
    }
}
