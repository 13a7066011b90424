/*
 * Builds and runs the app's navigation drawer. It reads a JSON menu definition from the assets,
 * merges it with the remote menu pages fetched through Repository, and turns a selected entry into
 * a second-level list, an activity Intent or a direct call on the drawer view. Each network call
 * follows one pattern: an anonymous BusNetworkListener is created first, the request is then sent
 * through the Repository singleton, and the listener unregisters itself on the first response or
 * error event it handles. UI work triggered by those events runs at once when the presenter is
 * resumed and is otherwise queued with runWhenResumed. attachView must come before restoreState
 * and initMenu, which create the OTP manager and set the context that later calls dereference.
 */
package com.velvonia.applogic.presenters;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.OTPManager;
import com.velvonia.applogic.contracts.MenuDrawerContract;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.BaseView;
import com.velvonia.library.mvp.PresenterBundle;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.NetworkRequestManager;
import com.velvonia.model.networking.services.checkRicordami.ResponseCheckRicordami;
import com.velvonia.model.networking.services.checkTime.ErrorCheckTime;
import com.velvonia.model.networking.services.checkTime.RequestCheckTimePayload;
import com.velvonia.model.networking.services.checkTime.ResponseCheckTime;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.elencoavvisi.ElencoAvvisiResponse;
import com.velvonia.model.networking.services.elencoavvisi.ErrorElencoAvvisi;
import com.velvonia.model.networking.services.listaclonirapporti.ErrorListaCloniRapporti;
import com.velvonia.model.networking.services.listaclonirapporti.ResponseListaCloniRapporti;
import com.velvonia.model.networking.services.listaclonirapporti.ResponseListaCloniRapportiPayload;
import com.velvonia.model.networking.services.logout.ErrorLogout;
import com.velvonia.model.networking.services.logout.RequestLogout;
import com.velvonia.model.networking.services.logout.RequestLogoutPayload;
import com.velvonia.model.networking.services.logout.ResponseLogout;
import com.velvonia.model.networking.services.menu.ErrorGetMenu;
import com.velvonia.model.networking.services.menu.MenuPojo;
import com.velvonia.model.networking.services.menu.Page;
import com.velvonia.model.networking.services.menu.Payload;
import com.velvonia.model.networking.services.menuinternal.MenuInternal;
import com.velvonia.model.networking.services.menuinternal.MenuItem;
import com.velvonia.model.networking.services.recuperaDataAggiornamento.ErrorRecuperaDataAggiornamento;
import com.velvonia.model.networking.services.recuperaDataAggiornamento.ResponseRecuperaDataAggiornamento;
import com.velvonia.model.networking.services.richiestalistadevice.ErrorRichiestaListaDevice;
import com.velvonia.model.networking.services.richiestalistadevice.ResponseRichiestaListaDevice;
import com.velvonia.model.networking.services.statusutente.ErrorStatusUtente;
import com.velvonia.model.networking.services.statusutente.ResponseStatusUtente;
import com.velvonia.model.networking.services.switchbank.ErrorSwitchBank;
import com.velvonia.model.networking.services.switchbank.ResponseSwitchBank;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.DocumentTypeSelectionActivity;
import com.velvonia.presentation.activity.FilialeOnlineActivity;
import com.velvonia.presentation.activity.GestioneDispositiviImpostazioniActivity;
import com.velvonia.presentation.activity.GuideActivity;
import com.velvonia.presentation.activity.IlMioProfiloActivity;
import com.velvonia.presentation.activity.JiffyActivity;
import com.velvonia.presentation.activity.LandingPageActivity2;
import com.velvonia.presentation.activity.MasterpassProfileActivity;
import com.velvonia.presentation.activity.MessaggiActivity;
import com.velvonia.presentation.activity.NfcActivity;
import com.velvonia.presentation.activity.NotificationSettingsActivity;
import com.velvonia.presentation.activity.NumeriUtiliActivity;
import com.velvonia.presentation.activity.PreLoginImpostazioniActivity;
import com.velvonia.presentation.activity.PrelievoCardlessActivity;
import com.velvonia.presentation.activity.PrelievoInEmergenzaActivity;
import com.velvonia.presentation.activity.RevocheActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.activity.SocialActivity;
import com.velvonia.presentation.activity.TuaFilialeActivity;
import com.velvonia.presentation.activity.okeysmart.OkeySmartInfographicActivity;
import com.velvonia.presentation.activity.okeysmart.OkeySmartSecondDeviceInfographicActivity;
import com.velvonia.presentation.adapter.SecondLevelMenuRecyclerAdapter.SecondLevelMenuItem;
import com.velvonia.presentation.adapter.SecondLevelMenuRecyclerAdapter.SecondLevelMenuItemWithNotification;
import com.velvonia.presentation.fragment.scandoc.ScanDocumentScegliTipoDocumentoFragment;
import com.velvonia.presentation.views.utils.UiUtils;

import hugo.weaving.DebugLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

/**
 * Most of the boolean queries below read flags and tokens from Repository or SessionDataManager
 * through the attached view's context and keep no state of their own; the fields hold the merged
 * menu lists and the counters that the second-level menu and the badges need.
 */
public class MenuDrawerPresenter extends BasePresenter implements MenuDrawerContract.ActionsListener {

    /**
     * Set only by initMenu. readMenuConfig, applyPageData, navigation, intent building, clearMenu
     * and forceLogout all use it, so initMenu has to run before any of them.
     */
    private Context context;

    /**
     * Local menu definition parsed from the "menu" asset. Its main menu and service bar lists are
     * the templates that mergePages filters and fills in with remote data.
     */
    private MenuInternal menuInternal;

    /**
     * Last remote menu response, stored when initMenu's runnable finally runs, not when the event
     * arrives.
     */
    private MenuPojo menuPojo;

    /**
     * Merged main menu, also cached under "MENU" in SessionDataManager. navigateToItemWithBundle
     * reloads it from that cache when it is null, and indexOfMenuItem searches it by state name.
     */
    private List<MenuItem> menuItems;

    /**
     * Holds a copy of menuItems without the "mybanks" entry, because filterMyBanks works on
     * menuItems and not on the merged service bar.
     */
    private List<MenuItem> serviceBarItems;

    /**
     * Set by attachView; nearly every method dereferences it, including the queries that only need
     * its context.
     */
    private MenuDrawerContract.View drawerView;

    /**
     * Created in restoreState and closed in onDestroy. isFirstAccess calls it, so any path through
     * isFirstAccess needs restoreState to have run first.
     */
    private OTPManager otpManager;

