package com.velvonia.model;
import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import com.velvonia.applogic.presenters.finanziamenti.InformativaFinanziamentiPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.contentprovider.ContentProviderHelper;
import com.velvonia.model.finanziamenti.LoanDetailsSessionCache;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.cbill.ServiceCBILLInfoRetriever;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.RequestGetBolletteInScadenza;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.RequestTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.ServiceTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.RequestTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.ServiceTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.RequestTransactionSimulationCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.ServiceTransactionSimulationCBill;
import com.velvonia.model.networking.services.dettaglioChat.RequestDettaglioChat;
import com.velvonia.model.networking.services.dettaglioChat.ServiceDettaglioChat;
import com.velvonia.model.networking.services.dettaglioChat.ServiceDettaglioChatPrelogin;
import com.velvonia.model.networking.services.dettaglioPrestito.ServiceDettaglioPrestito;
import com.velvonia.model.networking.services.disattivaricordamimobile.RequestDisattivaRicordamiMobile;
import com.velvonia.model.networking.services.disattivaricordamimobile.ServiceDisattivaRicordamiMobile;
import com.velvonia.model.networking.services.generatePdfDettaglioPrestito.ServiceGetPdfDettaglioPrestito;
import com.velvonia.model.networking.services.getPortafoglio.ResponseGetPortafoglioNetwork;
import com.velvonia.model.networking.services.getPortafoglio.ServiceGetPortafoglioNetwork;
import com.velvonia.model.networking.services.getVersion.ServiceGetVersion;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.moneybox.getAccountForMoneybox.ServiceGetAccountForMoneybox;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ServiceGetMoneyBoxInfoPrelogin;
import com.velvonia.model.networking.services.moneybox.getListOperationFiltered.ServiceGetListMoneyboxOperationFiltered;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.RequestPrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ServicePrelievoCardlessSimulation;
import com.velvonia.model.networking.services.prelievoCardlessSimulation.ServicePrelievoCardlessSimulationPrelogin;
import com.velvonia.model.networking.services.richpushnotify.ServiceNotify;
import com.velvonia.model.networking.services.rispondiMessaggioChat.RequestRispondiMessaggioChat;
import com.velvonia.model.networking.services.rispondiMessaggioChat.ServiceRispondiMessaggioChat;
import com.velvonia.model.networking.services.rispondiMessaggioChat.ServiceRispondiMessaggioChatPrelogin;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ServiceGetListaPianiSmartsave;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ServiceGetListaRateSmartsave;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsaveFiltered.ServiceGetListaRateSmartsaveFiltered;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ServiceDepositOrWithdrawalCutsTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalGetCuts.ServiceDepositOrWithdrawalCutsTargetSmartsave;
import com.velvonia.model.networking.services.targetsPFM.postLogin.depositOrWithdrawalPutAmount.ServiceDepositOrWithdrawalPutAmountTarget;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxAmount.ServiceGetMoneyboxAmount;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ServiceGetMoneyboxRules;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail.RequestGetVirtualTargetDetail;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getVirtualTargetDetail.ServiceGetVirtualTargetDetail;
import com.velvonia.model.networking.services.targetsPFM.postLogin.giroconto.ServiceGiroconto;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.migration.ServiceVirtualTargetsMigration;
import com.velvonia.model.networking.services.targetsPFM.postLogin.virtualTargets.virtualTarget.ServiceGetVirtualTargets;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ServiceDepositPrelogin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.deposit.ServiceDepositPreloginSmartsave;
import com.velvonia.model.networking.services.targetsPFM.preLogin.giroconto.ServiceGirocontoPrelogin;
import com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts.ServiceGetCutsPreloginMoneyBox;
import com.velvonia.model.networking.services.targetsPFM.preLogin.wateringCuts.ServiceGetCutsPreloginSmartsave;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.RequestAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevice.ServiceAggiungiDevice;
import com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2.RequestAggiungiDeviceStep2;
import com.velvonia.model.networking.services.trad2smart.aggiungidevicestep2.ServiceAggiungiDeviceStep2;
import com.velvonia.model.networking.services.trad2smart.checkenrollpin.RequestCheckEnrollPin;
import com.velvonia.model.networking.services.trad2smart.checkenrollpin.ServiceCheckEnrollPin;
import com.velvonia.model.networking.services.trad2smart.tradtosmart.RequestTradToSmart;
import com.velvonia.model.networking.services.trad2smart.tradtosmart.ServiceTradToSmart;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.utils.FingerprintSecurityUtils;
import com.velvonia.model.utils.SecurityUtils;
import com.velvonia.presentation.activity.moneybox.MoneyBoxConstants;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import io.realm.Realm;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Data access point for the presentation layer. Each request method builds a new service on the
 * shared network client and returns nothing. Results reach callers only through eventBus.
 * Preferences and encrypted flags are read and written through sharedPreferences.
 */
