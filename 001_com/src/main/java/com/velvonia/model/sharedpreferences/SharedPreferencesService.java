/*
 * Persists app settings, tokens, NFC card data and prelogin limits as key/value entries in the
 * default SharedPreferences of the given Context. Most keys get a getter and a setter, and some
 * also get a remover. Every accessor goes through a small set of static helpers that open the
 * default preferences and read or write one typed entry, mostly with apply, so writes are visible
 * in memory at once and reach disk later. No instance state is kept beyond constant key names, so
 * any instance sees the same data and the Context passed in chooses the store. Phone numbers, the
 * selected NFC card list and the tab-owner marker go through SecurityUtils before storage, and
 * their readers expect that form back.
 */
package com.velvonia.model.sharedpreferences;

import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.type.CollectionType;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.checkJiffyProfile.LimitiPrelogin;
import com.velvonia.model.networking.services.checkJiffyProfile.ResiduiPrelogin;
import com.velvonia.model.networking.services.nfc.checkprofile.UserCard;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.utils.SecurityUtils;
import com.velvonia.presentation.views.utils.NfcUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Lettura e scrittura dei dati dell' app nelle SharedPreferences di default.
 * Alcuni valori (numeri di telefono, carte NFC) vengono cifrati tramite SecurityUtils prima del salvataggio.
 */
public class SharedPreferencesService {

    /**
     * Log tag used by the NFC and Jiffy methods, taken from the simple class name.
     */
    private static final String TAG = SharedPreferencesService.class.getSimpleName();

    // ################################# KEYS #################################

    private final String ignoreRootCheck = "IGNORE_ROOT_CHECK";

    /**
     * Key names are instance fields rather than static ones, but they hold the same literals in
     * every instance. A setter and its getter must use the same field, or the getter only ever
     * sees its default.
     */
    private final String accessTokenFirstLevel = "ACCESS_TOKEN_FIRST_LEVEL";

    private final String accessTokenSecondLevel = "ACCESS_TOKEN_SECOND_LEVEL";

    private final String accessTokenRicordami = "ACCESS_TOKEN_RICORDAMI";

    private final String gcmToken = "GCM_TOKEN";

    /**
     * RICORDAMI_BT and RICORDAMI_NAME are written and cleared by separate methods, so clearing one
     * leaves the other in place.
     */
    private final String ricordamiBt = "RICORDAMI_BT";

    private final String ricordamiName = "RICORDAMI_NAME";

    private final String impostazioneSaldo = "PRE_LOGIN_IMPOSTAZIONE_SALDO";

    private final String impostazioneParlaConNoi = "PRE_LOGIN_IMPOSTAZIONE_PARLA_CON_NOI";

    private final String impostazioneRicarica = "PRE_LOGIN_IMPOSTAZIONE_RICARICA";

    /**
     * Changing a key literal leaves the value saved under the old key orphaned, and readers then
     * get their default, null for this string key.
     */
    private final String impostazioneOrdinamento = "PRE_LOGIN_IMPOSTAZIONE_ORDINAMENTO_v4";

    private final String fingerprintDialogShowed = "FINGERPRINT_DIALOG_SHOWED";

    private final String settingsMoneybox = "PRE_LOGIN_SETTINGS_MONEYBOX";

    private final String settingsSmartsave = "PRE_LOGIN_SETTINGS_SMARTSAVE";

    private final String numeroChiamataAutenticata = "NUMERO_CHIAMATA_AUTENTICATA";

    private final String impostazioneJiffy = "PRE_LOGIN_IMPOSTAZIONE_JIFFY";

    private final String prelievoEmergenzaImporto = "PRELIEVO_EMERGENZA_IMPORTO";

    private final String prelievoEmergenzaTempo = "PRELIEVO_EMERGENZA_TEMPO";

    private final String atmSmartImporto = "ATM_SMART_IMPORTO";

    private final String prelievoCardlessImporti = "PRELIEVO_CARDLESS_IMPORTI";

    /**
     * Shares its name with the parameter of setFinger, which is why that setter must qualify it
     * with this.
     */
    private final String finger = "FINGER";

    private final String preLogin = "PRE_LOGIN";

    private final String numeroTelefonoUser = "NUMERO_TELEFONO_USER";

    private final String lockscreenAlert = "LOCKSCREEN_ALERT";

    private final String mykeyAlert = "MYKEY_ALERT";

    /**
     * Also cleared by removeAllNfcData, so an NFC reset drops the last profile-check time too.
     */
    private final String lastCheckProfileTime = "LAST_CHECK_PROFILE_TIME";

    private final String multiclone = "MULTICLONE";

    private final String appInvestimentiHint = "APP_INVESTIMENTI_HINT";

    private final String userFl = "USER_FL";

    private final String ricCheckDef = "RIC_CHECK_DEF";

    private final String ricInfoAl = "RIC_INFO_AL";

    private final String nsaosInfo = "NSAOSINFO";

    private final String ctStatus = "CT_STATUS";

    /**
     * Shadowed by the parameter of setAbiNk and setIpEnabled, so those methods refer to the field
     * explicitly where needed.
     */
    private final String abiNk = "ABI_NK";

    /**
     * Read with the device API level as default, so an unset value looks the same as one saved
     * equal to Build.VERSION.SDK_INT.
     */
    private final String appInt = "APP_INT";

    private final String ipEnabled = "IPENABLED";

    private final String dispositiveEnabled = "DISPOSITIVE_ENABLED";

    // ################################# STATIC CONSTRUCTOR #################################