    /**
     * Badge count for the "messaggi" second-level entry. openSection, openSectionWithArgs and
     * updateBadges set it, and buildSecondLevelItems reads it when the list is built.
     */
    private int notificationCount=0;

    /**
     * Picks which of the two "parlaconnoi" branches navigateToItemWithBundle takes; while false,
     * the branch that also refreshes the notice badges is used.
     */
    private boolean parlaConNoiActive=false;

    /**
     * Formats the device clock for the time check. Z adds the numeric zone offset, such as +0100,
     * so the server can compare instants across time zones.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.ITALY);

    /**
     * Number of enrolled devices. Saved and restored with the presenter state, and set to
     * Integer.MAX_VALUE when the device list fails. createIntentForState opens the first-device
     * infographic only when this is exactly 0.
     */
    private int deviceCount = 0;

    /**
     * True after the device list request failed, which makes hasTargets answer false until a later
     * successful load resets it.
     */
    private boolean deviceListError = false;

    @Override
    protected boolean shouldCheckSession() {
        return false;
    }

    @Override
    public boolean isLoggedIn() {
        // True only when the OTP manager has no accounts and SessionDataManager reports neither
        // the ready flag (set by onCloseMenu's time check) nor the location flag. isFirstAccess is
        // evaluated first, so otpManager must already exist.
        return !isFirstAccess() && !SessionDataManager.getInstance().isReady() && !SessionDataManager.getInstance().isLocationEnabled();
    }

    @Override
    public void restoreState(@Nullable PresenterBundle savedState) {
        super.restoreState(savedState);
        // Created before any network call because isFirstAccess, used by later callbacks and
        // queries, depends on it; drawerView must already be attached here.
        otpManager = new OTPManager(drawerView.getContext());
        // When the login is persisted, none of the loads below run, so deviceCount stays at its
        // default of 0 and no context or date listener is set up.
        if (!SessionDataManager.getInstance().isLoginPersisted()) {
            fetchContext();
            // On first creation the device count is fetched. On recreation the saved count is
            // reused instead of repeating the request, falling back to 0 if the key is absent.
            if (savedState == null) {
                fetchDeviceCount();
            } else {
                deviceCount = savedState.getInt("MenuDrawerPresenter.device_Number", 0);
            }
            fetchDataUpdateDate();
        }
    }

    /**
     * Keeps the Repository cache in step with the server's update dates: a response stores its
     * date map, and an error clears the cache so stale dates are not used.
     */
    private void fetchDataUpdateDate() {
        new BusNetworkListener(this, eventBus){
            @DebugLog
            public void onEventMainThread(ResponseRecuperaDataAggiornamento response) {
                // Unregistering first makes the listener handle a single event, whether or not the
                // presenter is still alive.
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Repository.getInstance().storeCache(response.getResponseRecuperaDatiAggiornamentoPayload().getDateAggiornamentoMap());
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorRecuperaDataAggiornamento error) {
                eventBus.unregister(this);
                if (!isDestroyed()) {
                    Repository.getInstance().clearCache();
                }
            }

        };
        Repository.getInstance().getDataAggiornamento2(drawerView.getContext());
    }

    @Override
    public void saveState(@NonNull PresenterBundle outState) {
        // The key has to match the one read in restoreState, or a recreated presenter falls back
        // to 0 devices.
        outState.putInt("MenuDrawerPresenter.device_Number", deviceCount);
        super.saveState(outState);
    }

    /**
     * Loads the enrolled device list and keeps only its count. The error path stores
     * Integer.MAX_VALUE so that any "is this the first device" check treats the user as already
     * having devices.
     */
    private void fetchDeviceCount() {
        new BusNetworkListener(this, eventBus) {

            @DebugLog
            public void onEventMainThread(ResponseRichiestaListaDevice result) {
                eventBus.unregister(this);
                // A successful reply also clears an error flag left by an earlier failed attempt.
                deviceCount = result.getPayload().getNumberOfEnrolledDevice();
                deviceListError = false;
            }

            @DebugLog
            public void onEventMainThread(ErrorRichiestaListaDevice error) {
                eventBus.unregister(this);
                deviceCount = Integer.MAX_VALUE;
                deviceListError = true;
            }

        };
        Repository.getInstance().loadListaDevice(drawerView.getContext());
    }

    @Override
    public boolean isMenuOpen() {
        // Reports the context-loaded flag from SessionDataManager; onCloseMenu's error path is the
        // one place here that clears it.
        return SessionDataManager.getInstance().isContextLoaded();
    }

    @Override
    public void onCloseMenu() {
        // Skipped entirely on first access, so the ready flag is left unchanged in that case.
        if (!isFirstAccess()) {
            // The payload carries the cached address, the device id and the local time formatted
            // with dateFormat, so the server can compute the clock difference it returns.
            RequestCheckTimePayload checkTimePayload = new RequestCheckTimePayload();
            checkTimePayload.setBT(SessionDataManager.getInstance().getCachedAddress());
            checkTimePayload.setDeviceID(AndroidUtils.getDeviceId(drawerView.getContext()));
            checkTimePayload.setDeviceTime(dateFormat.format(new Date()));
            new BusNetworkListener(this, eventBus) {
                @DebugLog
                public void onEventMainThread(ResponseCheckTime result) {
                    eventBus.unregister(this);
                    if (isDestroyed()) {
                        return;
                    }
                    // device time is valid when it differs from the server time by at most ten minutes
                    boolean valid = Math.abs(Integer.parseInt(result.getCheckTime().getDifferenceInSeconds()))<=600;
                    // The view is recreated right after, so it redraws with the new ready flag; if
                    // the presenter is paused, the redraw waits for resume.
                    SessionDataManager.getInstance().setReady(valid);
                    if (isResumed()) {
                        drawerView.recreateView();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                drawerView.recreateView();
                            }
                        });
                    }
                }