public class Repository {
    private static Repository instance;
    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;
    private SharedPreferencesService sharedPreferences;
    private String accessToken;
    private ContentProviderHelper contentProviderHelper;
    EventBus eventBus;
    private Realm realm;
    private String sessionToken;
    private String accessTokenSecondLevel;

    /**
     * Returns the stored touch token. When getFinger holds a value, the stored string is returned
     * unchanged. Otherwise the stored value is Base64 of 16 leading bytes followed by the token,
     * and only the token part is returned. An empty or missing stored value gives null.
     */
    public String getStoredToken2(final Context context) {
        String storedToken = null;
        // Both branches read the same getTokenTouch preference. This check decides only whether
        // the 16-byte prefix is present and must be stripped.
        if (!TextUtils.isEmpty(sharedPreferences.getFinger(context))) {
            storedToken = sharedPreferences.getTokenTouch(context);
        } else {
            storedToken = sharedPreferences.getTokenTouch(context);
            if (!TextUtils.isEmpty(storedToken)) {
                // Drop the 16-byte prefix in front of the token.
                final byte[] bytes = Base64.decode(storedToken,0);
                // Example: 48 decoded bytes keep bytes 16 to 47, so a 32-byte token is re-encoded.
                // A decoded value shorter than 16 bytes makes copyOfRange throw
                // ArrayIndexOutOfBoundsException.
                final byte[] token = Arrays.copyOfRange(bytes, 16, bytes.length);
                // DEFAULT encoding wraps lines at 76 characters and ends with a newline. Callers
                // comparing this string must expect that form rather than a NO_WRAP encoding.
                storedToken = Base64.encodeToString(token,0);
            } else {
                storedToken = null;
            }
        }
        return storedToken;
    }

    public void putSessionValue(String valueName, Object valueToPut) {
        SessionDataManager.getInstance().putCached(valueName, valueToPut);
    }

    /**
     * In pre-login the request is authorised with the session token. Otherwise it uses the
     * second-level access token resolved from context. The two paths use different service classes
     * but the same request object.
     */
    public void requestChatDetail(RequestDettaglioChat request, Context context) {
        if (isUserFromPreLogin2()) {
            final ServiceDettaglioChatPrelogin serviceDettaglioChatPrelogin = new ServiceDettaglioChatPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceDettaglioChatPrelogin.dettaglioChat(request, getSessionToken());
        } else {
            final String token = getAccessTokenSecondLevel(context);

            ServiceDettaglioChat service = new ServiceDettaglioChat(eventBus, NetworkConfigurator.getInstance().getClient());
            service.dettaglioChat(request, token);
        }
    }

    /**
     * Same token selection as requestChatDetail: session token before login, second-level access
     * token after.
     */
    public void replyToChatMessage(RequestRispondiMessaggioChat request, Context context) {
        if (isUserFromPreLogin2()) {
            final ServiceRispondiMessaggioChatPrelogin serviceRispondiMessaggioChatPrelogin = new ServiceRispondiMessaggioChatPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            serviceRispondiMessaggioChatPrelogin.rispondiMessaggioChat(request, getSessionToken());
        } else {
            final String token = getAccessTokenSecondLevel(context);

            ServiceRispondiMessaggioChat service = new ServiceRispondiMessaggioChat(eventBus, NetworkConfigurator.getInstance().getClient());
            service.rispondiMessaggioChat(request, token);
        }
    }

    /**
     * The cast assumes the value cached under tag is a ListaToDo. A different type under that key
     * throws ClassCastException.
     */
    public ListaToDo getListaToDo(String tag) {
        return (ListaToDo) SessionDataManager.getInstance().getCached(tag);
    }

    /**
     * Always stored under ListaToDo.TAG, so getListaToDo finds it only when called with that same
     * tag.
     */
    public void saveListaToDo(ListaToDo listaToDo) {
        SessionDataManager.getInstance().putCached(ListaToDo.TAG, listaToDo);
    }

