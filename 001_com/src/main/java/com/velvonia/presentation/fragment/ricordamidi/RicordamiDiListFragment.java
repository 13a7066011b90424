/*
 * Shows the reminder list screen: after a short delay the presenter loads the reminders, and
 * populateList builds the adapter, sticky date headers and a per-day map from the response. The
 * full item list is kept aside, and the search box, the filter dialog result and deletions each
 * rebuild the visible list from it. A calendar child fragment reads items through a provider set
 * in RicordamiDiUtils. When that calendar leaves the container, a back stack listener reloads the
 * list if the calendar asked for a refresh. reloadPending is shared by onResume, requestReload,
 * the calendar listener, deletion and refresh, and defers a reload to the next resume.
 */
package com.velvonia.presentation.fragment.ricordamidi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.ricordamidi.RicordamiDiContracts;
import com.velvonia.applogic.presenters.ricordamidi.RicordamiDiPresenter;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.listaToDo.ResponseListaToDo;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.AppuntamentiActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.adapter.ricordamidi.ListaToDoAdapterItem;
import com.velvonia.presentation.adapter.ricordamidi.RicordamiDiListAdapter;
import com.velvonia.presentation.adapter.ricordamidi.RicordamiItem;
import com.velvonia.presentation.fragment.fab.FabDialogFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

@WithPresenter(presenterClass = RicordamiDiPresenter.class)
public class RicordamiDiListFragment extends RicordamiDiFabHandlerFragment implements RicordamiDiContracts.View, RicordamiDiPagamentoRapidoFragment.OnDismissListener {

    private static final String ARG_TITLE = "title";
    private static final String ARG_EVENT_DATE = "dateEventMillis";

    private RecyclerView recyclerView;
    private View progressView;
    private View filterButton;
    private EditText searchInput;
    private View fab;
    private TextView emptyLabel;

    private String emptyListMessage;
    private String noResultsMessage;

    private RicordamiDiListAdapter adapter;
    private RicordamiDiContracts.ActionsListener actions;

    private String[] activeFilters;
    private String searchKey;
    private SCADENZE dateFilter;

    /**
     * Master copy of every loaded item; every filter pass starts from this list, not from what the
     * adapter currently shows.
     */
    private List<RicordamiItem> allItems;
    /**
     * Deferred reload flag; onResume consumes it, while onReminderDeleted and onListRefreshed
     * clear it because the list is already current.
     */
    private boolean reloadPending;
    private TextWatcher searchWatcher;
    /**
     * Items keyed by start-of-day millis, since getItemsForDay looks up
     * DateUtils.getStartOfDay(day); the calendar provider reads this map.
     */
    private Map<Long, List<ListaToDoAdapterItem>> itemsByDate;
    private StickyRecyclerHeadersDecoration headersDecoration;
    private StickyRecyclerHeadersTouchListener headersTouchListener;

    /**
     * Parallel to actionIcons: index i of each array describes the same FAB action, so both must
     * keep the same length and order.
     */
    private int[] actionLabels = {
            R.string.pagamento_rapido,
            R.string.nota_di_pagamento,
            R.string.nota_generica,
            R.string.visualizza_calendario
    };

    private int[] actionIcons = {
            R.drawable.icon_pag_rapido,
            R.drawable.icon_nota_pagamento,
            R.drawable.icon_nota_generica,
            R.drawable.icon_calendar_green
    };

    public static RicordamiDiListFragment createWithTitle(String title) {
        Bundle bundle = new Bundle();
        // The title is upper-cased once here, so showTitle sets it on the toolbar as stored.
        bundle.putString(ARG_TITLE, title.toUpperCase());

        RicordamiDiListFragment fragment = new RicordamiDiListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Creates the fragment so that, once the list is loaded, the calendar is opened on the given date.
     */
    public static RicordamiDiListFragment createWithTitleAndDate(String title, long eventDate) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_TITLE, title.toUpperCase());
        bundle.putLong(ARG_EVENT_DATE, eventDate);

