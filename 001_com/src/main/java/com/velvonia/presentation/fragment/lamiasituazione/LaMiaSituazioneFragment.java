/*
 * Drives the home summary screen for the customer's current view. A paged header (summaryPager
 * with DettaglioContoAdapter) shows one card per account, and a second, non-swipeable pager holds
 * two operations-list tabs. The presenter, received in onPresenterReady, loads the view list.
 * showAccountViews caches it and rebuilds the header. showBalances and updateBalances then write
 * balances into the adapter items, while the operations tab is loaded with the ids from
 * getRapportoIds. Swiping the header updates currentRapportoId after a 200 ms delay and refreshes
 * operations, smartsave dates and moneybox state. State is shared through currentRapportoId, the
 * static currentPagePosition, the clickable flag and the SessionDataManager, MoneyBoxAccountUtils
 * and SmartsaveAccountUtils singletons.
 */
package com.velvonia.presentation.fragment.lamiasituazione;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.MenuDrawerContract;
import com.velvonia.applogic.contracts.lamiasituazione.LaMiaSituazioneContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.presenters.lamiasituazione.LaMiaSituazionePresenter;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.TransitionHelper;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.context.Anagrafica;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.elencoViste.ResponseElencoVistePayload;
import com.velvonia.model.networking.services.frequentOperations.ResponseFrequentOperations;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldiPayload;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsave;
import com.velvonia.model.networking.services.targetsPFM.postLogin.getMoneyboxRules.ResponseGetMoneyboxRules;
import com.velvonia.model.session.RestCache;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.model.sharedpreferences.SharedPreferencesService;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.CambioVistaActivity;
import com.velvonia.presentation.activity.DettaglioContoActivity;
import com.velvonia.presentation.activity.DocumentTypeSelectionActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.ModalitaInformativaActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.activity.moneybox.MoneyBoxDetailActivity;
import com.velvonia.presentation.activity.smartsave.SmartSaveDetailActivity;
import com.velvonia.presentation.activity.targetPFM.VirtualTargetMigrationActivity;
import com.velvonia.presentation.adapter.CambioVistaAdapter;
import com.velvonia.presentation.adapter.DettaglioContoAdapter;
import com.velvonia.presentation.adapter.FabAdapter;
import com.velvonia.presentation.fragment.TwoBtnDialogContainerFragment;
import com.velvonia.presentation.fragment.carte.CarteInformativaFragment;
import com.velvonia.presentation.fragment.dialogs.GenericDialogFragment;
import com.velvonia.presentation.fragment.fab.LaMiaSituazioneFabDialogFragment;
import com.velvonia.presentation.fragment.scandoc.ScanDocumentScegliTipoDocumentoFragment;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.utils.PFMUtils;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.AvatarLinearListViewTempSolutionForGlobal;
import com.velvonia.presentation.views.NoSwipeViewPager;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.indicator.PagerIndicator;
import com.velvonia.presentation.views.utils.Interruptor;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, as the host for TwoBtnDialogContainerFragment's
 * confirm/progress/result callbacks, and as the action listener of the FAB dialog. The host
 * activity is cast to HomeActivity throughout and must also implement Callback, since onAttach
 * casts the context to it.
 */
@WithPresenter(presenterClass = LaMiaSituazionePresenter.class)
public class LaMiaSituazioneFragment extends PresenterHelperFragment implements LaMiaSituazioneContracts.View, TwoBtnDialogContainerFragment.TwoBtnContainerListener, TwoBtnDialogContainerFragment.TwoBtnContainerProgressListener, LaMiaSituazioneFabDialogFragment.OnActionListener {

    /**
     * Used as the log tag and as the tag under which the FAB dialog is shown.
     */
    private static final String logTag = LaMiaSituazioneFragment.class.getSimpleName();
    /**
     * Takes no arguments; restored state comes only from the saved Bundle read in onCreate.
     */
    public static Fragment newInstance() {
        return new LaMiaSituazioneFragment();
    }

    /**
     * Pushes the account shown at the given header page into the moneybox and smartsave
     * singletons, so screens opened later act on that account. Cards are skipped. The update also
     * needs a session context with a customer profile. position indexes the current view's account
     * array directly, so it must be within its length.
     */
    private void updateAccountUtils(int position) {
        if (laMiaSituazionePresenter.getVistaCorrente() != null && laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti() != null) {
            ResponseElencoVistePayload.ElencoRapporti elencoRapporti = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti()[position];
            if (!elencoRapporti.isCarta()) {
                ContextPojoPayload contextPayload = SessionDataManager.getInstance().getContextPayload();
                if (contextPayload != null && contextPayload.getUser() != null && contextPayload.getUser().getCustomerProfile() != null) {

                    MoneyBoxAccountUtils.getInstance().setCurrentRapporto(elencoRapporti);
                    SmartsaveAccountUtils.getInstance().updateSettingsFromAccount(elencoRapporti);
                }
            }
        }
    }

