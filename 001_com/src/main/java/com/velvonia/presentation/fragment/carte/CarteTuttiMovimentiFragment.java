/*
 * Shows a card's movements in a list with text search, a filter dialog and pull-to-refresh,
 * leaving the loading to a presenter and drawing whatever it calls back with. The filterData
 * bundle is the shared state. It holds the date range, the extra filter codes and the search text,
 * and it is read by every request, by the filter-icon check and by the filter-change comparison.
 * onCreate builds the default range and bundle, onViewCreated wires the views, and
 * onActivityCreated restores the state and starts the first request. Later requests come from the
 * debounced text watcher, the search key, swipe refresh and accepted filter results.
 */
package com.velvonia.presentation.fragment.carte;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.carte.CarteListaMovimentiContracts;
import com.velvonia.applogic.presenters.carte.CarteListaMovimentiPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.CarteUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getMovimentiCarta.WrappedErrorGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.Movimento;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCartaWithAggiuntiveAggregate;
import com.velvonia.model.networking.services.getcardlist.CarteDetail;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.adapter.CarteMovimentiAdapter;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The presenter instance arrives through onPresenterReady, and requestMovements dereferences it,
 * so it must be set before the first request.
 */
@WithPresenter(value = CarteListaMovimentiPresenter.class)
public class CarteTuttiMovimentiFragment extends PresenterHelperFragment implements CarteListaMovimentiContracts.View,
        CarteMovimentiAdapter.CarteMovimentiAdapterListener {
    public final static String TAG = CarteTuttiMovimentiFragment.class.getSimpleName();

    private CarteDetail cardDetail;
    private Map<String, InfoCartaOutput> infoCarte;

    private InputView searchInput;

    private RecyclerView recyclerList;
    private SwipeRefreshLayout swipeContainer;
    private View noOperationsView;
    private TextView noOperationsLabel;
    private View progressView;
    private ImageView filterIcon;

    private CarteListaMovimentiPresenter presenter;

    /**
     * Keys used in this bundle are "fromMillis", "toMillis", "FILTER_EXTRA" (a String array) and
     * "INPUT_SEARCH_EXTRA"; it is saved across recreation and handed to the filter dialog.
     */
    private Bundle filterData;

    /**
     * The default range is computed once in onCreate; restoreState compares the current range
     * against it by day to decide whether the filter icon shows as active.
     */
    private long defaultFromMillis;
    private long defaultToMillis;

    /**
     * A single Timer runs the debounce tasks on its own background thread, which is why results
     * are posted back through handler.
     */
    private Timer searchTimer;

    /**
     * Holds the pending debounce task so the next text edit can cancel it before scheduling a new
     * one.
     */
    private TimerTask searchTask;

    /**
     * Created in onCreate on the main thread, so runnables posted to it run where views may be
     * touched.
     */
    private Handler handler;

    /**
     * Creates a new instance of the movements fragment, passing the card detail
     * and the card information map as arguments.
     *
     * @param cardDetail card detail.
     * @return A new instance of the movements fragment.
     */
    public static CarteTuttiMovimentiFragment newInstance(CarteDetail cardDetail, Map<String, InfoCartaOutput> movimentiList) {
        Bundle args = new Bundle();
        args.putParcelable("KEY_CARD_DETAIL", cardDetail);
        //L'elenco con le informazioni delle carte non esiste di base nel bundle quindi lo inserisco come Serializable
        args.putSerializable("KEY_INFO_CARTA", (Serializable) movimentiList);

        CarteTuttiMovimentiFragment fragment;
        // The instance returned is always the CRPaginazione subclass, so the protected hooks and
        // requestMovements below may behave as that subclass overrides them.
        fragment = new CarteTuttiMovimentiFragmentCRPaginazione();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        cardDetail = (CarteDetail) getArguments().getParcelable("KEY_CARD_DETAIL");
        infoCarte = (Map<String, InfoCartaOutput>) getArguments().getSerializable("KEY_INFO_CARTA");

        handler = new Handler();
        searchTimer = new Timer();
        Calendar calendar = Calendar.getInstance();
        // The range end is "now" read from a GMT calendar; millis are absolute, so the zone
        // matters only for the day-level truncation that follows.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT"));

        defaultToMillis = calendar.getTimeInMillis();

        CalendarUtils.truncateToDay(calendar);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        // Tipologia P cards look back 2 months, others 13; e.g. if today is in month 3, the start
        // becomes day 1 of month 1 of this year for P, or day 1 of month 2 of the previous year
        // otherwise.
        int nMonthsUntilMillis = CarteUtils.isTipologiaP(cardDetail.getTipologiaCarta()) ? -2 : -13;
        calendar.add(Calendar.MONTH, nMonthsUntilMillis);

        defaultFromMillis = calendar.getTimeInMillis();

        // On recreation the saved bundle replaces the defaults and the onToMillisChanged hook is
        // not called; only a fresh start notifies subclasses of the default end.
        if (savedInstanceState != null) {
            filterData = savedInstanceState.getParcelable("PERSISTENCE_FILTER_DATA");
        } else {
            filterData = new Bundle();
            onToMillisChanged(defaultToMillis);

            filterData.putLong("fromMillis", defaultFromMillis);
            filterData.putLong("toMillis", defaultToMillis);
            // An empty extras array, not a missing key, because restoreState reads its length
            // without a null check.
            filterData.putStringArray("FILTER_EXTRA", new String[]{});
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Persists range, extras and search text together so a recreated fragment resumes the same
        // query.
        outState.putParcelable("PERSISTENCE_FILTER_DATA", filterData);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_carte_tutti_i_movimenti, container, false);

        progressView = rootView.findViewById(R.id.carte_indeterminate_progress);
        noOperationsView = rootView.findViewById(R.id.carte_no_operations_view);
        noOperationsLabel = (TextView) rootView.findViewById(R.id.carte_no_operations_view_label);
        // The empty-state view starts visible and is hidden only when showMovements finds at least
        // one movement.
        noOperationsView.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        searchInput = (InputView) view.findViewById(R.id.input_search);
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Pressing the keyboard search key bypasses the 1.5 s debounce: the text is
                // stored, then the first block is requested at once; returning false lets the
                // default IME handling continue.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchText(filterData);
                    requestMovements(filterData, true);
                }
                return false;
            }
        });

        filterIcon = (ImageView) view.findViewById(R.id.filtro);
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFilter();
            }
        });

        recyclerList = (RecyclerView) view.findViewById(R.id.recycler_list);
        RecyclerView.LayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerList.setLayoutManager(linearLayoutManager);

        swipeContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh asks for the full result (getOnlyFirstBlock false), unlike
                // search and filter changes, which ask only for the first block.
                reloadMovements();
            }
        });

        swipeContainer.setColorSchemeResources(R.color.green_main_258900);
    }

    protected void reloadMovements() {
        requestMovements(filterData, false);
    }

    private void setupToolbar(Toolbar toolbar) {
        // The cast throws ClassCastException if the host activity is not an
        // AbstractCardFluxActivity, which the title and back handling require.
        AbstractCardFluxActivity activity = AbstractCardFluxActivity.class.cast(getActivity());

        TextView titleView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        titleView.setText(activity.getScreenTitle());

        ImageButton backButton = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard before navigating back so it doesn't stay open over the
                // previous screen.
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                getActivity().onBackPressed();
            }
        });
    }

    protected Map<String, InfoCartaOutput> getInfoCarte() {
        return infoCarte;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must run after onViewCreated, because it touches filterIcon and searchInput.
        restoreState(filterData);

        // La ricerca parte 1,5 secondi dopo l'ultima modifica del testo
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                // Each edit cancels the previous pending task, so only an edit followed by 1500 ms
                // of silence triggers a search; typing five letters quickly yields one request.
                if (searchTask != null) {
                    searchTask.cancel();
                }

                searchTask = new TimerTask() {
                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer thread, so the work is posted to the
                        // main-thread handler before any view or presenter call.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Skips the search when the fragment has been detached during the
                                // 1.5 s delay.
                                if (isAdded()) {
                                    saveSearchText(filterData);
                                    // The hooks tell subclasses whether the new text is empty
                                    // before the request is issued.
                                    if (StringUtils.isEmpty(editable.toString())) {
                                        onEmptySearch();
                                    } else {
                                        onSearchNotEmpty();
                                    }
                                    requestMovements(filterData, true);
                                }
                            }
                        });
                    }
                };
                searchTimer.schedule(searchTask, 1500L);
            }
        });

        TealiumUtils teal = new TealiumUtils(getContext());
        teal.attachTealiumFeatures(getString(R.string.card_tracciamenti_funzionalita_name),
                getString(R.string.card_tracciamenti_informativa_flusso_name), getString(R.string.card_tracciamenti_informativa_step_tutti_movimenti));
    }

    private void restoreState(Bundle dataBundle) {
        String inputString = dataBundle.getString("INPUT_SEARCH_EXTRA");
        // The icon shows as active when the start or end falls on a different calendar day than
        // the default, or when any extra filter is set; a changed time on the same day does not
        // count.
        if (dataBundle != null && (
                !isSameDay(dataBundle.getLong("fromMillis"), defaultFromMillis) ||
                        !isSameDay(dataBundle.getLong("toMillis"), defaultToMillis) ||
                        dataBundle.getStringArray("FILTER_EXTRA").length != 0)) {
            filterIcon.setImageResource(R.drawable.icon_filtro_attivo);
        } else {
            filterIcon.setImageResource(R.drawable.icon_filtro);
        }

        // When the stored text differs from the field, setting it fires the debounced TextWatcher
        // request instead of a direct one; otherwise the request is made here, so one path or the
        // other issues it.
        if (inputString != null && !inputString.equals(searchInput.getText().toString())) {
            searchInput.setText(inputString);
        } else {
            requestMovements(filterData, true);
        }
    }

    private void saveSearchText(Bundle dataBundle) {
        if (dataBundle != null) {
            // A null field text is stored as an empty string.
            dataBundle.putString("INPUT_SEARCH_EXTRA", (searchInput.getText() != null ? searchInput.getText().toString() : ""));
        }
    }

    @Override
    protected void onPresenterReady(Presenter p) {
        presenter = (CarteListaMovimentiPresenter) p;
    }

    public void openFilter() {
        // Stores the current text first so the dialog receives the live search along with the
        // range and extras.
        saveSearchText(filterData);
        CarteFiltraMovimentiFragment.newInstance(filterData, this).show(getActivity().getSupportFragmentManager(), CarteFiltraMovimentiFragment.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an accepted result whose range, text or extras differ from the current bundle
        // replaces filterData; an identical result leaves the list untouched.
        if (resultCode == Activity.RESULT_OK && hasFilterChanged(data.getExtras())) {

            filterData = data.getExtras();
            // Notifies subclasses of the new end, falling back to the default end when the key is
            // absent, then fires the empty-search hook before restoreState refreshes the icon and
            // reloads.
            onToMillisChanged(filterData.getLong("toMillis", defaultToMillis));
            onEmptySearch();
            restoreState(filterData);
        }
    }

    /**
     * When the bundle is null the request uses an empty filter list, zero millis and empty text; a
     * missing extras key also becomes an empty list, but missing text comes through as null.
     */
    protected void requestMovements(Bundle dataBundle, boolean getOnlyFirstBlock) { //Prende i movimenti della carta
        List<String> filterArray = new ArrayList<>();
        long fromMillis = 0;
        long toMillis = 0;
        String inputToSearch = "";

        if (dataBundle != null) {
            String[] extrasArray = dataBundle.getStringArray("FILTER_EXTRA");
            filterArray = (extrasArray != null ? new ArrayList<>(Arrays.asList(extrasArray)) : new ArrayList<String>(0));
            fromMillis = dataBundle.getLong("fromMillis", 0);
            toMillis = dataBundle.getLong("toMillis", 0);
            inputToSearch = dataBundle.getString("INPUT_SEARCH_EXTRA");
        }

        presenter.loadMovements(getOnlyFirstBlock, getContext(), cardDetail, infoCarte, filterArray, fromMillis, toMillis, inputToSearch);
    }

    protected void onEmptySearch() {
        // Hook for subclasses.
    }

    protected void onSearchNotEmpty() {
        // Hook for subclasses.
    }

    protected void onToMillisChanged(long toMillis) {
        // Hook for subclasses.
    }

    @Override
    public void showMovements(ResponseGetMovimentiCartaWithAggiuntiveAggregate response) { //Disegna la recycler in base a quello che ritorna la chiamata ai movimenti

        List<Movimento> listaMovimenti = new ArrayList<>();
        List<Movimento> movimenti2 = new ArrayList<>();
        List<Movimento> movimenti3 = new ArrayList<>();

        // Movements from additional cards are appended to these two lists, which then feed both
        // the merge and the emptiness check.
        movimenti2 = response.getResponse().getPayload().getMovimentiContabilizzati();
        movimenti3 = response.getResponse().getPayload().getMovimentiNonContabilizzati();

        //controllo se ci sono movimenti di carte aggiuntive
        for (ResponseGetMovimentiCarta resp2 : response.getAdditionalCardsResponseMap().values()) {
            for (Movimento mov1 : resp2.getPayload().getMovimentiContabilizzati()) {
                if (infoCarte.get(mov1.getPan()) != null && infoCarte.get(mov1.getPan()).getDescCateg() != null && infoCarte.get(mov1.getPan()).getDescCateg().equalsIgnoreCase("AGGIUNTIVA")) {
                    movimenti2.add(mov1);
                }
            }
            for (Movimento mov2 : resp2.getPayload().getMovimentiNonContabilizzati()) {
                if (infoCarte.get(mov2.getPan()) != null && infoCarte.get(mov2.getPan()).getDescCateg() != null && infoCarte.get(mov2.getPan()).getDescCateg().equalsIgnoreCase("AGGIUNTIVA")) {
                    movimenti3.add(mov2);
                }
            }
        }

        // Booked and not-booked movements are combined into the single list the adapter shows.
        listaMovimenti = Movimento.getMovimentiInOneList(movimenti2, movimenti3);

        // The list is shown when there is at least one booked or not-booked movement.
        if (movimenti2.size() > 0 || movimenti3.size() > 0) {
            noOperationsView.setVisibility(View.GONE);
            CarteMovimentiAdapter adapter = new CarteMovimentiAdapter(getActivity(), listaMovimenti, infoCarte);
            adapter.setListener(this);
            recyclerList.setAdapter(adapter);

            // Clearing focusability keeps the list from taking focus when the new adapter is set.
            recyclerList.setFocusable(false);
        } else {
            recyclerList.setAdapter(null);

            // The label says "no results found" when a search text or any extra filter is set, and
            // "no operations" otherwise; with empty text and an empty extras array it shows the
            // latter. If filterData is null the previous label text stays.
            if (filterData != null) {
                String input = filterData.getString("INPUT_SEARCH_EXTRA");
                String[] filterArray = filterData.getStringArray("FILTER_EXTRA");
                if (!(StringUtils.isEmpty(input) && (filterArray == null || filterArray.length <= 0))) {
                    noOperationsLabel.setText(getString(R.string.nessun_risultato_trovato));
                } else {
                    noOperationsLabel.setText(getString(R.string.non_sono_presenti_operazioni));
                }
            }
            noOperationsView.setVisibility(View.VISIBLE);
        }
        // Stops the refresh spinner in both branches, so a swipe refresh always ends here or in
        // showMovementsError.
        swipeContainer.setRefreshing(false);
    }

    private boolean hasFilterChanged(Bundle newFilter) {

        // Two null bundles count as unchanged and exactly one null as changed; after that both
        // sides are read with the same defaults as requestMovements.
        if ((newFilter == null && filterData == null)) {
            return false;
        }

        if ((newFilter == null) ^ (filterData == null)) {
            return true;
        }

        List<String> newArrayFilter = new ArrayList<>();
        long newFromMillis = 0;
        long newToMillis = 0;
        String inputNewFilter = "";

        if (newFilter != null) {
            String[] extrasArray = newFilter.getStringArray("FILTER_EXTRA");
            newArrayFilter = (extrasArray != null ? new ArrayList<>(Arrays.asList(extrasArray)) : new ArrayList<String>(0));
            newFromMillis = newFilter.getLong("fromMillis", 0);
            newToMillis = newFilter.getLong("toMillis", 0);
            inputNewFilter = newFilter.getString("INPUT_SEARCH_EXTRA");
        }

        List<String> oldArrayFilter = new ArrayList<>();
        long oldFromMillis = 0;
        long oldToMillis = 0;
        String inputOldFilter = "";
        if (filterData != null) {
            String[] extrasArray = filterData.getStringArray("FILTER_EXTRA");
            oldArrayFilter = (extrasArray != null ? new ArrayList<>(Arrays.asList(extrasArray)) : new ArrayList<String>(0));
            oldFromMillis = filterData.getLong("fromMillis", 0);
            oldToMillis = filterData.getLong("toMillis", 0);
            inputOldFilter = filterData.getString("INPUT_SEARCH_EXTRA");
        }

        // Range ends are compared to the millisecond here, unlike restoreState's day-level check,
        // and the text comparison is null-safe.
        if (newFromMillis != oldFromMillis || newToMillis != oldToMillis || !StringUtils.equalsNullSafe(inputNewFilter, inputOldFilter)) {
            return true;
        }

        // Extras are compared by size plus containment, so order is ignored: old [A, B] and new
        // [B, A] count as unchanged.
        if (newArrayFilter.size() != oldArrayFilter.size() || !newArrayFilter.containsAll(oldArrayFilter)) {
            return true;
        }

        return false;
    }

    @Override
    public void showLoading() {
        // The presenter may call back after detach; the isAdded guard avoids touching views or
        // resources then, and the spoken announcement serves accessibility users.
        if (isAdded()) {
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        if (isAdded()) {
            progressView.setVisibility(View.GONE);
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
        }
    }

    @Override
    public void showMessage(String message) {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), message);
    }

    @Override
    public void showMovementsError(WrappedErrorGetMovimentiCarta wrappedThrowable) {
        // On error the list is emptied, the empty-state view shown and refresh stopped; a dialog
        // appears only when the first error message exists through the whole null-checked chain.
        recyclerList.setAdapter(null);
        noOperationsView.setVisibility(View.VISIBLE);
        swipeContainer.setRefreshing(false);

        if (wrappedThrowable.getError() != null
                && wrappedThrowable.getError().getReturnMessages() != null
                && wrappedThrowable.getError().getReturnMessages().getERROR() != null
                && wrappedThrowable.getError().getReturnMessages().getERROR().length > 0
                && wrappedThrowable.getError().getReturnMessages().getERROR()[0].getMessage() != null) {
            DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(),
                    wrappedThrowable.getError().getReturnMessages().getERROR()[0].getMessage());
        }
    }

    /**
     * Intentionally empty; loading state is shown through showLoading and hideLoading instead.
     */
    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showContent() {
        // Shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        // Shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void onMovimentoClick(Movimento movimento) {
        AbstractCardFluxActivity activity = AbstractCardFluxActivity.class.cast(getActivity());
        // The detail screen receives the info entry for the main card's PAN, not for the clicked
        // movement's PAN, so additional-card movements open with the main card's info, which is
        // null if that PAN is absent from the map.
        activity.pushFragment(CarteDettaglioMovimentoFragment.newInstance(cardDetail, infoCarte.get(cardDetail.getPan()), movimento), CarteDettaglioMovimentoFragment.TAG);
    }

    /**
     * Compares year and day of year in the device's default zone, ignoring time of day: 09:00 and
     * 23:00 of the same day match, while 23:59 and 00:01 of the next day don't.
     */
    private boolean isSameDay(long milis1, long milis2) {
        Calendar first = Calendar.getInstance();
        Calendar second = Calendar.getInstance();

        first.setTimeInMillis(milis1);
        second.setTimeInMillis(milis2);

        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) &&
                first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * These accessors let subclasses reach the views and the shared filter bundle that this class
     * keeps private.
     */
    protected RecyclerView getRecyclerList() {
        return recyclerList;
    }

    protected View getProgressView() {
        return progressView;
    }

    protected TextView getNoOperationsLabel() {
        return noOperationsLabel;
    }

    protected View getNoOperationsView() {
        return noOperationsView;
    }

    protected Bundle getFilterData() {
        return filterData;
    }

    /**
     * @return the swipeContainer
     */
    public SwipeRefreshLayout getSwipeContainer() {
        return swipeContainer;
    }
}
