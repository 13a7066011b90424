package com.velvonia.model;

import android.content.Context;
import android.support.annotation.Nullable;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.contentprovider.ContentProviderHelper;
import com.velvonia.model.networking.NetworkConfigurator;
import com.velvonia.model.networking.services.bonifico.ServiceAccountInfoRetriever;
import com.velvonia.model.networking.services.bonifico.ServiceAccountSaldiRetriever;
import com.velvonia.model.networking.services.bonifico.ServiceBonificoBaseDataRetriever;
import com.velvonia.model.networking.services.checkBicSwift.ServiceSearchBicSwift;
import com.velvonia.model.networking.services.checkIban.ServiceCheckIban;
import com.velvonia.model.networking.services.checkIban.ServiceCheckIbanPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.ResiduiPrelogin;
import com.velvonia.model.networking.services.checkRicordami.RequestCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkRicordami.ServiceCheckRicordami;
import com.velvonia.model.networking.services.checkTime.RequestCheckTimePayload;
import com.velvonia.model.networking.services.checkTime.ServiceCheckTime;
import com.velvonia.model.networking.services.context.ServiceGetContextForPrelogin;
import com.velvonia.model.networking.services.currencyExchange.RequestCurrencyExchange;
import com.velvonia.model.networking.services.currencyExchange.ServiceCurrencyExchange;
import com.velvonia.model.networking.services.getAccountBalance.ServiceGetAccountBalance;
import com.velvonia.model.networking.services.getAccountBalance.ServiceGetAccountBalancePrelogin;
import com.velvonia.model.networking.services.getCurrencies.ServiceGetCurrencies;
import com.velvonia.model.networking.services.getcomuni.RequestGetComuni;
import com.velvonia.model.networking.services.getcomuni.RequestGetComuniPayload;
import com.velvonia.model.networking.services.getcomuni.ServiceGetComuni;
import com.velvonia.model.networking.services.getcountries.ServiceGetCountries;
import com.velvonia.model.networking.services.getcountries.ServiceGetCountriesPrelogin;
import com.velvonia.model.networking.services.getdailymothlylimits.ServiceGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getdailymothlylimits.ServiceGetDailyMonthlyLimitsPrelogin;
import com.velvonia.model.networking.services.getelencocap.GetElencoCapService;
import com.velvonia.model.networking.services.getelencocap.request.ElencoCapRequest;
import com.velvonia.model.networking.services.getelencocap.request.Payload;
import com.velvonia.model.networking.services.getforextransactioncodes.ServiceGetForexTransactionCodes;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.RequestGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ServiceGetListaAziendePremarcato;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ServiceGetListaAziendePremarcatoPrelogin;
import com.velvonia.model.networking.services.ilmioprofilo.ServiceAddressAndPrefixInfoRetreiver;
import com.velvonia.model.networking.services.ilmioprofilo.ServiceAddressInfoRetreiver;
import com.velvonia.model.networking.services.listaclonirapporti.ServiceListaCloniRapporti;
import com.velvonia.model.networking.services.logout.RequestLogout;
import com.velvonia.model.networking.services.logout.ServiceLogout;
import com.velvonia.model.networking.services.recuperaDataAggiornamento.ServiceGetRecuperaDataAggiornamento;
import com.velvonia.model.networking.services.sostituiscifotoetichetta.SostituisciFotoEtichettaRequest;
import com.velvonia.model.networking.services.sostituiscifotoetichetta.SostituisciFotoEtichettaService;
import com.velvonia.model.networking.services.statusutente.ServiceStatusUtente;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintexecution.ServiceTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.RiepilogoTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionintsimulation.ServiceTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepaexecution.ServiceTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.RiepilogoTransactionSepaSimulation;
import com.velvonia.model.networking.services.transactionsepasimulation.ServiceTransactionSepaSimulation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.model.utils.SecurityUtils;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import io.realm.Realm;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Entry point for the services and stored settings. Results of the network calls arrive through
 * eventBus, since these methods return nothing. Credential values are kept encrypted in
 * preferences through SecurityUtils.
 */
public class Repository {
    private static Repository instance;

    private String accessToken;
    private String accessTokenSecondLevel;

    private String sessionToken;

    private ThreadPoolExecutor executor;
    private BlockingQueue<Runnable> taskQueue;

    /**
     * Realm instance for administering the local Realm database.
     */
    private Realm realm;

    private ContentProviderHelper contentProviderHelper;

    private SharedPreferencesService sharedPreferences;
    EventBus eventBus;

    public List<Integer> getPreLoginSettingsOne() {
        return PreLoginImpostazioniConstants.getStandardMenuIds();
    }

    public List<Integer> getPreLoginSettingsTwo() {
        return PreLoginImpostazioniConstants.getMenuIdsWithOKey();
    }

    public List<Integer> getPreLoginSettingsThree() {
        return PreLoginImpostazioniConstants.getAlternateMenuIds();
    }