                public void onEventMainThread(ErrorCheckTime error) {
                    eventBus.unregister(this);
                    // A failed time check leaves the ready flag as it was and only marks the
                    // context as not loaded, which makes isMenuOpen return false.
                    SessionDataManager.getInstance().setContextLoaded(false);
                }
            };
            Repository.getInstance().checkTime(checkTimePayload);
        }
    }

    /**
     * Only registers a listener; no request is issued in this method, so it reacts to the next
     * ContextPojo event that reaches the bus. There is no error handler, so the listener stays
     * registered until such an event arrives.
     */
    private void fetchContext() {
        new BusNetworkListener(this, eventBus) {
            @DebugLog
            public void onEventMainThread(ContextPojo response) {
                eventBus.unregister(this);
                if (isDestroyed()){
                    return;
                }
                // The token is stored under the user's ABI code before branching, and both
                // follow-up loads run after that.
                Repository.getInstance().storeToken(response.getPayload().getUser().getAbiCode(), drawerView.getContext());

                String userType = response.getPayload().getUser().getCustomerProfile().getContratto().getTipoContratto();
                // Contract type "ID" (any letter case) leads to the clone account list; every
                // other value, including null, leads to the user status check.
                if ("ID".equalsIgnoreCase(userType)) {
                    loadCloneAccounts();
                } else {
                    loadUserStatus();
                }
            }
        };
    }

    /**
     * Fetches the user's status and shows the menu only when the payload marks the user as
     * multiclone; a non-multiclone reply leaves the drawer unchanged.
     */
    @DebugLog
    private void loadUserStatus() {
        new BusNetworkListener(this, eventBus){
            @DebugLog
            public void onEventMainThread(ResponseStatusUtente response) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }

                if (response.getPayload().isMulticlone()) {
                    if (isResumed()) {
                        showMenuItems();
                    } else {
                        runWhenResumed(new Runnable() {
                            @Override
                            public void run() {
                                showMenuItems();
                            }
                        });
                    }
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorStatusUtente error) {
                eventBus.unregister(this);
                // On error the section ids are reset to null, so no bank sections are offered.
                SessionDataManager.getInstance().setSectionIds(null);
            }

        };
        Repository.getInstance().checkUserStatus(drawerView.getContext());
    }

    /**
     * Loads the accounts cloned across banks and turns them into the section ids and the
     * ABI-to-bank-name map that SessionDataManager shares with the view.
     */
    @DebugLog
    private void loadCloneAccounts() {
        new BusNetworkListener(this, eventBus){
            @DebugLog
            public void onEventMainThread(ResponseListaCloniRapporti response) {
                eventBus.unregister(this);
                // Zero or one clone means there is nothing to switch between, so the section ids
                // and extras are left untouched and no menu is shown.
                if (isDestroyed() || response.getPayload().size() <= 1) {
                    return;
                }
                List<String> sectionIds = new ArrayList<>();
                Map<String, String> sectionRichIds = new HashMap<>();
                // For two clones with ABI codes A and B, the ids become [A, B] and the map becomes
                // {A: name of A, B: name of B}. A repeated code appears twice in the list but
                // keeps only the last name in the map.
                for (ResponseListaCloniRapportiPayload clone : response.getPayload()) {
                    sectionIds.add(clone.getCodiceAbi());
                    sectionRichIds.put(clone.getCodiceAbi(), clone.getDenominazioneBanca());
                }
                SessionDataManager.getInstance().setSectionIds(sectionIds);
                SessionDataManager.getInstance().setExtraParams(sectionRichIds);

                if (isResumed()) {
                    showMenuItems();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            showMenuItems();
                        }
                    });
                }
            }

            @DebugLog
            public void onEventMainThread(ErrorListaCloniRapporti error) {
                eventBus.unregister(this);
                SessionDataManager.getInstance().setSectionIds(null);
            }

        };
        Repository.getInstance().getListaCloniRapporti(drawerView.getContext());
    }

    @DebugLog
    private void showMenuItems() {
        // Shows whatever menuItems holds at that moment, which is null until initMenu's response
        // has been processed.
        drawerView.showMenu(menuItems);
    }

    @Override
    public void attachView(BaseView view) {
        // The cast throws ClassCastException for a view that does not implement
        // MenuDrawerContract.View.
        drawerView = (MenuDrawerContract.View)view;
    }

    @Override
    public void openSection(String id, int notificationCount) {
        // The count is stored even when the id is not in the menu, so a later second-level build
        // still shows it.
        this.notificationCount = notificationCount;
        int i = indexOfMenuItem(id);
        if (i > -1) {
            drawerView.setSelection(i, notificationCount);
        }
    }

    /**
     * Returns a copy of menuItems without the first entry whose state name is "mybanks"; menuItems
     * itself is not changed.
     */
    @DebugLog
    private List<MenuItem> filterMyBanks() {
        List<MenuItem> updatedMenu = new ArrayList<MenuItem>(menuItems);
        for (MenuItem item : updatedMenu) {
            if (item==null){
                continue;
            }
            String stateName = item.getStateName();
            if (stateName!=null && !stateName.isEmpty() && stateName.equals("mybanks")) {
                // Removing from the list being iterated is only allowed here because the loop
                // stops right after; continuing the for-each would throw
                // ConcurrentModificationException.
                updatedMenu.remove(item);
                break;
            }
        }
        return updatedMenu;
    }

    @Override
    public void restoreMenu(Context context) {

        // Cached notices are applied first so the badges show at once; the fresh response fetched
        // below overwrites them when it arrives.
        final ElencoAvvisiResponse cache = (ElencoAvvisiResponse)SessionDataManager.getInstance().getCached("ELENCO_AVVISI");
        if (cache != null) {
            updateBadges(cache);
        }

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final ElencoAvvisiResponse response) {
                eventBus.unregister(this);

                if (isDestroyed()) {
                    return;
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        updateBadges(response);
                    }
                };

                if (isResumed()) {
                    runnable.run();
                } else {
                    runWhenResumed(runnable);
                }

            }

            // On error only the listener is removed, so the badges from the cache, if any, stay as
            // they are.
            public void onEventMainThread(ErrorElencoAvvisi error) {
                eventBus.unregister(this);
            }
        };
        // Uses the context passed in, not the field, so this works even before initMenu has set
        // the field.
        Repository.getInstance().getElencoAvvisi(context);
    }
    private void updateBadges(ElencoAvvisiResponse response) {

        // Cached under "ELENCO_AVVISI" so the next restoreMenu can show these counts before its
        // own request returns.
        SessionDataManager.getInstance().putCached("ELENCO_AVVISI", response);

        final long alertsCount = response.getPayload().getAvvisi();
        final long reminderCount = response.getPayload().getRicordamiDi();
        final long messagesCount = response.getPayload().getChatGestore();
        final long archiveCount = response.getPayload().getArchivio();

        // The launcher badge counts alerts plus reminders; with 3 alerts and 2 reminders it shows
        // 5. Messages and archive items are not included. Casting to int keeps only the low 32
        // bits of the long sum.
        final long totalAlerts = alertsCount + reminderCount;

        ShortcutBadger.applyCount(drawerView.getContext(), (int) totalAlerts);

        drawerView.openById(reminderCount);
        drawerView.removeById(alertsCount);
        drawerView.selectById(archiveCount);

        // The messages count feeds the "messaggi" second-level entry, but only lists built after
        // this point show it.
        notificationCount = (int) messagesCount;
    }

    /**
     * Switches the active bank to the given ABI code. The loading indicator stays up until the
     * response or error is handled.
     */
    @Override
    public void setSectionFlag(final String abi, final boolean rememberChoice) {
        drawerView.showLoading();

        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(ResponseSwitchBank switchBank) {
                eventBus.unregister(this);
                if (isDestroyed()) {
                    return;
                }

                // With rememberChoice the ABI code is persisted; otherwise the stored choice is
                // cleared with null.
                if (rememberChoice) {
                    Repository.getInstance().saveNineteenthValue(abi, drawerView.getContext());
                } else {
                    Repository.getInstance().saveNineteenthValue(null, drawerView.getContext());
                }

                ApplicationInstance.getInstance().setSessionToken(abi);
                // The context payload is cleared after the token is switched, so canDeposit and
                // hasTargets return false until a new context is stored; the home screen is
                // restarted after that.
                SessionDataManager.getInstance().setContextPayload(null);

                if (isResumed()) {
                    drawerView.hideLoading();
                    drawerView.restartHome();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            drawerView.hideLoading();
                            drawerView.restartHome();
                        }
                    });
                }
            }

            public void onEventMainThread(ErrorSwitchBank error) {
                eventBus.unregister(this);
                if (isResumed()) {
                    drawerView.hideLoading();
                    // A failed switch leaves the token and stored choice untouched and only shows
                    // the generic error as the drawer subtitle.
                    drawerView.showSubtitle(drawerView.getContext().getString(R.string.error_generic));
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            drawerView.hideLoading();
                            drawerView.showSubtitle(drawerView.getContext().getString(R.string.error_generic));
                        }
                    });
                }
            }
        };
        Repository.getInstance().switchBank2(drawerView.getContext(), abi);
    }

    @Override
    public boolean isPinEnabled() {
        // Checks for the same first-level access token that isAutoLoginEnabled, forceLogout and
        // logout's badge cleanup also read.
        return Repository.getInstance().getAccessTokenFirstLevel(drawerView.getContext()) != null;
    }

    @Override
    public boolean isTouchEnabled() {
        return Repository.getInstance().isPinEnabled(drawerView.getContext());
    }

    @Override
    public void onLogout() {
        Repository.getInstance().enablePin(drawerView.getContext());
    }

    @Override
    public boolean hasNotifications() {
        return Repository.getInstance().isFlagEight(drawerView.getContext());
    }

    @Override
    public void refreshMenu() {
        Repository.getInstance().saveFlagSeven(true, drawerView.getContext());
    }

    @Override
    public void initMenu(Context context) {
        // The listener is created before the try block, so if reading the config throws, no
        // request is sent and the listener keeps waiting for a menu event.
        new BusNetworkListener(this, eventBus) {
            public void onEventMainThread(final MenuPojo menuPojo){
                eventBus.unregister(this);
                if (isDestroyed()){
                    return;
                }

                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Everything is assigned inside the runnable, so the fields change only
                        // when the view can show the result.
                        MenuDrawerPresenter.this.menuPojo = menuPojo;
                        // menuItems must be assigned before filterMyBanks runs, because that
                        // method copies menuItems.
                        menuItems = mergePages(MenuDrawerPresenter.this.menuPojo, menuInternal.getMenu().getMenuItems());
                        SessionDataManager.getInstance().putCached("MENU", menuItems);

                        // The service bar is merged from the same remote payload but is handed to
                        // updateMenu as it is and never stored in a field.
                        List<MenuItem> serviceBar = mergePages(MenuDrawerPresenter.this.menuPojo, menuInternal.getMenu().getServiceBar());
                        serviceBarItems = filterMyBanks();

                        drawerView.showMenu(serviceBarItems);
                        drawerView.updateMenu(serviceBar);
                    }
                };

                if (isResumed()) {
                    runnable.run();
                } else {
                    runWhenResumed(runnable);
                }

            }

            public void onEventMainThread(ErrorGetMenu error) {
                eventBus.unregister(this);
                LogUtils.logError("MenuDrawer", "Menu Drawer Error: " + error.getError() + " message: " + error.getMessage());
                drawerView.showGenericError();
            }

        };
        try {
            // context and menuInternal are set before loadMenu is called, because mergePages and
            // applyPageData read both when the response is processed.
            this.context = context;
            this.menuInternal = readMenuConfig();
            // The second-level access token goes with the menu request.
            Repository.getInstance().loadMenu(context, Repository.getInstance().getAccessTokenSecondLevel(context));
        } catch (Exception e) {
            showError(context.getString(R.string.generic_error));
            LogUtils.logThrowable(e);
        }
    }

    public void showError(String error) {
        // Errors go to the drawer title, not to a dialog.
        drawerView.showTitle(error);
    }

    /**
     * Parses the "menu" asset with Jackson; a read or mapping failure propagates to initMenu's
     * catch, which shows the generic error and skips the remote request. Each call builds new
     * MenuItem objects.
     */
    private MenuInternal readMenuConfig() throws Exception {
        final String jsonString = Utils.readAssetAsString(context, "menu");
        ObjectMapper mapper = new ObjectMapper();
        return mapper.readValue(jsonString, MenuInternal.class);
    }

    /**
     * Merges one local page list with the remote payload into a flat list: each top-level item is
     * followed by its kept sub items. For a local item A with sub items s1 (remote and active) and
     * s2 (not remote, no override), the result is [A, s1 with remote data]. Exceptions are logged
     * and the items collected so far are returned; null is returned only if reading the payload
     * fails.
     */
    private List<MenuItem> mergePages(MenuPojo menuPojo, List<? extends Page> mainMenu) {
        List<MenuItem> items = null;
        try {
            Payload payload = menuPojo.getPayload();
            items = new ArrayList<>();

            for (final Page page : mainMenu) {
                // The local list is typed as pages, but every entry is cast to MenuItem. A failed
                // cast ends the merge through the catch below with a partial list.
                MenuItem item = (MenuItem) page;
                //Add the item to the menu
                if (item.getLayoutType() != MenuItem.LayoutType.INVISIBLE) {
                    items.add(item);
                }
                if (item.hasSubItems()) {
                    for (final MenuItem subItem : item.getSubitems()) {
                        // A sub item missing from the remote pages survives only with
                        // overrideRemote, and then keeps its local title and icons.
                        if (!payload.getPages().values().contains(subItem)) {
                            if (subItem.isOverrideRemote()) {
                                resolveSubItems(subItem, payload);
                                items.add(subItem);
                            }
                            continue;
                        }

                        Page contentPage = payload.findByStateName(subItem.getStateName());
                        // A remote page is kept only when its active field equals "true" in any
                        // letter case; "false" or any other text drops the sub item and its
                        // children.
                        if (contentPage.getActive().equalsIgnoreCase("true")) {
                            MenuItem currentItem = applyPageData(contentPage, subItem);
                            resolveSubItems(currentItem, payload);
                            items.add(currentItem);
                        }
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
        return items;
    }

    /**
     * Filters the direct sub items of one item with the same rules as mergePages; it goes one
     * level down and is not recursive.
     */
    private void resolveSubItems(MenuItem item, Payload payload) {
        if (item.hasSubItems()) {
            List<MenuItem> filteredSubItems = new ArrayList<>();
            for (MenuItem i : item.getSubitems()) {
                if (!payload.getPages().values().contains(i)) {
                    if (i.isOverrideRemote()) {
                        filteredSubItems.add(i);
                    }
                }else {
                    Page currentPage = payload.findByStateName(i.getStateName());
                    if (currentPage.getActive().equalsIgnoreCase("true")) {
                        filteredSubItems.add(applyPageData(currentPage, i));
                    }
                }
            }
            // The filtered list is built first and then copied into the item's own list, because
            // clearing that list while iterating over it would fail. The objects come from
            // menuInternal, which initMenu re-reads on each call, so earlier filtering does not
            // carry over.
            item.getSubitems().clear();
            item.getSubitems().addAll(filteredSubItems);
        }
    }

    /**
     * Copies remote data onto the local item in place and returns the same instance.
     */
    private MenuItem applyPageData(Page page, MenuItem item) {
        item.setButtonDisabled(page.getAdditionalData().getValue().getButtonDisabled());

        String iconContent = page.getAdditionalData().getValue().getIconContent();
        // A remote icon name is used only when it is non-empty and a drawable with that name
        // exists in the app; otherwise the local icon is kept. The same rule applies to the two
        // variants below.
        if (iconContent != null && !iconContent.isEmpty() && UiUtils.hasDrawable(context, iconContent)) {
            item.setIconContent(iconContent);
        }

        String iconContentM = page.getAdditionalData().getValue().getIconContentM();
        if (iconContentM != null && !iconContentM.isEmpty() && UiUtils.hasDrawable(context, iconContentM)) {
            item.setIconContentM(iconContentM);
        }

        String iconContentF = page.getAdditionalData().getValue().getIconContentF();
        if (iconContentF != null && !iconContentF.isEmpty() && UiUtils.hasDrawable(context, iconContentF)) {
            item.setIconContentF(iconContentF);
        }

        // Items marked overrideRemote keep their local title even when the remote page is found.
        if (!item.isOverrideRemote()) {
            item.setPageTitle(page.getPageTitle());
        }

        return item;
    }

    @Override
    public void onSectionSelected(String section) {
        openSectionWithBundle(section, null);
    }

    @Override
    public void openSectionWithBundle(String section, Bundle params) {
        // Known ids navigate with the real menu item and its sub items; unknown ids go to
        // navigateLegacy, which builds a bare item holding only a state name.
        int i = indexOfMenuItem(section);
        if (i > -1) {
            MenuItem itemSelected = menuItems.get(i);
            navigateToItemWithBundle(itemSelected, params);
        } else {
            navigateLegacy(section, params);
        }
    }

    /**
     * Handles section ids that are not top-level menu entries. The checks are independent ifs, but
     * at most one can match a given string, and a null section matches none.
     */
    private void navigateLegacy(String section, Bundle params) {
        if (section!=null && section.equals("parlaconnoi_home")) {
            MenuItem parlaConNoiItem = new MenuItem();
            parlaConNoiItem.setStateName("parlaconnoi_home");
            navigateToItemWithBundle(parlaConNoiItem, params);
        }
        // The synthetic item needs no sub items: navigateToItemWithBundle looks up
        // "operations_payment" in menuItems for this state and uses that entry's sub items.
        if (section!=null && section.equals("operations_payment_ho e")) {
            MenuItem homePayment = new MenuItem();
            homePayment.setStateName("operations_payment_ho e");
            navigateToItemWithBundle(homePayment, params);
        }
        if (section!=null && section.equals("archivio")) {
            MenuItem archivio = new MenuItem();
            archivio.setStateName("archivio");
            navigateToItemWithBundle(archivio, params);
        }
        if (section!=null && section.equals("atm_smart")) {
            // The two ATM-related states start their activities directly instead of going through
            // navigateToItemWithBundle; the extras match what createIntentForState sets for
            // "atm_smart".
            LogUtils.logInfo("MenuDrawerPresenter", "stateName.equals(MenuItem.STATE_NAME_ATM_SMART), going to PrelievoCardlessActivity");
            Intent intent = new Intent(context, PrelievoCardlessActivity.class);
            intent.putExtra("PrelievoCardlessActivity_ACCESS_POINT", PrelievoCardlessActivity.CardlessFrom.SECOND_LEVEL_MENU);
            intent.putExtra("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME", section);
            drawerView.startActivityForResult(intent);
        }
        if (section!=null && section.equals("prelievo_emergenza")) {
            Intent intent = new Intent(context, PrelievoInEmergenzaActivity.class);
            drawerView.startActivityForResult(intent);
        }
        if (section!=null && section.equals("scan")) {
            MenuItem scanDocItem = new MenuItem();
            scanDocItem.setStateName("scan");
            navigateToItemWithBundle(scanDocItem, params);
        }
        if (section!=null && section.equals("settings")) {
            MenuItem settings = new MenuItem();
            settings.setStateName("settings");
            navigateToItemWithBundle(settings, params);
        }
        if (section!=null && section.equals("ricordami")) {
            MenuItem reminder = new MenuItem();
            reminder.setStateName("ricordami");
            navigateToItemWithBundle(reminder, params);
        }
        if (section!=null && section.equals("cards")) {
            MenuItem card = new MenuItem();
            card.setStateName("cards");
            navigateToItemWithBundle(card, params);
        }
        if (section!=null && section.equals("avvisi")) {
            MenuItem notification = new MenuItem();
            notification.setStateName("avvisi");
            navigateToItemWithBundle(notification, params);
        }
    }

    @Override
    public void openSectionWithArgs(String section, int notificationCount, Bundle params) {
        // The new count is stored before navigation, so a second level built during this call
        // shows it.
        this.notificationCount = notificationCount;
        openSectionWithBundle(section, params);
    }

    @Override
    public void onItemClick(String name, int notificationCount) {
        openSectionWithArgs(name, notificationCount, null);
    }

    /**
     * Linear search for the first entry whose state name equals id exactly, letter case included.
     * Returns -1 when menuItems is null, empty or has no match. id must not be null when menuItems
     * has entries, since id.equals is called. With [homepage, operations_payment],
     * "operations_payment" gives 1.
     */
    private int indexOfMenuItem(String id) {
        if (menuItems != null && !menuItems.isEmpty()) {
            for(int i = 0; i < menuItems.size(); i++) {
                if (id.equals(menuItems.get(i).getStateName()))
                    return i;
            }
        }
        return -1;
    }

    @Override
    public void onMenuItemSelected(MenuItem item) {
        navigateToItemWithBundle(item, null);
    }

    /**
     * Dispatches on the item's state name, compared in any letter case; the first matching branch
     * wins and unknown names do nothing except disable the menu.
     */
    public void navigateToItemWithBundle(MenuItem item, @Nullable Bundle params) {
        // The menu is disabled for every call, including a null item or an unknown state name.
        drawerView.setMenuEnabled(false);

        // Restores the merged menu from the "MENU" cache when the field is empty, for example
        // after recreation, because the parlaconnoi_home and operations_payment_ho e branches look
        // items up in it.
        if (menuItems == null) {
            menuItems = (List<MenuItem>)SessionDataManager.getInstance().getCached("MENU");
        }

        if (item !=null && item.getStateName() != null){
            if (item.getStateName().equalsIgnoreCase("exit")) {
                exitApp();
            } else if (item.getStateName().equalsIgnoreCase("operations_payment")) {
                String title = context.getString(R.string.operations_and_payments_upper_case);
                drawerView.showSecondLevel(buildSecondLevelItems(item), title, true, false, true);
            } else if (item.getStateName().equalsIgnoreCase("homepage")) {
                drawerView.clearMenuItems();
            }  else if (item.getStateName().equalsIgnoreCase("settings")) {
                String title = context.getString(R.string.settings_upper_case);
                drawerView.showSecondLevel(buildSecondLevelItems(item), title, true, false, true);
            }  else if (item.getStateName().equalsIgnoreCase("unifiedaddressbook")) {
                drawerView.showProgress();
            } else if (item.getStateName().equalsIgnoreCase("cards")) {
                    // With params the view restores its saved state for the cards section; without
                    // params the drawer is disabled.
                    if (params!=null) {
                        drawerView.restoreState(params);
                    } else {
                        drawerView.disableDrawer();
                    }
            } else if (item.getStateName().equalsIgnoreCase("loans")) {
                drawerView.showFinanziamenti();
            } else if (item.getStateName().equalsIgnoreCase("myinvestmentssavingsandwelfare")) {
                drawerView.enableDrawer();
            } else if (item.getStateName().equalsIgnoreCase("parlaconnoi") && !parlaConNoiActive) {
                String title = context.getString(R.string.parla_con_noi);
                // The badges are refreshed here, but the list is built right away with the current
                // notificationCount; the refreshed count reaches only later builds.
                restoreMenu(context);
                drawerView.showSecondLevelWithArgs(buildSecondLevelItemsWithExtras(item),title, false, false, true,params);
            } else if (item.getStateName().equalsIgnoreCase("parlaconnoi") && parlaConNoiActive){
                String title = context.getString(R.string.parla_con_noi);
                drawerView.showSecondLevelWithArgs(buildSecondLevelItemsWithExtras(item),title, false, true, false,params);
            } else if (item.getStateName().equalsIgnoreCase("parlaconnoi_home")){
                // Expects "parlaconnoi" in menuItems. Otherwise the index is -1 and nothing is
                // shown.
                int menuItemIndex = indexOfMenuItem("parlaconnoi");
                String title = context.getString(R.string.parla_con_noi);
                if (menuItemIndex > -1) {
                    drawerView.showSecondLevelWithArgs(buildSecondLevelItemsWithExtras(menuItems.get(menuItemIndex)),title, false, true, false, params);
                }
            }else if (item.getStateName().equalsIgnoreCase("operations_payment_ho e")){
                String title = context.getString(R.string.operations_and_payments_upper_case);
                int menuItemIndex = indexOfMenuItem("operations_payment");
                // Without an "operations_payment" entry in the menu, nothing is shown for this
                // state.
                if (menuItemIndex < 0) {
                    return;
                }
                // Only a bundle containing "FROM_FAB" is forwarded to the view; otherwise the
                // plain variant is used and any other params are dropped.
                if (params!=null && params.containsKey("FROM_FAB")) {
                    drawerView.showSecondLevelWithArgs(buildSecondLevelItems(menuItems.get(menuItemIndex)),title, false, true, false,params);
                } else {
                    drawerView.showSecondLevel(buildSecondLevelItems(menuItems.get(menuItemIndex)) ,title, false, true, false);
                }
            }else if (item.getStateName().equalsIgnoreCase("ricordami")) {
                String title = context.getString(R.string.ricordami_di);
                drawerView.showBadge(title);
            }else if (item.getStateName().equalsIgnoreCase("avvisi")) {
                drawerView.goToAvvisi();
            } else if (item.getStateName().equalsIgnoreCase("mybanks")) {
                String title = context.getString(R.string.multiclone_title_menu);
                drawerView.showMessage(title);
            } else if (item.getStateName().equalsIgnoreCase("scan")) {
                String title = context.getString(R.string.scan_document_scansiona_upper_case);
                drawerView.showInfo(title);
            } else if (item.getStateName().equalsIgnoreCase("archivio")) {
                drawerView.closeDrawer();
            }

        }
    }

    /**
     * Builds the view models for an item's sub items in their menu order. Returns null, not an
     * empty list, when the item is null or has no sub items. Every sub item needs a non-null state
     * name, because equals is called on it.
     */
    private List<SecondLevelMenuItem> buildSecondLevelItems(MenuItem menuItem) {
        List<SecondLevelMenuItem> secondLevelMenuItems = null;
        if (menuItem != null && menuItem.hasSubItems()) {
            secondLevelMenuItems = new ArrayList<>();
            for (final MenuItem subItem : menuItem.getSubitems()) {
                // The messages entry is the one entry that carries a badge, taken from
                // notificationCount at build time.
                if (subItem.getStateName().equals("messaggi")) {
                    SecondLevelMenuItemWithNotification secondLevelMenuId = new SecondLevelMenuItemWithNotification();
                    // The icon is set only when a drawable with that name exists; otherwise the
                    // entry has no image id.
                    if (UiUtils.hasDrawable(context, subItem.getIconContent())){
                        secondLevelMenuId.setImageResId(UiUtils.getDrawableId(context, subItem.getIconContent()));
                    }
                    secondLevelMenuId.setLabel(subItem.getPageTitle());
                    secondLevelMenuId.setAction(createIntentForState(subItem.getStateName()));
                    secondLevelMenuId.setNotification(notificationCount);
                    secondLevelMenuItems.add(secondLevelMenuId);
                    continue;

                }
                final SecondLevelMenuItem secondLevelMenuId = new SecondLevelMenuItem();
                if (UiUtils.hasDrawable(context, subItem.getIconContent())){
                    secondLevelMenuId.setImageResId(UiUtils.getDrawableId(context, subItem.getIconContent()));
                }

                //Hide okey-smart
                if ("okeysmartactivation".equals(subItem.getStateName())) {
                    //Hidden on first access and when the loaded contract is not "ID"; shown while the context is not loaded.
                    if (!isFirstAccess() && (SessionDataManager.getInstance().getContextPayload() == null ||
                                "ID".equalsIgnoreCase(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getContratto().getTipoContratto()))) {
                        secondLevelMenuId.setLabel(subItem.getPageTitle());
                        secondLevelMenuId.setAction(createIntentForState(subItem.getStateName()));
                        secondLevelMenuItems.add(secondLevelMenuId);
                    }
                } else {
                    secondLevelMenuId.setLabel(subItem.getPageTitle());
                    secondLevelMenuId.setAction(createIntentForState(subItem.getStateName()));
                    secondLevelMenuItems.add(secondLevelMenuId);
                }
            }
        }
        return secondLevelMenuItems;
    }

    @Override
    public boolean isAutoLoginEnabled() {
        // All three conditions must hold. The repository checks run first, so the OTP manager is
        // consulted only when the saved PIN is valid and a first-level token exists.
        return Repository.getInstance().isSavedPinValid(drawerView.getContext()) &&
                Repository.getInstance().getAccessTokenFirstLevel(drawerView.getContext()) != null &&
                !isFirstAccess();
    }

    private List<SecondLevelMenuItem> buildSecondLevelItemsWithExtras(MenuItem item) {
        List<SecondLevelMenuItem> menuItems = buildSecondLevelItems(item);
        List<MenuItem> extras = new ArrayList<>();
        for (MenuItem extra : extras) {
            SecondLevelMenuItem secondLevelMenuId = new SecondLevelMenuItem();
            if (UiUtils.hasDrawable(context, extra.getIconContent())){
                secondLevelMenuId.setImageResId(UiUtils.getDrawableId(context, extra.getIconContent()));
            }
            secondLevelMenuId.setLabel(extra.getPageTitle());
            secondLevelMenuId.setAction(createIntentForState(extra.getStateName()));
            menuItems.add(secondLevelMenuId);
        }
        return menuItems;
    }

    /**
     * Maps a state name (exact, letter case included) to the Intent for its screen. Unknown names
     * get an empty Intent with no target component. Every Intent carries the state name as an
     * extra.
     */
    private Intent createIntentForState(String stateName) {
        Intent intent;
        if (stateName.equals("myprofile")) {
            intent = new Intent(context, IlMioProfiloActivity.class);
        } else if (stateName.equals("moneytransfers")) {
            intent = new Intent(context, BonificoActivity.class);
        } else if (stateName.equals("recharge")) {
            intent = new Intent(context, RicaricheActivity.class);
        } else if (stateName.equals("revokes")) {
            intent = new Intent(context, RevocheActivity.class);
        } else if (stateName.equals("taxes")) {
            // For "taxes" and "payments" the session is cleared and the prelogin flag reset while
            // the Intent is being built, that is when the second-level list is created, not when
            // the entry is tapped.
            Repository.getInstance().setUserFromPreLogin(false);
            Repository.getInstance().clearSession(drawerView.getContext());
            intent = new Intent(context, DocumentTypeSelectionActivity.class);
            intent.putExtra("SCAN_DOC_ENTRY_POINT", ScanDocumentScegliTipoDocumentoFragment.EntryPoint.tasse);
        } else if (stateName.equals("payments")) {
            Repository.getInstance().setUserFromPreLogin(false);
            Repository.getInstance().clearSession(drawerView.getContext());
            intent = new Intent(context, DocumentTypeSelectionActivity.class);
            intent.putExtra("SCAN_DOC_ENTRY_POINT", ScanDocumentScegliTipoDocumentoFragment.EntryPoint.bollette);
        } else if (stateName.equals("jiffydigitalpurse")) {
            intent = JiffyActivity.createIntent(context);
        } else if (stateName.equals("appuntamenti")) {
            intent = new Intent(context, AppuntamentiActivity.class);
        } else if (stateName.equals("num_utili")) {
            intent = new Intent(context, NumeriUtiliActivity.class);
        } else if (stateName.equals("guide")) {
            intent = new Intent(context, GuideActivity.class);
        } else if (stateName.equals("filialeonline")) {
            intent = new Intent(context, FilialeOnlineActivity.class);
        } else if (stateName.equals("social")) {
            intent = new Intent(context, SocialActivity.class);
        } else if (stateName.equals("filiale")) {
            // The reminder is attached only when the view has one; TuaFilialeActivity opens
            // without it otherwise.
            ResponseCheckRicordami reminder = drawerView.getReminder();
            intent = new Intent(context, TuaFilialeActivity.class);
            if (reminder != null ) {
                intent.putExtra("com.velvonia.presentation.activity.KEY_INTENT_CHECK_RICORDAMI", reminder);
            }
        } else if (stateName.equals("nfc")) {
            intent = new Intent(context, NfcActivity.class);
            intent.putExtra(NfcActivity.extraOperationType, NfcActivity.NfcOperationType.PAGAMENTO);
        } else if (stateName.equals("paygo")) {
            intent = new Intent(context, NfcActivity.class);
            intent.putExtra(NfcActivity.extraOperationType, NfcActivity.NfcOperationType.SHOW_PROFILE);
        } else if (stateName.equals("jiffypay_settings")) {
            intent = new Intent(context, JiffyActivity.class);
            intent.putExtra("JIFFY_MODE", JiffyActivity.JIFFY_MODE.SETTINGS);
            intent.putExtra("DA_PRELOGIN", false);
        } else if (stateName.equals("masterpass_settings")) {
            intent = new Intent(context, MasterpassProfileActivity.class);
        } else if (stateName.equals("atm_smart")) {
            LogUtils.logInfo("MenuDrawerPresenter", "stateName.equals(MenuItem.STATE_NAME_ATM_SMART), going to PrelievoCardlessActivity");
            intent = new Intent(context, PrelievoCardlessActivity.class);
            intent.putExtra("PrelievoCardlessActivity_ACCESS_POINT", PrelievoCardlessActivity.CardlessFrom.SECOND_LEVEL_MENU);
        } else if (stateName.equals("prelievo_emergenza")) {
            intent = new Intent(context, PrelievoInEmergenzaActivity.class);
        } else if (stateName.equals("prelogin")) {
            intent = new Intent(context, PreLoginImpostazioniActivity.class);
        } else if (stateName.equals("devices_management")) {
            intent = new Intent(context, GestioneDispositiviImpostazioniActivity.class);
        } else if (stateName.equals("notifications")) {
            intent = new Intent(context, NotificationSettingsActivity.class);
        } else if (stateName.equals("messaggi")) {
            intent = new Intent(context, MessaggiActivity.class);
        } else if (stateName.equals("okeysmartactivation")) {
            // Only a count of exactly 0 opens the first-device infographic; any other value,
            // including Integer.MAX_VALUE after a failed device list, opens the second-device one.
            intent = new Intent(context, deviceCount == 0 ? OkeySmartInfographicActivity.class : OkeySmartSecondDeviceInfographicActivity.class);
        } else {
            intent = new Intent();
        }
        intent.putExtra("com.velvonia.model.networking.services.menuinternal.KEY_INTENT_STATE_NAME", stateName);
        return intent;
    }

    /**
     * Sends the logout request and, on success or error alike, clears the local session and sends
     * the user back to the landing page.
     */
    @Override
    public void logout() {
        new BusNetworkListener(this, eventBus) {

            public void onEventMainThread(ResponseLogout responseLogout) {
                eventBus.unregister(this);
                finishLogout();
            }

            public void onEventMainThread(ErrorLogout errorLogout) {
                eventBus.unregister(this);
                finishLogout();
            }

            // Shared by both outcomes, so a failed server logout still ends the local session. The
            // launcher badge is removed only when no first-level token remains, and the request
            // manager is reset before the landing page is launched.
            private void finishLogout() {
                SessionDataManager.getInstance().clearSession();
                if (isResumed()) {
                    if (Repository.getInstance().getAccessTokenFirstLevel(context) == null) {
                        ShortcutBadger.removeCount(context);
                    }
                    NetworkRequestManager.reset();
                    drawerView.hideLoading();
                    clearMenu();
                } else {
                    runWhenResumed(new Runnable() {
                        @Override
                        public void run() {
                            if (Repository.getInstance().getAccessTokenFirstLevel(context) == null) {
                                ShortcutBadger.removeCount(context);
                            }
                            NetworkRequestManager.reset();
                            drawerView.hideLoading();
                            clearMenu();
                        }
                    });
                }
            }
        };

        RequestLogout requestLogout = new RequestLogout();
        RequestLogoutPayload requestLogoutPayload = new RequestLogoutPayload();
        // The request carries the second-level access token, the same one initMenu uses to load
        // the menu.
        String tokenToUse = Repository.getInstance().getAccessTokenSecondLevel(drawerView.getContext());
        requestLogoutPayload.setClientId("YOUR_CLIENT_ID");
        requestLogoutPayload.setClientSecret("YOUR_CLIENT_SECRET");
        requestLogoutPayload.setAccessToken(tokenToUse);
        requestLogout.setPayload(requestLogoutPayload);
        Repository.getInstance().logout(requestLogout);
        // The loading indicator is shown after the request is handed to Repository and is hidden
        // in finishLogout.
        drawerView.showLoading();
    }

    public void exitApp() {
        // The "exit" item only asks the drawer to refresh its list.
        drawerView.refreshList();
    }

    @Override
    public void forceLogout() {
        // The session token is cleared only when no first-level token is stored; the logout itself
        // then runs in every case.
        if (Repository.getInstance().getAccessTokenFirstLevel(context) == null) {
            ApplicationInstance.getInstance().setSessionToken(null);
        }
        logout();
    }

    @Override
    public void clearMenu() {
        Intent intent = new Intent(context, LandingPageActivity2.class);
        // NEW_TASK with CLEAR_TASK starts the landing page as the root of a fresh task and drops
        // every activity on the existing back stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        drawerView.launchActivity(intent);
    }

    @Override
    public boolean isFirstAccess() {
        // Depends on otpManager, so it throws NullPointerException if called before restoreState.
        return otpManager.hasAccounts();
    }

    @Override
    public boolean hasTargets() {
        // The null check on the context payload comes first so the contract lookup is not reached
        // without a payload; a failed device list also makes the answer false.
        return SessionDataManager.getInstance().getContextPayload() != null && !isFirstAccess() && !(Repository.getInstance().isSavedFlagThree(drawerView.getContext())) &&
                "ID".equalsIgnoreCase(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getContratto().getTipoContratto()) && !deviceListError;
    }

    @Override
    public boolean canDeposit() {
        // True only with a loaded context whose contract type is "ID" in any letter case; false
        // while setSectionFlag has cleared the payload.
        return SessionDataManager.getInstance().getContextPayload() != null &&
                "ID".equalsIgnoreCase(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getContratto().getTipoContratto());
    }

    @Override
    public boolean hasMoneyBox() {
        return Repository.getInstance().getStoredToken2(drawerView.getContext()) != null;
    }

    @Override
    public boolean isFastEnabled() {
        return !Repository.getInstance().isFingerprintEnabled(drawerView.getContext());
    }

    @Override
    public void reloadMenu() {
        Repository.getInstance().enableFingerprint(drawerView.getContext());
    }

    @Override
    public boolean isOnline() {
        return Repository.getInstance().isFlagFour(drawerView.getContext());
    }

    @Override
    public void onBackPressed() {
        Repository.getInstance().enableFlagFour(drawerView.getContext());
    }

    @Override
    public void onStart() {
        // Resets the first-level token, flag one and the fingerprint setting on every start,
        // affecting the token checks made by isPinEnabled, isAutoLoginEnabled, forceLogout and
        // logout.
        Repository.getInstance().setAccessTokenFirstLevel(null, drawerView.getContext());
        Repository.getInstance().saveEncryptedFlagOne(drawerView.getContext(), false);
        Repository.getInstance().setFingerprintTouch(drawerView.getContext(), null);
    }

    @Override
    public int getMenuCount() {
        // Returns the enrolled device count, which is Integer.MAX_VALUE after a failed device list
        // request.
        return deviceCount;
    }

    @Override
    public void onDestroy() {
        // The base class is torn down first; the OTP manager created in restoreState is closed
        // afterwards.
        super.onDestroy();
        otpManager.close();
    }

}