        RicordamiDiListFragment fragment = new RicordamiDiListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ricordami_di_lista, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set by requestReload or by a calendar refresh. The flag is cleared before reloading.
        if (reloadPending) {
            reloadPending = false;
            reloadItems();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        emptyListMessage = getString(R.string.non_ci_sono_scadenze);
        noResultsMessage = getString(R.string.nessun_risultato_trovato);
        progressView = view.findViewById(R.id.indeterminate_progress);
        recyclerView = (RecyclerView) view.findViewById(R.id.list);
        fab = view.findViewById(R.id.fab);
        // Kept disabled until onPayloadReady enables it, so the FAB actions cannot run before
        // allItems exists.
        fab.setEnabled(false);
        emptyLabel = (TextView) view.findViewById(R.id.ricordami_di_no_scadenze_label);
        ((HomeActivity) getActivity()).showMenuNavigationIcon();
        setupSearch(view);
        showTitle();
        trackScreen();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        showLoading();
        // The presenter is only asked to load after 250 ms. The getActivity check skips the load
        // if the fragment was detached during the delay.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    actions.loadReminders(getActivity());
                }
            }
        }, 250);
    }

    /**
     * The provider is always cleared, even when it reports no items. The return value is the field
     * itself, so a reload still pending from requestReload also makes this return true.
     */
    private boolean consumeReloadRequest() {
        if (RicordamiDiUtils.getToDoItemProvider() != null && RicordamiDiUtils.getToDoItemProvider().hasItems()) {
            reloadPending = true;
        }
        RicordamiDiUtils.setToDoItemProvider(null);
        return reloadPending;
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Every later call to actions depends on this cast having happened first, including the
        // delayed load from onActivityCreated.
        actions = (RicordamiDiContracts.ActionsListener) presenter;
    }

    @Override
    public void requestReload() {
        // The list is reloaded on the next onResume rather than immediately.
        reloadPending = true;
    }

    @Override
    protected void goBack() {
        // Back from the list opens the calendar on the current day instead of leaving the screen.
        showCalendarToday();
    }

    @Override
    public void showReminder(ListaToDoAdapterItem itemSelezionato) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), RicordamiDiDettaglioActivity.class);
        intent.putExtra("tealiumFlussoName", getString(R.string.tealium_flusso_name_ricordami_lista));
        // The selected item is handed over through saveReminderItem rather than through the
        // intent, whose only extra is the tracking flow name.
        RicordamiDiUtils.scaleAttachment(itemSelezionato.getWrappedItem());
        actions.saveReminderItem(itemSelezionato.getListaToDoItem());
        AndroidUtils.AnimationBoilerPlate.startActivityWithSlideFromRight((Activity) (AppCompatActivity) getActivity(), intent);
    }

    @Override
    public void showAppointment(ListaToDoAdapterItem itemSelezionato) {
        String itemId = itemSelezionato.getListaToDoItem().getId();
        Intent intent = new Intent(getActivity(), AppuntamentiActivity.class);
        // Unlike showReminder, the appointment screen receives the event id and the tracking
        // object directly as intent extras.
        intent.putExtra("EXTRA_EVENT_ID", itemId);

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        tealiumUtils.setFunzionalitaValue(getString(R.string.tealium_funzionalita_name_ricordami_di));
        tealiumUtils.setFlussoValue(getString(R.string.tealium_flusso_name_ricordami_lista));
        tealiumUtils.setStepValue(getString(R.string.tealium_step_name_ricordami_di_vista_dettaglio_appuntamento));

        intent.putExtra(AppuntamentiActivity.EXTRA_TEALIUM_TRACK_INFO, tealiumUtils);

        AndroidUtils.AnimationBoilerPlate.startActivityWithSlideFromRight(getActivity(), intent);
    }

    @Override
    public void showDeleteError() {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Eliminazione non riuscita");
    }

    public void reloadItems() {
        actions.loadReminders(getActivity());
    }

    @Override
    public void showReminders(ResponseListaToDo responseListaToDo) {
        if (responseListaToDo != null) {
            // The spinner stays up until onPayloadReady calls hideLoading; a null response leaves
            // the current list and spinner untouched.
            showLoading();
            FabDialogFragment.bindToView(fab, this, actionIcons, actionLabels);
            populateList(responseListaToDo);
        }
    }

    void populateList(ResponseListaToDo responseListaToDo) {
        RicordamiDiListAdapter.loadItems(getActivity(), responseListaToDo.getPayload(), new RicordamiDiListAdapter.OnPayloadReadyListener() {
            @Override
            public void onPayloadReady(List<RicordamiItem> allItems, Map<Long, List<ListaToDoAdapterItem>> itemsByDay, Map<Long, List<ListaToDoAdapterItem>> itemsByDate) {
                if (getActivity() != null) {
                    hideLoading();
                    showEmptyMessage();
                    fab.setEnabled(true);

                    RicordamiDiListFragment.this.itemsByDate = itemsByDate;
                    // A copy is kept, so changes the adapter makes to its own list do not alter
                    // the master list used by applyFilters.
                    RicordamiDiListFragment.this.allItems = new ArrayList<>(allItems);
                    RicordamiDiListFragment.this.adapter = new RicordamiDiListAdapter(getActivity(), allItems, itemActionListener);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

                    // Removing the previous decoration before adding a new one keeps repeated
                    // loads from stacking several header layers on the same RecyclerView.
                    if (headersDecoration != null) {
                        recyclerView.removeItemDecoration(headersDecoration);
                        recyclerView.removeOnItemTouchListener(headersTouchListener);
                    }

                    headersDecoration = new StickyRecyclerHeadersDecoration(adapter);
                    recyclerView.addItemDecoration(headersDecoration);
                    // Sticky headers are cached by the decoration; invalidating them on every data
                    // change keeps headers correct after updateItems.
                    adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                        @Override
                        public void onChanged() {
                            headersDecoration.invalidateHeaders();
                        }
                    });
                    recyclerView.setAdapter(adapter);

                    // The date argument is removed after first use, so later reloads of the list
                    // do not open the calendar again. It runs after itemsByDate is set, which the
                    // provider reads.
                    if (getArguments().containsKey(ARG_EVENT_DATE)) {
                        long eventDate = getArguments().getLong(ARG_EVENT_DATE);
                        getArguments().remove(ARG_EVENT_DATE);
                        showCalendar(eventDate);
                    }

                    // Visibility is decided from the unfiltered load: with zero items the empty
                    // label shows and the list is hidden.
                    emptyLabel.setVisibility(allItems.size() > 0 ? View.GONE : View.VISIBLE);
                    recyclerView.setVisibility(allItems.size() > 0 ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    @Override
    public void showLoading() {
        // Both loading states are announced for accessibility as well as shown, so screen reader
        // users hear the change.
        AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        AccessibilityUtils.announce(getContext(), getString(R.string.caricamento_completato));
        progressView.setVisibility(View.GONE);
    }

    private void showTitle() {
        String title = getArguments().getString(ARG_TITLE, "");
        ((HomeActivity) getActivity()).setToolbarTitle(title);
    }

    public boolean popChildFragment() {
        boolean popped;
        // Returns true only when a child entry existed. popBackStack is asynchronous, so the
        // calendar is still attached when this returns.
        if(getChildFragmentManager().getBackStackEntryCount() > 0) {
            getChildFragmentManager().popBackStack();
            popped = true;
        } else {
            popped = false;
        }
        return popped;
    }

    public void setupSearch(View view) {
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence text, int start, int before, int count) {
                // Runs on every keystroke, including deletions; each change re-filters from the
                // full list.
                filterBySearch(text.toString());
            }

            @Override
            public void afterTextChanged(Editable s) { }
        };

        this.filterButton = view.findViewById(R.id.filtro);
        this.filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RicordamiDiListFragment listFragment = RicordamiDiListFragment.this;
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                // The dialog receives the current date filter, search key and active type filters
                // along with this fragment.
                FiltraRicordamiItemFragment filtraFragment = FiltraRicordamiItemFragment.newInstance(dateFilter, searchKey, activeFilters, listFragment);
                filtraFragment.show(transaction, FiltraRicordamiItemFragment.TAG);
            }
        });

        searchInput = (EditText) view.findViewById(R.id.input_search);
        searchInput.addTextChangedListener(searchWatcher);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // Cleared with the watcher detached, so emptying the box does not trigger a text-only
            // filter pass before the dialog's values are applied.
            clearSearchField();

            // Reset filters, search, date
            activeFilters = new String[0];
            searchKey = null;
            dateFilter = null;

            // Segnala filtri attivi sul bottone filtro
            filterButton.setActivated(true);
            filterButton.setContentDescription(getResources().getString(R.string.filtri_attivi_content_description));

            // Then add new values
            if (data.hasExtra("filters")) {
                activeFilters = data.getStringArrayExtra("filters");
            }
            if (data.hasExtra("search_key")) {
                searchKey = data.getStringExtra("search_key");
            }
            // The date filter arrives under the "VALUE" extra as a serialized SCADENZE; absent
            // extras leave the reset values from above.
            if (data.hasExtra("VALUE")) {
                dateFilter = (SCADENZE) data.getSerializableExtra("VALUE");
            }

            // Then filter
            applyFilters(Arrays.asList(activeFilters), searchKey, dateFilter);

        } else {
            // Any other result clears all filters, restores the plain filter button state and
            // shows the full list again.
            filterButton.setActivated(false);
            filterButton.setContentDescription(getResources().getString(R.string.filtra_per_description));
            activeFilters = new String[0];
            searchKey = null;
            dateFilter = null;
            applyFilters(Arrays.asList(activeFilters), searchKey, dateFilter);
        }
    }

    private void clearSearchField() {
        // Detaching first keeps setText("") from firing onTextChanged and running filterBySearch.
        searchInput.removeTextChangedListener(searchWatcher);
        searchInput.setText("");
        searchInput.addTextChangedListener(searchWatcher);
    }

    private void filterBySearch(String text) {
        // Only the typed text is passed; type and date arguments are null for this pass, while the
        // stored activeFilters and dateFilter fields stay as they were.
        applyFilters(null, text, null);
    }

    private void applyFilters(List<String> tipoFiltro, String testoFiltro, SCADENZE scadenza) {
        // Before the first load there is no adapter, so typing or a dialog result is ignored until
        // onPayloadReady runs.
        if (adapter != null) {
            List<RicordamiItem> itemsFilterd = RicordamiDiUtils.filterItems(allItems, tipoFiltro, testoFiltro, scadenza);
            adapter.updateItems(itemsFilterd);
            recyclerView.scrollToPosition(0);
            // Chooses the label text: with nothing filtered the plain empty message appears,
            // otherwise the no-results one. For example, search "abc" with no types and no date
            // gives the no-results text.
            if(StringUtils.isBlank(testoFiltro) && (tipoFiltro == null || tipoFiltro.size() == 0) && scadenza == null) {
                showEmptyMessage();
            } else {
                showNoResultsMessage();
            }
            recyclerView.setVisibility(itemsFilterd.size() > 0 ? View.VISIBLE : View.GONE);
            emptyLabel.setVisibility(itemsFilterd.size() > 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onReminderDeleted(String reminderId) {
        // The deletion is applied locally, so any pending reload is dropped.
        reloadPending = false;
        adapter.removeItemById(reminderId);
        // The item is also removed from the master list and from each per-day list, so later
        // filters and the calendar provider no longer return it.
        removeById(allItems, reminderId);
        if (itemsByDate != null) {
            for (List<ListaToDoAdapterItem> dayItems : itemsByDate.values()) {
                removeById(dayItems, reminderId);
            }
        }
        // The empty label goes back to the plain empty message even if filters are active, and is
        // shown when the adapter holds no items.
        showEmptyMessage();
        emptyLabel.setVisibility(adapter.getItemCount() > 0 ? View.GONE : View.VISIBLE);
    }

    private static void removeById(List<?> items, String id) {
        if (items == null || id == null) {
            return;
        }
        for (Iterator<?> it = items.iterator(); it.hasNext(); ) {
            Object item = it.next();
            // Only ListaToDoAdapterItem entries can match; any other element type in the list is
            // kept.
            if (item instanceof ListaToDoAdapterItem && id.equals(((ListaToDoAdapterItem) item).getWrappedItem().getId())) {
                it.remove();
            }
        }
    }

    public <T extends Fragment & FabDialogFragment.OnActionListener> void showFabDialog(T callback, int[] iconIds, int[] actionLabels) {
        // Rebinds the FAB to another fragment's actions; showFabMenu restores this fragment's four
        // actions.
        FabDialogFragment.bindToView(fab, callback, iconIds, actionLabels);
    }

    public void showFabMenu() {
        FabDialogFragment.bindToView(fab, this, actionIcons, actionLabels);
    }

    public void ensureCalendarShown(long day) {
        // Adds the calendar only when the container is empty, so repeated calls do not stack
        // calendars on the child back stack.
        if(getChildFragmentManager().findFragmentById(R.id.container) == null) {
            showCalendar(day);
        }
    }

    @Override
    protected void openQuickPayment() {
        RicordamiDiPagamentoRapidoFragment quickPaymentFragment = RicordamiDiPagamentoRapidoFragment
                .newInstance(new ArrayList<ListaToDoAdapterItem>(RicordamiDiUtils.filterItems(allItems, null, null, SCADENZE.DA_PAGARE)));
        quickPaymentFragment.setOnDismissListener(this);
        quickPaymentFragment.show(getActivity().getSupportFragmentManager(), null);
    }

    @Override
    public void onListRefreshed(ResponseListaToDo payload) {
        populateList(payload);
        // Cleared after populating, because the list just built already reflects the refreshed
        // payload.
        this.reloadPending = false;
    }

    private void trackScreen() {
        new TealiumUtils(getContext()).attachTealiumFeatures(
                getString(R.string.tealium_funzionalita_name_ricordami_di),
                getString(R.string.tealium_flusso_name_ricordami_lista),
                getString(R.string.tealium_step_name_ricordami_di_vista_lista)
        );
    }

    private void showCalendarToday() {
        // Opens the calendar on the current time; the calendar receives a millisecond timestamp,
        // not a start-of-day value.
        showCalendar(System.currentTimeMillis());
    }

    private void showCalendar(long eventDate) {
        // The provider lives in RicordamiDiUtils so the calendar can read this fragment's
        // itemsByDate. It is cleared again in consumeReloadRequest once the calendar is gone.
        RicordamiDiUtils.setToDoItemProvider(new RicordamiDiCalendarViewFragment.ToDoItemProvider() {

            // Set by the calendar through refresh(); hasItems reports this flag, and
            // consumeReloadRequest uses it to decide whether the list must reload.
            private boolean refreshed = false;

            @Override
            public List<ListaToDoAdapterItem> getItemsForDay(long day) {
                // Any time within a day maps to that day's key; a day without items returns null
                // from the map.
                return itemsByDate.get(DateUtils.getStartOfDay(day));
            }

            @Override
            public Map<Long, List<ListaToDoAdapterItem>> getItemsGroupedByDate(long month) {
                long monthStart = DateUtils.getStartOfMonth(month);
                Set<Long>dates = RicordamiDiListFragment.this.itemsByDate.keySet();
                Map<Long, List<ListaToDoAdapterItem>> result = new HashMap<>();
                for(Long date : dates) {
                    // Keeps only keys whose month start matches; for example a timestamp anywhere
                    // in March collects every March day key and skips other months.
                    if (DateUtils.getStartOfMonth(date) == monthStart) {
                        List<ListaToDoAdapterItem> items = getItemsForDay(date);
                        result.put(date, items);
                    }
                }
                return result;
            }

            @Override
            public void refresh() {
                refreshed = true;
            }

            @Override
            public boolean hasItems() {
                return refreshed;
            }
        });

        // Added to the child back stack, so a back press or popChildFragment removes it and fires
        // the listener below.
        Fragment calendarFragment = RicordamiDiCalendarViewFragment.newInstance(eventDate);
        getChildFragmentManager().beginTransaction()
                .add(R.id.container, calendarFragment)
                .addToBackStack(null)
                .commit();

        // A new listener is added on each showCalendar call. It removes itself once the container
        // is empty and reloads the list only if the calendar asked for a refresh or a reload was
        // already pending.
        getChildFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                FragmentManager fm = getChildFragmentManager();
                if (fm.findFragmentById(R.id.container) == null) {
                    fm.removeOnBackStackChangedListener(this);
                    if(consumeReloadRequest()) {
                        // The flag is cleared before reloading so onResume does not load the same
                        // data a second time.
                        reloadPending = false;
                        reloadItems();
                    }
                }
            }
        });
    }

    private void showEmptyMessage() {
        emptyLabel.setText(emptyListMessage);
        // setTextAppearance(int) exists only from API 23; older devices need the deprecated
        // overload that takes a Context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            emptyLabel.setTextAppearance(R.style.textFontRobotoLight);
        } else {
            emptyLabel.setTextAppearance(getContext(), R.style.textFontRobotoLight);
        }
    }

    /**
     * Uses a different text style from the empty message, so the two states also look different,
     * not only read differently.
     */
    private void showNoResultsMessage() {
        emptyLabel.setText(noResultsMessage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            emptyLabel.setTextAppearance(R.style.TestoDefault);
        } else {
            emptyLabel.setTextAppearance(getContext(), R.style.TestoDefault);
        }
    }

    public void handleBack() {
        // With the calendar on top, back closes it, and the back stack listener may reload.
        // Otherwise back reloads the list directly.
        if(getChildFragmentManager().findFragmentById(R.id.container) instanceof RicordamiDiCalendarViewFragment) {
            popChildFragment();
        } else {
            reloadItems();
        }
    }

    /**
     * Row callbacks from the adapter, passed to each new adapter in populateList; opening and
     * deletion both go through the presenter.
     */
    RicordamiDiListAdapter.OnItemActionListener itemActionListener = new RicordamiDiListAdapter.OnItemActionListener() {

        @Override
        public void onItemClick(ListaToDoAdapterItem item) {
            RicordamiDiListFragment.this.actions.openReminder(getActivity(), item);
        }

        @Override
        public void onItemDelete(ListaToDoAdapterItem item) {
            // Items of type PAGAMENTO are deleted as reminders by id. Every other type goes to
            // deleteEvent with the type resolved by fromType.
            if(RicordamiDiTypes.PAGAMENTO.getType().equals(item.getWrappedItem().getTipologia())) {
                RicordamiDiListFragment.this.actions.deleteReminderById(getActivity(), item.getWrappedItem().getId());
            } else {
                RicordamiDiListFragment.this.actions.deleteEvent(getActivity(), RicordamiDiTypes.fromType(item.getWrappedItem().getTipologia()), item.getWrappedItem().getId());
            }
        }
    };
}