    /**
     * This only asks SessionDataManager to generate a new unique id. No preference or cached value
     * is removed in this method.
     */
    public void clearSession(Context context) {
        SessionDataManager.getInstance().generateUniqueId(context);
    }

    /**
     * Backed by the LockscreenAlert preference, the same one that enablePin sets.
     */
    public boolean isPinEnabled(Context context) {
        return sharedPreferences.getLockscreenAlert(context);
    }

    public void enablePin(Context context) {
        sharedPreferences.setLockscreenAlert(true, context);
    }

    /**
     * Backed by the AppInvestimentiHint preference, the same one that enableFingerprint sets. The
     * two must stay on the same key.
     */
    public boolean isFingerprintEnabled(Context context) {
        return sharedPreferences.getAppInvestimentiHint(context);
    }

    public void enableFingerprint(Context context) {
        sharedPreferences.setAppInvestimentiHint(true, context);
    }

    /**
     * Reads the UserFl preference written by saveEncryptedFlagOne. The same encryptFlag and
     * decryptFlag pair must be used on both sides.
     */
    public boolean isSavedPinValid(Context context) {
        return SecurityUtils.decryptFlag(context, sharedPreferences.getUserFl(context));
    }

    public void saveEncryptedFlagOne(Context context, boolean flag) {
        sharedPreferences.setUserFl(SecurityUtils.encryptFlag(context, flag), context);
    }

    /**
     * Defaults to true when context is null or nothing is stored under getIpEnabled. It decrypts
     * only when a stored value exists.
     */
    public boolean isSecondPinValid(Context context) {
        boolean secondPinValid = true;
        if (context != null && sharedPreferences.getIpEnabled(context) != null) {
            secondPinValid = SecurityUtils.decryptFlag(context, sharedPreferences.getIpEnabled(context));
        }
        return secondPinValid;
    }

    /**
     * Writes the encrypted value read back by isSecondPinValid.
     */
    public void saveEncryptedFlagTwo(Context context, boolean flag) {
        sharedPreferences.setIpEnabled(SecurityUtils.encryptFlag(context, flag), context);
    }

    /**
     * Reads the NsaosInfo preference written by saveEncryptedFlagThree.
     */
    public boolean isSavedFlagThree(Context context) {
        return SecurityUtils.decryptFlag(context, sharedPreferences.getNsaosInfo(context));
    }

    public void saveEncryptedFlagThree(Context context, boolean flag) {
        sharedPreferences.setNsaosInfo(SecurityUtils.encryptFlag(context, flag), context);
    }

    public String getSavedSecret(Context context) {
        return SecurityUtils.decryptString(context, sharedPreferences.getEncryptedSecret(context));
    }

    /**
     * A null secret clears the stored value instead of encrypting it. A non-null secret is
     * encrypted before being stored under setCtStatus.
     */
    public void saveSecret(Context context, String secret) {
        if (secret != null) {
            sharedPreferences.setCtStatus(SecurityUtils.encryptString(context, secret), context);
        } else {
            sharedPreferences.clearCtStatus(context);
        }
    }