    public static SharedPreferencesService newInstance() {
        // A fresh object per call is enough: all data lives in the Context's default preferences,
        // so separate instances read and write the same entries.
        return new SharedPreferencesService();
    }

    // ################################# LAST SELECTED TAB #################################

    public void saveLastSelectedTab(int tab, Context context) {
        // The value that ties the remembered tab to a user comes from the session cache first, and
        // from Repository only when the cache returns null.
        String partitaIva = null;
        if (SessionDataManager.getInstance().getCachedAddress() != null) {
            partitaIva = SessionDataManager.getInstance().getCachedAddress();
        } else if (Repository.getInstance().readFourteenthStoredValue(context) != null) {
            partitaIva = Repository.getInstance().readFourteenthStoredValue(context);
        }

        // Without such a value the owner marker is left untouched, but the tab index below is
        // still stored.
        if (partitaIva != null) {
            // Only the encrypted, trimmed form is kept. getLastSelectedTab repeats the same
            // transform and compares strings, so both methods must apply identical steps.
            String partitaIvaFourteenth = SecurityUtils.encryptString(context, partitaIva).trim();
            saveString(context, "GLOBALPOSITION_LAST_SELECTED_TAB_BT", partitaIvaFourteenth);
        }
        // The index goes under one fixed key for every user. The _BT marker above is what lets
        // getLastSelectedTab decide whether the index belongs to the current value.
        saveInt(context, "GLOBALPOSITION_LAST_SELECTED_TAB", tab);
    }

    /**
     * Provvede ad eliminare tutto il contenuto delle SharedPreferences.
     */
    public void clearAll(Context context) {
        // Removes every key in the default preferences, not only those named in this class: access
        // tokens, NFC data and entries written through saveValue all go. apply makes the clear
        // visible in memory at once and persists it in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().clear().apply();
    }