    /**
     * The gate tests the stored currentRapportoId, while the account read is the one at position.
     * Each subordinate account with type code "V" triggers its own plan request. When several
     * exist, each reply writes to the same adapter item, and the last one to arrive wins.
     */
    private void loadSmartsaveUpdateDates(final int position) {
        if (PFMUtils.hasVirtualTargetSubAccount(currentRapportoId)) {
            final Rapporto rapportoLungo = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti()[position];
            for (int i = 0; i < rapportoLungo.getRapportiSubordinati().size(); i++) {
                if ("V".equalsIgnoreCase(rapportoLungo.getRapportiSubordinati().get(i).getCodiceTipoRapporto())) {

                    // The callback can arrive after the pager has been rebuilt, so the adapter is
                    // read at reply time and may be null. The item is found by the main account
                    // id, not the sub-account id.
                    laMiaSituazionePresenter.loadSmartsavePlans(rapportoLungo.getRapportiSubordinati().get(i), new LaMiaSituazioneContracts.GetSaldiSmartsaveCallback() {
                        @Override
                        public void onSmartsavePlansLoaded(ResponseGetListaPianiSmartsave result) {
                            DettaglioContoAdapter adapter = (DettaglioContoAdapter) summaryPager.getAdapter();

                            if (adapter != null) {
                                DettaglioContoAdapter.DettaglioContoItem item = adapter.getItemById(rapportoLungo.getId());
                                if (item != null) {
                                    Long dataUltimoAgiornamento = result.getPayload().getDataUltimoAgiornamento().getTimeInMillis();

                                    // A non-positive timestamp is treated as absent. For example,
                                    // 0 becomes null, so the item shows no smartsave date, while
                                    // 1500000000000 is stored as it is.
                                    item.setSmartsaveDate(dataUltimoAgiornamento <= 0 ? null : dataUltimoAgiornamento);
                                }

                                // Runs whenever an adapter exists, even if no item matched, so the
                                // pager redraws after every reply.
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        }
    }
    /**
     * Resets the secondary state to header page 0 after the pager is rebuilt by showAccountViews.
     * It reloads operations through showRetryButton, reloads smartsave dates and account utils for
     * page 0, then shows or hides the moneybox entry for the account returned by
     * getCurrentRapportoId.
     */
    public void refreshSummary() {
        showRetryButton();
        loadSmartsaveUpdateDates(0);
        updateAccountUtils(0);

        // The cast is done only when the pager's adapter is a DettaglioContoAdapter. The moneybox
        // entry is visible exactly when hasPfmAccount finds a moneybox sub-account.
        if (summaryPager.getAdapter() != null && summaryPager.getAdapter() instanceof DettaglioContoAdapter) {
            ((DettaglioContoAdapter) summaryPager.getAdapter()).setMoneyboxVisible(hasPfmAccount(getCurrentRapportoId()));
        }
    }

    /**
     * Empty marker. The saldo switch pushes expense mode to the current operations tab only when
     * that fragment implements it, so fragments without it keep their mode.
     */
    public interface ShowSaldoInterface {

    }

    /**
     * Supplies the two fixed operations tabs. Titles are mutable so getOperazioniFragment can
     * relabel tab 0 for prepaid cards. showSaldo is read only in getItem, so a change reaches only
     * page fragments created after it.
     */
    private static class CustomFragmentPagerAdapter extends FragmentPagerAdapter {
        String[] titles;
        boolean showSaldo;

        public CustomFragmentPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        public void setTitles(String[] titles) {
            this.titles = titles;
        }

        public void setShowSaldo(boolean showSaldo) {
            this.showSaldo = showSaldo;
        }

        public Fragment findPageFragment(FragmentManager fm, View container, int position) {
            // Rebuilds the tag FragmentPagerAdapter gives its pages ("android:switcher:" plus
            // container id plus item id; getItemId defaults to the position). This lets an
            // existing page be fetched from the fragment manager. Returns null when that page has
            // not been instantiated yet.
            String tag = "android:switcher:" + container.getId() + ":" + getItemId(position);
            return fm.findFragmentByTag(tag);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 gets the charged-operations list and any other position gets the
            // all-operations list. Both receive true and the current showSaldo flag.
            if (position == 0) {
                return LaMiaSituazioneOperazioniAddebitateListFragment.newInstance(true, showSaldo);
            } else {
                return LaMiaSituazioneOperazioniListFragment.newInstance(true, showSaldo);
            }
        }

        @Override
        public int getCount() { return 2; }

        @Override
        public CharSequence getPageTitle(int position) {
            // titles must hold at least getCount() entries. Every array passed in onViewCreated
            // and getOperazioniFragment has exactly two.
            return titles[position];
        }
    }

    /**
     * Receives an action key and opens its flow. For "versa_salvadanaio", a pending goals
     * migration takes precedence over the moneybox deposit. Any other key opens smartsave with
     * every type "V" subordinate account of every account in the current view.
     */
    @Override
    public void showHeaderTitle(final String actionHeader) {
        if (actionHeader.equalsIgnoreCase("versa_salvadanaio")) {
            // getViste is iterated without a null check, so the session must already hold the view
            // list here.
            final ResponseElencoVistePayload[] responseViews = SessionDataManager.getInstance().getViste();
            String currentRapportoId = getCurrentRapportoId();

            // When the current account has a moneybox and needsMigration is set, the migration
            // flow opens and the deposit is not offered.
            if (hasVirtualGoals(currentRapportoId)) {
                onGoalsSelected();
                return;
            }

            ResponseElencoVistePayload.ElencoRapporti currentRapporto = null;
            // The break leaves only the inner loop, so if the same id appears in two views, the
            // match from the later view is kept. currentRapporto stays null when no view contains
            // the id.
            for(int i = 0; i < responseViews.length; i++) {
                if (responseViews[i].getElencoRapporti() != null) {
                    for(int z = 0; z < responseViews[i].getElencoRapporti().length; z++) {
                        if (responseViews[i].getElencoRapporti()[z].getId().equals(currentRapportoId))
                        {
                            currentRapporto = responseViews[i].getElencoRapporti()[z];
                            break;
                        }
                    }
                }
            }

            // Opens a deposit of type DEPOSIT_TYPE on the found account, tagged with MY_SITUATION
            // as its source.
            MoneyBoxUtils.openDepositOrWithdrawalForAccount(getActivity(), currentRapporto, MoneyBoxUtils.DEPOSIT_TYPE, null, true, false, MoneyBoxUtils.SourceFragmentEnum.MY_SITUATION);

        } else {
            // Unlike onSmartsaveClicked, this collection is not narrowed to the current account.
            final List<Rapporto> rapportoList = new ArrayList<>();
            final List<String> nicknameArrayList = new ArrayList<String>();

            ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti();
            if (elencoRapporti != null) {

                for (int k = 0; k < elencoRapporti.length; k++) {
                    if (elencoRapporti[k] != null && elencoRapporti[k].getRapportiSubordinati() != null && elencoRapporti[k].getRapportiSubordinati().size() > 0) {
                        for (int j = 0; j < elencoRapporti[k].getRapportiSubordinati().size(); j++) {
                            Rapporto r = elencoRapporti[k].getRapportiSubordinati().get(j);
                            if (r.getCodiceTipoRapporto().equals("V")) {
                                rapportoList.add(r);
                                // The label comes from PFMUtils.fullAccountCodeOrDefault for the
                                // sub-account and its parent. Index i of the label list pairs with
                                // index i of the account list.
                                nicknameArrayList.add(PFMUtils.fullAccountCodeOrDefault(r, elencoRapporti[k]));
                            }
                        }
                    }
                }
            }

            // Nothing opens when the view has no type "V" subordinate account.
            if (nicknameArrayList != null && !nicknameArrayList.isEmpty() && rapportoList != null && !rapportoList.isEmpty()) {
                SmartsaveUtils.openSmartsave(getActivity(), nicknameArrayList.toArray(new String[nicknameArrayList.size()]), rapportoList.toArray(new Rapporto[rapportoList.size()]), SmartsaveUtils.reportType, null, true, false, SmartsaveUtils.SourceFragmentEnum.MY_SITUATION);
            }
        }
    }

    /**
     * "versa_smartsave" selects the smartsave message. Every other key, including
     * "versa_salvadanaio", selects the moneybox message. The dialog has an empty title.
     */
    @Override
    public void showErrorMessage(String actionHeader) {
        String message = "versa_smartsave".equals(actionHeader) ?
                getString(R.string.smartsave_not_supported_message) :
                getString(R.string.moneybox_not_supported_message);

        DialogUtils.showInfoDialog(getActivity().getSupportFragmentManager(), getContext(), "", message, null);
    }

    /**
     * Caches the views under SESSION_CACHE_KEY, which onResume, onActivityCreated and
     * resetAndReload remove before reloading. It takes a fresh contextPayload snapshot, used later
     * by updateFabVisibility and buildDettaglioIntent, and saves the first-seen ordering. All view
     * work then moves to the UI thread.
     */
    @Override
    public void showAccountViews(final ResponseElencoVistePayload[] payloads) {
        SessionDataManager.getInstance().putCached(SESSION_CACHE_KEY, payloads);
        this.contextPayload = SessionDataManager.getInstance().getContextPayload();
        saveViewOrdering(payloads);

        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                updateChangeUserButton(payloads);
                laMiaSituazionePresenter.loadAvatars(getActivity().getApplicationContext());
                // Must run before refreshSummary, because setupSummaryPager resets
                // currentRapportoId to the first account, which refreshSummary then uses.
                setupSummaryPager(summaryPager, payloads);
                // Page 0 is used for the FAB even when the pager is restored to another page; the
                // page listener corrects it on the next selection.
                updateFabVisibility(0,laMiaSituazionePresenter.getVistaCorrente());

                // When the view or the session profile is missing, the title keeps whatever text
                // it already had.
                if (laMiaSituazionePresenter.getVistaCorrente() != null && contextPayload != null && contextPayload.getUser() != null
                        && contextPayload.getUser().getCustomerProfile() != null) {
                    final String currentViewId = laMiaSituazionePresenter.getVistaCorrente().getDenominazione();
                    final String userText;
                    // A view with an empty denominazione falls back to the user's display name
                    // built from the fiscal code in the session. A null or empty result clears the
                    // title.
                    if (StringUtils.isEmpty(currentViewId)) {
                        userText = laMiaSituazionePresenter.getUserDisplayName(getActivity().getApplicationContext(), Anagrafica.extractCodiceFiscale(contextPayload), true, false);

                        if (userText == null || userText.isEmpty()) {
                            titleUsers.setText("");
                        } else {
                            titleUsers.setText(userText);
                        }
                    } else {
                        userText = laMiaSituazionePresenter.getVistaCorrente().getDenominazione();
                        titleUsers.setText(userText);
                    }
                }

                // refreshSummary already calls showRetryButton, and the call at the end asks the
                // tab fragment to load operations once more after refreshData.
                refreshSummary();
                laMiaSituazionePresenter.refreshData(getContext());
                showRetryButton();
            }
        });

    }

    /**
     * Keeps the payload so the header page listener can re-apply it on each swipe instead of
     * calling updateBalances. Each balance is matched to a header item by account id. It writes
     * saldoDisponibileFidoEscluso, plus the currency from the view's own account record when that
     * record has one.
     */
    @Override
    public void showBalances(ResponseGetSaldiPayload payload) {
        saldiPayload = payload;
        ResponseGetSaldiPayload.Rapporti[] balances = payload.getRapporti();

        // An empty or null balance array skips only the adapter update; the moneybox rules and
        // account detail requests below still run.
        if (balances != null && balances.length > 0) {
            DettaglioContoAdapter adapter = (DettaglioContoAdapter) summaryPager.getAdapter();

            if (adapter != null) {
                for (ResponseGetSaldiPayload.Rapporti balance: balances) {
                    final String rapportoId = balance.getIdRapporto();
                    DettaglioContoAdapter.DettaglioContoItem item = adapter.getItemById(rapportoId);
                    if (item != null) {
                        item.setBalance(balance.getSaldoDisponibileFidoEscluso());

                        ResponseElencoVistePayload.ElencoRapporti report = laMiaSituazionePresenter.findAccountReport(rapportoId);
                        if (report != null && !StringUtils.isEmpty(report.getDivisa())) {
                            item.setBalanceCurrency(report.getDivisa());
                        }
                    }
                }

                // One redraw after all items are written, rather than one per item.
                adapter.notifyDataSetChanged();
            }
        }

        // Moneybox rules are requested only when a moneybox report id was already set in the
        // singleton settings. getSettingsMoneybox is dereferenced without a null check.
        if (!StringUtils.isEmpty(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId())) {
            laMiaSituazionePresenter.loadMoneyboxRules(getContext(), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
        }

        // Reloads the details of the account returned by getCurrentRapportoId, which may fall back
        // to the header's current page.
        laMiaSituazionePresenter.loadRapportoDetails(getActivity(), getCurrentRapportoId());
    }

    /**
     * Guards against opening the same view twice; it is reset in onResume.
     */
    private boolean clickable = true;

    /**
     * Set clickable state
     */
    private void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Re-enables the click guard that account and moneybox clicks clear when opening another
     * screen. It also consumes a pending reset, which onResult sets before restarting the host
     * activity.
     */
    @Override
    public void onResume() {
        super.onResume();
        setClickable(true);
        HomeActivity activity = (HomeActivity) getActivity();

        // The flag is cleared first so the reset and reload happen once per request.
        // onActivityCreated skips its own reload while the flag is set, leaving it to this method.
        if (SessionDataManager.getInstance().isResetRequired()) {
            SessionDataManager.getInstance().setResetRequired(false);
            // Drops cached REST responses for the operations-list endpoint so the reloaded tabs
            // fetch fresh data.
            RestCache.getInstance().reset().removeMatching(new String[]{
                    "/ib/content/api/app/listaoperazioni/getListaOperazioni"
            });

            // drop the cached view list before reloading
            SessionDataManager.getInstance().removeCached(SESSION_CACHE_KEY);
            reloadSummary();
        }

        // update infobox unread notifications
        if (this.unreadNotifications > 0) {
            // The badge lives in the host's layout, so the host must be a HomeActivity that
            // contains it.
            TextView unreadNoticications = (TextView) activity.findViewById(R.id.tv_item_label_unread_notifications);
            unreadNoticications.setText(String.valueOf(unreadNotifications));
            unreadNoticications.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the host's unread badge whenever the fragment is paused; onResume decides whether it
     * comes back.
     */
    @Override
    public void onPause() {
        super.onPause();
        TextView unreadNotifications = (TextView) ((HomeActivity) getActivity()).findViewById(R.id.tv_item_label_unread_notifications);
        unreadNotifications.setVisibility(View.GONE);
    }

    /**
     * Saves the operations mode and the selected account; onCreate reads both back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // save operazione mode
        outState.putInt(BUNDLE_KEY_OPERAZIONE_MODE, operazioneMode);

        // save currentRapportoId
        outState.putString(BUNDLE_KEY_CURRENT_RAPPORTO_ID, currentRapportoId);

        super.onSaveInstanceState(outState);
    }

    // -------------------------------
    // ------ MODEL
    // -------------------------------
    public static final String SESSION_CACHE_KEY = " ELENCO_VISTE_MOBILE_FOR_LA_MIA_SITUAZIONE";
    /**
     * Bundle key for operazioneMode, read back in onCreate.
     */
    private static final String BUNDLE_KEY_OPERAZIONE_MODE = "OPERAZIONE_MODE";
    /**
     * Bundle key for currentRapportoId, read back in onCreate.
     */
    private static final String BUNDLE_KEY_CURRENT_RAPPORTO_ID = "CURRENT_RAPPORTO_ID";
    private LaMiaSituazioneContracts.ActionsListener sessionActionsListener;
    /**
     * onCreate overwrites the initial 1 with 0 on a fresh start, or with the saved value on
     * restore.
     */
    private int operazioneMode = 1; //0 - addebitati, 1 - tutte

    /**
     * Set by openMoneyBoxDetail to the account whose moneybox detail was last opened.
     */
    private String moneyBoxRapportoId = "";

    /**
     * Static, so the value is shared by every instance and survives fragment recreation. bindViews
     * and resetAndReload reset it to 0, the header page listener updates it, and reloadSummary
     * restores the pager to it after layout.
     */
    private static int currentPagePosition;
    /**
     * Last selected operations tab. The saldo switch uses it to find the fragment that should
     * receive expense mode.
     */
    private int operazioniTabPosition;

    private long lastRefreshMillis = 0;

    /**
     * Set by updateFabVisibility and passed to the FAB dialog. It is true only for a non-operative
     * account that still has a moneybox.
     */
    private boolean areaNotOperativa = false;


    /**
     * First tries the balance as a top-level header account. If no item has that id, it tries it
     * as a sub-account and stores the amount as the spent total instead. toPlainString avoids
     * exponent notation, so 1.5E+3 is stored as "1500". A null balance is ignored.
     */
    @Override
    public void showBalanceAmount(String rapportoId, BigDecimal balance) {
        if (balance != null) {
            DettaglioContoAdapter adapter = (DettaglioContoAdapter) summaryPager.getAdapter();
            // The pager must already hold an adapter; bindViews installs a placeholder one for
            // this.
            DettaglioContoAdapter.DettaglioContoItem item = adapter.getItemById(rapportoId);
            if (item != null) {
                item.setBalance(balance.toPlainString());
                ResponseElencoVistePayload.ElencoRapporti report = laMiaSituazionePresenter.findAccountReport(rapportoId);
                if (report != null && !StringUtils.isEmpty(report.getDivisa())) {
                    item.setBalanceCurrency(report.getDivisa());
                }

                adapter.notifyDataSetChanged();
            } else {
                item = adapter.findItemBySubId(rapportoId);
                if (item != null) {
                    item.setSpentTotal(balance.toPlainString());

                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Uses the frequent operations recorded for the current account when there are any. Otherwise,
     * including when no account id is known, the FAB falls back to the default setup.
     */
    @Override
    public void showFrequentOperations(ResponseFrequentOperations frequentOperations) {
        if (this.getCurrentRapportoId() != null) {
            List<String> actions = FabAdapter.getFrequentOperationStates(frequentOperations, this.getCurrentRapportoId());
            if (actions != null && actions.size() > 0) {
                // A copy is passed because the click handler appends PFM entries to the list it
                // receives.
                setupFabWithActions(new ArrayList<String>(actions));
                return;
            }
        }

        setupFabDefault();
    }

    /**
     * Replaces the FAB's click listener. The captured list is reused across taps, so the extra
     * entries are added at most once thanks to the contains checks. The dialog receives the list,
     * the current non-operative flag and the current account id.
     */
    private void setupFabWithActions(final ArrayList<String> actions) {
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Context context = view.getContext();
                // The accessibility announcement is made before deciding whether the dialog opens,
                // unlike the default setup.
                AccessibilityUtils.announce(context, context.getResources().getString(R.string.menu_fab_aperto));

                // All three conditions are evaluated at tap time, so they follow the account shown
                // on the header at that moment.
                final boolean hasGestioneObiettivi = hasVirtualGoals(getCurrentRapportoId());
                final boolean hasVersaSalvadanaio = hasPfmAccount(getCurrentRapportoId());
                final boolean hasVersaSmartsave = PFMUtils.hasVirtualTargetSubAccount(getCurrentRapportoId());

                // When none of goals, moneybox or smartsave applies, the tap skips the dialog and
                // opens the operations section through onAddOperationSelected, even if frequent actions
                // exist.
                if (!hasGestioneObiettivi && !hasVersaSalvadanaio && !hasVersaSmartsave) {
                    onAddOperationSelected();
                    return;
                }

                // Entries are added in a fixed order (goals, moneybox, smartsave) after the
                // frequent operations, so they appear at the end of the dialog list.
                if (hasGestioneObiettivi && !actions.contains("getstione_obiettivi")) {
                    // inject an additional item below in the animated list
                    actions.add("getstione_obiettivi");
                }

                if (hasVersaSalvadanaio && !actions.contains("versa_salvadanaio")) {
                    // inject additional item below in the animate list
                    actions.add("versa_salvadanaio");
                }

                if (hasVersaSmartsave && !actions.contains("versa_smartsave")) {
                    actions.add("versa_smartsave");
                }

                LaMiaSituazioneFabDialogFragment fabDialogFragment = LaMiaSituazioneFabDialogFragment.newInstance(LaMiaSituazioneFragment.this, actions, areaNotOperativa, getCurrentRapportoId());
                fabDialogFragment.show(getActivity().getSupportFragmentManager(), logTag);
            }
        });
    }

    /**
     * Builds a fresh list on each tap containing only the applicable goals, moneybox and smartsave
     * entries. When none apply, the tap goes straight to the operations section without an
     * announcement.
     */
    private void setupFabDefault() {
        fabButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final boolean hasGestioneObiettivi = hasVirtualGoals(getCurrentRapportoId());
                final boolean hasVersaSalvadanaio = hasPfmAccount(getCurrentRapportoId());
                final boolean hasVersaSmartsave = PFMUtils.hasVirtualTargetSubAccount(getCurrentRapportoId());

                if (!hasGestioneObiettivi && !hasVersaSalvadanaio && !hasVersaSmartsave) {
                    onAddOperationSelected();
                    return;
                }

                final Context context = view.getContext();
                AccessibilityUtils.announce(context, context.getResources().getString(R.string.menu_fab_aperto));

                // Order of entries: goals, moneybox, smartsave. For example, an account with a
                // moneybox and a smartsave sub-account but no pending migration gets
                // [versa_salvadanaio, versa_smartsave].
                ArrayList<String> actions = new ArrayList<>();
                if (hasGestioneObiettivi) {
                    actions.add("getstione_obiettivi");
                }

                if (hasVersaSalvadanaio) {
                    // inject additional item below in the animate list
                    actions.add("versa_salvadanaio");
                }

                if (hasVersaSmartsave) {
                    actions.add("versa_smartsave");
                }

                LaMiaSituazioneFabDialogFragment fabDialogFragment = LaMiaSituazioneFabDialogFragment.newInstance(LaMiaSituazioneFragment.this, actions, areaNotOperativa, getCurrentRapportoId());
                fabDialogFragment.show(getActivity().getSupportFragmentManager(), logTag);
            }
        });
    }
    /**
     * Returns true only when the account has a subordinate account whose extended balance marks it
     * as a moneybox and needsMigration is set. The loop stops at the first such sub-account. An
     * account not found in the current view yields false.
     */
    public boolean hasVirtualGoals(String rapportoId) {
        boolean hasGestioneObiettivi = false;
        Rapporto activeRapporto = laMiaSituazionePresenter.findAccountReport(rapportoId);

        if (activeRapporto != null && activeRapporto.getRapportiSubordinati() != null
                && activeRapporto.getRapportiSubordinati().size() != 0
                && activeRapporto != null && activeRapporto.getRapportiSubordinati().size() >= 1) {
            for(int i = 0; i <activeRapporto.getRapportiSubordinati().size(); i++) {
                if (activeRapporto.getRapportiSubordinati().get(i).getSaldoEsteso() != null && activeRapporto.getRapportiSubordinati().get(i).getSaldoEsteso().isSalvadanaio()) {
                    // a moneybox only counts when its virtual goals still need a migration
                    hasGestioneObiettivi = needsMigration;
                    break;
                }
            }
        }

        // Logs the decision together with the account id it was computed for.
        LogUtils.info(logTag, "hasGestioneObiettivi(currentRapportoId:" + rapportoId + ") => Virtual Goals " +
                (hasGestioneObiettivi ? "--NEEDS--" : "do not needs") + " migration");
        return hasGestioneObiettivi;
    }

    /**
     * Delegates to PFMUtils.hasMoneyBoxSubAccount. An id that is not an account of the current
     * view, such as an empty one, gives false.
     */
    public boolean hasPfmAccount(String rapportoId) {
        ResponseElencoVistePayload.ElencoRapporti rapporto = laMiaSituazionePresenter.findAccountReport(rapportoId);

        if (rapporto != null) {
            return PFMUtils.hasMoneyBoxSubAccount(rapporto);
        }
        else {
            return false;
        }
    }

    /**
     * Stores the flag as needsMigration, which hasVirtualGoals reads to decide whether goals
     * management is offered.
     */
    @Override
    public void setRefreshEnabled(boolean enabled) {
        this.needsMigration = enabled;
    }

    // -------------------------------
    // ----- CONTROLLER
    // -------------------------------

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A fresh start selects mode 0 and an empty account id. On restore, getString returns null
        // when the key is missing, and getCurrentRapportoId treats an empty id as unset.
        operazioneMode = savedInstanceState == null ? 0 : savedInstanceState.getInt(BUNDLE_KEY_OPERAZIONE_MODE);
        currentRapportoId = savedInstanceState == null ? "" : savedInstanceState.getString(BUNDLE_KEY_CURRENT_RAPPORTO_ID);
    }

    /**
     * Does nothing while the presenter is unset or the session has expired. Otherwise it shows
     * placeholder cards and requests the view list, whose result reaches showAccountViews.
     */
    public void reloadSummary() {
        // Invalidate all data
        saldiPayload = null;

        if (laMiaSituazionePresenter != null && !SessionDataManager.getInstance().isSessionExpired()) {
            DettaglioContoAdapter adapter = new DettaglioContoAdapter(getActivity(), DettaglioContoAdapter.placeholderItems());

            summaryPager.setAdapter(adapter);

            // Restores the stored page only after the pager has been laid out with the placeholder
            // adapter.
            summaryPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call, so later layout passes do not keep jumping back
                    // to the stored page.
                    summaryPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    summaryPager.setCurrentItem(currentPagePosition);
                }
            });

            laMiaSituazionePresenter.loadElencoViste(getActivity());
            // Also refreshes the menu drawer and asks for the unread message count.
            openParlaConNoiSection();
        }
    }