    public void disableRememberMe(Context context, RequestDisattivaRicordamiMobile requestDisattivaRequest){
        ServiceDisattivaRicordamiMobile service = new ServiceDisattivaRicordamiMobile(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callRemoveRicordatiDiDevice(getAccessTokenSecondLevel(context), requestDisattivaRequest);
    }

    /**
     * Issues three requests in this order: bills due with an empty request object, the payment
     * calendar for pageNumber, and the daily and monthly limits for regionId. pageNumber and
     * regionId each feed only one of them.
     */
    public void requestBillsDue(Context context, String pageNumber, String regionId){
        ServiceCBILLInfoRetriever serviceCBILLInfoRetriever = new ServiceCBILLInfoRetriever(eventBus);
        loadBillsDue(context, new RequestGetBolletteInScadenza());
        loadPaymentCalendar(context, pageNumber);
        getDailyMonthlyLimits(context, regionId);
    }

    public void addCBillTransaction(Context context, RequestTransactionAddCBill request){
        ServiceTransactionAddCBill requestTransactionAddCBill = new ServiceTransactionAddCBill(eventBus, NetworkConfigurator.getInstance().getClient());
        requestTransactionAddCBill.requestTransactionAddCBill(getAccessTokenSecondLevel(context), request);
    }

    public void simulateCBillTransaction(Context context, RequestTransactionSimulationCBill request){
        ServiceTransactionSimulationCBill simulationCBill = new ServiceTransactionSimulationCBill(eventBus, NetworkConfigurator.getInstance().getClient());
        simulationCBill.requestTransactionSimulationCBill(getAccessTokenSecondLevel(context), request);
    }

    public void executeCBillTransaction(Context context, RequestTransactionExecutionCBill request){
        ServiceTransactionExecutionCBill executionCBill = new ServiceTransactionExecutionCBill(eventBus, NetworkConfigurator.getInstance().getClient());
        // The third argument is passed as null on every call from here.
        executionCBill.requestTransactionExecutionCBill(getAccessTokenSecondLevel(context), request, null);
    }

    public void checkEnrollPin2(Context context, RequestCheckEnrollPin param) {
        ServiceCheckEnrollPin service = new ServiceCheckEnrollPin(eventBus, NetworkConfigurator.getInstance().getClient());
        service.checkEnrollPin(getAccessTokenSecondLevel(context), param);
    }

    public void tradToSmart2(Context context, RequestTradToSmart param) {
        ServiceTradToSmart service = new ServiceTradToSmart(eventBus, NetworkConfigurator.getInstance().getClient());
        service.tradToSmart(getAccessTokenSecondLevel(context), param);
    }

    public void addDevice(Context context, RequestAggiungiDevice param) {
        ServiceAggiungiDevice service = new ServiceAggiungiDevice(eventBus, NetworkConfigurator.getInstance().getClient());
        service.aggiungiDevice(getAccessTokenSecondLevel(context), param);
    }

    public void addDeviceStep2(Context context, RequestAggiungiDeviceStep2 param) {
        ServiceAggiungiDeviceStep2 service = new ServiceAggiungiDeviceStep2(eventBus, NetworkConfigurator.getInstance().getClient());
        service.aggiungiDeviceStep2(getAccessTokenSecondLevel(context), param);
    }

    /**
     * The portfolio is cached per pa value. On a hit the cached response is posted to the event
     * bus from inside this call and no request is made. On a miss the service posts its own
     * result. Subscribers therefore receive the same response type on either path.
     */
    public void requestPortfolio(Context context, String pa) {
        ResponseGetPortafoglioNetwork cachedResponse = LoanDetailsSessionCache.getInstance().getPortafoglio(pa);
        if (cachedResponse != null) {
            LogUtils.logInfo("Repository: getPortafoglo", "Cached response found");
            eventBus.e(cachedResponse);
        } else {
            ServiceGetPortafoglioNetwork service = new ServiceGetPortafoglioNetwork(eventBus, NetworkConfigurator.getInstance().getClient());
            service.callGetPortafoglio(getAccessTokenSecondLevel(context), pa);
        }
    }

    /**
     * A null pin removes the stored NFC pin instead of encrypting anything. Otherwise the pin is
     * encrypted under the fixed tag "nfcTouch", and any reader that decrypts it must use the same
     * tag.
     */
    @DebugLog
    public void saveNfcTouchPin(Context context, String pin) {
        if (pin == null) {
            sharedPreferences.removeNfcPin(context);
        } else {
            String tag = "nfcTouch";
            sharedPreferences.saveNfcPin(FingerprintSecurityUtils.encrypt(tag, pin, context), context);
        }
    }

    /**
     * Same layout rule as getStoredToken2, keyed on getNfcIvFinger. When that value is non-empty,
     * the stored pin is returned as-is. Otherwise the first 16 decoded bytes are dropped. Empty
     * input gives null, and fewer than 16 decoded bytes throws.
     */
    @DebugLog
    public String getNfcPin(Context context) {
        LogUtils.logInfo("Repository", "getPinNfc");
        String pinNfc = null;
        if (!TextUtils.isEmpty(sharedPreferences.getNfcIvFinger(context))) {
            pinNfc = sharedPreferences.getNfcPin(context);
        } else {
            pinNfc = sharedPreferences.getNfcPin(context);
            if (!TextUtils.isEmpty(pinNfc)) {
                // Drop the 16-byte prefix in front of the pin.
                final byte[] bytes = Base64.decode(pinNfc,0);
                // Example: 32 decoded bytes keep bytes 16 to 31, so 16 bytes are re-encoded with
                // DEFAULT flags, including the trailing newline.
                final byte[] finalPin = Arrays.copyOfRange(bytes, 16, bytes.length);
                pinNfc = Base64.encodeToString(finalPin,0);
            } else {
                pinNfc = null;
            }
        }
        return pinNfc;
    }

    /**
     * from and to are forwarded as long values. categories is passed to the service unchanged.
     */
    public void requestMoneyboxOperations(Context context, String rapportoAssoc, long from, long to, String amountType, List<String> categories) {
        ServiceGetListMoneyboxOperationFiltered service = new ServiceGetListMoneyboxOperationFiltered(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetListMoneyboxOperationFiltered(getAccessTokenSecondLevel(context), rapportoAssoc, from, to, amountType, categories);
    }

    /**
     * Two tokens are sent: this repository's session token first, then the caller's sessionToken.
     */
    public void requestMoneyboxCuts(Context context, String sessionToken, String rapportoAssoc) {
        ServiceGetCutsPreloginMoneyBox service = new ServiceGetCutsPreloginMoneyBox(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetListWateringCutsTargetPrelogin(getSessionToken(), sessionToken, rapportoAssoc);
    }

    /**
     * Same argument layout as requestMoneyboxCuts, but it uses the Smartsave service.
     */
    public void requestSmartsaveCuts(Context context, String sessionToken, String rapportoAssoc) {
        ServiceGetCutsPreloginSmartsave service = new ServiceGetCutsPreloginSmartsave(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetListWateringCutsTargetPrelogin(getSessionToken(), sessionToken, rapportoAssoc);
    }

    public void requestVirtualTargets(Context context, int completed) {
        ServiceGetVirtualTargets service = new ServiceGetVirtualTargets(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetVirtualTargets(getAccessTokenSecondLevel(context), completed);
    }

    public void requestVirtualTargetDetail(Context context, Integer virtualTargetId, RequestGetVirtualTargetDetail.OperationEnum operationType, Integer v1) {
        ServiceGetVirtualTargetDetail service = new ServiceGetVirtualTargetDetail(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetVirtualTargetDetail(getAccessTokenSecondLevel(context), virtualTargetId, operationType, v1);
    }

    public void requestDepositWithdrawalCuts(Context context, String rapportoAssoc, String tipo) {
        ServiceDepositOrWithdrawalCutsTarget service = new ServiceDepositOrWithdrawalCutsTarget(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestDepositOrWithdrawalCutsTargetPrelogin(getAccessTokenSecondLevel(context), rapportoAssoc, tipo);
    }

    public void requestSmartsaveDepositWithdrawalCuts(Context context, String rapportoAssoc, String tipo) {
        ServiceDepositOrWithdrawalCutsTargetSmartsave service = new ServiceDepositOrWithdrawalCutsTargetSmartsave(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestDepositOrWithdrawalCutsTargetPrelogin(getAccessTokenSecondLevel(context), rapportoAssoc, tipo);
    }

    /**
     * Shares its service with requestWithdrawPutAmount. The only difference is that this one
     * passes MoneyBoxConstants.TYPE_MONEYBOX as the target type. tipo is forwarded unchanged.
     */
    public void requestDepositPutAmount(Context context, ResponseListTargetsPayload.Target targetA, ResponseListTargetsPayload.Target targetB, BigDecimal amount, String tipo, String pf) {
        ServiceDepositOrWithdrawalPutAmountTarget service = new ServiceDepositOrWithdrawalPutAmountTarget(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestDepositOrWithdrawalPutAmountTargetPrelogin(getAccessTokenSecondLevel(context), targetA, targetB, amount, tipo,
                MoneyBoxConstants.TYPE_MONEYBOX, pf);
    }

    /**
     * Identical to requestDepositPutAmount except that it passes MoneyBoxConstants.TYPE_SMARTSAVE
     * as the target type.
     */
    public void requestWithdrawPutAmount(Context context, ResponseListTargetsPayload.Target targetA, ResponseListTargetsPayload.Target targetB, BigDecimal amount, String tipo, String pf) {
        ServiceDepositOrWithdrawalPutAmountTarget service = new ServiceDepositOrWithdrawalPutAmountTarget(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestDepositOrWithdrawalPutAmountTargetPrelogin(getAccessTokenSecondLevel(context), targetA, targetB, amount, tipo,
                MoneyBoxConstants.TYPE_SMARTSAVE, pf);
    }

    /**
     * This is a pre-login call, so it is authorised with the session token. stringSessionToken is
     * forwarded separately alongside it.
     */
    public void requestDepositPrelogin2(Context context, String rapportoAssoc, String stringSessionToken, ResponseListTargetsPayload.Target target, BigDecimal amount, BigDecimal roundedAmount) {
        ServiceDepositPrelogin service = new ServiceDepositPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestDepositPrelogin(getSessionToken(), rapportoAssoc, stringSessionToken, target, amount, roundedAmount);
    }

    /**
     * Same as requestDepositPrelogin2, using the Smartsave service and passing pf through.
     */
    public void requestDepositPreloginSmartsave(Context context, String rapportoAssoc, String stringSessionToken, ResponseListTargetsPayload.Target target, BigDecimal amount, BigDecimal roundedAmount, String pf) {
        ServiceDepositPreloginSmartsave service = new ServiceDepositPreloginSmartsave(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestDepositPrelogin(getSessionToken(), rapportoAssoc, stringSessionToken, target, amount, roundedAmount, pf);
    }

    public void migrateVirtualTargets(Context context, ResponseListTargetsPayload.Target[] targets) {
        ServiceVirtualTargetsMigration service = new ServiceVirtualTargetsMigration(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestVirtualTargetsMigration(getAccessTokenSecondLevel(context), targets);
    }

    public void requestSmartsaveInstallments(Context context, com.velvonia.model.networking.services.context.Rapporto rapportoAssoc,  ResponseGetListaPianiSmartsavePayload response) {
        ServiceGetListaRateSmartsave service = new ServiceGetListaRateSmartsave(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetListaRateSmartsave(getAccessTokenSecondLevel(context), response, rapportoAssoc);
    }

    /**
     * The date range and filters are forwarded unchanged with the plan payload. Both dates are
     * long values as the service expects them.
     */
    public void requestSmartsaveInstallmentsFiltered(Context context, com.velvonia.model.networking.services.context.Rapporto rapporto, ResponseGetListaPianiSmartsavePayload response, long startDate, long endDate, String amount, List<String> types) {
        ServiceGetListaRateSmartsaveFiltered service = new ServiceGetListaRateSmartsaveFiltered(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetListaRateSmartsave(getAccessTokenSecondLevel(context), response, rapporto, startDate, endDate, amount, types);
    }

    public void requestSmartsavePlans(Context context, com.velvonia.model.networking.services.context.Rapporto rapportoAssoc) {
        ServiceGetListaPianiSmartsave service = new ServiceGetListaPianiSmartsave(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetListaPianiSmartsave(getAccessTokenSecondLevel(context), rapportoAssoc);
    }

    /**
     * Sent without any token, so it can run before login.
     */
    public void requestVersion() {
        ServiceGetVersion service = new ServiceGetVersion(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetVersion();
    }

    /**
     * A pre-login call authorised with the session token. importoProgrammato, day, month and
     * saveConsent are forwarded unchanged.
     */
    public void requestMoneyboxInfo(Context context, Integer importoProgrammato, String stringSessionToken, String day, BigDecimal month, Boolean saveConsent) {
        ServiceGetMoneyBoxInfoPrelogin service = new ServiceGetMoneyBoxInfoPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetMoneyboxInfo(getSessionToken(), importoProgrammato, stringSessionToken, day, month, saveConsent);
    }

    public void requestAccountForMoneybox(Context context) {
        ServiceGetAccountForMoneybox service = new ServiceGetAccountForMoneybox(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetAccountForMoneybox(getAccessTokenSecondLevel(context));
    }

    /**
     * Same token selection as the chat calls. The origin, destination, amount and save flag are
     * passed unchanged to whichever service is chosen.
     */
    public void requestGirocontoSalvadanaio2(Context context, String rapportoAssocOrigine, String rapportoAssocDestinazione, String importo, Boolean salva) {
        if (isUserFromPreLogin2()) {
            ServiceGirocontoPrelogin service = new ServiceGirocontoPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            service.requestGirocontoSalvadanaio(getSessionToken(), rapportoAssocOrigine, rapportoAssocDestinazione, importo, salva);
        } else {
            ServiceGiroconto service = new ServiceGiroconto(eventBus, NetworkConfigurator.getInstance().getClient());
            service.requestGirocontoSalvadanaio(getAccessTokenSecondLevel(context), rapportoAssocOrigine, rapportoAssocDestinazione, importo, salva);
        }
    }

    public void requestMoneyboxRules(Context context, String rapportoAssoc) {
        ServiceGetMoneyboxRules service = new ServiceGetMoneyboxRules(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetMoneyboxRules(getAccessTokenSecondLevel(context), rapportoAssoc);
    }

    public void requestMoneyboxAmount(Context context, String rapportoAssoc, String importo) {
        ServiceGetMoneyboxAmount service = new ServiceGetMoneyboxAmount(eventBus, NetworkConfigurator.getInstance().getClient());
        service.requestGetMoneyboxAmount(getAccessTokenSecondLevel(context), rapportoAssoc, importo);
    }

    /**
     * Sets the MykeyAlert preference, which isFlagFour reads.
     */
    public void enableFlagFour(Context context){
        sharedPreferences.setMykeyAlert(true, context);
    }

    public boolean isFlagFour(Context context){
       return sharedPreferences.getMykeyAlert(context);
    }

    public void requestLoanDetail(Context context, InformativaFinanziamentiPresenter.InfoFinanziamento infoFinanziamento) {
        Object cachedResponse = null;

        if (cachedResponse != null) {
            LogUtils.logInfo("Repository: dettaglioPrestito", "Cached response found");
            eventBus.e(cachedResponse);
        } else {
            ServiceDettaglioPrestito service = new ServiceDettaglioPrestito(eventBus, NetworkConfigurator.getInstance().getClient());
            service.callDettaglioPrestito(getAccessTokenSecondLevel(context), infoFinanziamento);
        }
    }

    public void requestLoanPdf(Context context, long dateEffective, String prNum) {
        ServiceGetPdfDettaglioPrestito service = new ServiceGetPdfDettaglioPrestito(eventBus, NetworkConfigurator.getInstance().getClient());
        service.callGetPdfDettaglioPrestito(getAccessTokenSecondLevel(context), dateEffective, prNum);
    }

    /**
     * Reads the RicCheckDef preference, which saveFlagSix writes.
     */
    public boolean isFlagFive(Context context){
        return sharedPreferences.getRicCheckDef(context);
    }

    public void saveFlagSix(Context context, boolean flag){
        sharedPreferences.setRicCheckDef(flag, context);
    }

    /**
     * Writes the RicInfoAl preference, which isFlagEight reads. Unlike the other setters here,
     * context comes second.
     */
    public void saveFlagSeven(boolean flag, Context context){
        sharedPreferences.setRicInfoAl(flag, context);
    }

    public boolean isFlagEight(Context context){
        return sharedPreferences.getRicInfoAl(context);
    }

    /**
     * Sent without any token. The result arrives on eventBus like every other service call.
     */
    public void sendNotification(String notification, String message){
        ServiceNotify service = new ServiceNotify(eventBus, NetworkConfigurator.getInstance().getClient());
        service.notify(notification, message);
    }

    /**
     * Same token selection as the other pre-login-aware calls. The simulation call differs by
     * service class only.
     */
    public void requestCardlessWithdrawal(Context context, RequestPrelievoCardlessSimulation request) {
        if (isUserFromPreLogin2()) {
            ServicePrelievoCardlessSimulationPrelogin service = new ServicePrelievoCardlessSimulationPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            service.prelievoCardlessSimulationPrelogin(getSessionToken(), request);
        } else {
            ServicePrelievoCardlessSimulation service = new ServicePrelievoCardlessSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
            service.prelievoCardlessSimulation(getAccessTokenSecondLevel(context), request);
        }
    }

    /**
     * Same token selection as requestCardlessWithdrawal, but it calls the NoFrode variants of both
     * services.
     */
    public void requestCardlessWithdrawalNoFrode(Context context, RequestPrelievoCardlessSimulation request) {
        if (isUserFromPreLogin2()) {
            ServicePrelievoCardlessSimulationPrelogin service = new ServicePrelievoCardlessSimulationPrelogin(eventBus, NetworkConfigurator.getInstance().getClient());
            service.prelievoCardlessSimulationNoFrodePrelogin(getSessionToken(), request);
        } else {
            ServicePrelievoCardlessSimulation service = new ServicePrelievoCardlessSimulation(eventBus, NetworkConfigurator.getInstance().getClient());
            service.prelievoCardlessSimulationNoFrode(getAccessTokenSecondLevel(context), request);
        }
    }


}