    public void loadDefaultAccountBalance(Context context) {
        refreshPersonalInfo(context, 0L);
    }

    /**
     * The prelogin branch sends getAccessToken(), not the getSessionToken() used by most other
     * prelogin calls here.
     */
    public void requestListaAziendePremarcato(Context context, RequestGetListaAziendePremarcato requestGetListaAziendePremarcato) {
        if (isUserFromPreLogin2()) {
            new ServiceGetListaAziendePremarcatoPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetListaAziendePremarcato(getAccessToken(), requestGetListaAziendePremarcato);
        } else {
            String token = getAccessTokenSecondLevel(context);
            new ServiceGetListaAziendePremarcato(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetListaAziendePremarcato(token, requestGetListaAziendePremarcato);
        }
    }

    /**
     * Post-login only: always sends the second-level token.
     */
    public void replaceFotoEtichetta(Context context, SostituisciFotoEtichettaRequest sostituisciFotoEtichettaRequest) {
        String token = getAccessTokenSecondLevel(context);
        new SostituisciFotoEtichettaService(eventBus, NetworkConfigurator.getInstance().getClient()).callSostituisciFotoEtichetta(token, sostituisciFotoEtichettaRequest);
    }

    public void getAccountBalance(Context context, String idApplicazione) {
        if (isUserFromPreLogin2()) {
            new ServiceGetAccountBalancePrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).callGetAccountBalance(getSessionToken(), idApplicazione);
        } else {
            String token = getAccessTokenSecondLevel(context);
            new ServiceGetAccountBalance(eventBus, NetworkConfigurator.getInstance().getClient()).callGetAccountBalance(token, idApplicazione);
        }
    }