    private String currentRapportoId;

    /**
     * Resolves the id lazily. When the stored id is empty or "0", it takes the id of the header
     * item at the pager's current page and caches it. For example, an empty id with the pager on
     * page 2 returns items[2].getId() and keeps it. A null id restored from the bundle is returned
     * as is.
     */
    public String getCurrentRapportoId() {
        // fall back to the account shown in the summary pager
        if (StringUtils.isEmpty(currentRapportoId) || "0".equals(currentRapportoId)) {
            if (summaryPager.getAdapter() != null) {
                DettaglioContoAdapter adapter = (DettaglioContoAdapter) summaryPager.getAdapter();
                if (adapter.getItems() != null) {
                    if (adapter.getItems().size() > 0) {
                        DettaglioContoAdapter.DettaglioContoItem item = adapter.getItems().get(summaryPager.getCurrentItem());
                        currentRapportoId = item.getId();
                    }
                }
            }
        }

        return currentRapportoId;
    }



    /**
     * Both steps run on the UI thread. Passing null hides the change-user button, and the host's
     * Callback is asked to dismiss.
     */
    @Override
    public void hideProgress25() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateChangeUserButton(null);
                callback.onDismissRequested();
            }
        });
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Every presenter call in this class depends on this assignment; reloadSummary checks for
        // null because it can run before the presenter is ready.
        laMiaSituazionePresenter = (LaMiaSituazionePresenter) presenter;
    }

    // -------------------------------
    // ------ VIEW
    // -------------------------------

    private LaMiaSituazioneContracts.ActionsListener laMiaSituazionePresenter;

    private ViewPager summaryPager;
    private PagerIndicator titlesIndicator;
    private Interruptor saldoVisibilitySwitch;
    private NoSwipeViewPager operazioniPager;
    private ImageView fabButton;
    private TextView titleUsers;
    private View contoLenteView;
    private View changeUserButton;
    private AvatarLinearListViewTempSolutionForGlobal avatarListView;
    /**
     * Raised only by positive counts in showPendingCount; read by onResume to show the badge.
     */
    private int unreadNotifications;
    /**
     * Set through setRefreshEnabled; gates hasVirtualGoals.
     */
    private boolean needsMigration;
    /**
     * Current state of the saldo switch. It is pushed to the operations fragments and used by
     * getOperazioniFragment for newly created pages.
     */
    private boolean saldoVisible;
    /**
     * Last balances from showBalances, or null after reloadSummary.
     */
    private ResponseGetSaldiPayload saldiPayload;
    /**
     * Session context snapshot taken in showAccountViews. It is read for FAB visibility, the
     * owners in the detail intent and the fiscal code for openCambioVista.
     */
    private ContextPojoPayload contextPayload;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to container.
        return inflater.inflate(R.layout.fragment_la_mia_situazione, container, false);
    }

    /**
     * Views are bound before anything else, because the click handlers and the pagers set up here
     * read them.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        setupAccessibility();

        // -- change user button section
        changeUserButton = view.findViewById(R.id.change_user_button);
        // The clickable guard stops a second tap from opening the view picker twice before
        // onResume re-enables it.
        changeUserButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickable) {
                    setClickable(false);
                    openCambioVista();
                }
            }
        });

        fabButton = (ImageView) view.findViewById(R.id.fab);
        contoLenteView = view.findViewById(R.id.global_position_conto_lente);

        // Gives the FAB a working listener before any frequent operations arrive.
        setupFabDefault();
        avatarListView = (AvatarLinearListViewTempSolutionForGlobal) view.findViewById(R.id.avatar_linear_list_view);
        titleUsers = (TextView) view.findViewById(R.id.title_users);

        saldoVisibilitySwitch = (Interruptor) view.findViewById(R.id.saldo_visib_interruttore);

        // On a new instance the field is still null, so the operations pager is set up even when
        // state is being restored.
        if (savedInstanceState == null || operazioniPager == null) {
            operazioniPager = (NoSwipeViewPager) view.findViewById(R.id.pager_operazioni);
            operazioniPager.setPagingEnabled(false);
            if (operazioniPager.getAdapter() == null) {
                String[] titles = new String[] {
                        getString(R.string.la_mia_situazione_addebitate),
                        getString(R.string.la_mia_situazione_tutte)
                };
                // Uses the child fragment manager, so the page fragments are nested in this
                // fragment, and findPageFragment must search the same manager.
                final CustomFragmentPagerAdapter adapter = new CustomFragmentPagerAdapter(getChildFragmentManager(), titles);
                operazioniPager.setAdapter(adapter);
                TabLayout operazioniTabs = (TabLayout) view.findViewById(R.id.pager_operazioni_tabs);
                operazioniTabs.setupWithViewPager(operazioniPager);
                operazioniPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Records the tab, maps it to mode 0 (charged) or 1 (all), and persists it
                        // for the next start. It then loads that tab's operations for the current
                        // view, the ids from getRapportoIds and the clients' fiscal codes.
                        operazioniTabPosition = position;
                        List<String> codiciFiscali = getCodiciFiscali();
                        operazioneMode = (position == 0) ? 0 : 1;  // 0 - addebitati, 1 - tutte
                        SharedPreferencesService.newInstance().saveLastSelectedTab(operazioneMode, getActivity());

                        // The page fragment may not exist yet; loading then waits for
                        // showRetryButton.
                        if (getOperazioniFragment(operazioneMode) == null) {
                            return;
                        }

                        if (laMiaSituazionePresenter.getVistaCorrente() != null) {
                            getOperazioniFragment(operazioneMode).loadOperazioni(laMiaSituazionePresenter.getVistaCorrente().getId(), getRapportoIds(), codiciFiscali);
                            getOperazioniFragment(operazioneMode).setExpensesMode(saldoVisible);
                        } else {
                            showError();
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });

                // A local variable hides the field here, so the restored tab does not change the
                // field directly. ViewPager reports onPageSelected only when the item changes, so
                // restoring tab 0 triggers no load here.
                int operazioneMode = SharedPreferencesService.newInstance().getLastSelectedTab(getActivity());
                if (operazioneMode >= 0) {
                    operazioniPager.setCurrentItem(operazioneMode);
                }
                else {
                    operazioniPager.setCurrentItem(0);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (operazioniPager != null) {
            operazioniPager.getCurrentItem();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the home menu items before the default handling.
        inflater.inflate(R.menu.menu_home, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Refreshes the host's drawer and, when it has a drawer listener, requests the unread message
     * count and opens the "parlaconnoi" section at tab 0. The host must be a HomeActivity.
     */
    private void openParlaConNoiSection() {
        ((HomeActivity) getActivity()).refreshMenuDrawer();
        MenuDrawerContract.ActionsListener menuDrawerCallback = ((HomeActivity) getActivity()).getMenuDrawerListener();
        if (menuDrawerCallback != null) {
            laMiaSituazionePresenter.loadUnreadMessages(getContext());
            menuDrawerCallback.openSection("parlaconnoi", 0);
        }
    }

    /**
     * Shows the host's loader on the UI thread. It is the onRequestStarted reaction of the
     * moneybox/smartsave checks and runs on dialog confirm.
     */
    @Override
    public void hideLoading() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HomeActivity.class.cast(getActivity()).showLoader();
            }
        });
    }

    /**
     * Hides the host's loader on the UI thread. The activity is checked again inside the Runnable
     * because it runs later and the fragment may have detached by then.
     */
    @Override
    public void showEmptyState() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    HomeActivity.class.cast(getActivity()).hideLoader();
                }
            }
        });
    }

    /**
     * Builds the header from the presenter's current view, not from the payloads argument. With a
     * view present, it shows the pages, hooks the indicator, restores the stored page, attaches
     * click handling and wires the saldo switch. It then points currentRapportoId at the first
     * account and fills balances for page 0. Without a view, it only hides the loader.
     */
    private void setupSummaryPager(final ViewPager summaryPager, final ResponseElencoVistePayload[] payloads) {
        final ResponseElencoVistePayload payload = laMiaSituazionePresenter.getVistaCorrente();
        if (payload != null) {
            final DettaglioContoAdapter adapter = new DettaglioContoAdapter(getActivity(), DettaglioContoAdapter.createItems(getActivity(), payload));
            summaryPager.setAdapter(adapter);
            // The indicator is hidden only when the view has exactly one account.
            setupTabLayoutVisibility(payload.getElencoRapporti());
            titlesIndicator.setViewPager(this.summaryPager);
            summaryPager.setCurrentItem(currentPagePosition);

            // A freshly built adapter has no listener, so the handlers below are attached on every
            // rebuild.
            if (adapter.getListener() == null) {
                adapter.setListener(new DettaglioContoAdapter.DettaglioContoListener() {
                    @Override
                    public void onAccountAction(String rapportoUniqueIdentifier, boolean isCartaContabilizzata) {
                        // The guard stops a double tap from opening two detail screens; onResume
                        // re-enables it.
                        if (clickable) {
                            setClickable(false);
                            openContoDetail(rapportoUniqueIdentifier, isCartaContabilizzata);
                        }
                    }

                    @Override
                    public void onCardClicked(String rapportoUniqueIdentifier) {
                        if (clickable) {
                            setClickable(false);
                            openCarteInformativa(rapportoUniqueIdentifier);
                        }
                    }

                    // Asks the session whether smartsave applies before opening the moneybox.
                    // onRequestStarted shows the loader and each outcome hides it. The enabled and
                    // error outcomes behave identically.
                    @Override
                    public void onMoneyboxClicked(final String rapportoId) {
                        SessionDataManager.getInstance().fetchMoneyBoxSmartSave((BasePresenter) sessionActionsListener, new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {
                            @Override
                            public void onSmartSaveEnabled() {
                                showEmptyState();

                                if (clickable) {
                                    setClickable(false);
                                    final List<Rapporto> rapportoList = new ArrayList<>();
                                    final List<String> nicknameArrayList = new ArrayList<String>();

                                    // Collects every type "V" subordinate account of the whole
                                    // view into SmartsaveAccountUtils. The moneybox detail screen
                                    // can then reach them through the singleton.
                                    ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti();
                                    if (elencoRapporti != null) {

                                        for (int k = 0; k < elencoRapporti.length; k++) {
                                            if (elencoRapporti[k] != null && elencoRapporti[k].getRapportiSubordinati() != null && elencoRapporti[k].getRapportiSubordinati().size() > 0) {

                                                for (int j = 0; j < elencoRapporti[k].getRapportiSubordinati().size(); j++) {
                                                    Rapporto r = elencoRapporti[k].getRapportiSubordinati().get(j);
                                                    if (r.getCodiceTipoRapporto().equals("V")) {
                                                        rapportoList.add(r);
                                                        nicknameArrayList.add(PFMUtils.fullAccountCodeOrDefault(r, elencoRapporti[k]));
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (nicknameArrayList != null && !nicknameArrayList.isEmpty() && rapportoList != null && !rapportoList.isEmpty()) {
                                        SmartsaveAccountUtils.getInstance().setAccountCodes(nicknameArrayList.toArray(new String[nicknameArrayList.size()]));
                                        SmartsaveAccountUtils.getInstance().setAccounts(rapportoList.toArray(new Rapporto[rapportoList.size()]));
                                    }

                                    // The moneybox detail opens even when no smartsave account was
                                    // found; only the singleton update is skipped then.
                                    openMoneyBoxDetail(rapportoId);
                                }
                            }

                            @Override
                            public void onSmartSaveError() {
                                showEmptyState();

                                if (clickable) {
                                    setClickable(false);
                                    final List<Rapporto> rapportoList = new ArrayList<>();
                                    final List<String> nicknameArrayList = new ArrayList<String>();

                                    ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti();
                                    if (elencoRapporti != null) {
                                        for (int k = 0; k < elencoRapporti.length; k++) {
                                            if (elencoRapporti[k] != null && elencoRapporti[k].getRapportiSubordinati() != null && elencoRapporti[k].getRapportiSubordinati().size() > 0) {

                                                for (int j = 0; j < elencoRapporti[k].getRapportiSubordinati().size(); j++) {
                                                    Rapporto r = elencoRapporti[k].getRapportiSubordinati().get(j);
                                                    if (r.getCodiceTipoRapporto().equals("V")) {
                                                        rapportoList.add(r);
                                                        nicknameArrayList.add(PFMUtils.fullAccountCodeOrDefault(r, elencoRapporti[k]));
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (nicknameArrayList != null && !nicknameArrayList.isEmpty() && rapportoList != null && !rapportoList.isEmpty()) {
                                        SmartsaveAccountUtils.getInstance().setAccountCodes(nicknameArrayList.toArray(new String[nicknameArrayList.size()]));
                                        SmartsaveAccountUtils.getInstance().setAccounts(rapportoList.toArray(new Rapporto[rapportoList.size()]));
                                    }

                                    openMoneyBoxDetail(rapportoId);
                                }
                            }

                            @Override
                            public void onSmartSaveDisabled() {
                                // Balance starts at zero so any parse failure leads to the info
                                // dialog.
                                BigDecimal balance = BigDecimal.ZERO;

                                showEmptyState();

                                String balanceText;
                                try {
                                    // Any failure, such as a null or non-numeric balance or an
                                    // index outside the items, leaves balance at zero and
                                    // balanceText empty. For example, "120.50" parses and opens
                                    // the confirmation dialog, while "0" or "-3" leads to the info
                                    // dialog.
                                    balance = new BigDecimal(adapter.getItems().get(currentPagePosition).getBalance());
                                    balanceText = adapter.getItems().get(currentPagePosition).getBalance();
                                } catch (Exception e) {
                                    balanceText = "";
                                }

                                // compareTo returns 1 only when balance is strictly greater than
                                // zero.
                                if (balance.compareTo(BigDecimal.ZERO) == 1)  {
                                    TwoBtnDialogContainerFragment twoBtnFragment = TwoBtnDialogContainerFragment.newInstance(balanceText);
                                    twoBtnFragment.setContainerListener(LaMiaSituazioneFragment.this);
                                    twoBtnFragment.setProgressListener(LaMiaSituazioneFragment.this);

                                    // The dialog is added over content_frame and put on the back
                                    // stack, so back removes it. This fragment receives its
                                    // confirm, progress and result callbacks.
                                    getFragmentManager().beginTransaction()
                                            .add(R.id.content_frame, twoBtnFragment, "")
                                            .addToBackStack(null)
                                            .commit();

                                } else {
                                    showEmptyState();
                                    DialogUtils.showInfoDialog(getFragmentManager(), getContext(), getString(R.string.attenzione), getString(R.string.moneybox_not_supported_message), null);
                                }
                            }

                            @Override
                            public void onRequestStarted () {
                                hideLoading();
                            }
                        });
                    }

                    // Same check as the moneybox click, but on the enabled and error outcomes only
                    // subordinate accounts of the current account, matched case-insensitively, are
                    // used. Smartsave detail opens only when at least one is found.
                    @Override
                    public void onSmartsaveClicked () {
                        SessionDataManager.getInstance().fetchMoneyBoxSmartSave((BasePresenter) sessionActionsListener, new SessionDataManager.OnIsMoneyBoxSmartSaveListener() {
                            @Override
                            public void onSmartSaveEnabled() {
                                showEmptyState();

                                if (clickable) {
                                    setClickable(false);
                                    final List<Rapporto> rapportoList = new ArrayList<>();
                                    final List<String> nicknameArrayList = new ArrayList<String>();

                                    ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti();
                                    if (elencoRapporti != null) {
                                        for (int k = 0; k < elencoRapporti.length; k++) {
                                            // Unlike the moneybox path, the parent account must be
                                            // the one returned by getCurrentRapportoId.
                                            if (elencoRapporti[k] != null && elencoRapporti[k].getRapportiSubordinati() != null && elencoRapporti[k].getRapportiSubordinati().size() > 0 && getCurrentRapportoId().equalsIgnoreCase(elencoRapporti[k].getId())) {
                                                for (int j = 0; j < elencoRapporti[k].getRapportiSubordinati().size(); j++) {
                                                    Rapporto r = elencoRapporti[k].getRapportiSubordinati().get(j);
                                                    if (r.getCodiceTipoRapporto().equals("V")) {
                                                        rapportoList.add(r);
                                                        nicknameArrayList.add(PFMUtils.fullAccountCodeOrDefault(r, elencoRapporti[k]));
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (nicknameArrayList != null && !nicknameArrayList.isEmpty() && rapportoList != null && !rapportoList.isEmpty()) {
                                        openSmartsaveDetail(nicknameArrayList.toArray(new String[nicknameArrayList.size()]), rapportoList.toArray(new Rapporto[rapportoList.size()]));
                                    }
                                }
                            }

                            @Override
                            public void onSmartSaveError() {
                                showEmptyState();

                                if (clickable) {
                                    setClickable(false);
                                    final List<Rapporto> rapportoList = new ArrayList<>();
                                    final List<String> nicknameArrayList = new ArrayList<String>();

                                    ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti();
                                    if (elencoRapporti != null) {
                                        for (int k = 0; k < elencoRapporti.length; k++) {
                                            if (elencoRapporti[k] != null && elencoRapporti[k].getRapportiSubordinati() != null && elencoRapporti[k].getRapportiSubordinati().size() > 0 && getCurrentRapportoId().equalsIgnoreCase(elencoRapporti[k].getId())) {

                                                for (int j = 0; j < elencoRapporti[k].getRapportiSubordinati().size(); j++) {
                                                    Rapporto r = elencoRapporti[k].getRapportiSubordinati().get(j);
                                                    if (r.getCodiceTipoRapporto().equals("V")) {
                                                        rapportoList.add(r);
                                                        nicknameArrayList.add(PFMUtils.fullAccountCodeOrDefault(r, elencoRapporti[k]));
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    if (nicknameArrayList != null && !nicknameArrayList.isEmpty() && rapportoList != null && !rapportoList.isEmpty()) {
                                        openSmartsaveDetail(nicknameArrayList.toArray(new String[nicknameArrayList.size()]), rapportoList.toArray(new Rapporto[rapportoList.size()]));
                                    }
                                }
                            }

                            @Override
                            public void onSmartSaveDisabled() {
                                // When smartsave is disabled, an info dialog with the smartsave
                                // message is shown instead.
                                showEmptyState();

                                DialogUtils.showInfoDialog(getFragmentManager(), getContext(), "", getString(R.string.smartsave_not_supported_message), null);
                            }

                            @Override
                            public void onRequestStarted () {
                                hideLoading();
                            }
                        });
                    }
                });
            }

            // The switch's enabled state is refreshed first, because the adapter's initial balance
            // visibility is copied from it.
            updateSaldoVisibility();
            adapter.setBalanceVisible(saldoVisibilitySwitch.isEnabled());

            // Turning the switch on stores the current user id under "SALDO_VISIBILE", so
            // updateSaldoVisibility can tell whether the saved choice belongs to this user.
            // Turning it off removes the pref. Both update the adapter and saldoVisible, and pass
            // the new mode to the current tab fragment.
            saldoVisibilitySwitch.setOnActionListener(new Interruptor.OnActionListener() {
                @Override
                public void onActivate() {
                    ContextPojoPayload sessionContext = SessionDataManager.getInstance().getContextPayload();
                    if (ContextPojoPayload.isSafeAccessUserId(sessionContext)) {
                        long userId = ContextPojoPayload.getAnagricaUserId(sessionContext);

                        // The pref is written only when the session context exposes a user id; the
                        // display still changes either way.
                        SessionDataManager.getInstance().putLongPref(getContext(), "SALDO_VISIBILE", userId);
                    }

                    adapter.setBalanceVisible(true);
                    saldoVisible = true;

                    LaMiaSituazioneOperazioniListFragment operazioniFragment = getOperazioniFragment(operazioniTabPosition);

                    // instanceof also rejects null, so a tab fragment that does not exist yet is
                    // skipped.
                    if (operazioniFragment instanceof ShowSaldoInterface) {
                        operazioniFragment.setExpensesMode(saldoVisible);
                    }
                }

                @Override
                public void onDeactivate() {
                    ContextPojoPayload sessionContext = SessionDataManager.getInstance().getContextPayload();
                    if (ContextPojoPayload.isSafeAccessUserId(sessionContext)) {
                        SessionDataManager.getInstance().removePref(getContext(), "SALDO_VISIBILE");
                    }

                    adapter.setBalanceVisible(false);
                    saldoVisible = false;

                    LaMiaSituazioneOperazioniListFragment operazioniFragment = getOperazioniFragment(operazioniTabPosition);

                    if (operazioniFragment instanceof ShowSaldoInterface) {
                        operazioniFragment.setExpensesMode(saldoVisible);
                    }
                }
            });
        }

        if (payload != null) {
            final ResponseElencoVistePayload.ElencoRapporti[] payloadElencoRapporti = payload.getElencoRapporti();

            if(payloadElencoRapporti != null && payloadElencoRapporti.length > 0) {
                // The selected account is reset to the first account of the view on every rebuild.
                currentRapportoId = payload.getElencoRapporti()[0].getId();
            }

            updateBalances(payload, 0);
        } else {
            showEmptyState();
        }
    }

    /**
     * Gestione visibilità del saldo per gli utenti: quando si effettua il cambio utenza occorre aggiornare lo stato di abilitazione
     * o disabilitazione del bottone
     */
    private void updateSaldoVisibility() {
        ContextPojoPayload sessionContext = SessionDataManager.getInstance().getContextPayload();
        if (ContextPojoPayload.isSafeAccessUserId(sessionContext)) {
            long currentUserId = ContextPojoPayload.getAnagricaUserId(sessionContext);
            // The pref holds the id of the user who last turned balances on.
            long savedUserId = SessionDataManager.getInstance().getLongPref(getContext(), "SALDO_VISIBILE");

            if (laMiaSituazionePresenter.isSaldoVisibilityEnabled(getContext())) {
                // The switch is enabled only for that same user while the presenter reports the
                // feature as enabled. For example, with 42 saved and user 57 logged in, the pref
                // is removed and the switch is disabled. When no user id is accessible, the switch
                // is left untouched.
                if (savedUserId != currentUserId) {
                    SessionDataManager.getInstance().removePref(getContext(), "SALDO_VISIBILE");
                    saldoVisibilitySwitch.setEnabled(false);
                } else {
                    saldoVisibilitySwitch.setEnabled(true);
                }
            } else {
                saldoVisibilitySwitch.setEnabled(false);
            }
        }
    }

    /**
     * Re-syncs everything tied to the page the header shows: balances, smartsave dates, account
     * utils and moneybox visibility. It returns early when the pager is not bound yet.
     */
    public void refreshCurrentPage() {
        if (summaryPager == null || summaryPager.getCurrentItem() < 0) return;

        updateBalances(getCurrentPayload(), summaryPager.getCurrentItem());
        loadSmartsaveUpdateDates(summaryPager.getCurrentItem());
        updateAccountUtils(summaryPager.getCurrentItem());

        if (summaryPager.getAdapter() != null && summaryPager.getAdapter() instanceof DettaglioContoAdapter) {
            ((DettaglioContoAdapter) summaryPager.getAdapter()).setMoneyboxVisible(hasPfmAccount(getCurrentRapportoId()));
        }
    }

    /**
     * Does nothing when the payload has no accounts. currentPage indexes the payload's accounts
     * directly and must be within their length. The balances themselves are copied from the
     * presenter's current view, using each account's extended saldoDisponibileFidoEscluso.
     */
    private void updateBalances(ResponseElencoVistePayload payload, int currentPage) {

        ResponseElencoVistePayload.ElencoRapporti[] elencoRapporti = payload.getElencoRapporti();
        if (elencoRapporti != null && elencoRapporti.length > 0) {
            ResponseElencoVistePayload.ElencoRapporti panel = elencoRapporti[currentPage];

            // Marks the page's account as selected on the host when it carries display
            // coordinates.
            showCoordinatesDetail(panel);

            ResponseElencoVistePayload.ElencoRapporti[] elencoRapportis = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti();
            DettaglioContoAdapter adapter = (DettaglioContoAdapter) summaryPager.getAdapter();

            if (adapter != null) {
                for (ResponseElencoVistePayload.ElencoRapporti balance: elencoRapportis) {
                    final String rapportoId = balance.getIdRapporto();
                    DettaglioContoAdapter.DettaglioContoItem item = adapter.getItemById(rapportoId);
                    if (item != null) {
                        // Accounts without an extended balance keep whatever balance their item
                        // already had.
                        if(balance.getSaldoEsteso() != null) {
                            item.setBalance(balance.getSaldoEsteso().getSaldoDisponibileFidoEscluso().toString());
                            if(balance != null && !StringUtils.isEmpty(balance.getDivisa())) {
                                item.setBalanceCurrency(balance.getDivisa());
                            }
                        }
                    }
                }

                adapter.notifyDataSetChanged();
            }

            // Mirrors the end of showBalances, so both paths refresh moneybox rules and account
            // details.
            if (!StringUtils.isEmpty(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId())) {
                laMiaSituazionePresenter.loadMoneyboxRules(getContext(),MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());
            }

            laMiaSituazionePresenter.loadRapportoDetails(getActivity(), getCurrentRapportoId());
        }
    }

    /**
     * Flattens one account into the id lists used to load operations. The account's own id goes to
     * rapportoIds, while sub-report ids and subordinate account ids go to rapportoNrCcNumbers.
     * Cards, and sub-reports flagged as SetefiCartaSi, are also recorded in the map under their
     * card number. A null account adds nothing.
     */
    private void collectRapportoIds(ResponseElencoVistePayload.ElencoRapporti elencoRapporti, List<String> rapportoIds, List<String> rapportoNrCcNumbers, Map<String, String> contoIdNumeroCartaIdMap) {
        if (elencoRapporti != null) {
            if (elencoRapporti.isCarta()) {
                rapportoIds.add(elencoRapporti.getId());
                contoIdNumeroCartaIdMap.put(elencoRapporti.getNumeroCarta(), elencoRapporti.getId());
            } else {
                rapportoIds.add(elencoRapporti.getId());
            }

            ResponseElencoVistePayload.ElencoSottoRapporti[] elencoSottoRapportis = elencoRapporti.getElencoSottoRapporti();
            if (elencoSottoRapportis != null && elencoSottoRapportis.length > 0) {
                for (ResponseElencoVistePayload.ElencoSottoRapporti elencoSottoRapporti : elencoSottoRapportis) {
                    rapportoNrCcNumbers.add(elencoSottoRapporti.getId());

                    if (elencoSottoRapporti.isSetefiCartaSi()) {
                        // A SetefiCartaSi sub-report with an empty card number is keyed by its own
                        // id, so it still gets an entry.
                        contoIdNumeroCartaIdMap.put(StringUtils.isEmpty(elencoSottoRapporti.getNumeroCarta()) ? elencoSottoRapporti.getId() : elencoSottoRapporti.getNumeroCarta(), elencoSottoRapporti.getId());
                    }

                }
            }

            if (elencoRapporti.getRapportiSubordinati() != null && elencoRapporti.getRapportiSubordinati().size() > 0) {
                for(int i = 0; i < elencoRapporti.getRapportiSubordinati().size(); i++) {
                    rapportoNrCcNumbers.add(elencoRapporti.getRapportiSubordinati().get(i).getId());
                }
            }
        }
    }

    /**
     * The selection on the host is changed only when the account has display coordinates with a
     * current-account number; otherwise the previous selection stays.
     */
    private void showCoordinatesDetail(@NonNull ResponseElencoVistePayload.ElencoRapporti view) {
        if(view.getCoordinateDaVisualizzare() != null) {
            if(view.getCoordinateDaVisualizzare().getNumeroContoCorrente() != null) {
                ((HomeActivity) getActivity()).setSelectedRapporto(view.getId());
            }
        }
    }

    /**
     * Implemented by the host activity; onAttach requires it, and it is used to request dismissal
     * of the host's overlay.
     */
    public interface Callback {
        void onDismissRequested();
    }
    private Callback callback;

    /**
     * Fails if called before onAttach has set the callback.
     */
    public void showRetryButton2() {
        callback.onDismissRequested();
    }

    /**
     * Hides the loader, asks the host to dismiss, then reloads the operations of the currently
     * selected tab. It stops early when there is no current view or the tab fragment has not been
     * created.
     */
    @Override
    public void showRetryButton() {

        showEmptyState();
        showRetryButton2();
        final ResponseElencoVistePayload payload = getCurrentPayload();
        if (payload == null) {
            return;
        }

        List<String> codiciFiscali = getCodiciFiscali();

        if (getOperazioniFragment(operazioneMode)==null) {return;}

        getOperazioniFragment(operazioneMode).loadOperazioni(laMiaSituazionePresenter.getVistaCorrente().getId(), getRapportoIds(), codiciFiscali);
    }

    /**
     * Returns the current account's id followed by all linked ids. For example, account A with
     * sub-report S1 and subordinate V1 gives [A, S1, V1]. The list is empty when the current
     * account is not in the current view.
     */
    public List<String> getRapportoIds() {
        List<String> rapportoIds = new ArrayList<>();
        ArrayList<String> rapportoNrCcNumbers = new ArrayList<>();
        Map<String, String> rapportoNumeroCartaIdMap = new HashMap<>();

        ResponseElencoVistePayload.ElencoRapporti activeRapporto = laMiaSituazionePresenter.findAccountReport(getCurrentRapportoId());

        collectRapportoIds(activeRapporto, rapportoIds, rapportoNrCcNumbers, rapportoNumeroCartaIdMap);

        rapportoIds.addAll(rapportoNrCcNumbers);
        return rapportoIds;
    }

    /**
     * The NTT code is the account identifier without its first five characters, so the identifier
     * must be at least five characters long. For example, "ABCDE12345" gives "12345". activity
     * must be a HomeActivity because of the cast, and the migration screen opens with the default
     * transition.
     */
    public void startVirtualTargetMigration(Activity activity, String rapportoId, String rapportoIdPfM) {
        Intent virtualMigrationIntent = new Intent(activity, VirtualTargetMigrationActivity.class);
        virtualMigrationIntent.putExtra("REPORT_CODE_NTT", rapportoId.substring(5));
        virtualMigrationIntent.putExtra("REPORT_CODE_MONEYBOX_PFM", rapportoIdPfM);

        HomeActivity homeActivity = (HomeActivity) activity;
        virtualMigrationIntent.putExtra("FROM_ACTIVITY", "HomeActivity");

        AndroidUtils.AnimationBoilerPlate.startActivityWithTransition(getActivity(), virtualMigrationIntent);
    }

    @NonNull
    private List<String> getCodiciFiscali() {
        List<String> codiciFiscali = new LinkedList<>();
        if(getCurrentPayload() != null){
            ResponseElencoVistePayload.ElencoClienti[] elencoClienti = getCurrentPayload().getElencoClienti();
            if (elencoClienti != null && elencoClienti.length > 0) {
                for (ResponseElencoVistePayload.ElencoClienti cliente : elencoClienti) {
                    codiciFiscali.add(cliente.getCodiceFiscale());
                }
            }
        }
        return codiciFiscali;
    }

    /**
     * Besides lookup, it relabels the tabs for the current account: SetefiCartaSi cards label tab
     * 0 as prepaid, other accounts label it as charged. It also passes on the current saldo flag.
     * Relabelling needs the account to exist in the session profile with a type code. The returned
     * fragment is null when that page has not been created.
     */
    public LaMiaSituazioneOperazioniListFragment getOperazioniFragment(int position) {
        CustomFragmentPagerAdapter pagerAdapter = ((CustomFragmentPagerAdapter) operazioniPager.getAdapter());

        if (SessionDataManager.getInstance().getContextPayload() != null) {
            // When a context payload exists, its user and customer profile are dereferenced
            // without further checks.
            Rapporto rapporto = PFMUtils.findRapportoById(getCurrentRapportoId(), SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getListaRapporti());

            if (rapporto != null && rapporto.getCodiceTipoRapporto() != null) {
                rapporto.getCodiceTipoRapporto();
                if (rapporto.isSetefiCartaSi()) {
                    pagerAdapter.setTitles(new String[]{
                            getString(R.string.la_mia_situazione_prepagate),
                            getString(R.string.la_mia_situazione_tutte)
                    });
                } else {
                    pagerAdapter.setTitles(new String[]{
                            getString(R.string.la_mia_situazione_addebitate),
                            getString(R.string.la_mia_situazione_tutte)
                    });
                }

                pagerAdapter.setShowSaldo(saldoVisible);
                pagerAdapter.notifyDataSetChanged();
            }
        }

        Fragment currentFragment = pagerAdapter.findPageFragment(getChildFragmentManager(), operazioniPager, position);
        return (LaMiaSituazioneOperazioniListFragment )currentFragment;
    }

    // -------------------------------
    // ----- UI ELEMENTS UTILITIES
    // -------------------------------
    @Override
    public void onAddOperationSelected() {
        // Opens the operations section through the drawer listener. The bundle flags that it came
        // from the FAB and carries the selected account. The listener is used without the null
        // check that openParlaConNoiSection does.
        MenuDrawerContract.ActionsListener menuDrawerCallback = ((HomeActivity) getActivity()).getMenuDrawerListener();

        // operazioni picker/generator
        Bundle fabOperazioniBundle = new Bundle();
        fabOperazioniBundle.putBoolean("FROM_FAB", true);
        fabOperazioniBundle.putString("RAPPORTO_SELECTED_FROM_FAB", getCurrentRapportoId());

        menuDrawerCallback.openSectionWithBundle("operations_payment_ho e", fabOperazioniBundle);
    }

    /**
     * Only positive positions act: they open the "parlaconnoi" section at that tab and pass the
     * same number to the host as the unread message count.
     */
    @Override
    public void selectTab(int position) {
        if (position > 0) {
            MenuDrawerContract.ActionsListener menuDrawerCallback = ((HomeActivity) getActivity()).getMenuDrawerListener();

            menuDrawerCallback.openSection("parlaconnoi", position);
            ((HomeActivity) getActivity()).setUnreadMessages(position);
        }
    }

    /**
     * Zero or negative counts are ignored, so a drop to zero leaves the previous count on the
     * badge and in the host.
     */
    @Override
    public void showPendingCount(int count) {
        if (count > 0) {
            this.unreadNotifications = count;
            ((HomeActivity) getActivity()).setUnreadNotifications(count);
        }
    }

    @Override
    public void showAvatars(LinkedList<AvatarLinearListViewTempSolutionForGlobal.AvatarItem> itemList) {
        // Hands the avatar entries to the list view; their images arrive separately through
        // showAvatarImages.
        avatarListView.setAvatarList(itemList);
    }

    @Override
    public void showAvatarImages(Map<Integer, Bitmap> bitmapMap) {
        // Bitmaps are keyed by an integer, presumably matched against the entries set by
        // showAvatars.
        avatarListView.setAvatarItemBitmaps(bitmapMap);
    }

    /**
     * Must run before any code that reads summaryPager, which is why onViewCreated calls it first.
     */
    private void bindViews(View view) {
        summaryPager = (ViewPager) view.findViewById(R.id.pager_summary);
        summaryPager.setFocusable(true);

        titlesIndicator = (PagerIndicator) view.findViewById(R.id.titles);

        // Initially set placeholder adapter for manipulating it in future
        DettaglioContoAdapter adapter = new DettaglioContoAdapter(getActivity(), DettaglioContoAdapter.placeholderItems());
        // The placeholder adapter lets getCurrentRapportoId, showBalanceAmount and the casts find
        // a DettaglioContoAdapter before real data arrives.
        summaryPager.setAdapter(adapter);

        summaryPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the pager re-selects its current item; no page change results.
                if (hasFocus) {
                    summaryPager.setCurrentItem(summaryPager.getCurrentItem());
                }
            }
        });

        // Each new view starts from header page 0, overwriting the static value kept from a
        // previous instance.
        currentPagePosition = 0;
        summaryPager.addOnPageChangeListener(summaryPageListener);
    }

    /**
     * Stores the initial ordering of the views the first time they are loaded.
     */
    private void saveViewOrdering(ResponseElencoVistePayload[] payloads) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        String leftActionId = sharedPreferences.getString("ELENCO_VISTE_ORDERING", null);

        // The ordering is stored only while the key is absent, so later loads keep the first-seen
        // order. An empty or null view list saves nothing, and the next load tries again.
        if (leftActionId == null) {
            ArrayList<String> idList = new ArrayList<>();

            if (payloads != null && payloads.length > 0) {
                for (ResponseElencoVistePayload payload : payloads) {
                    idList.add(payload.getId());
                }
            }

            if (idList.size() > 0) {
                Utils.saveStringList(getActivity(), "ELENCO_VISTE_ORDERING", idList);
            }
        }
    }

    private void setupAccessibility() {
        // The screen title is both announced for accessibility and set as the toolbar title, and
        // the home menu is shown.
        AccessibilityUtils.announce((Context)getActivity(), getString(R.string.lamiasituazione_2));
        ((HomeActivity) getActivity()).setToolbarTitle(getString(R.string.lamiasituazione_2));
        ((HomeActivity) getActivity()).showHomeMenu(Boolean.valueOf(true));
    }

    /**
     * Replaces the content frame with the card information page and adds it to the back stack, so
     * back returns here.
     */
    public void openCarteInformativa(@NonNull String cardIdentifier) {
        CarteInformativaFragment fragment = CarteInformativaFragment.newInstanceForCard(cardIdentifier);
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, CarteInformativaFragment.TAG)
                .addToBackStack(null)
                .commit();
    }

    /**
     * Opens the card information page for cards, the account detail otherwise.
     */
    public void openContoDetail(String rapportoUniqueIdentifier, boolean isContabilizzata) {
        // When the flag is set, the card number of the matching account opens the card information
        // page. null is passed when the account is not in the current view.
        if (isContabilizzata) {
            ResponseElencoVistePayload.ElencoRapporti details = laMiaSituazionePresenter.findAccountReport(rapportoUniqueIdentifier);
            openCarteInformativa(details != null ? details.getNumeroCarta() : null);
        }
        else {
            Intent intent = buildDettaglioIntent(rapportoUniqueIdentifier);
            // On this branch the flag is false, so the extra is false.
            intent.putExtra("isCarta", isContabilizzata);

            ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                    getActivity(), R.anim.slide_in_from_right, R.anim.hold
            );
            getActivity().startActivity(intent, options.toBundle());
        }

        final String FEATURE_ID = "CIAO";
        switch (FEATURE_ID) {
            case "CIAO":
                break;
            default:
                break;
        }
    }

    /**
     * The account id is passed under nicknameOrCcExtra, and the activity slides in from the right.
     */
    public void openMoneyBoxDetail(String rapportoUniqueIdentifier) {
        moneyBoxRapportoId = rapportoUniqueIdentifier;

        Intent intent = new Intent(getActivity(), MoneyBoxDetailActivity.class);

        intent.putExtra(MoneyBoxDetailActivity.nicknameOrCcExtra, moneyBoxRapportoId);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                getActivity(), R.anim.slide_in_from_right, R.anim.hold
        );
        getActivity().startActivity(intent, options.toBundle());
    }

    /**
     * The accounts reach the detail screen through the SmartsaveAccountUtils singleton, not
     * through intent extras, so they are set before the activity starts.
     */
    public void openSmartsaveDetail(String[] nicknames, Rapporto[] rapporti) {
        Intent intent = new Intent(getActivity(), SmartSaveDetailActivity.class);

        SmartsaveAccountUtils.getInstance().setAccountCodes(nicknames);
        SmartsaveAccountUtils.getInstance().setAccounts(rapporti);

        ActivityOptionsCompat options = ActivityOptionsCompat.makeCustomAnimation(
                getActivity(), R.anim.slide_in_from_right, R.anim.hold
        );
        getActivity().startActivity(intent, options.toBundle());
    }

    /**
     * Opens the view picker for result with request code 200. The list is built from the cached
     * current view id, the presenter's views, the user's fiscal code and the ordering saved by
     * saveViewOrdering.
     */
    public void openCambioVista() {
        Intent intent = new Intent(getActivity(), CambioVistaActivity.class);

        intent.putParcelableArrayListExtra("ELENCO_VISTE", CambioVistaAdapter.buildVisteList(
                (String) SessionDataManager.getInstance().getCached("VISTA_CORRENTE_ID_LA_MIA_SITUAZIONE"),
                laMiaSituazionePresenter.getElencoViste(),
                Anagrafica.extractCodiceFiscale(contextPayload),
                Utils.loadStringList(getActivity(), "ELENCO_VISTE_ORDERING")));

        startWithTransition(intent, 200);
    }

    /**
     * Collects the account's label, currency, owners, IBAN and balance figures into extras for
     * DettaglioContoActivity. Extras whose inputs are missing are simply not added, except the
     * label, currency, owners and date, which are always present.
     */
    private Intent buildDettaglioIntent(String rapportoUniqueIdentifier) {
        Intent intent = new Intent(getActivity(), DettaglioContoActivity.class);

        ResponseElencoVistePayload.ElencoRapporti report = laMiaSituazionePresenter.findAccountReport(rapportoUniqueIdentifier);
        String denominazione;
        String divisa;

        // The fallback text is used when the account is missing or all three names are empty.
        // Otherwise the first non-null of nickname, denominazione and descrizione is used, even if
        // it is empty.
        if (report == null || StringUtils.isEmpty(report.getNickname()) && StringUtils.isEmpty(report.getDescrizione()) && StringUtils.isEmpty(report.getDenominazione())) {
            denominazione = getString(R.string.informazione_non_disponibile);
            divisa = "";
        } else {
            denominazione = report.getNickname() != null ? report.getNickname() : (report.getDenominazione() != null ? report.getDenominazione() : report.getDescrizione());
            divisa = report.getDivisa();
        }

        intent.putExtra("KEY_INTENT_DENOMINAZIONE_CONTO", denominazione);
        intent.putExtra("KEY_INTENT_DIVISA", divisa);

        intent.putExtra("KEY_INTENT_ID_RAPPORT", rapportoUniqueIdentifier);

        String clientiString = getString(R.string.informazione_non_disponibile);

        // Owners are formatted from the long account record in the session profile; without it the
        // fallback text stays.
        if (report != null && ContextPojoPayload.isSafeAccessRapporti(contextPayload)) {
            Rapporto rapportoLungo = contextPayload.getUser().getCustomerProfile().getRapportoById(report.getId());

                if (Rapporto.isSafeListaIntestatariCompleta(rapportoLungo)) {
                    clientiString = laMiaSituazionePresenter.formatIntestatari(rapportoLungo.getListaIntestatariCompleta());
                }
        }

        intent.putExtra("KEY_INTENT_CLIENTI", clientiString);

        if (report != null && report.getCoordinateDaVisualizzare() != null) {
            String ibanFormatted = String.format(getString(R.string.iban), report.getCoordinateDaVisualizzare().getIban());
            intent.putExtra("KEY_INTENT_IBAN", ibanFormatted);
        }

        if (report != null && report.getSaldoEsteso() != null && !StringUtils.isEmpty(report.getSaldoEsteso().getSaldoDisponibile().toPlainString())) {
            intent.putExtra("KEY_INTENT_SALDO_CONTABILE_OGGI", report.getSaldoEsteso().getSaldoDisponibile().toPlainString());
        }

        // Credit line = saldoDisponibile minus saldoDisponibileFidoEscluso. For example, 1500 −
        // 1000 gives "500". A null result from a parse failure is not sent.
        if (report != null && report.getSaldoEsteso() != null && !StringUtils.isEmpty(report.getSaldoEsteso().getSaldoDisponibile().toPlainString()) && !StringUtils.isEmpty(report.getSaldoEsteso().getSaldoDisponibileFidoEscluso().toPlainString())) {
            String fido = this.subtractAmounts(
                    report.getSaldoEsteso().getSaldoDisponibile().toPlainString(),
                    report.getSaldoEsteso().getSaldoDisponibileFidoEscluso().toPlainString()
            );

            if (!StringUtils.isEmpty(fido)) {
                intent.putExtra("KEY_INTENT_FIDO",fido);
            }
        }

        // Today's date is formatted with DDMMYYYYDotSeparator into the "saldo disponibile al"
        // string.
        intent.putExtra("KEY_INTENT_SALDO_DISPONIBILE_DATA_ODIERNA_DATA", String.format(getString(R.string.saldo_disponibile_al),  DateUtils.formatDateWithDefaultZone(System.currentTimeMillis(), DateUtils.DateFormats.DDMMYYYYDotSeparator)));

        if (report != null && report.getSaldoEsteso() != null && !StringUtils.isEmpty(report.getSaldoEsteso().getSaldoDisponibile().toPlainString()) && !StringUtils.isEmpty(report.getSaldoEsteso().getSaldoDisponibileFidoEscluso().toPlainString())) {
            // diffAmounts returns its second argument minus its first, so this is saldoDisponibile
            // minus the credit line. For example, 1500 − 500 gives "1000", the balance without
            // credit.
            String importo = this.diffAmounts(
                    subtractAmounts(
                            report.getSaldoEsteso().getSaldoDisponibile().toPlainString(),
                            report.getSaldoEsteso().getSaldoDisponibileFidoEscluso().toPlainString()
                    ),
                    report.getSaldoEsteso().getSaldoDisponibile().toPlainString());

            if(!StringUtils.isEmpty(importo)) {
                intent.putExtra("KEY_INTENT_SALDO_DISPONIBILE_DATA_ODIERNA_IMPORTO", importo);
            }
        }

        // The same saldoDisponibile value is sent under two keys.
        if (report != null && report.getSaldoEsteso() != null && !StringUtils.isEmpty(report.getSaldoEsteso().getSaldoDisponibile().toPlainString())) {
            intent.putExtra("KEY_INTENT_SALDO_DISPONIBILE_TOTALE", report.getSaldoEsteso().getSaldoDisponibile().toPlainString());
        }

        if (report != null && report.getSaldoEsteso() != null && !StringUtils.isEmpty(report.getSaldoEsteso().getSaldoDisponibile().toPlainString())) {
            intent.putExtra("KEY_INTENT_SALDO_DISPONIBILE", report.getSaldoEsteso().getSaldoDisponibile().toPlainString());
        }

        return intent;
    }

    // returns second - first
    private String diffAmounts(String first, String second) {
        String result = null;

        try {
            result = new BigDecimal(second).subtract(new BigDecimal(first)).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            LogUtils.error(e);
        }

        return result;
    }

    // returns minuend - subtrahend
    private String subtractAmounts(String minuend, String subtrahend) {
        String result = null;
        try {
            result = new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).toPlainString();
        } catch (NumberFormatException | NullPointerException e) {
            LogUtils.error(e);
        }

        return result;
    }

    /**
     * Keeps the rest of the screen in step with the header page the user swipes to.
     */
    private ViewPager.OnPageChangeListener summaryPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {}

        @Override
        public void onPageSelected(final int position) {
            LogUtils.debug(logTag, "onPageSelected");
            final ResponseElencoVistePayload payload = laMiaSituazionePresenter.getVistaCorrente();

            if (payload != null) {
                // The FAB is updated at once, while the heavier reload waits 200 ms on the main
                // thread.
                updateFabVisibility(position, payload);

                // The Handler is created on the UI thread, so the delayed work runs there. Each
                // swipe posts its own Runnable, and each one still runs with its captured
                // position.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (laMiaSituazionePresenter.getVistaCorrente() != null && laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti() != null && laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti().length > 0) {
                            // The selected account follows the page, which changes what
                            // getCurrentRapportoId returns for every later action.
                            currentRapportoId = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti()[position].getId();

                            // preload smartsave update dates for the current report
                            loadSmartsaveUpdateDates(position);
                            updateAccountUtils(position);

                            showRetryButton();

                            LogUtils.debug(logTag, "onPageSelected, run, setting adapter");
                            ((DettaglioContoAdapter) summaryPager.getAdapter()).setMoneyboxVisible(hasPfmAccount(currentRapportoId));
                        }

                        // Uses the kept balances when showBalances has delivered them since the
                        // last reloadSummary; otherwise it fills from the view.
                        if (saldiPayload == null) {
                            updateBalances(payload, position);
                        } else {
                            showBalances(saldiPayload);
                            showRetryButton();
                        }
                    }
                }, 200);
            }

            // Stored immediately, before the delayed work, so a rebuild in between restores this
            // page.
            currentPagePosition = position;
            Log.d("pager_position", "position=[" + position + "]");
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    };

    /**
     * Decides FAB visibility and the non-operative flag for the account at the given page. When
     * the session profile exposes accounts, the FAB is shown by default. An account whose area is
     * not "OPERATIVA" keeps the FAB and sets the flag only if it has a moneybox; otherwise the FAB
     * is hidden. Every other path clears the flag and leaves visibility as it was.
     */
    private void updateFabVisibility(int position, ResponseElencoVistePayload payload) {
        final ResponseElencoVistePayload.ElencoRapporti[] elencoRapportis;
        ResponseElencoVistePayload.ElencoRapporti pannello;

        if (payload != null) {
            elencoRapportis = payload.getElencoRapporti();

            if (elencoRapportis != null && elencoRapportis.length > 0) {
                // A position beyond the accounts clears the flag without touching visibility.
                if (position < elencoRapportis.length) {
                    pannello = elencoRapportis[position];

                    if (ContextPojoPayload.isSafeAccessRapporti(contextPayload)) {
                        fabButton.setVisibility(View.VISIBLE);
                        Rapporto report = contextPayload.getUser().getCustomerProfile().getRapportoById(pannello.getId());

                        if (Rapporto.isSafeAreaRapporto(report)) {
                            if (!report.getAreaRapporto().equalsIgnoreCase("OPERATIVA")) {
                                // check if the current report has a moneybox
                                if (hasPfmAccount(pannello.getId())) {
                                    areaNotOperativa = true;
                                } else {
                                    // --- if NOT_OPERATIVE, no visible fab
                                    fabButton.setVisibility(View.GONE);
                                }
                            } else {
                                areaNotOperativa = false;
                            }
                        } else {
                            areaNotOperativa = false;
                        }
                    } else {
                        areaNotOperativa = false;
                    }
                } else {
                    areaNotOperativa = false;
                }
            } else {
                areaNotOperativa = false;
            }
        } else {
            areaNotOperativa = false;
        }
    }

    /**
     * Shows a non-cancelable error dialog on the UI thread. Its single button calls
     * finishAffinity, closing this activity and the ones below it in the task.
     */
    @Override
    public void showError() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GenericDialogFragment fragment = GenericDialogFragment.newInstanceLeftOnly(
                        R.drawable.punto_esclamativo,
                        getString(R.string.fatal_error_title),
                        getString(R.string.fatal_error_body),
                        getString(R.string.esci));
                fragment.setCancelable(false);
                fragment.setLeftClickListener(new GenericDialogFragment.OnDialogActionClickListener() {
                    @Override
                    public void onActionClick(View view) {
                        getActivity().finishAffinity();
                    }
                });
                fragment.show(getActivity().getSupportFragmentManager(), GenericDialogFragment.TAG);
            }
        });
    }

    /**
     * Ignores the flag; the loader is driven by hideLoading and showEmptyState instead.
     */
    @Override
    public void setLoading(boolean active) {
    }

    /**
     * Shows the host's progress indicator, like showContent.
     */
    @Override
    public void showRetry() {
        ((HomeActivity) getActivity()).showHomeProgress();
    }

    /**
     * Shows the host's progress indicator as well; hideProgress43 is what hides it.
     */
    @Override
    public void showContent() {
        ((HomeActivity) getActivity()).showHomeProgress();
    }

    /**
     * Hides the host's progress indicator.
     */
    @Override
    public void hideProgress43() {
        ((HomeActivity) getActivity()).hideHomeProgress();
    }

    /**
     * Starts without expecting a result, using the version-dependent transition.
     */
    private void startWithTransition(Intent intent) {
        ActivityOptionsCompat options = buildTransitionOptions();

        getActivity().startActivity(intent, options.toBundle());
    }

    /**
     * On Lollipop and later, uses a shared-element scene transition with the pairs from
     * TransitionHelper. Earlier versions slide the new screen in from the bottom.
     */
    @NonNull
    private ActivityOptionsCompat buildTransitionOptions() {
        ActivityOptionsCompat options;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Pair[] pairs = TransitionHelper.getTransitionPairs(getActivity(), true);

            options = ActivityOptionsCompat.makeSceneTransitionAnimation(
                    getActivity(), pairs
            );
        } else {
            options = ActivityOptionsCompat.makeCustomAnimation(
                    getActivity(), R.anim.slide_in_from_bottom, R.anim.hold
            );
        }

        return options;
    }

    private void updateChangeUserButton(ResponseElencoVistePayload[] payloads) {
        // The button is shown only when there are two or more views to switch between; null or a
        // single view hides it.
        if (payloads != null && payloads.length > 1) {
            changeUserButton.setVisibility(View.VISIBLE);
        } else {
            changeUserButton.setVisibility(View.GONE);
        }
    }

    private void setupTabLayoutVisibility(final ResponseElencoVistePayload.ElencoRapporti[] elencoRapportis) {
        if (elencoRapportis != null && elencoRapportis.length == 1) {
            titlesIndicator.setVisibility(View.GONE);
        } else {
            titlesIndicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * May return null before the view list has loaded.
     */
    public ResponseElencoVistePayload getCurrentPayload() {
        return laMiaSituazionePresenter.getVistaCorrente();
    }

    /**
     * Same transition as above, but started for result with the given request code.
     */
    private void startWithTransition(Intent intent, int requestCode) {
        ActivityOptionsCompat options = buildTransitionOptions();

        getActivity().startActivityForResult(intent, requestCode, options.toBundle());
    }

    /**
     * This callback is called after this fragment is attached to an activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement Callback. The cast must
        // happen before hideProgress25 or showRetryButton2 run.
        callback = (Callback) context;
    }

    /**
     * Asks again whether the customer's goals need the migration to virtual targets.
     */
    public void refreshOnResumeAction() {
        // Presumably leads back to setRefreshEnabled, which stores whether a migration is needed.
        laMiaSituazionePresenter.checkGoalsMigration();
    }

    @Override
    public void onSavingBoxDepositSelected() {
        // Uses the same key that showHeaderTitle and showErrorMessage compare against.
        laMiaSituazionePresenter.checkActionSupported("versa_salvadanaio");
    }

    @Override
    public void onSmartSaveDepositSelected() {
        // Uses the same key that showErrorMessage tests to choose the smartsave message.
        laMiaSituazionePresenter.checkActionSupported("versa_smartsave");
    }

    @Override
    public void onMobilesSelected() {
        // The LANDING_MODE extra is itself a Bundle holding the enum under the same key; the
        // selected account goes under CONTO_SCELTO.
        Intent intent = new Intent(getActivity(), RicaricheActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_CELLULARE);
        intent.putExtra("LANDING_MODE", extras);
        intent.putExtra("CONTO_SCELTO", getCurrentRapportoId());
        startWithTransition(intent);
    }

    @Override
    public void onCardRechargeSelected() {
        // Same structure as the phone top-up, but with the prepaid card recharge landing mode.
        Intent intent = new Intent(getActivity(), RicaricheActivity.class);
        Bundle extras = new Bundle();
        extras.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_PREPAGATA);
        intent.putExtra("LANDING_MODE", extras);
        intent.putExtra("CONTO_SCELTO", getCurrentRapportoId());
        startWithTransition(intent);
    }

    @Override
    public void onMoneyTransferSelected() {
        Intent intent;

        // With no account eligible for transfers, an informational screen titled for transfers
        // opens instead. Otherwise the transfer screen opens preselected on the current account.
        if (Rapporto.getRapportiForBonifico(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile()).size() == 0) {
            intent = new Intent(getActivity(), ModalitaInformativaActivity.class);
            intent.putExtra("title", getString(R.string.bonifici_trasferimenti));
        } else {
            intent = new Intent(getActivity(), BonificoActivity.class);
            intent.putExtra("initialRapportoId", getCurrentRapportoId());
        }
        startWithTransition(intent);
    }

    @Override
    public void onTaxesSelected() {
        Intent intent;

        // Mode 4 accounts decide the path: none leads to the informational screen flagged as
        // coming from bills, any leads to document type selection with the tax entry point.
        if (Rapporto.getRapportiForBolletteByMode(
                SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile(),
                4
        ).size() == 0) {
            intent = new Intent(getActivity(), ModalitaInformativaActivity.class);
            intent.putExtra("title", getString(R.string.tasse));
            intent.putExtra("from_bollette", true);
        } else {
            intent = new Intent(getContext(), DocumentTypeSelectionActivity.class);
            intent.putExtra("SCAN_DOC_ENTRY_POINT", ScanDocumentScegliTipoDocumentoFragment.EntryPoint.tasse);
            intent.putExtra("CONTO_SCELTO", getCurrentRapportoId());
        }

        startWithTransition(intent);
    }

    /**
     * Starts the goals migration for the current account. The loop keeps overwriting, so the first
     * subordinate account of the last account in the view that has any is used. The migration is
     * abandoned with a warning when that sub-account or the current account's long record is
     * missing.
     */
    @Override
    public void onGoalsSelected() {
        String currentRapportoId = getCurrentRapportoId();
        Rapporto rapportoSubordinatoV = null;

        ResponseElencoVistePayload.ElencoRapporti[] elencoRapportis = laMiaSituazionePresenter.getVistaCorrente().getElencoRapporti();
        if (elencoRapportis != null) {

            for (int k = 0; k < elencoRapportis.length; k++) {
                if (elencoRapportis[k] != null && elencoRapportis[k].getRapportiSubordinati() != null && elencoRapportis[k].getRapportiSubordinati().size() > 0) {
                    rapportoSubordinatoV = elencoRapportis[k].getRapportiSubordinati().get(0);
                }
            }
        }
        Rapporto rapportoLungo = PFMUtils.findRapportoById(currentRapportoId, SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getListaRapporti());

        if (rapportoSubordinatoV == null || rapportoLungo == null) {
            LogUtils.warn(logTag, "onGestioneObiettiviSelected >> MIGRAZIONE >> Cannot launch migration: rapportoSalvadanaio=[" + rapportoSubordinatoV + "] currentRapporto=[" + rapportoLungo + "]");
            return;
        }

        // The PFM code combines the chosen sub-account with the current account's long record.
        final String rapportoIdPfM = PFMUtils.fullAccountCodeOrDefault(rapportoSubordinatoV, rapportoLungo);

        startVirtualTargetMigration(getActivity(), rapportoLungo.buildAccountIdentifierForContoCorrente(), rapportoIdPfM);

    }

    @Override
    public void onPaymentsSelected() {
        Intent intent;

        // Mode 0 accounts lead to document type selection for bills and payments. Without them,
        // mode 2 accounts lead to bill payments restricted to cards. Without either, the
        // informational screen opens.
        if (Rapporto.getRapportiForBolletteByMode(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile(), 0).size() == 0) {

            if (Rapporto.getRapportiForBolletteByMode(SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile(), 2).size() != 0) {
                intent = new Intent(getActivity(), BollettePagamentiActivity.class);
                intent.putExtra("TO_BUONI_INPS_SOLO_CARTE", true);
                intent.putExtra("CONTO_SCELTO", getCurrentRapportoId());
            } else {
                intent = new Intent(getActivity(), ModalitaInformativaActivity.class);
                intent.putExtra("title", getString(R.string.bollette_pagamenti));
                intent.putExtra("from_bollette", true);
            }
        } else {
            intent = new Intent(getContext(), DocumentTypeSelectionActivity.class);
            intent.putExtra(DocumentTypeSelectionActivity.extraScanDocumentLayoutType, DocumentTypeSelectionActivity.CUSTOM_WINDOW_TYPE.BOLLETTE_PAGAMENTI);
            intent.putExtra("CONTO_SCELTO", getCurrentRapportoId());
        }

        startWithTransition(intent);
    }

    /**
     * This gets called after onCreateView, onViewCreate
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The toolbar is set up on the host before any data loads.
        HomeActivity.class.cast(getActivity()).setupToolbar();

        // With a reset pending, the reload is left to onResume, which clears the flag and also
        // clears the operations cache.
        if (!SessionDataManager.getInstance().isResetRequired()) {
            // drop the cached view list before reloading
            SessionDataManager.getInstance().removeCached(SESSION_CACHE_KEY);
            reloadSummary();
        }

        attachTealiumFeatures();
    }

    /**
     * The argument is not used; the header always restarts from page 0.
     */
    public void resetAndReload(int newCurrentItem) {
        SessionDataManager.getInstance().removeCached(SESSION_CACHE_KEY);

        currentPagePosition = 0;

        reloadSummary();
    }

    protected void attachTealiumFeatures() {
        TealiumUtils tealium = new TealiumUtils(getActivity());
        // Passes the global feature and home-view flow names from resources to TealiumUtils, with
        // an empty third value.
        tealium.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_global), getString(R.string.tealium_flusso_name_global_home_view), "");
    }
    @Override
    public void showMoneyboxRules(ResponseGetMoneyboxRules responseGetMoneyboxRules) {
        // Only an "OK" exit code with a payload counts as success. Anything else, including a null
        // response, marks the moneybox inactive.
        if (responseGetMoneyboxRules != null && responseGetMoneyboxRules.getExitCode().equalsIgnoreCase("OK") && responseGetMoneyboxRules.getPayload() != null) {
            MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodeMoneyboxNTT(responseGetMoneyboxRules.getPayload().getMoneyboxId());

            // The PFM code is the first five characters of the existing PFM report code followed
            // by the moneybox id. For example, "12345…" and "99" give "1234599". The existing code
            // must have at least five characters.
            MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodeMoneyboxPFM(StringUtils.join("", new String[]{
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodePFM().substring(0, 5),
                    responseGetMoneyboxRules.getPayload().getMoneyboxId()
            }));

            SmartsaveAccountUtils.getInstance().setMoneyboxActive(true);
        } else {
            SmartsaveAccountUtils.getInstance().setMoneyboxActive(false);
        }
    }

    @Override
    public void onResult(boolean closePage) {
        // Sets the reset flag before restarting the host with its own intent. The new fragment
        // then skips the reload in onActivityCreated and performs it in onResume.
        SessionDataManager.getInstance().setResetRequired(true);
        Intent intent = getActivity().getIntent();
        getActivity().finish();
        startActivity(intent);
    }

    @Override
    public void onConfirm() {
        // hideLoading shows the host's loader while the confirmed action runs.
        hideLoading();
    }

    @Override
    public void onProgressDone() {
        // showEmptyState hides the host's loader once the dialog reports its progress is done.
        showEmptyState();
    }
}
