/*
 * Drives the assistance menu: it places an authenticated assistance call through the repository
 * and falls back to opening the dialer with a branch number, and it verifies a PIN OTP and then
 * opens the pre-login screen. Service results arrive as events on the event bus. Anonymous
 * BusNetworkListener objects handle them, and each handler unregisters its listener on the first
 * result. The view from attachView is needed before restoreState, because restoreState builds the
 * shared OTPManager from the view's host context. That manager backs handleReminderCheck and
 * isAssistanceAvailable, and onDestroy closes it.
 */
package com.velvonia.applogic.presenters.chiamataautenticata;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.chiamataautenticata.MenuAssistenzaContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ErrorMapUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.NumeriUtiliUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.ErrorNetwork;
import com.velvonia.model.networking.services.aggiornaaccessodevice.AggiornaAccessoDeviceHelper;
import com.velvonia.model.networking.services.aggiornaaccessodevice.RequestAggiornaAccessoDevice;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkotp.ErrorCheckOtp;
import com.velvonia.model.networking.services.checkotp.PayloadCheckOtp;
import com.velvonia.model.networking.services.checkotp.RequestCheckOtp;
import com.velvonia.model.networking.services.checkotp.ResponseCheckOtp;
import com.velvonia.model.networking.services.chiamataautenticata.ErrorChiamataAutenticata;
import com.velvonia.model.networking.services.chiamataautenticata.RequestChiamataAutenticata;
import com.velvonia.model.networking.services.chiamataautenticata.RequestChiamataAutenticataPayload;
import com.velvonia.model.networking.services.chiamataautenticata.ResponseChiamataAutenticata;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.activity.GestioneDispositiviImpostazioniActivity;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class MenuAssistenzaPresenter extends BasePresenter implements MenuAssistenzaContracts.ActionsListener {
    
    private static final String LOG_TAG = "MenuAssistenzaPresenter";
    
    /**
     * Set only by attachView. Callbacks check it for null before use, but the OTP callbacks rely
     * on isDestroyed and isResumed instead.
     */
    private MenuAssistenzaContracts.View view;
    
    /**
     * Null until restoreState runs, so any call to handleReminderCheck or isAssistanceAvailable
     * before that throws a NullPointerException.
     */
    private OTPManager otpManager;
    
    public MenuAssistenzaPresenter() {
    }
    
    @Override
    public void restoreState(@Nullable PresenterBundle savedInstanceBundle) {
        super.restoreState(savedInstanceBundle);
        // Reads view.getHostContext(), so attachView must already have been called, or this line
        // throws.
        otpManager = new OTPManager(view.getHostContext());
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy arriving without a prior restoreState, when the manager was
        // never built.
        if (otpManager != null) {
            otpManager.close();
        }
    }
    
    /**
     * Opens the dialer instead of placing a call. When location is disabled it uses the number
     * stored under R.id.filiale_online_numero, and when enabled the one under
     * R.id.filiale_online_numero_estero. If the map or that entry is missing, it only logs an
     * error.
     */
    @Override
    public void setLocationEnabled(Context context, boolean isLocationEnabled) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        // Needed because the caller may pass a non-Activity context, and starting an activity from
        // one requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The map is keyed by resource ids and filled for the user's ABI code, which may itself be
        // null.
        SparseArray<String> numeriUtiliVal = NumeriUtiliUtils.getFilialePhoneNumbers(getAbiCode2());
        if (!isLocationEnabled) {
            if ((numeriUtiliVal != null) && (numeriUtiliVal.get(R.id.filiale_online_numero) != null)) {
                intent.setData(Uri.parse("tel:" + numeriUtiliVal.get(R.id.filiale_online_numero)));
                context.startActivity(intent);
            }
            else {
                LogUtils.logError(LOG_TAG, "No number found to perform the call");
            }
        }
        else {
            if ((numeriUtiliVal != null) && (numeriUtiliVal.get(R.id.filiale_online_numero_estero) != null)) {
                intent.setData(Uri.parse("tel:" + numeriUtiliVal.get(R.id.filiale_online_numero_estero)));
                context.startActivity(intent);
            }
            else {
                LogUtils.logError(LOG_TAG, "No number found to perform the call");
            }
        }
    }
    
    /**
     * Registers a one-shot listener, then sends the authenticated-call request. If the service
     * succeeds, the view shows the location prompt. If the service returns its own error, or the
     * request cannot be built or sent, it falls back to setLocationEnabled. A generic network
     * error is only logged and does not fall back.
     */
    @Override
    public void requestAssistanceCall(final Context context, String cellPhoneNumber, String motivoChiamataCode, String instradamento,
            final boolean isLocationEnabled) {
        // Ricezione servizio Chiamata autenticata
        BusNetworkListener busNetworkListener = new BusNetworkListener(this, eventBus) {
            @SuppressWarnings({"unused", "UnusedParameters"})
            public void onEventMainThread(ResponseChiamataAutenticata response) {
                LogUtils.logInfo(LOG_TAG, "onEventMainThread called");
                eventBus.unregister(this);
                if (response != null) {
                    if (view != null) {
                        LogUtils.logInfo(LOG_TAG, "avvio chiamata autenticata");
                        // The view receives the flag unchanged, so it can later route back to
                        // setLocationEnabled with the same choice.
                        view.showLocationPrompt(context, isLocationEnabled);
                    }
                    else {
                        LogUtils.logInfo(LOG_TAG, "No view found for propagating data");
                    }
                }
            }
            
            @SuppressWarnings({"unused", "UnusedParameters"})
            public void onEventMainThread(ErrorNetwork error) {
                LogUtils.logInfo(LOG_TAG, "onEventMainThread called for ErrorNetwork");
                eventBus.unregister(this);
                // Whether or not a view is attached, this handler only logs; no dialer is opened
                // on a network failure.
                if (view != null) {
                    LogUtils.logInfo(LOG_TAG, "propagating data to view");
                    LogUtils.logInfo(LOG_TAG, error.getError() + " " + error.getMessage());
                }
                else {
                    LogUtils.logInfo(LOG_TAG, "No view found for propagating data");
                }
            }
            
            @SuppressWarnings({"unused", "UnusedParameters"})
            public void onEventMainThread(ErrorChiamataAutenticata error) {
                LogUtils.logInfo(LOG_TAG, "onEventMainThread called for ErrorChiamataAutenticata");
                eventBus.unregister(this);
                if (view != null) {
                    LogUtils.logInfo(LOG_TAG, "propagating data to view");
                    LogUtils.logInfo(LOG_TAG, error.getError() + " " + error.getMessage());
                    LogUtils.logInfo(LOG_TAG, "Errore servizio - avvio chiamata non autenticata");
                    // Falls back to a plain dial only while a view is attached. With no view, the
                    // error is just logged.
                    setLocationEnabled(context, isLocationEnabled);
                }
                else {
                    LogUtils.logInfo(LOG_TAG, "No view found for propagating data");
                }
            }
        };
        
        // Chiamata servizio
        try {
            // Costruzione RequestChiamataAutenticata
            RequestChiamataAutenticataPayload payload = new RequestChiamataAutenticataPayload();
            payload.setDevice("android");
            payload.setAbi(getAbiCode2());
            payload.setMotivoChiamata(motivoChiamataCode);
            // The number is normalized before sending, so the service never receives the raw user
            // input.
            payload.setNumeroCellulare(RubricaUtils.normalizePhoneNumber(cellPhoneNumber));
            payload.setSkillInstradamento(instradamento);
            // Uses a short-lived manager on the passed context, separate from the field, and
            // closes it right after reading the account flag.
            OTPManager otpManager = new OTPManager(context);
            otpManager.hasAccounts();
            // Sent as the text "true" or "false", depending on whether any OTP account is present.
            payload.setSmart(String.valueOf(otpManager.hasAccounts()));
            otpManager.close();
            RequestChiamataAutenticata request = new RequestChiamataAutenticata();
            request.setPayload(payload);
            
            // Chiamata servizio
            LogUtils.logInfo(LOG_TAG, "requestChiamataAutenticata() calling repository...");
            Repository.getInstance().requestChiamataAutenticata(context, request);
            
        }
        catch (Exception ex) {
            LogUtils.logThrowable(ex);
            eventBus.unregister(busNetworkListener);
            setLocationEnabled(context, isLocationEnabled);
        }
    }
    
    /**
     * Reads the ABI from the pending context payload when the user came from pre-login, and
     * otherwise from the current one. Returns null when the chosen payload or its user is missing.
     * For example, a pre-login user with no pending payload yields null.
     */
    private String getAbiCode2() {
        ContextPojoPayload contextPojoPayload;
        if (Repository.getInstance().isUserFromPreLogin2()) {
            contextPojoPayload = SessionDataManager.getInstance().getPendingContextPayload();
        }
        else {
            contextPojoPayload = SessionDataManager.getInstance().getContextPayload();
        }
        if ((contextPojoPayload != null) && (contextPojoPayload.getUser() != null)) {
            return contextPojoPayload.getUser().getAbiCode();
        }
        else {
            return null;
        }
    }
    
    /**
     * Branches on the number saved in shared preferences. If none is saved, the view shows the
     * assistance status for the given number. Otherwise the authenticated call is requested with
     * the given arguments.
     */
    @Override
    public void requestAssistanceCallback(Context context, String cellPhoneNumber, String motivoChiamataCode, String instradamento,
            boolean isLocationEnabled) {
        String logString = "getCellPhoneNumber() cellPhoneNumber[" + cellPhoneNumber + "], motivoChiamataCode[" + motivoChiamataCode +
                "], instradamento[" + instradamento + "] ";
        LogUtils.logInfo(LOG_TAG, logString);
        
        // Verifico il numero chiamante, se esiste AVVIO CHIAMATA AUTENTICATA
        if (TextUtils.isEmpty(SharedPreferencesService.newInstance().getNumeroChiamataAutenticata(context))) {
            view.showAssistanceStatus(cellPhoneNumber, isLocationEnabled);
        }
        else {
            // Salvataggio numero chiamata autenticata
            if (!TextUtils.isEmpty(cellPhoneNumber) &&
                    TextUtils.isEmpty(SharedPreferencesService.newInstance().getNumeroChiamataAutenticata(context))) {
                SharedPreferencesService.newInstance().setNumeroChiamataAutenticata(cellPhoneNumber, context);
            }
            requestAssistanceCall(context, cellPhoneNumber, motivoChiamataCode, instradamento, isLocationEnabled);
        }
    }
    
    @Override
    public void initAssistance(Context context) {
        context.startActivity(new Intent(context, GestioneDispositiviImpostazioniActivity.class));
    }
    
    @Override
    public void handleReminderCheck(Context context, String deviceName, ResponseCheckRicordami response) {
        // A blank PIN, whether empty or whitespace, stops the flow here without any request or
        // view update.
        String pinOtp = otpManager.generatePinOtp(deviceName);
        if (!StringUtils.isBlank(pinOtp)) {
            // The session token goes into the third parameter, which sendOtpCheck writes into the
            // request's ABI field.
            sendOtpCheck(context, pinOtp, ApplicationInstance.getInstance().getSessionToken(), response);
        }
    }
    
    @Override
    public boolean isAssistanceAvailable() {
        // Depends on otpManager, so it is valid only after restoreState.
        return otpManager.hasAccounts();
    }
    
    /**
     * Invia al servizio la verifica dell'OTP; in caso di esito positivo memorizza l'access token di 2° livello
     * e apre la pre-login.
     * 
     * @param context Context dei servizi
     * @param pinOtp OTP da verificare.
     * @param abi ABI da inviare nella richiesta.
     */
    public void sendOtpCheck(Context context, String pinOtp, String abi, ResponseCheckRicordami ricordami) {
        // The listener is registered before the request is sent, so a fast reply cannot arrive
        // with no one listening.
        view.showAssistanceMenu();
        listenOtpResult(ricordami);
        RequestCheckOtp requestCheckOtp = new RequestCheckOtp();
        PayloadCheckOtp payloadCheckOtp = new PayloadCheckOtp();
        payloadCheckOtp.setOtp(pinOtp);
        payloadCheckOtp.setBt(Repository.getInstance().readFourteenthStoredValue(context));
        // A null value is sent as an empty string rather than omitted.
        payloadCheckOtp.setAbi(abi == null ? "" : abi);
        payloadCheckOtp.setClientId("YOUR_CLIENT_ID");
        payloadCheckOtp.setClientSecret("YOUR_CLIENT_SECRET");
        payloadCheckOtp.setAuthType("PIN");
        requestCheckOtp.setPayload(payloadCheckOtp);
        Repository.getInstance().checkOtp(requestCheckOtp, view.getHostContext());
    }
    
    /**
     * Builds a one-shot listener for the OTP check. Nothing happens if the presenter is destroyed
     * when the reply comes. View work runs now if the presenter is resumed, and is otherwise
     * queued with runWhenResumed, so the view is only touched while it is in the foreground.
     */
    private void listenOtpResult(final ResponseCheckRicordami ricordami) {
        BusNetworkListener listener = new BusNetworkListener(this, eventBus) {
            @SuppressWarnings({"unused", "UnusedParameters"})
            public void onEventMainThread(final ErrorCheckOtp response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // The cached address is cleared on every OTP error, even while paused, before
                    // any view work.
                    SessionDataManager.getInstance().setCachedAddress(null);
                    if (isResumed()) {
                        view.hideAssistanceMenu();
                        // A message of exactly "BLOCKED_OTP" shows the general blocked-OTP text.
                        // Any other error is passed to the view as is.
                        if ("BLOCKED_OTP".equals(response.getMessage())) {
                            view.showAssistanceMessage(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
                        }
                        else {
                            view.showOtpError(response);
                        }
                    }
                    else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideAssistanceMenu();
                                if ("BLOCKED_OTP".equals(response.getMessage())) {
                                    view.showAssistanceMessage(ErrorMapUtils.generalErrors.get("BLOCKED_OTP"));
                                }
                                else {
                                    view.showOtpError(response);
                                }
                            }
                        });
                    }
                }
            }
            
            @SuppressWarnings({"unused", "UnusedParameters"})
            public void onEventMainThread(final ResponseCheckOtp response) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    // memorizzo
                    Repository.getInstance().setAccessTokenSecondLevel(response.getPayload().getAccessToken(), view.getHostContext());
                    updateAccessDevice();
                    if (isResumed()) {
                        view.hideAssistanceMenu();
                        openPreLogin(view.getHostContext(), ricordami);
                    }
                    else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                view.hideAssistanceMenu();
                                openPreLogin(view.getHostContext(), ricordami);
                            }
                        });
                    }
                    // Runs right away, even when opening pre-login waits for resume. So the cached
                    // address book is cleared before pre-login opens.
                    RubricaUtils.deleteCachedRubrica(view.getHostContext());
                }
            }
            
            // Without a location, it sends the base payload with an empty last-access location.
            // With one, it hands the location to the repository separately.
            private void updateAccessDevice() {
                Location currentLocation = view.getCurrentLocation();
                RequestAggiornaAccessoDevice payload = AggiornaAccessoDeviceHelper.getBasePayload(view.getHostContext());
                if (currentLocation == null) {
                    payload.getPayload().getDevice().setLocalizzazioneUltimoAccesso("");
                    Repository.getInstance().aggiornaAccessoDevice2(view.getHostContext(), payload);
                }
                else {
                    Repository.getInstance().aggiornaAccessoDeviceWithLocation(view.getHostContext(), payload, currentLocation);
                }
            }
        };
    }
    
    /**
     * Passes the remember-me response and the marker value 20 under "FROM_PRELOGIN" for the
     * pre-login screen to read.
     */
    public void openPreLogin(Context context, ResponseCheckRicordami ricordami) {
        Intent preLoginIntent = new Intent(context, PreLoginImpostazioniActivity.class);
        preLoginIntent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", ricordami);
        preLoginIntent.putExtra("FROM_PRELOGIN", 20);
        context.startActivity(preLoginIntent);
    }
    
    @Override
    public void attachView(BaseView view) {
        super.attachView(view);
        // The cast throws ClassCastException if the attached view does not implement
        // MenuAssistenzaContracts.View.
        this.view = (MenuAssistenzaContracts.View) view;
    }
}