    /**
     * Always prelogin, independent of isUserFromPreLogin2.
     */
    public void getAccountBalancePrelogin(String idApplicazione) {
        new ServiceGetAccountBalancePrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).callGetAccountBalance(getSessionToken(), idApplicazione);
    }

    public void getDailyMonthlyLimits(Context context, String idApplicazione) {
        if (isUserFromPreLogin2()) {
            new ServiceGetDailyMonthlyLimitsPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetDailyMonthlyLimits(getSessionToken(), idApplicazione);
        } else {
            String token = getAccessTokenSecondLevel(context);
            new ServiceGetDailyMonthlyLimits(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetDailyMonthlyLimits(token, idApplicazione);
        }
    }

    /**
     * Always prelogin, independent of isUserFromPreLogin2.
     */
    public void getDailyMonthlyLimitsPrelogin(String idApplicazione) {
        new ServiceGetDailyMonthlyLimitsPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetDailyMonthlyLimits(getSessionToken(), idApplicazione);
    }

    /**
     * Upper-cases the IBAN before either branch so both services get the same form. A null iban
     * throws NullPointerException here, before any request is made.
     */
    public void checkIban(Context context, String iban) {
        iban = iban.toUpperCase();
        if (isUserFromPreLogin2()) {
            new ServiceCheckIbanPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).callCheckIban(getAccessToken(), iban);
        } else {
            String token = getAccessTokenSecondLevel(context);
            new ServiceCheckIban(eventBus, NetworkConfigurator.getInstance().getClient()).callCheckIban(token, iban);
        }
    }

    /**
     * Post-login only: always sends the second-level token, with no prelogin branch.
     */
    public void getListaCloniRapporti(Context ctx) {
        String token = getAccessTokenSecondLevel(ctx);
        new ServiceListaCloniRapporti(eventBus, NetworkConfigurator.getInstance().getClient()).getListaCloni(token);
    }

    public void checkUserStatus(Context ctx) {
        String token = getAccessTokenSecondLevel(ctx);
        new ServiceStatusUtente(eventBus, NetworkConfigurator.getInstance().getClient()).checkStatusUtente(token);
    }

    /**
     * Always prelogin, whatever isUserFromPreLogin2 says, and it sends the session token rather
     * than getAccessToken().
     */
    public void checkIbanPrelogin(String iban) {
        iban = iban.toUpperCase();
        new ServiceCheckIbanPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).callCheckIban(getSessionToken(), iban);
    }

    public void getDataAggiornamento2(Context ctx) {
        String token = getAccessTokenSecondLevel(ctx);
        new ServiceGetRecuperaDataAggiornamento(eventBus, NetworkConfigurator.getInstance().getClient()).getDataAggiornamento(token);
    }

    /**
     * Same normalisation and token choice as checkIban, but calls the by-IBAN lookup.
     */
    public void checkIbanByIban(Context context, String iban) {
        iban = iban.toUpperCase();
        if (isUserFromPreLogin2()) {
            new ServiceCheckIbanPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).callCheckIbanByIban(getAccessToken(), iban);
        } else {
            String token = getAccessTokenSecondLevel(context);
            new ServiceCheckIban(eventBus, NetworkConfigurator.getInstance().getClient()).callCheckIbanByIban(token, iban);
        }
    }

    /**
     * Post-login only. searchBicSwiftPrelogin is the session-token counterpart.
     */
    public void searchBicSwift(Context context, String identificativoApplicazione, String countryCode, String bic8, String bicBranch) {
        String token = getAccessTokenSecondLevel(context);
        new ServiceSearchBicSwift(eventBus, NetworkConfigurator.getInstance().getClient())
                .callSearchBicSwift(token, identificativoApplicazione, countryCode, bic8, bicBranch);
    }

    public void searchBicSwiftPrelogin(String identificativoApplicazione, String countryCode, String bic8, String bicBranch) {
        new ServiceSearchBicSwift(eventBus, NetworkConfigurator.getInstance().getClient())
                .callSearchBicSwiftPrelogin(getSessionToken(), identificativoApplicazione, countryCode, bic8, bicBranch);
    }

    public EventBus getEventBus() {
        return eventBus;
    }

    /**
     * Clears the values written by saveFirstValue to saveNinthValue and the SMS, e-mail and export
     * switches. Values from saveTenthValue onwards, the tokens and the Ricordami entries are kept.
     */
    public void resetSessionPreferences(Context context) {
        saveFifthValue(null, context);
        saveFirstValue((String) null, context);
        saveFourthValue(null, context);
        saveSixthValue(null, context);
        saveSeventhValue(null, context);
        saveEighthValue(null, context);
        saveNinthValue(null, context);
        saveSecondValue(null, context);
        saveThirdValue(null, context);
        SessionDataManager.getInstance().removePref(context, "SWITCH_SMS");
        SessionDataManager.getInstance().removePref(context, "SWITCH_EMAIL");
        SessionDataManager.getInstance().removePref(context, "SWITCH_ESPORTA");
    }

    /**
     * Writes the Masterpass don't-show-again preference that isStoredFlagSet reads.
     */
    public void clearStoredFlag(Context context) {
        sharedPreferences.saveMasterpassDontShowAgain(context);
    }

    public boolean isStoredFlagSet(Context context) {
        return sharedPreferences.getMasterpassDontShowAgain(context);
    }

    /**
     * Save and read numbers line up only for the first five values. Each later read method names
     * the save method whose value it returns.
     */
    public void saveFirstValue(String firstValue, Context context) {
        sharedPreferences.setImpostazioneSaldo(firstValue, context);
    }

    public void saveSecondValue(String secondValue, Context context) {
        sharedPreferences.setSettingsMoneybox(secondValue, context);
    }

    public void saveThirdValue(String thirdValue, Context context) {
        sharedPreferences.setSettingsSmartsave(thirdValue, context);
    }

    public void saveFourthValue(String fourthValue, Context context) {
        sharedPreferences.setImpostazioneParlaConNoi(fourthValue, context);
    }

    public void saveFifthValue(String fifthValue, Context context) {
        sharedPreferences.setImpostazioneRicarica(fifthValue, context);
    }

    /**
     * This value is read back by readThirteenthStoredValue, not readSixthStoredValue.
     */
    public void saveSixthValue(String sixthValue, Context context) {
        sharedPreferences.setImpostazioneOrdinamento(sixthValue, context);
    }

    public void saveSeventhValue(String seventhValue, Context context) {
        sharedPreferences.setImpostazioneContattiCert(seventhValue, context);
    }

    public void saveEighthValue(String eighthValue, Context context) {
        sharedPreferences.setImpostazioneScansione(eighthValue, context);
    }

    public String readFirstStoredValue(Context context) {
        return sharedPreferences.getImpostazioneSaldo(context);
    }

    public String readSecondStoredValue(Context context) {
        return sharedPreferences.getSettingsMoneybox(context);
    }

    public String readThirdStoredValue(Context context) {
        return sharedPreferences.getSettingsSmartsave(context);
    }

    public String readFourthStoredValue(Context context) {
        return sharedPreferences.getImpostazioneParlaConNoi(context);
    }

    public String readFifthStoredValue(Context context) {
        return sharedPreferences.getImpostazioneRicarica(context);
    }

    /**
     * Returns what saveSeventhValue stored.
     */
    public String readSixthStoredValue(Context context) {
        return sharedPreferences.getImpostazioneContattiCert(context);
    }

    /**
     * Returns what saveEighthValue stored.
     */
    public String readSeventhStoredValue(Context context) {
        return sharedPreferences.getImpostazioneScansione(context);
    }

    public void saveNinthValue(String ninthValue, Context context) {
        sharedPreferences.setImpostazioneJiffy(ninthValue, context);
    }

    /**
     * Returns what saveNinthValue stored.
     */
    public String readEighthStoredValue(Context context) {
        return sharedPreferences.getImpostazioneJiffy(context);
    }

    public void saveTenthValue(String importo, Context context) {
        sharedPreferences.setPrelievoEmergenzaImporto(importo, context);
    }

    /**
     * Returns what saveTenthValue stored.
     */
    public String readNinthStoredValue(Context context) {
        return sharedPreferences.getPrelievoEmergenzaImporto(context);
    }

    public void saveEleventhValue(String tempo, Context context) {
        sharedPreferences.setPrelievoEmergenzaTempo(tempo, context);
    }

    /**
     * Returns what saveEleventhValue stored.
     */
    public String readTenthStoredValue(Context context) {
        return sharedPreferences.getPrelievoEmergenzaTempo(context);
    }

    public void saveTwelfthValue(String importo, Context context) {
        sharedPreferences.setAtmSmartImporto(importo, context);
    }

    /**
     * Returns what saveTwelfthValue stored.
     */
    public String readEleventhStoredValue(Context context) {
        return sharedPreferences.getAtmSmartImporto(context);
    }

    public void saveThirteenthValue(String importiPrelievo, Context context) {
        sharedPreferences.setPrelievoCardlessImporti(importiPrelievo, context);
    }

    /**
     * Returns what saveThirteenthValue stored.
     */
    public String readTwelfthStoredValue(Context context) {
        return sharedPreferences.getPrelievoCardlessImporti(context);
    }

    /**
     * Returns what saveSixthValue stored.
     */
    public String readThirteenthStoredValue(Context context) {
        return sharedPreferences.getImpostazioneOrdinamento(context);
    }

    /**
     * The plaintext goes to the sessionToken field and the encrypted copy to the first-level token
     * preference. getUsername can then recover it when the field is null.
     */
    public void setUsername(String username, Context context) {
        this.sessionToken = username;
        this.sharedPreferences.setAccessTokenFirstLevel(
                SecurityUtils.encryptString(context, username),
                context);

    }

    /**
     * The in-memory value wins. The preference is decrypted only while the field is null.
     */
    public String getUsername(Context context) {
        return sessionToken != null
                ? sessionToken : SecurityUtils.decryptString(context, this.sharedPreferences.getAccessTokenFirstLevel(context));
    }

    /**
     * Persisted login flag from SessionDataManager. Methods that branch on it call the prelogin
     * services when it is true and the second-level-token services otherwise.
     */
    public boolean isUserFromPreLogin2() {
        return SessionDataManager.getInstance().isLoginPersisted();
    }

    /**
     * The flag lives in SessionDataManager, not in this object. It selects the service branch in
     * every method that checks isUserFromPreLogin2.
     */
    public void setUserFromPreLogin(boolean userFromPreLogin) {
        LogUtils.logInfo("Rpository", "setUserFromPreLogin value=" + userFromPreLogin);
        SessionDataManager.getInstance().setLoginPersisted(userFromPreLogin);
    }

    /**
     * Decrypts the stored second-level token on first use and then keeps the plaintext in memory.
     * Later calls return the cached value without reading preferences again. While the decrypted
     * value is null, every call decrypts again.
     */
    public String getAccessTokenSecondLevel(Context context) {

        if (accessTokenSecondLevel == null) {
            accessTokenSecondLevel = SecurityUtils.decryptString(context, this.sharedPreferences.getAccessTokenSecondLevel(context));
        }
        return accessTokenSecondLevel;
    }

    /**
     * Memory and storage are updated together: the plaintext goes to the cache and the encrypted
     * form to preferences. getAccessTokenSecondLevel therefore returns the new value at once.
     */
    public void setAccessTokenSecondLevel(String accessTokenSecondLevel, Context context) {

        this.accessTokenSecondLevel = accessTokenSecondLevel;

        this.sharedPreferences.setAccessTokenSecondLevel(
                SecurityUtils.encryptString(context, accessTokenSecondLevel), context);
    }

    /**
     * Decrypts the Ricordami preference on first use and caches it. setAccessTokenFirstLevel
     * clears this cache.
     */
    public String getAccessTokenFirstLevel(Context context) {
        if (this.accessToken == null) {
            this.accessToken = SecurityUtils.decryptString(context, this.sharedPreferences.getAccessTokenRicordami(context));
        }
        return this.accessToken;
    }

    public void setAccessTokenFirstLevel(String accessToken, Context context) {
        // The cache is dropped rather than set, so the next getAccessTokenFirstLevel decrypts
        // whatever the Ricordami preference holds after this call.
        this.accessToken = null;
        // A null token removes the stored value instead of encrypting null. It then disables all
        // mobile bookmarks for the name read back from that preference.
        if (accessToken != null) {
            this.sharedPreferences.setAccessTokenRicordami(SecurityUtils.encryptString(context, accessToken), context);
        } else {
            // Rimuove il bt
            this.sharedPreferences.clearAccessTokenRicordami(context);
            final String mcName =
                    SecurityUtils.decryptString(
                            context, sharedPreferences.getAccessTokenRicordami(context));
            getInstance().disableAllBookmarkMobile(context, mcName);
        }
    }

    public String readFourteenthStoredValue(Context context) {
        return SecurityUtils.decryptString(context, this.sharedPreferences.getRicordamiBt(context));
    }

    /**
     * A null value removes the entry; otherwise it is stored encrypted. readFourteenthStoredValue
     * decrypts it.
     */
    public void saveFifteenthValue(String fifteenthValue, Context context) {
        if (fifteenthValue != null) {
            this.sharedPreferences.setRicordamiBt(SecurityUtils.encryptString(context, fifteenthValue), context);
        } else {
            // Rimuove il bt
            this.sharedPreferences.clearRicordamiBt(context);
        }
    }

    /**
     * The parameter order here is context first, then value. A null value removes the entry, and
     * readSeventeenthValue decrypts what is kept.
     */
    public void saveSixteenthValue(Context context, String sixteenthValue) {
        if (sixteenthValue != null) {
            this.sharedPreferences.setRicordamiName(SecurityUtils.encryptString(context, sixteenthValue), context);
        } else {
            // Rimuove il nome del bt
            this.sharedPreferences.clearRicordamiName(context);
        }
    }

    public String readSeventeenthValue(Context context) {
        return SecurityUtils.decryptString(context, sharedPreferences.getRicordamiName(context));
    }

    public void saveFlag(boolean flag, Context context) {
        this.sharedPreferences.setFingerprintDialogShowed(flag, context);
    }

    public boolean isFlagSet(Context context) {
        return this.sharedPreferences.getFingerprintDialogShowed(context);
    }

    /**
     * Reads the stored multiclone name.
     */
    @DebugLog
    public String readEighteenthValue(Context context) {
        // Decrypts what saveNineteenthValue stored.
        return SecurityUtils.decryptString(context, sharedPreferences.getMulticlone(context));
    }

    /**
     * A null value removes the entry; otherwise it is stored encrypted for readEighteenthValue.
     */
    public void saveNineteenthValue(String nineteenthValue, Context context) {
        if (nineteenthValue != null) {
            this.sharedPreferences.setMulticlone(SecurityUtils.encryptString(context, nineteenthValue), context);
        } else {
            // Rimuove il nome della multiclone
            this.sharedPreferences.clearMulticlone(context);
        }
    }

    /**
     * Saves the user prelogin thresholds (Limiti), or removes them when {@code null}.
     *
     * @param context    - the {@link Context}
     * @param thresholds - the user prelogin thresholds
     */
    public void saveLimitiPrelogin(Context context, LimitiPrelogin thresholds) {
        // A null value removes the stored thresholds instead of saving null.
        if (thresholds != null) {
            sharedPreferences.saveJiffyPreloginThresholds(context, thresholds);
        } else {
            sharedPreferences.removeJiffyPreloginThresholds(context);
        }
    }

    /**
     * @return the user jiffy prelogin transactions max amount
     */
    public String readTwentiethValue(Context context) {
        return sharedPreferences.getJiffyPreloginMaxAmountThreshold(context);
    }

    /**
     * Clears the user prelogin thresholds (Limiti).
     *
     * @param context - the {@link Context}
     */
    public void clearLimitiPrelogin(Context context) {
        sharedPreferences.removeJiffyPreloginThresholds(context);
    }

    /**
     * Resets the residual thresholds from the stored thresholds and refreshes the storing
     * timestamp; without stored thresholds, clears both.
     *
     * @param context - the {@link Context}
     */
    public void refreshPreloginTimestamp(Context context) {
        // Residual thresholds restart from the full stored thresholds, and the timestamp is set to
        // now in epoch milliseconds. Without stored thresholds, residuals and timestamp are
        // removed together.
        if (sharedPreferences.getJiffyPreloginThresholds(context) != null) {
            sharedPreferences.saveResidualThresholdsFromLimits(
                    context,
                    sharedPreferences.getJiffyPreloginThresholds(context));
            sharedPreferences.saveLastJiffyPreloginThresholdsUpdate(context, System.currentTimeMillis());
        } else {
            sharedPreferences.removeJiffyPreloginResidualThresholds(context);
            sharedPreferences.removeLastJiffyPreloginThresholdsUpdate(context);
        }
    }

    /**
     * Saves the residui prelogin with the storing timestamp, or clears both when {@code null}.
     */
    public void saveResiduiPrelogin(Context context, ResiduiPrelogin modelResiduiType) {
        // Residuals and their timestamp are saved or removed together, so getLongValue tells when
        // these residuals were stored.
        if (modelResiduiType != null) {
            sharedPreferences.saveJiffyPreloginResidualThresholds(context, modelResiduiType);
            sharedPreferences.saveLastJiffyPreloginThresholdsUpdate(context, System.currentTimeMillis());
        } else {
            sharedPreferences.removeJiffyPreloginResidualThresholds(context);
            sharedPreferences.removeLastJiffyPreloginThresholdsUpdate(context);
        }
    }

    public ResiduiPrelogin getResiduiPrelogin(Context context) {
        return sharedPreferences.getJiffyPreloginResidualThresholds(context);
    }

    /**
     * Removes only the residuals; the timestamp written with them stays.
     */
    public void clearResiduiPrelogin(Context context) {
        sharedPreferences.removeJiffyPreloginResidualThresholds(context);
    }

    /**
     * Finds the refreshing timestamp.
     *
     * @param context - the {@link Context}
     * @return the refreshing timestamp
     */
    public long getLongValue(Context context) {
        // Epoch milliseconds from System.currentTimeMillis, written by saveResiduiPrelogin and
        // refreshPreloginTimestamp.
        return sharedPreferences.getLastJiffyPreloginThresholdsUpdate(context);
    }

    /**
     * Both requests go through the branching methods, so the token used depends on
     * isUserFromPreLogin2. idFarm selects the limits and idSmac the balance.
     */
    @DebugLog
    public void loadAccountInfo(Context context, String idFarm, String idSmac) {
        ServiceAccountInfoRetriever serviceAccountInfoRetriever = new ServiceAccountInfoRetriever(eventBus);

        getDailyMonthlyLimits(context, idFarm);
        getAccountBalance(context, idSmac);
    }

    /**
     * Always uses the prelogin services and the session token, whatever isUserFromPreLogin2 says.
     */
    @DebugLog
    public void loadAccountInfoPrelogin(String idFarm, String idSmac) {
        ServiceAccountInfoRetriever serviceAccountInfoRetriever = new ServiceAccountInfoRetriever(eventBus);

        getDailyMonthlyLimitsPrelogin(idFarm);
        getAccountBalancePrelogin(idSmac);
    }

    /**
     * The balance for idSmac follows isUserFromPreLogin2. The balances for idReds are loaded
     * separately through loadBalances.
     */
    @DebugLog
    public void loadAccountBalances(Context context, String idSmac, List<String> idReds) {
        ServiceAccountSaldiRetriever serviceAccountSaldiRetriever = new ServiceAccountSaldiRetriever(eventBus);

        getAccountBalance(context, idSmac);
        loadBalances(context, idReds);
    }

    @DebugLog
    public void loadAccountBalancesPrelogin(String idSmac, List<String> idReds) {
        ServiceAccountSaldiRetriever serviceAccountSaldiRetriever = new ServiceAccountSaldiRetriever(eventBus);

        getAccountBalancePrelogin(idSmac);
        loadFakeBalances(getSessionToken(), idReds);
    }

    /**
     * All three calls read the same cached second-level token, so only the first may need to
     * decrypt it.
     */
    public void prefetchBonificoData(Context context) {
        ServiceBonificoBaseDataRetriever fetcher = new ServiceBonificoBaseDataRetriever(eventBus);
        new ServiceGetCurrencies(eventBus, NetworkConfigurator.getInstance().getClient()).callGetCurrencies(getAccessTokenSecondLevel(context));
        new ServiceGetCountries(eventBus, NetworkConfigurator.getInstance().getClient()).getCountries(getAccessTokenSecondLevel(context));
        new ServiceGetForexTransactionCodes(eventBus, NetworkConfigurator.getInstance().getClient()).getForexTransactionCode(getAccessTokenSecondLevel(context));
        requestContext(context);
    }

    /**
     * Every call here sends the session token, including the context request.
     */
    public void prefetchBonificoDataPrelogin() {
        ServiceBonificoBaseDataRetriever fetcher = new ServiceBonificoBaseDataRetriever(eventBus);
        new ServiceGetCurrencies(eventBus, NetworkConfigurator.getInstance().getClient()).callGetCurrenciesPrelogin(getSessionToken());
        new ServiceGetCountriesPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).getCountries(getSessionToken());
        new ServiceGetContextForPrelogin(eventBus, NetworkConfigurator.getInstance().getClient()).callContext(getSessionToken());
        new ServiceGetForexTransactionCodes(eventBus, NetworkConfigurator.getInstance().getClient()).getForexTransactionCodePrelogin(getSessionToken());
    }

    /**
     * Loads the address data: countries, provinces, municipalities and postal codes.
     * @param callerActivity = the activity that is launching the service
     * @param municipality = province code used to load the municipalities
     * @param prefixCoast = municipality name used to load the postal codes
     */
    public void loadAddressInfo(Context callerActivity, String municipality, String prefixCoast, boolean hasTokenFirstLevel) {
        // hasTokenFirstLevel only gates the countries request and is passed to the retriever.
        // Municipalities and postal codes always use the second-level token.
        LogUtils.logInfo("getAddressInfo", "Performing getAddressInfo...");
        ServiceAddressInfoRetreiver serviceA = new ServiceAddressInfoRetreiver(eventBus, hasTokenFirstLevel);
        if (hasTokenFirstLevel) {
            new ServiceGetCountries(eventBus, NetworkConfigurator.getInstance().getClient()).getCountries(this.getAccessTokenSecondLevel(callerActivity));
        }

        loadProvinces(callerActivity);

        // Loads the municipalities
        RequestGetComuni requestComuni = new RequestGetComuni();
        RequestGetComuniPayload payload = new RequestGetComuniPayload();
        // A null province code leaves the payload field unset, and the request is still sent.
        if (municipality != null) { payload.setCodiceProvincia(municipality); }
        requestComuni.setPayload(payload);
        new ServiceGetComuni(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetComuni(getAccessTokenSecondLevel(callerActivity), requestComuni);

        // Loads the cap
        ElencoCapRequest elencoCapRequest = new ElencoCapRequest();
        Payload capPayload = new Payload();
        // The municipality name is trimmed, so " Milano " is sent as "Milano". With a null name,
        // the postal code request goes out with an empty payload.
        if (prefixCoast != null) { capPayload.setDenominazioneComune(prefixCoast.trim()); }

        elencoCapRequest.setPayload(capPayload);
        new GetElencoCapService(eventBus, NetworkConfigurator.getInstance().getClient())
                .callGetElencoCap(this.getAccessTokenSecondLevel(callerActivity), elencoCapRequest);
    }

    /**
     * Loads countries and provinces and, when a municipality name is given, also the
     * municipalities and postal codes.
     * @param callerActivity = the activity that is launching the service
     */
    public void loadAddressInfoWithCap(Context callerActivity, String municipality, @Nullable String prefixCoast) {
        LogUtils.logInfo("getAddressInfo", "Performing getAddressInfo...");
        // A null, empty or whitespace-only name counts as absent. In that case neither
        // municipalities nor postal codes are requested.
        if (prefixCoast != null && !prefixCoast.trim().isEmpty()) {
            ServiceAddressAndPrefixInfoRetreiver serviceA = new ServiceAddressAndPrefixInfoRetreiver(eventBus, 4);

            RequestGetComuni requestComuni = new RequestGetComuni();
            RequestGetComuniPayload payload = new RequestGetComuniPayload();
            // Unlike loadAddressInfo, the province code is set even when it is null.
            payload.setCodiceProvincia(municipality);
            requestComuni.setPayload(payload);

            new ServiceGetComuni(eventBus, NetworkConfigurator.getInstance().getClient()).requestGetComuni(this.getAccessTokenSecondLevel(callerActivity), requestComuni);
            ElencoCapRequest request = new ElencoCapRequest();
            Payload capPayload = new Payload();

            capPayload.setDenominazioneComune(prefixCoast.trim());

            request.setPayload(capPayload);
            new GetElencoCapService(eventBus, NetworkConfigurator.getInstance().getClient()).callGetElencoCap(this.getAccessTokenSecondLevel(callerActivity), request);
        } else {
            ServiceAddressAndPrefixInfoRetreiver serviceA = new ServiceAddressAndPrefixInfoRetreiver(eventBus, 2);
        }

        // Countries and provinces are requested in both branches, after the optional municipality
        // and postal code requests.
        new ServiceGetCountries(eventBus, NetworkConfigurator.getInstance().getClient()).getCountries(this.getAccessTokenSecondLevel(callerActivity));
        loadProvinces(callerActivity);
    }

    /**
     * Fare la simulazione di sepa Sia per il flusso pre login sia per post login
     * @param isPreLogin true per flusso pre login
     * @param context context
     * @param requestTransactionSepaSimulation payload iniziale della simulazione
     * @param sepaSimulationTransactionAmount amount finale del payload della simulazione
     */
    public void simulateTransactionSepa(boolean isPreLogin, Context context, RequestTransactionSepaSimulation requestTransactionSepaSimulation, String sepaSimulationTransactionAmount) {
        RiepilogoTransactionSepaSimulation riepilogoSimulation = new RiepilogoTransactionSepaSimulation(
                eventBus, requestTransactionSepaSimulation.getPayload(), sepaSimulationTransactionAmount);

        // Path and token are chosen together. The prelogin path goes with the session token, and
        // the post-login path with the second-level token.
        String requestPath = "";
        String token = "";
        if (isPreLogin) {
            requestPath = "/ib/content/api/app/prelogin/transfer/transactionSepaSimulation";
            token = getSessionToken();
        } else {
            requestPath = "/ib/content/api/app/transfer/transactionSepaSimulation";
            token = getAccessTokenSecondLevel(context);
        }

        new ServiceTransactionSepaSimulation(eventBus, NetworkConfigurator.getInstance().getClient())
                .requestTransactionSepaSimulation(token, requestPath, requestTransactionSepaSimulation);
    }

    /**
     * Sia per il flusso pre login sia per post login
     * @param isPreLogin flag per controllare se non si è loggati
     * @param context context
     * @param requestTransactionSepaExecution request
     */
    public void executeTransactionSepa(boolean isPreLogin, Context context, RequestTransactionSepaExecution requestTransactionSepaExecution) {
        // Same pairing of path and token as simulateTransactionSepa. The service receives null as
        // its last argument.
        String requestPath = "";
        String token = "";
        if (isPreLogin) {
            requestPath = "/ib/content/api/app/prelogin/transfer/transactionSepaExecution";
            token = getSessionToken();
        } else {
            requestPath = "/ib/content/api/app/transfer/transactionSepaExecution";
            token = getAccessTokenSecondLevel(context);
        }

        new ServiceTransactionSepaExecution(eventBus, NetworkConfigurator.getInstance().getClient())
                .requestTransactionSepaExecution(token, requestPath, requestTransactionSepaExecution, null);
    }

    /**
     * Simulate bonifico int.
     * @param context   the context used to read the accessTokenSecondLevel
     * @param requestTransactionIntSimulation the request
     */
    public void simulateTransactionInt(Context context, RequestTransactionIntSimulation requestTransactionIntSimulation, String importo) {
        // The summary is built from the request payload and importo before the request is sent.
        RiepilogoTransactionIntSimulation riepilogoSimulation = new RiepilogoTransactionIntSimulation(eventBus, requestTransactionIntSimulation.getPayload(), importo);

        new ServiceTransactionIntSimulation(eventBus, NetworkConfigurator.getInstance().getClient()).requestTransactionIntSimulation(getAccessTokenSecondLevel(context), requestTransactionIntSimulation);
    }

    /**
     * Simulate bonifico int.
     * @param requestTransactionIntSimulation the request
     */
    public void simulateTransactionIntPrelogin(RequestTransactionIntSimulation requestTransactionIntSimulation, String importo) {
        // Same summary as simulateTransactionInt, but the request goes to the prelogin call with
        // the session token.
        RiepilogoTransactionIntSimulation riepilogoSimulation = new RiepilogoTransactionIntSimulation(eventBus, requestTransactionIntSimulation.getPayload(), importo);

        new ServiceTransactionIntSimulation(eventBus, NetworkConfigurator.getInstance().getClient()).requestTransactionIntSimulationPrelogin(getSessionToken(), requestTransactionIntSimulation);
    }

    /**
     * Requests the execution of the international transfer.
     */
    public void executeTransactionInt(Context context, RequestTransactionIntExecution requestTransactionIntExecution) {
        new ServiceTransactionIntExecution(eventBus, NetworkConfigurator.getInstance().getClient()).requestTransactionIntExecution(getAccessTokenSecondLevel(context), requestTransactionIntExecution, null);
    }

    /**
     * Requests the execution of the international transfer.
     */
    public void executeTransactionIntPrelogin(RequestTransactionIntExecution requestTransactionIntExecution) {
        new ServiceTransactionIntExecution(eventBus, NetworkConfigurator.getInstance().getClient()).requestTransactionIntExecutionPrelogin(getSessionToken(), requestTransactionIntExecution, null);
    }

    /**
     * Does a simple call to the currency exchange endpoint.
     *
     * @param context - the {@link Context} used to read the access token
     * @param requestCurrencyExchange - the request
     */
    public void requestCurrencyExchange(Context context, RequestCurrencyExchange requestCurrencyExchange) {
        new ServiceCurrencyExchange(eventBus, NetworkConfigurator.getInstance().getClient()).callCurrencyExchange(getAccessTokenSecondLevel(context), requestCurrencyExchange);
    }

    public void requestCurrencyExchangePrelogin(RequestCurrencyExchange requestCurrencyExchange) {
        new ServiceCurrencyExchange(eventBus, NetworkConfigurator.getInstance().getClient()).callCurrencyExchangePrelogin(getSessionToken(), requestCurrencyExchange);
    }

    /**
     * No token is passed from this class; the request object is handed over as is.
     */
    public void logout(RequestLogout requestLogout) {
        new ServiceLogout(eventBus, NetworkConfigurator.getInstance().getClient()).callLogout(requestLogout);
    }

    public void checkRicordami(RequestCheckRicordami requestCheckRicordami) {
        new ServiceCheckRicordami(eventBus, NetworkConfigurator.getInstance().getClient()).callCheckRicordami(requestCheckRicordami);
    }

    /**
     * Checks the Ricordami and returns the {@link ResponseCheckRicordami} for
     * synchronous handling.
     */
    public ResponseCheckRicordami checkRicordamiSync(RequestCheckRicordami requestCheckRicordami) {
        // The response is returned directly, so the calling thread waits for the call to finish.
        // checkRicordami is the event-bus variant.
        return new ServiceCheckRicordami(eventBus, NetworkConfigurator.getInstance().getClient()).callSynchronousCheckRicordami(requestCheckRicordami);
    }

    public void checkTime(RequestCheckTimePayload requestCheckTimePayload) {
        new ServiceCheckTime(eventBus, NetworkConfigurator.getInstance().getClient()).requestCheckTime(requestCheckTimePayload);
    }
}