    /**
     * Shared string writer. apply updates the in-memory map immediately and writes to disk
     * asynchronously. Under the SharedPreferences editor contract, a null value removes the key
     * instead of storing null.
     */
    protected static void saveString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Shared string reader that returns defaultValue when the key is absent. If the key holds a
     * value of another type, SharedPreferences throws ClassCastException.
     */
    protected static String getString2(Context context, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defaultValue);
    }

    /**
     * Typed int writer. As with every typed helper here, reading the same key back with a
     * different type throws ClassCastException.
     */
    protected static void saveInt(Context context, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns defaultValue only when the key is missing, so callers pass a sentinel such as -1 to
     * detect absence.
     */
    protected static int getInt2(Context context, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, defaultValue);
    }

    /**
     * Long variant, used for the NFC pin-push flag and the Jiffy update timestamp.
     */
    protected static void saveLong(Context context, String key, long value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    protected static long getLong2(Context context, String key, long defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defaultValue);
    }

    protected static void saveBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    /**
     * Returns defaultValue when the key is missing. Most boolean getters here pass false.
     */
    protected static boolean getBoolean2(Context context, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defaultValue);
    }

    /**
     * Private removal helper. Removing a missing key changes nothing, so the remove methods can
     * safely be called repeatedly.
     */
    private static void remove2(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    /**
     * Returns the saved tab only if the stored owner marker equals the encryption of the current
     * value, otherwise -1. Example: tab 2 is saved while the value is A. If the current value is
     * now B, the markers differ and -1 is returned, even though index 2 is still stored.
     */
    public int getLastSelectedTab(Context context) {
        int value = -1;
        String partitaIva = null;
        if (SessionDataManager.getInstance().getCachedAddress() != null) {
            partitaIva = SessionDataManager.getInstance().getCachedAddress();
        } else if (Repository.getInstance().readFourteenthStoredValue(context) != null) {
            partitaIva = Repository.getInstance().readFourteenthStoredValue(context);
        }

        if (partitaIva != null) {
            // When no marker was saved, the string "-1" is read instead of null, so
            // equalsIgnoreCase below is never called on null.
            String storedPartitaIva = getString2(context, "GLOBALPOSITION_LAST_SELECTED_TAB_BT", "-1");
            String partitaIvaFourteenth = SecurityUtils.encryptString(context, partitaIva).trim();
            // Case-insensitive comparison. It can only match when encryptString gives the same
            // text for the same input as it did at save time.
            if (storedPartitaIva.equalsIgnoreCase(partitaIvaFourteenth)) {
                // -1 is also returned when the marker matches but no tab index was ever stored.
                value = getInt2(context, "GLOBALPOSITION_LAST_SELECTED_TAB", -1);
            }
        }
        return value;
    }

    public void setIgnoreRootCheck(boolean value, Context context) {
        saveBoolean(context, ignoreRootCheck, value);
    }

    public boolean getIgnoreRootCheck(Context context) {
        // false when never set.
        return getBoolean2(context, ignoreRootCheck, false);
    }

    public void setAccessTokenFirstLevel(String token, Context context) {
        saveString(context, accessTokenFirstLevel, token);
    }

    public String getAccessTokenFirstLevel(Context context) {
        // Access tokens are stored as given, without the SecurityUtils step used for phone
        // numbers, and read back as null when absent.
        return getString2(context, accessTokenFirstLevel, null);
    }

    public void setAccessTokenSecondLevel(String token, Context context) {
        saveString(context, accessTokenSecondLevel, token);
    }

    public String getAccessTokenSecondLevel(Context context) {
        return getString2(context, accessTokenSecondLevel, null);
    }

    public void setAccessTokenRicordami(String token, Context context) {
        saveString(context, accessTokenRicordami, token);
    }

    public void clearAccessTokenRicordami(Context context) {
        // Removes the key entirely, so getAccessTokenRicordami returns null afterwards.
        remove2(context, accessTokenRicordami);
    }

    public String getAccessTokenRicordami(Context context) {
        return getString2(context, accessTokenRicordami, null);
    }

    public void setRicordamiBt(String token, Context context) {
        saveString(context, ricordamiBt, token);
    }

    public String getRicordamiBt(Context context) {
        return getString2(context, ricordamiBt, null);
    }

    public void setRicordamiName(String name, Context context) {
        saveString(context, ricordamiName, name);
    }

    public String getRicordamiName(Context context) {
        return getString2(context, ricordamiName, null);
    }

    public void clearRicordamiBt(Context context) {
        remove2(context, ricordamiBt);
    }

    public void clearRicordamiName(Context context) {
        remove2(context, ricordamiName);
    }

    public void setFingerprintDialogShowed(boolean value, Context context) {
        // Uses commit instead of apply, so the write reaches disk before the method returns and
        // blocks the calling thread. The boolean result of commit is ignored.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(fingerprintDialogShowed, value).commit();
    }

    public boolean getFingerprintDialogShowed(Context context) {
        // Reads the preferences directly rather than through getBoolean2, with the same false
        // default.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(fingerprintDialogShowed, false);
    }

    public void setImpostazioneSaldo(String token, Context context) {
        // The prelogin settings below store caller-supplied strings. Their format is decided by
        // the callers and is not checked here.
        saveString(context, impostazioneSaldo, token);
    }

    public String getImpostazioneSaldo(Context context) {
        return getString2(context, impostazioneSaldo, null);
    }

    public void setSettingsMoneybox(String token, Context context) {
        saveString(context, settingsMoneybox, token);
    }

    public String getSettingsMoneybox(Context context) {
        return getString2(context, settingsMoneybox, null);
    }

    public void setSettingsSmartsave(String token, Context context) {
        saveString(context, settingsSmartsave, token);
    }

    public String getSettingsSmartsave(Context context) {
        return getString2(context, settingsSmartsave, null);
    }

    public void setImpostazioneParlaConNoi(String token, Context context) {
        saveString(context, impostazioneParlaConNoi, token);
    }

    public String getImpostazioneParlaConNoi(Context context) {
        return getString2(context, impostazioneParlaConNoi, null);
    }

    public void setImpostazioneRicarica(String token, Context context) {
        saveString(context, impostazioneRicarica, token);
    }

    public String getImpostazioneRicarica(Context context) {
        return getString2(context, impostazioneRicarica, null);
    }

    public void setImpostazioneJiffy(String token, Context context) {
        saveString(context, impostazioneJiffy, token);
    }

    public String getImpostazioneJiffy(Context context) {
        return getString2(context, impostazioneJiffy, null);
    }

    public void setGcmToken(String token, Context context) {
        saveString(context, gcmToken, token);
    }

    public String getGcmToken(Context context) {
        return getString2(context, gcmToken, null);
    }

    public void setImpostazioneOrdinamento(String token, Context context) {
        saveString(context, impostazioneOrdinamento, token);
    }

    public String getImpostazioneOrdinamento(Context context) {
        return getString2(context, impostazioneOrdinamento, null);
    }

    public void setNumeroChiamataAutenticata(String token, Context context) {
        // Encrypted before storage, so the raw preference holds SecurityUtils output rather than
        // the number. Only getNumeroChiamataAutenticata returns readable text.
        saveString(context, numeroChiamataAutenticata, SecurityUtils.encryptString(context, token));
    }

    public String getNumeroChiamataAutenticata(Context context) {
        // When nothing was stored, null is passed to decryptString, and whatever it returns for
        // null is returned here.
        return SecurityUtils.decryptString(context, getString2(context, numeroChiamataAutenticata, null));
    }

    public void setNumeroTelefonoUser(String token, Context context) {
        // Stored in the same encrypted form as the authenticated-call number; read it only through
        // getNumeroTelefonoUser.
        saveString(context, numeroTelefonoUser, SecurityUtils.encryptString(context, token));
    }

    public String getNumeroTelefonoUser(Context context) {
        return SecurityUtils.decryptString(context, getString2(context, numeroTelefonoUser, null));
    }

    public String getImpostazioneContattiCert(Context context) {
        // The key is written inline instead of through a field, so setImpostazioneContattiCert
        // must use exactly the same literal.
        return getString2(context, "PRE_LOGIN_IMPOSTAZIONE_CONTATTI_CERT", null);
    }

    public String getImpostazioneScansione(Context context) {
        // Inline key, paired with setImpostazioneScansione. Both literals must stay identical.
        return getString2(context, "PRE_LOGIN_IMPOSTAZIONE_SCANSIONE", null);
    }

    public void setImpostazioneContattiCert(String token, Context context) {
        saveString(context, "PRE_LOGIN_IMPOSTAZIONE_CONTATTI_CERT", token);
    }

    public void setImpostazioneScansione(String token, Context context) {
        saveString(context, "PRE_LOGIN_IMPOSTAZIONE_SCANSIONE", token);
    }

    public void setPrelievoEmergenzaImporto(String token, Context context) {
        saveString(context, prelievoEmergenzaImporto, token);
    }

    public String getPrelievoEmergenzaImporto(Context context) {
        return getString2(context, prelievoEmergenzaImporto, null);
    }

    public void setPrelievoEmergenzaTempo(String token, Context context) {
        saveString(context, prelievoEmergenzaTempo, token);
    }

    public String getPrelievoEmergenzaTempo(Context context) {
        return getString2(context, prelievoEmergenzaTempo, null);
    }

    public void setAtmSmartImporto(String token, Context context) {
        saveString(context, atmSmartImporto, token);
    }

    public void setPrelievoCardlessImporti(String token, Context context) {
        saveString(context, prelievoCardlessImporti, token);
    }

    public String getPrelievoCardlessImporti(Context context) {
        return getString2(context, prelievoCardlessImporti, null);
    }

    public String getAtmSmartImporto(Context context) {
        return getString2(context, atmSmartImporto, null);
    }

    public void setFinger(String finger, Context context) {
        // this.finger selects the key field, because the parameter has the same name.
        saveString(context, this.finger, finger);
    }

    public String getFinger(Context context) {
        return getString2(context, finger, null);
    }

    public void setNfcIvFinger(String nfcIvFinger, Context context) {
        // Stored as given, without encryption. NFC_IV_FINGER is not among the keys
        // removeAllNfcData clears.
        saveString(context, "NFC_IV_FINGER", nfcIvFinger);
    }

    public String getNfcIvFinger(Context context) {
        return getString2(context, "NFC_IV_FINGER", null);
    }

    public void setAppInt(int appInt, Context context) {
        saveInt(context, this.appInt, appInt);
    }

    public int getAppInt(Context context) {
        // Falls back to the running device's SDK_INT when no value was saved.
        return getInt2(context, this.appInt, Build.VERSION.SDK_INT);
    }

    public void setAbiNk(String abiNk, Context context) {
        // this.abiNk picks the key field over the same-named parameter.
        saveString(context, this.abiNk, abiNk);
    }

    public void clearAbiNk(Context context) {
        // Here the unqualified abiNk resolves to the field, because no parameter shadows it.
        remove2(context, abiNk);
    }

    public String getAbiNk(Context context) {
        return getString2(context, this.abiNk, null);
    }

    public void setPreLogin(String preLoginJSON, Context context) {
        // Holds the prelogin data as the caller's JSON string. Nothing is parsed or validated
        // here.
        saveString(context, preLogin, preLoginJSON);
    }

    public String getPreLogin(Context context) {
        return getString2(context, preLogin, null);
    }

    public void setTokenTouch(String toke, Context context) {
        // The value is stored under the literal key tokenTouch, which getTokenTouch and
        // clearTokenTouch repeat.
        saveString(context, "tokenTouch", toke);
    }

    public String getTokenTouch(Context context) {
        return getString2(context, "tokenTouch", null);
    }

    public void clearTokenTouch(Context context) {
        remove2(context, "tokenTouch");
    }

    public void setMulticlone(String token, Context context) {
        // clearMulticlone removes this entry, after which the getter returns null again.
        saveString(context, multiclone, token);
    }

    public String getMulticlone(Context context) {
        return getString2(context, multiclone, null);
    }

    public void clearMulticlone(Context context) {
        remove2(context, multiclone);
    }

    public void setLockscreenAlert(boolean value, Context context) {
        saveBoolean(context, lockscreenAlert, value);
    }

    public boolean getLockscreenAlert(Context context) {
        // false until setLockscreenAlert(true, ...) is called.
        return getBoolean2(context, lockscreenAlert, false);
    }

    public void setAppInvestimentiHint(boolean value, Context context) {
        saveBoolean(context, appInvestimentiHint, value);
    }

    public boolean getAppInvestimentiHint(Context context) {
        return getBoolean2(context, appInvestimentiHint, false);
    }

    public void setUserFl(String value, Context context) {
        saveString(context, userFl, value);
    }

    public String getUserFl(Context context) {
        return getString2(context, userFl, null);
    }

    public void setDispositiveEnabled(Context context, boolean checkDisposEnabled) {
        // The Context comes first here, unlike most setters in this class.
        saveBoolean(context, dispositiveEnabled, checkDisposEnabled);
    }

    public void setIpEnabled(String abiNk, Context context) {
        // The given string is stored under the IPENABLED key. The parameter name has no effect on
        // which key is used.
        saveString(context, ipEnabled, abiNk);
    }

    public String getIpEnabled(Context context) {
        return getString2(context, ipEnabled, null);
    }

    public void setNsaosInfo(String value, Context context) {
        saveString(context, nsaosInfo, value);
    }

    public String getNsaosInfo(Context context) {
        return getString2(context, nsaosInfo, null);
    }

    public void setCtStatus(String value, Context context) {
        saveString(context, ctStatus, value);
    }

    public String getCtStatus(Context context) {
        return getString2(context, ctStatus, null);
    }

    public void clearCtStatus(Context context) {
        remove2(context, ctStatus);
    }

    public void saveValue(String key, String value, Context context) {
        // Generic access by arbitrary key in the same store as every named key. A caller key equal
        // to one used here overwrites that entry, and reading a non-string entry this way throws
        // ClassCastException.
        saveString(context, key, value);
    }

    public String getValue(String key, Context context) {
        return getString2(context, key, null);
    }

    public void setLastCheckProfileTime(String currentDateTime, Context context) {
        // The time is stored as the caller's string, and no format is enforced.
        saveString(context, lastCheckProfileTime, currentDateTime);
    }

    public String getLastCheckProfileTime(Context context) {
        return getString2(context, lastCheckProfileTime, null);
    }

    public void clearLastCheckProfileTime(Context context) {
        remove2(context, lastCheckProfileTime);
    }

    // NFC related

    public void saveLastUsedNfcCardId(Context context, String lastUsedCardId) {
        LogUtils.logInfo(TAG, "saveLastUsedNfcCardId");
        // Both Context and id must be non-null, or nothing is written. This also means a null id
        // can't accidentally remove the stored id through putString.
        if (context != null && lastUsedCardId != null) {
            LogUtils.logInfo(TAG, "saveLastUsedNfcCardId - saving cardId " + lastUsedCardId + " (context != null)");
            saveString(context, "NFC_LAST_USED_CARD_ID", lastUsedCardId);
        }
    }

    public void removeLastUsedNfcCardId(Context context) {
        LogUtils.logInfo(TAG, "removeLastUsedNfcCardId");
        // A null Context makes this a no-op, as in the other NFC methods.
        if (context != null) {
            LogUtils.logInfo(TAG, "removeLastUsedNfcCardId - (context != null)");
            remove2(context, "NFC_LAST_USED_CARD_ID");
        }
    }

    /**
     * Returns null both when the Context is null and when no id was saved.
     */
    public String getLastUsedNfcCardId(Context context) {
        String lastUsedCardId = null;
        LogUtils.logInfo(TAG, "getLastUsedNfcCardId");
        if (context != null) {
            LogUtils.logInfo(TAG, "context != null");
            lastUsedCardId = getString2(context, "NFC_LAST_USED_CARD_ID", null);
        }
        return lastUsedCardId;
    }

    /**
     * Each card is rebuilt with masked PANs before serialisation, so the full PAN is not written
     * to preferences. The list is turned into JSON, encrypted, and stored with pushFiscalCode
     * itself as the key, giving one entry per value of that argument. Nothing is written if the
     * Context or the list is null.
     */
    public void saveSelectedNfcCards(Context context, ArrayList<UserCard> selectedCards, String pushFiscalCode) {
        LogUtils.logInfo(TAG, "saveSelectedNfcCards");
        if (context != null && selectedCards != null) {
            LogUtils.logInfo(TAG, "saveSelectedHceCards - saving " + selectedCards.size() + " userCards (context != null)");

            // PANs are masked before the cards are stored
            ArrayList<UserCard> maskedCardsList = new ArrayList<>();
            for (UserCard userCard : selectedCards) {
                String maskedPan = NfcUtils.maskPanAsterisks(userCard.getPan());
                String maskedRelatedPan = NfcUtils.maskPanAsterisks(userCard.getRelatedPan());
                // The third constructor argument is the literal "WAC" rather than a value copied
                // from the source card. The other fields are copied unchanged.
                UserCard maskedCard = new UserCard(userCard.getProductName(), userCard.getCircuit(),
                        "WAC", maskedRelatedPan, maskedPan, userCard.getCcid(), userCard.getExpiredDate());
                maskedCardsList.add(maskedCard);
            }

            // Serialised after masking, so getSelectedNfcCards reads back the masked copies, not
            // the originals.
            String selectedUserCardsJson = JacksonUtils.toJson(maskedCardsList);
            String encryptedSelectedUserCardsJson = SecurityUtils.encryptString(context, selectedUserCardsJson);
            saveString(context, pushFiscalCode, encryptedSelectedUserCardsJson);
        }
    }

    /**
     * Reverses saveSelectedNfcCards for the same pushFiscalCode: it decrypts, then parses the text
     * as a List of UserCard. Returns null when the Context is null, when nothing is stored, or
     * when decryption or parsing throws, because every exception is caught and only logged.
     */
    public ArrayList<UserCard> getSelectedNfcCards(Context context, String pushFiscalCode) {
        LogUtils.logInfo(TAG, "getSelectedNfcCards");
        ArrayList<UserCard> selectedNfcCards = null;

        if (context != null) {
            LogUtils.logInfo(TAG, "getSelectedNfcCards (context != null)");
            try {
                String encryptedSelectedUserCardsJson = getString2(context, pushFiscalCode, null);
                if (encryptedSelectedUserCardsJson != null) {
                    String selectedUserCardsJson = SecurityUtils.decryptString(context, encryptedSelectedUserCardsJson);
                    ObjectMapper mapper = new ObjectMapper();
                    // The collection type tells Jackson the element class, so elements are built
                    // as UserCard objects rather than maps. Jackson's default implementation for
                    // List is ArrayList, which lets the result be assigned to an ArrayList.
                    CollectionType listType = mapper.getTypeFactory().constructCollectionType(List.class, UserCard.class);
                    selectedNfcCards = mapper.readValue(selectedUserCardsJson, listType);
                }
            } catch (Exception e) {
                LogUtils.logInfoWithError(TAG, "Error during getSelectedNfcCards: " + e.getMessage(), e);
            }
        }

        return selectedNfcCards;
    }

    public void removeSelectedNfcCards(Context context) {
        LogUtils.logInfo(TAG, "removeSelectedNfcCards");
        if (context != null) {
            remove2(context, "NFC_SELECTED_CARD_LIST");
        }
    }

    public void removeNfcEnrollmentData(Context context) {
        LogUtils.logInfo(TAG, "removeNfcEnrollmentData");
        if (context != null) {
            remove2(context, "NFC_ENROLLMENT_DATA");
        }
    }

    /**
     * Returns the stored value before removing it, or -1 when it is absent or the Context is null.
     * It works on the same key as removeNfcPinPushFlag.
     */
    public long removeNfcTimestampForPinPush(Context context) {
        long timestamp = -1;
        LogUtils.logInfo(TAG, "removeNfcTimestampForPinPush");
        if (context != null) {
            timestamp = getLong2(context, "NFC_TIMESTAMP_FOR_PIN_PUSH", -1L);
            remove2(context, "NFC_TIMESTAMP_FOR_PIN_PUSH");
        }
        return timestamp;
    }

    /**
     * Stores 1 under NFC_TIMESTAMP_FOR_PIN_PUSH. The readers treat -1 as absence, so 1 marks the
     * flag as set.
     */
    public void saveNfcPinPushFlag(Context context) {
        LogUtils.logInfo(TAG, "saveNfcPinPushFlag");
        if (context != null) {
            long timestampForPinNotification = 1;
            saveLong(context, "NFC_TIMESTAMP_FOR_PIN_PUSH", timestampForPinNotification);
        }
    }

    /**
     * Returns 1 after saveNfcPinPushFlag, and -1 if the flag was never set, was removed, or the
     * Context is null.
     */
    public long getNfcPinPushFlag(Context context) {
        LogUtils.logInfo(TAG, "getNfcPinPushFlag");
        long timestamp = -1;
        if (context != null) {
            timestamp = getLong2(context, "NFC_TIMESTAMP_FOR_PIN_PUSH", -1L);
        }
        return timestamp;
    }

    /**
     * Read-then-remove: the caller gets the last value once, and a second call returns -1.
     */
    public long removeNfcPinPushFlag(Context context) {
        LogUtils.logInfo(TAG, "removeNfcPinPushFlag");
        long timestamp = -1;
        if (context != null) {
            timestamp = getLong2(context, "NFC_TIMESTAMP_FOR_PIN_PUSH", -1L);
            remove2(context, "NFC_TIMESTAMP_FOR_PIN_PUSH");
        }
        return timestamp;
    }

    public void saveNfcPinPushId(Context context, int pushId) {
        LogUtils.logInfo(TAG, "saveNfcPinPushId");
        if (context != null) {
            saveInt(context, "NFC_PUSH_ID", pushId);
        }
    }

    /**
     * Returns the saved push id and deletes it. -1 signals that none was stored, so an id of -1
     * saved through saveNfcPinPushId looks the same as no id.
     */
    public int removeNfcPinPushId(Context context) {
        LogUtils.logInfo(TAG, "removeNfcPinPushId");
        int pushId = -1;
        if (context != null) {
            pushId = getInt2(context, "NFC_PUSH_ID", -1);
            remove2(context, "NFC_PUSH_ID");
        }
        return pushId;
    }

    public void saveNfcPushSectionData(Context context, String pushSectionData) {
        LogUtils.logInfo(TAG, "saveNfcPushSectionData");
        if (context != null) {
            saveString(context, "NFC_PUSH_NOTIFICATION_SECTION_DATA", pushSectionData);
        }
    }

    /**
     * Reads through getNfcPushSectionData before removing the key, so the returned string is the
     * one stored just before the call.
     */
    public String removeNfcPushSectionData(Context context) {
        LogUtils.logInfo(TAG, "removeNfcPushSectionData");
        String pushSectionData = null;
        if (context != null) {
            pushSectionData = getNfcPushSectionData(context);
            remove2(context, "NFC_PUSH_NOTIFICATION_SECTION_DATA");
        }
        return pushSectionData;
    }

    public String getNfcPushSectionData(Context context) {
        LogUtils.logInfo(TAG, "getNfcPushSectionData");
        String pushSectionData = null;
        if (context != null) {
            pushSectionData = getString2(context, "NFC_PUSH_NOTIFICATION_SECTION_DATA", null);
        }
        return pushSectionData;
    }

    /**
     * The value is stored exactly as passed, with no SecurityUtils step in this method.
     */
    public void saveNfcPin(String encrPin, Context context) {
        LogUtils.logInfo(TAG, "saveNfcPin");
        if (context != null) {
            saveString(context, "NFC_PIN", encrPin);
        }
    }

    public String getNfcPin(Context context) {
        LogUtils.logInfo(TAG, "getNfcPin");
        String encrPin = null;
        if (context != null) {
            encrPin = getString2(context, "NFC_PIN", null);
        }
        return encrPin;
    }

    public void removeNfcPin(Context context) {
        LogUtils.logInfo(TAG, "removeNfcPin");
        if (context != null) {
            remove2(context, "NFC_PIN");
        }
    }

    /**
     * Only ever sets true. The flag goes away through removeNfcFirstPaymentFlag or
     * removeAllNfcData.
     */
    public void saveNfcFirstPaymentFlag(Context context) {
        LogUtils.logInfo(TAG, "saveNfcFirstPaymentFlag");
        if (context != null) {
            saveBoolean(context, "NFC_FIRST_PAYMENT_DONE_FLAG", true);
        }
    }

    public boolean hasNfcFirstPaymentFlag(Context context) {
        LogUtils.logInfo(TAG, "hasNfcFirstPaymentFlag");
        boolean hasPerformedFirstPayment = false;
        if (context != null) {
            hasPerformedFirstPayment = getBoolean2(context, "NFC_FIRST_PAYMENT_DONE_FLAG", false);
        }
        return hasPerformedFirstPayment;
    }

    public void removeNfcFirstPaymentFlag(Context context) {
        LogUtils.logInfo(TAG, "removeNfcFirstPaymentFlag");
        if (context != null) {
            remove2(context, "NFC_FIRST_PAYMENT_DONE_FLAG");
        }
    }

    /**
     * Runs each NFC remover in turn and discards the old values that some of them return.
     * removeNfcTimestampForPinPush and removeNfcPinPushFlag clear the same key, so the second one
     * finds it already gone. The last-check-profile time is cleared as well.
     */
    public void removeAllNfcData(Context context) {
        LogUtils.logInfo(TAG, "removeAllNfcData");
        clearLastCheckProfileTime(context);
        removeNfcEnrollmentData(context);
        removeNfcTimestampForPinPush(context);
        removeSelectedNfcCards(context);
        removeLastUsedNfcCardId(context);
        removeNfcPinPushId(context);
        removeNfcPushSectionData(context);
        removeNfcPin(context);
        removeNfcPinPushFlag(context);
        removeNfcFirstPaymentFlag(context);
    }

    public void setMykeyAlert(boolean value, Context context) {
        saveBoolean(context, mykeyAlert, value);
    }

    public boolean getMykeyAlert(Context context) {
        return getBoolean2(context, mykeyAlert, false);
    }

    /**
     * Writes the three limits, then resets the residual keys to the full limits. Example:
     * limiteGiorno "500" leaves both the daily limit and the daily residual at "500" until
     * saveJiffyPreloginResidualThresholds stores real residuals.
     */
    public void saveJiffyPreloginThresholds(Context context, LimitiPrelogin limits) {
        LogUtils.logInfo(TAG, "saveJiffyPreloginThresholds");
        if (limits != null && context != null) {
            // A null getter result removes that key instead of storing null, following the
            // editor's putString contract.
            saveString(context, "JIFFY_PRELOGIN_DAILY_THRESHOLD", limits.getLimiteGiorno());
            saveString(context, "JIFFY_PRELOGIN_OPERATIONS_NUMBER_THRESHOLD", limits.getNumeroOperazioniGiorno());
            saveString(context, "JIFFY_PRELOGIN_MAX_AMOUNT_THRESHOLD", limits.getMaxImporto());

            // The residual limits are initialized with the standard limits
            saveResidualThresholdsFromLimits(context, limits);
        }
    }

    /**
     * Builds a LimitiPrelogin when at least one of the three keys is non-empty. Keys that are
     * missing become null fields, so callers must check each field. Returns null when all three
     * are empty or the Context is null.
     */
    public LimitiPrelogin getJiffyPreloginThresholds(Context context) {
        LimitiPrelogin limits = null;
        LogUtils.logInfo(TAG, "returnJiffyPreloginThresholds");
        if (context != null) {
            String dailyThreshold = getString2(context, "JIFFY_PRELOGIN_DAILY_THRESHOLD", null);
            String operationsNumberThreshold = getString2(context, "JIFFY_PRELOGIN_OPERATIONS_NUMBER_THRESHOLD", null);
            String maxAmountThreshold = getString2(context, "JIFFY_PRELOGIN_MAX_AMOUNT_THRESHOLD", null);
            if (!TextUtils.isEmpty(dailyThreshold) || !TextUtils.isEmpty(operationsNumberThreshold) || !TextUtils.isEmpty(maxAmountThreshold)) {
                limits = new LimitiPrelogin();
                limits.setLimiteGiorno(dailyThreshold);
                limits.setNumeroOperazioniGiorno(operationsNumberThreshold);
                limits.setMaxImporto(maxAmountThreshold);
            }
        }
        return limits;
    }

    public String getJiffyPreloginMaxAmountThreshold(Context context) {
        LogUtils.logInfo(TAG, "returnJiffyPreloginMaxAmountThresholds");
        // Reads one key directly, with no null-Context check, and returns null when it is unset.
        return getString2(context, "JIFFY_PRELOGIN_MAX_AMOUNT_THRESHOLD", null);
    }

    public void removeJiffyPreloginThresholds(Context context) {
        LogUtils.logInfo(TAG, "removeJiffyPreloginThresholds");
        if (context != null) {
            LogUtils.logInfo(TAG, "removeJiffyPreloginThresholds - (context != null)");
            remove2(context, "JIFFY_PRELOGIN_DAILY_THRESHOLD");
            remove2(context, "JIFFY_PRELOGIN_OPERATIONS_NUMBER_THRESHOLD");
            remove2(context, "JIFFY_PRELOGIN_MAX_AMOUNT_THRESHOLD");
        }
    }

    /**
     * Only non-null residual fields are written, so a null field leaves the previously saved
     * residual unchanged, for instance one copied from the limits.
     */
    public void saveJiffyPreloginResidualThresholds(Context context, ResiduiPrelogin residualLimits) {
        LogUtils.logInfo(TAG, "saveJiffyPreloginResidualThresholds from ResiduiPrelogin object");
        if (residualLimits != null && context != null) {
            if (residualLimits.getResiduoGiorno() != null) {
                // BigDecimal.toString may use exponent notation such as 1E+3. The reader parses it
                // back with the BigDecimal constructor, which accepts that form.
                saveString(context, "JIFFY_PRELOGIN_DAILY_RESIDUAL_THRESHOLD", residualLimits.getResiduoGiorno().toString());
            }
            if (residualLimits.getResiduoOperazioniGiorno() != null) {
                saveString(context, "JIFFY_PRELOGIN_OPERATIONS_NUMBER_RESIDUAL_THRESHOLD", residualLimits.getResiduoOperazioniGiorno().toString());
            }
        }
    }

    /**
     * Copies the daily limit and the operations-count limit into the residual keys. The max amount
     * has no residual key.
     */
    public void saveResidualThresholdsFromLimits(Context context, LimitiPrelogin limits) {
        LogUtils.logInfo(TAG, "saveJiffyPreloginResidualThresholds from LimitiPrelogin object");
        if (limits != null && context != null) {
            saveString(context, "JIFFY_PRELOGIN_DAILY_RESIDUAL_THRESHOLD", limits.getLimiteGiorno());
            saveString(context, "JIFFY_PRELOGIN_OPERATIONS_NUMBER_RESIDUAL_THRESHOLD", limits.getNumeroOperazioniGiorno());
        }
    }

    /**
     * Parses both residuals as BigDecimal. Example: daily "250.00" and operations "x" give a daily
     * residual of 250.00, while parsing "x" throws, is logged, and the object is returned with
     * only the daily field set. Returns null when both strings are empty or the Context is null.
     */
    public ResiduiPrelogin getJiffyPreloginResidualThresholds(Context context) {
        ResiduiPrelogin residualLimits = null;
        LogUtils.logInfo(TAG, "returnJiffyPreloginResidualThresholds");
        if (context != null) {
            String dailyResidualThreshold = getString2(context, "JIFFY_PRELOGIN_DAILY_RESIDUAL_THRESHOLD", null);
            String operationsNumberResidualThreshold = getString2(context, "JIFFY_PRELOGIN_OPERATIONS_NUMBER_RESIDUAL_THRESHOLD", null);
            if (!TextUtils.isEmpty(dailyResidualThreshold) || !TextUtils.isEmpty(operationsNumberResidualThreshold)) {
                residualLimits = new ResiduiPrelogin();
                try {
                    if (!TextUtils.isEmpty(dailyResidualThreshold)) {
                        residualLimits.setResiduoGiorno(new BigDecimal(dailyResidualThreshold));
                    }
                    if (!TextUtils.isEmpty(operationsNumberResidualThreshold)) {
                        residualLimits.setResiduoOperazioniGiorno(new BigDecimal(operationsNumberResidualThreshold));
                    }
                } catch (NumberFormatException e) {
                    LogUtils.logInfo(TAG, "" + e.getLocalizedMessage());
                }
            }
        }
        return residualLimits;
    }

    public void removeJiffyPreloginResidualThresholds(Context context) {
        LogUtils.logInfo(TAG, "removeJiffyPreloginResidualThresholds");
        if (context != null) {
            LogUtils.logInfo(TAG, "removeJiffyPreloginResidualThresholds - (context != null)");
            remove2(context, "JIFFY_PRELOGIN_DAILY_RESIDUAL_THRESHOLD");
            remove2(context, "JIFFY_PRELOGIN_OPERATIONS_NUMBER_RESIDUAL_THRESHOLD");
        }
    }

    /**
     * The timestamp is stored as a long, in whatever unit the caller supplies.
     */
    public void saveLastJiffyPreloginThresholdsUpdate(Context context, long timestamp) {
        LogUtils.logInfo(TAG, "saveLastJiffyPreloginThresholdsUpdate");
        if (context != null) {
            saveLong(context, "JIFFY_LAST_PRELOGIN_RESIDUAL_THRESHOLD_UPDATE", timestamp);
        }
    }

    public long getLastJiffyPreloginThresholdsUpdate(Context context) {
        LogUtils.logInfo(TAG, "returnLastJiffyPreloginThresholdsUpdate");
        // Returns 0 when no update time was ever saved.
        return getLong2(context, "JIFFY_LAST_PRELOGIN_RESIDUAL_THRESHOLD_UPDATE", 0L);
    }

    public void removeLastJiffyPreloginThresholdsUpdate(Context context) {
        LogUtils.logInfo(TAG, "removeLastJiffyPreloginThresholdsUpdate");
        remove2(context, "JIFFY_LAST_PRELOGIN_RESIDUAL_THRESHOLD_UPDATE");
    }

    public void setRicCheckDef(boolean value, Context context) {
        saveBoolean(context, ricCheckDef, value);
    }

    public boolean getRicCheckDef(Context context) {
        // Unlike the other boolean getters in this class, this one defaults to true, so an unset
        // flag reads as enabled.
        return getBoolean2(context, ricCheckDef, true);
    }

    public void setRicInfoAl(boolean value, Context context) {
        saveBoolean(context, ricInfoAl, value);
    }

    public boolean getRicInfoAl(Context context) {
        return getBoolean2(context, ricInfoAl, false);
    }

    public void setEventEmailNotify(boolean value, Context context) {
        saveBoolean(context, "EVENT_EMAIL_NOTIFY", value);
    }

    public boolean getEventEmailNotify(Context context) {
        return getBoolean2(context, "EVENT_EMAIL_NOTIFY", false);
    }

    public void setEventSmsNotify(boolean value, Context context) {
        saveBoolean(context, "EVENT_SMS_NOTIFY", value);
    }

    public boolean getEventSmsNotify(Context context) {
        return getBoolean2(context, "EVENT_SMS_NOTIFY", false);
    }

    public void saveMasterpassDontShowAgain(Context context) {
        // Always writes true. No method here sets it back to false, so only clearAll resets it.
        boolean masterpassDontShowAgain = true;
        saveBoolean(context, "MASTERPASS_DONT_SHOW_AGAIN", masterpassDontShowAgain);
    }

    public boolean getMasterpassDontShowAgain(Context context) {
        return getBoolean2(context, "MASTERPASS_DONT_SHOW_AGAIN", false);
    }

    /**
     * The NFC payment result shows the low-value-payment advice until this is set, once.
     */
    public void setLvpAdviceShown(Context context) {
        // Nothing in this class removes this key except clearAll.
        saveBoolean(context, "NFC_LVP_ADVICE_SHOWN", true);
    }

    public boolean isLvpAdviceShown(Context context) {
        // false until setLvpAdviceShown has been called.
        return getBoolean2(context, "NFC_LVP_ADVICE_SHOWN", false);
    }

}
