/*
 * Holds one process-wide session state: the flags and payloads of the logged-in session, three
 * in-memory LruCaches for objects, strings and bitmaps, and thin wrappers over the default
 * SharedPreferences. fetchContext and fetchMoneyBoxSmartSave fill their values lazily. A value
 * already held is reported to the listener at once; otherwise a one-shot EventBus listener is
 * built, a Repository request is sent, and the reply is stored before the listener is called.
 * clearSession drops the session-scoped fields, the Keys entries, all bitmaps and the whole
 * RestCache, while other fields and caches carry over. updateLocation formats coordinates and
 * starts an address lookup whose result arrives later.
 */
package com.velvonia.model.session;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.util.LruCache;

import com.velvonia.ApplicationInstance;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.BusNetworkListener;
import com.velvonia.applogic.utils.ExpiredSessionRunner;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.UniqueIdGenerator;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.aggiornaaccessodevice.ServiceGetAddress;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.ErrorGetContext;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.getVersion.ErrorGetVersion;
import com.velvonia.model.networking.services.getVersion.ResponseGetVersion;
import com.velvonia.model.networking.services.getVersion.ResponsePayloadGetVersion;
import com.velvonia.model.networking.services.menu.MenuPojo;
import com.velvonia.model.sharedpreferences.SessionDataManagerPersistor;

import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Unchecked casts in getCached let callers choose the returned type; a wrong type surfaces as a
 * ClassCastException where the result is assigned.
 */
@SuppressWarnings("unchecked")
public class SessionDataManager {

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen once, even across threads.
     */
    private static class LazyHolder {
        private static final SessionDataManager instance = new SessionDataManager();
    }

    /**
     * Callbacks of fetchContext. onContextRequested fires only when a request is actually sent,
     * and then either onContextReceived or onContextError follows. When a payload is already held,
     * only onContextReceived is called.
     */
    public interface OnContextReceivedListener {

        void onContextRequested();

        void onContextReceived();

        void onContextError();
    }

    /**
     * Names of objectCache entries scoped to the session; clearSession removes each of them. Two
     * values start with a space, which is part of the key, so callers must use these constants
     * rather than retyped strings.
     */
    public static class Keys {

        public static final String VISTA_CORRENTE_ID_LA_MIA_SITUAZIONE = "VISTA_CORRENTE_ID_LA_MIA_SITUAZIONE";
        public static final String VISTA_CORRENTE_ID_PATRIMONIO = "VISTA_CORRENTE_ID_PATRIMONIO";
        public static final String SCANDOC_COUNT = "SCANDOC_COUNT";
        public static final String ELENCO_VISTE_MOBILE_FOR_LA_MIA_SITUAZIONE = " ELENCO_VISTE_MOBILE_FOR_LA_MIA_SITUAZIONE";
        public static final String ELENCO_VISTE_MOBILE_FOR_PATRIMONIO = " ELENCO_VISTE_MOBILE_FOR_PATRIMONIO";
        public static final String PFM_LIMITS = "PFM_LIMITS";
        public static final String PFM_SUBCATEGORY = "PFM_SUBCATEGORY";
        public static final String TODO_LIST_ITEM_PROVIDER = "TODO_LIST_ITEM_PROVIDER";
        public static final String MENU = "MENU";
        public static final String IMPOSTAZIONE_PRODOTTI = "IMPOSTAZIONE_PRODOTTI";
        public static final String DETTAGLIO_ANAGRAFICA = "DETTAGLIO_ANAGRAFICA";
        public static final String ELENCO_AVVISI = "ELENCO_AVVISI";
        public static final String RESPONSE_GET_ORDERED_LISTA_BILLER = "RESPONSE_GET_ORDERED_LISTA_BILLER";

    }


    /**
     * Initialised before the constructor body runs, so ApplicationInstance must already hold its
     * context by the first getInstance call.
     */
    private final SessionDataManagerPersistor persistor = new SessionDataManagerPersistor(ApplicationInstance.getInstance().getApplicationContext());


    /**
     * Set to true in the constructor whatever the stored login flag says; only setLoginPersisted
     * brings it in line with loginPersisted.
     */
    private boolean persistedFlag;

    private boolean syncAlertShown;

    private boolean resetRequired;

    public static SessionDataManager getInstance() {
        return LazyHolder.instance;
    }

    private SessionDataManager() {
        // A quarter of the heap, in KB. objectCache and stringCache use the default sizeOf of 1
        // per entry, so there this bounds the entry count; bitmapCache overrides sizeOf to count
        // KB instead.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 4;
        objectCache = new LruCache<>(cacheSize);
        bitmapCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Weight in whole KB by integer division: a 100x100 ARGB_8888 bitmap of 40000
                // bytes counts 39, and one under 1024 bytes counts 0.
                return value.getByteCount() / 1024;
            }
        };
        // Defaults to true when nothing has been stored yet.
        loginPersisted = persistor.getBoolean(SessionDataManagerPersistor.LOGIN_PERSISTED_KEY, true);
        stringCache = new LruCache<>(cacheSize);
        persistedFlag = true;
    }

    /**
     * Set by generateUniqueId and nulled by clearSession, so it must be generated again after a
     * clear.
     */
    private String uniqueId;

    //cached for performances
    private final LruCache<String, Object> objectCache;
    private final LruCache<String, Bitmap> bitmapCache;

    //session active
    private boolean sessionActive;

    //is active
    private boolean active = true;

    //context payload
    private ContextPojoPayload contextPayload;

    //elenco viste
    private ResponseElencoVistePayload[] viste;

    //cached menu
    private MenuPojo menu;

    //pending context payload
    private ContextPojoPayload pendingContextPayload;

    //session key
    private String sessionKey;

    /**
     * Mirror of the persisted login flag, read once in the constructor and written through by
     * setLoginPersisted.
     */
    private boolean loginPersisted;

    //context loaded
    private boolean contextLoaded = false;

    //subscribed
    private boolean subscribed = false;

    //location enabled
    private boolean locationEnabled = false;

    //service url
    private String serviceUrl;

    //biometric enabled
    private boolean biometricEnabled = false;

    //notifications enabled
    private boolean notificationsEnabled = false;

    //cached address
    private String cachedAddress;

    /**
     * Not touched by clearSession, so a stored deep link survives until it is set again.
     */
    private Uri deepLinkUri = null;

    //miscellaneous
    private final LruCache<String, String> stringCache;

    private boolean synced = false;

    /**
     * Returns the stored map itself, so a change made by one caller is seen by every other caller.
     */
    public HashMap<Integer, String> getItemLabels() {
        return itemLabels;
    }

    public void setItemLabels(HashMap<Integer, String> labels) {
        itemLabels = labels;
    }

    private HashMap<Integer, String> itemLabels;

    private String coordinates;
    private boolean sessionExpired = false;

    private List<String> sectionIds;
    private Map<String, String> extraParams;
    private String address = null;
    private String abiCode;
    private String branchCode;
    private boolean pendingRefresh = false;

    private boolean ready = true;
    /**
     * Null means not yet known and makes fetchMoneyBoxSmartSave send a request; clearSession does
     * not reset it, so the first answer lasts for the whole process.
     */
    private Boolean moneyBoxSmartSave;

    public String getUniqueId() {
        return uniqueId;
    }

    /**
     * Replaces any earlier id with a new one from UniqueIdGenerator.
     */
    public void generateUniqueId(Context context) {
        UniqueIdGenerator generator = new UniqueIdGenerator(context);
        uniqueId = generator.nextId();
    }

    //Get an Object from memory cache
    public <T> T getCached(String key) {
        // A null key gives null without touching the cache; a hit also marks the entry as most
        // recently used.
        return key != null ? (T) objectCache.get(key) : null;
    }

    //Put an object in memory cache
    public void putCached(String key, Object value) {
        // Nulls are skipped because LruCache rejects a null key or value with a
        // NullPointerException; an existing entry under the same key is replaced.
        if (key != null && value != null) {
            objectCache.put(key, value);
        }
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isSessionActive() {
        return sessionActive;
    }

    public void setSessionActive(boolean sessionActive) {
        this.sessionActive = sessionActive;
    }


    public String getAbiCode() {
        return abiCode;
    }

    public void setAbiCode(String abiCode) {
        this.abiCode = abiCode;
    }

    public String getBranchCode() {
        return branchCode;
    }

    public void setBranchCode(String branchCode) {
        this.branchCode = branchCode;
    }

    //Remove an Object from memory cache
    public Object removeCached(String key) {
        // Returns the removed value, or null when the key is null or absent.
        return key != null ? objectCache.remove(key) : null;
    }

    public void putBitmap(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            bitmapCache.put(key, bitmap);
        }
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public void putString(String key, String value) {
        if (key != null) {
            stringCache.put(key, value);
        }
    }

    /**
     * Null for a null key, or for an entry that is missing or evicted.
     */
    public String getString(String key) {
        return key != null ? stringCache.get(key) : null;
    }

    public boolean hasCached(String key) {
        // Uses get, so this check also moves the entry to the most recent end of the LRU order.
        return objectCache != null && objectCache.get(key) != null;
    }

    public void setLoginPersisted(boolean loginPersisted) {
        // Updates the field, the persistor and persistedFlag together, so all three agree after
        // this call.
        this.loginPersisted = loginPersisted;
        persistor.putBoolean(SessionDataManagerPersistor.LOGIN_PERSISTED_KEY, this.loginPersisted);
        persistedFlag = loginPersisted;
    }

    public boolean isLoginPersisted() {
        return loginPersisted;
    }

    public boolean isPersistedFlag() {
        return persistedFlag;
    }

    public boolean isBiometricEnabled() {
        return biometricEnabled;
    }

    public void setBiometricEnabled(boolean biometricEnabled) {
        this.biometricEnabled = biometricEnabled;
    }

    /**
     * Ends the session's in-memory state. Other fields, such as viste, moneyBoxSmartSave,
     * coordinates, address and the stringCache entries, are left as they are and carry into the
     * next session.
     */
    public void clearSession() {
        uniqueId = null;
        contextPayload = null;
        menu = null;
        pendingContextPayload = null;
        sessionKey = null;
        sectionIds = null;
        extraParams = null;
        cachedAddress = null;
        // ready and contextLoaded go back to their starting values.
        ready = true;
        contextLoaded = false;
        ExpiredSessionRunner.getInstance().cancelAlarm(ApplicationInstance.getInstance());
        // Only the Keys entries are removed; any other objectCache entries stay.
        if (objectCache != null) {
            //evict the session-scoped entries
            objectCache.remove(Keys.VISTA_CORRENTE_ID_LA_MIA_SITUAZIONE);
            objectCache.remove(Keys.VISTA_CORRENTE_ID_PATRIMONIO);
            objectCache.remove(Keys.SCANDOC_COUNT);
            objectCache.remove(Keys.ELENCO_VISTE_MOBILE_FOR_LA_MIA_SITUAZIONE);
            objectCache.remove(Keys.ELENCO_VISTE_MOBILE_FOR_PATRIMONIO);
            objectCache.remove(Keys.PFM_LIMITS);
            objectCache.remove(Keys.PFM_SUBCATEGORY);
            objectCache.remove(Keys.TODO_LIST_ITEM_PROVIDER);
            objectCache.remove(Keys.MENU);
            objectCache.remove(Keys.IMPOSTAZIONE_PRODOTTI);
            objectCache.remove(Keys.DETTAGLIO_ANAGRAFICA);
            objectCache.remove(Keys.ELENCO_AVVISI);
            objectCache.remove(Keys.RESPONSE_GET_ORDERED_LISTA_BILLER);
        }
        // Every bitmap is dropped, not only session ones. The RestCache call below then empties
        // the whole shared REST cache, because reset only rebinds the key and clear evicts every
        // entry.
        bitmapCache.evictAll();
        //remove rest cache values

        RestCache.getInstance().reset().clear();
    }

    public Uri getDeepLinkUri() {
        return deepLinkUri;
    }

    public void setDeepLinkUri(Uri uri) {
        this.deepLinkUri = uri;
    }

    /**
     * Ask for the context again and store it again.
     */
    public void refreshContext(final Context context, BasePresenter presenter, final OnContextReceivedListener listener) {
        // Dropping the payload first makes fetchContext's null check pass, so a fresh request is
        // always sent.
        setContextPayload(null);
        fetchContext(context, presenter, listener);
    }

    /**
     * Fetch the context and store it.
     */
    public void fetchContext(final Context context, BasePresenter presenter, final OnContextReceivedListener listener) {
        // A payload already held is reported at once and synchronously, with no onContextRequested
        // call.
        if (getContextPayload() == null) {
            if (listener != null) {
                listener.onContextRequested();
            }
            final EventBus eventBus = Repository.getInstance().getEventBus();
            if (eventBus != null) {
                // One-shot reply listener, built before the request is sent. EventBus calls
                // methods named onEventMainThread on the main thread, and each handler unregisters
                // the listener first so that it reacts to one reply only.
                new BusNetworkListener(presenter, eventBus) {
                    // Here context is the ContextPojo reply, shadowing the Android Context
                    // parameter.
                    public void onEventMainThread(final ContextPojo context) {
                        eventBus.unregister(this);
                        // Stored before the callback so that the listener can read it through
                        // getContextPayload.
                        setContextPayload(context.getPayload());

                        if (listener != null) {

                            listener.onContextReceived();

                        }
                    }

                    public void onEventMainThread(final ErrorGetContext error) {
                        // The payload stays null, so the next fetchContext call tries again.
                        eventBus.unregister(this);
                        if (listener != null) {
                            listener.onContextError();
                        }
                    }
                };
                Repository.getInstance().requestContext(context);
            } else {
                if (listener != null) {
                    listener.onContextError();
                }
            }
        } else if (listener != null) {
            listener.onContextReceived();
        }
    }

    /**
     * Resolves moneyBoxSmartSave the way fetchContext resolves the context. A known value goes
     * straight to onSmartSaveEnabled or onSmartSaveDisabled; otherwise onRequestStarted fires and
     * the version service is asked.
     */
    public void fetchMoneyBoxSmartSave(BasePresenter presenter, OnIsMoneyBoxSmartSaveListener listener) {
        if (getMoneyBoxSmartSave() == null) {
            if (listener != null) listener.onRequestStarted();
            EventBus eventBus = Repository.getInstance().getEventBus();
            if (eventBus != null) {
                new BusNetworkListener(presenter, eventBus) {
                    public void onEventMainThread(ResponseGetVersion response) {
                        eventBus.unregister(this);
                        // A null response or payload stores nothing and calls no listener method,
                        // so the value stays null and the next call asks again.
                        if (response != null) {
                            ResponsePayloadGetVersion payload = response.getPayload();
                            if (payload != null){
                                // Only the first version's salvadanaio string is read: "1" parses
                                // to 1 and enables, and any other number, such as "0", disables.
                                Integer moneyBox = Integer.parseInt(payload.getVersions().get(0).getSalvadanaio());
                                if (moneyBox == 1){
                                    SessionDataManager.getInstance().setMoneyBoxSmartSave(true);
                                    if (listener != null) listener.onSmartSaveEnabled();
                                }else{
                                    SessionDataManager.getInstance().setMoneyBoxSmartSave(false);
                                    if (listener != null) listener.onSmartSaveDisabled();
                                }
                            }
                        }
                    }

                    public void onEventMainThread(ErrorGetVersion error) {
                        eventBus.unregister(this);
                        // A failed request counts as enabled, so later calls report
                        // onSmartSaveEnabled without asking again.
                        SessionDataManager.getInstance().setMoneyBoxSmartSave(true);
                        if (listener != null) listener.onSmartSaveError();
                    }
                };
                Repository.getInstance().requestVersion();
            }else{
                // Same fallback as the error reply, used when there is no event bus.
                SessionDataManager.getInstance().setMoneyBoxSmartSave(true);
                if (listener != null) listener.onSmartSaveError();
            }
        }else if (listener != null){
            if (getMoneyBoxSmartSave()){
                listener.onSmartSaveEnabled();
            }else{
                listener.onSmartSaveDisabled();
            }
        }
    }

    public void setViste(ResponseElencoVistePayload[] viste) {
        this.viste = viste;
    }

    public ResponseElencoVistePayload[] getViste() {
        return viste;
    }

    @Nullable
    public ContextPojoPayload getContextPayload() {
        return contextPayload;
    }

    public void setContextPayload(ContextPojoPayload payload) {
        this.contextPayload = payload;
    }

    public MenuPojo getMenu() {
        return menu;
    }

    public void setMenu(MenuPojo menu) {
        this.menu = menu;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public ContextPojoPayload getPendingContextPayload() {
        return pendingContextPayload;
    }

    public void setPendingContextPayload(ContextPojoPayload payload) {
        pendingContextPayload = payload;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isContextLoaded() {
        return contextLoaded;
    }

    public void setContextLoaded(boolean contextLoaded) {
        this.contextLoaded = contextLoaded;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public String getCachedAddress() {
        return cachedAddress;
    }

    public void setCachedAddress(String cachedAddress) {
        this.cachedAddress = cachedAddress;
    }

    public List<String> getSectionIds() {
        return sectionIds;
    }

    public void setExtraParams(Map<String, String> extraParams) {
        this.extraParams = extraParams;
    }

    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    public void setSectionIds(List<String> sectionIds) {
        this.sectionIds = sectionIds;
    }

    public void putLongPref(Context context, String key, long value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
    }

    public boolean hasPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // Needed to tell a stored zero or false apart from a missing key, since the getters return
        // those defaults.
        return prefs.contains(key);
    }

    public void putBooleanPref(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }

    public long getLongPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 when the key is absent.
        return prefs.getLong(key, 0);
    }

    /**
     * Whether the "device not synchronized" alert was shown. It is shown once while the app runs:
     * clearSession leaves it set, since the login itself clears the session.
     */
    public boolean isSyncAlertShown() {
        return syncAlertShown;
    }

    public void setSyncAlertShown(boolean syncAlertShown) {
        this.syncAlertShown = syncAlertShown;
    }

    /**
     * The home's accounts are to be loaded again the next time it shows (an operation changed them).
     */
    public boolean isResetRequired() {
        return resetRequired;
    }

    public void setResetRequired(boolean resetRequired) {
        this.resetRequired = resetRequired;
    }

    public void setSynced(boolean synced) {
        this.synced = synced;
    }

    public boolean isSynced() {
        return synced;
    }

    public void removePref(Context context, String key) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().remove(key).apply();
    }

    public boolean isLocationEnabled() {
        return locationEnabled;
    }

    public void setLocationEnabled(boolean locationEnabled) {
        this.locationEnabled = locationEnabled;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public boolean isSessionExpired() {
        return sessionExpired;
    }

    public void setSessionExpired(boolean sessionExpired) {
        this.sessionExpired = sessionExpired;
    }

    public Boolean getBooleanPref(Context context, String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // false when the key is absent; the primitive is boxed, so the result is never null.
        return prefs.getBoolean(key, false);
    }

    public String getCoordinates() {
        return coordinates;
    }

    /**
     * Keeps the first nine characters of each value, formatted with '.' and seven decimals, then
     * joins the two with a comma. For example, 45.4642035 gives "45.4642035", cut to "45.464203";
     * 9.19 gives "9.1900000", kept whole; -9.19 gives "-9.1900000", cut to "-9.190000".
     */
    public void updateLocation(double latitude, double longitude) {
        try {
            // Italian symbols use a comma as the decimal separator, so it is replaced with '.'
            // before formatting.
            DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.ITALY);
            symbols.setDecimalSeparator('.');
            // The "-#" part only supplies the minus prefix; negative values otherwise follow the
            // positive pattern with seven fraction digits.
            DecimalFormat format = new DecimalFormat("#0.0000000;-#", symbols);
            String transformedLatitude = format.format(latitude).substring(0, 9);
            String transformedLongitude = format.format(longitude).substring(0, 9);
            coordinates = transformedLatitude + ',' + transformedLongitude;
            resolveAddress(latitude, longitude);
        } catch (Exception exception) {
            LogUtils.logThrowable(exception);
        }
    }

    /**
     * Starts an address lookup for the point. The result reaches address only when the callback
     * runs, so getAddress returns the previous value or null until then.
     */
    private void resolveAddress(double latitude, double longitude) {
        Location location = new Location("");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        ServiceGetAddress address = new ServiceGetAddress(new ServiceGetAddress.GetAddressListener() {
            @Override
            public void onAddressReceived(String address) {
                // The callback parameter shadows the field, hence the qualified assignment.
                SessionDataManager.this.address = address;
            }
        });
        address.get(ApplicationInstance.getInstance().getApplicationContext(), location);
    }

    public String getAddress() {
        return address;
    }

    /**
     * Callbacks of fetchMoneyBoxSmartSave; onRequestStarted comes only when a request is actually
     * sent.
     */
    public interface OnIsMoneyBoxSmartSaveListener{
        void onRequestStarted();
        void onSmartSaveEnabled();
        void onSmartSaveDisabled();
        void onSmartSaveError();
    }

    /**
     * Private, so only this class reads the tri-state value; null means unknown.
     */
    private Boolean getMoneyBoxSmartSave() {
        return moneyBoxSmartSave;
    }

    private void setMoneyBoxSmartSave(Boolean moneyBoxSmartSave) {
        this.moneyBoxSmartSave = moneyBoxSmartSave;
    }

    /**
     * Bluetooth id of the device confirmed by the smart access in this session (also persisted
     * by the Repository).
     */
    private String btId;

    public void setBtId(String btId) {
        this.btId = btId;
    }

    /**
     * PFM accounts of the session, among which a categorised movement looks up its account
     * identifier; null while none are held.
     */
    private List<com.velvonia.model.networking.services.pfm.gettimelinegoals.response.Account> accounts;

    public List<com.velvonia.model.networking.services.pfm.gettimelinegoals.response.Account> getAccounts() {
        return accounts;
    }
}
