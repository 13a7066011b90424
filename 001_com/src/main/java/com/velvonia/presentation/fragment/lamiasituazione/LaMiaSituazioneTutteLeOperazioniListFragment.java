/*
 * Shows a paginated list of account operations inside the all-operations activity and keeps it in
 * step with that activity's filters and free-text search. Pages arrive from the presenter through
 * showOperationsPage, and categorizer search results arrive through onCategorizerResult; both end
 * in displayPayments, which either builds a new adapter or appends to the current one. The shared
 * PageData object carries the paging state (page, total, loading, hasNext). Its total field
 * decides whether the scroll listener pages the base list itself or asks the activity for the next
 * search page. Results from the filter screen arrive in onActivityResult and start a fresh
 * filtered load.
 */
package com.velvonia.presentation.fragment.lamiasituazione;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.lamiasituazione.ListaOperazioniPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.Payment;
import com.velvonia.model.networking.services.categorizer.ResponseCategorizerPayload;
import com.velvonia.model.networking.services.getListaOperazioni.ResponseGetListaOperazioniPayload;
import com.velvonia.presentation.activity.DettaglioOperazioneActivity;
import com.velvonia.presentation.activity.TutteLeOperazioniActivity;
import com.velvonia.presentation.adapter.OperazioniAdapter;
import com.velvonia.presentation.utils.search.FilterData;
import com.velvonia.presentation.utils.search.PageData;
import com.velvonia.presentation.views.InfiniteScrollListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.joda.time.LocalDate;

@WithPresenter(ListaOperazioniPresenter.class)
public class LaMiaSituazioneTutteLeOperazioniListFragment extends LaMiaSituazioneOperazioniListFragment {
    private TextView noOperationsLabel;
    private View indeterminateProgress;
    private View infiniteLoadingProgress;
    /**
     * Set only in onPresenterReady; every load path dereferences it, so loads must not start
     * before that call.
     */
    private ListaOperazioniPresenter presenter;
    private String emptyListMessage;
    private String noResultsMessage;
    /**
     * A total of 0 means the base list, which loadOperations pages. A non-zero total, set by
     * loadMore, hands paging to the activity's free search. loading blocks overlapping page
     * requests, and hasNext stops scrolling once an empty later page arrives.
     */
    private PageData pageData = new PageData();
    /**
     * Set from the chosen filters and kept across recreation. When exactly one of the pair is
     * true, showOperationsPage keeps only incoming or only outgoing transfers.
     */
    private boolean hasFiltroBonificoRicevuto;
    private boolean hasFiltroBonificoEffettuato;
    private InfiniteScrollListener scrollListener;
    /**
     * Lets resetState issue its base load only once: it is set after that load and cleared by
     * cancelSearch and onCategorizerResult.
     */
    private boolean searching;
    private String currentRapportoId;
    private List<String> duplicableOperations;
    /**
     * True after the filter screen returns OK. It picks the text of the empty label and decides
     * whether cancelling the filter screen reloads the default list.
     */
    private boolean filtered;

    /**
     * Both are fixed once in onCreate, so every default load uses the same window for the
     * fragment's lifetime.
     */
    private long nowMillis;
    private long defaultFromMillis;

    /**
     * The arguments are filled only when rapporti is non-null. SHOW_ALL_OPERATIONS_TAG is then
     * stored as false, and getBoolean returns false when the key is absent, so instances built
     * here never get the footer in displayPayments.
     */
    public static LaMiaSituazioneTutteLeOperazioniListFragment newInstance(ArrayList<String> rapporti, ArrayList<String> identificativiFiscali, String currentRapportoId) {
        LaMiaSituazioneTutteLeOperazioniListFragment frag = new LaMiaSituazioneTutteLeOperazioniListFragment();

        Bundle args = new Bundle();
        if (rapporti != null) {
            args.putBoolean("SHOW_ALL_OPERATIONS_TAG", false);
            args.putStringArrayList("RAPPORTI_TAG", rapporti);
            args.putString("currentRapportoId", currentRapportoId);
            args.putStringArrayList("IDENTIFICATIVI_FISCALI", identificativiFiscali);
        }
        frag.setArguments(args);
        return frag;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the transfer flags so the direction filtering still applies to pages shown
        // after recreation.
        if (savedInstanceState != null) {
            hasFiltroBonificoEffettuato = savedInstanceState.getBoolean("hasFiltroBE");
            hasFiltroBonificoRicevuto = savedInstanceState.getBoolean("hasFiltroBR");
        }
        emptyListMessage = getString(R.string.non_sono_presenti_operazioni);
        noResultsMessage = getString(R.string.nessun_risultato_trovato);

        nowMillis = System.currentTimeMillis();
        // Joda's minusMonths clamps the day to the target month's length, so the 31st of a month
        // whose counterpart has 30 days becomes the 30th.
        defaultFromMillis = new LocalDate(nowMillis).minusMonths(13).toDate().getTime();

        Bundle args = getArguments();
        // Stays null when the factory got no rapporti, because no key was stored.
        currentRapportoId = args.getString("currentRapportoId", null);

        duplicableOperations = Arrays.asList(getResources().getStringArray(R.array.operazioni_duplicabili));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // onLoadMore ignores the listener's currentPage and works from pageData.page, so a reset
        // of pageData also resets paging here.
        scrollListener = new InfiniteScrollListener(15, (LinearLayoutManager) getRecyclerView().getLayoutManager()) {
            @Override
            public void onLoadMore(int currentPage) {

                // Stops once a later page came back empty, or while a request is still in flight.
                if(!pageData.hasNext || pageData.loading){
                    return;
                }

                // The page counter is incremented before the request. For example, 0 becomes 1, so
                // the base search loads page 1, while the free search asks the activity for page 2
                // (page + 1).
                pageData.page++;

                // Must be set before the request so that showLoading picks the bottom progress
                // view. It is cleared by showOperationsPage or onCategorizerResult.
                pageData.loading = true;

                // total 0: base search, otherwise free search driven by the activity
                if(pageData.total == 0) {
                    loadOperations();
                    LogUtils.logInfo("TUTTE LE OPERAZIONI", "base search, nPage: " + pageData.page);
                }
                else {
                    TutteLeOperazioniActivity activity = TutteLeOperazioniActivity.class.cast(getActivity());
                    activity.loadPage(pageData.page + 1);
                    LogUtils.logInfo("TUTTE LE OPERAZIONI", "free search, nPage: " + (pageData.page + 1));
                }
            }
        };
        getRecyclerView().addOnScrollListener(scrollListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View contentView = inflater.inflate(R.layout.fragment_la_mia_situazione_tutte_le_operazioni, container, false);

        indeterminateProgress = contentView.findViewById(R.id.indeterminate_progress);
        infiniteLoadingProgress = contentView.findViewById(R.id.indeterminate_progress_for_infinite_loading);
        noOperationsLabel = (TextView) contentView.findViewById(R.id.la_mia_situazione_no_operations_label);
        // The label starts visible; only displayPayments hides it, once the adapter holds items.
        noOperationsLabel.setVisibility(View.VISIBLE);

        return contentView;
    }

    @Override
    public void showLoading() {

        // A first page uses the full-screen progress; a later page shows the small progress below
        // the list.
        if(pageData.loading) {
            infiniteLoadingProgress.setVisibility(View.VISIBLE);
        }
        else{
            indeterminateProgress.setVisibility(View.VISIBLE);
        }

        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
    }

    @Override
    public void hideLoading() {
        infiniteLoadingProgress.setVisibility(View.GONE);
        indeterminateProgress.setVisibility(View.GONE);

        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the two transfer flags are saved; paging, search and filtered state start over
        // after recreation.
        outState.putBoolean("hasFiltroBR", hasFiltroBonificoRicevuto);
        outState.putBoolean("hasFiltroBE", hasFiltroBonificoEffettuato);
    }

    @Override
    protected void refreshData() {

        // Clears the paging state, then reloads with whatever filters the activity currently
        // holds.
        pageData.reset();
        loadOperations();
    }

    private void loadOperations() {

        // Marks this as a base search, so further scrolls come back here instead of going to the
        // activity.
        pageData.total = 0;

        ArrayList<String> identificativiFiscali = getArguments().getStringArrayList("IDENTIFICATIVI_FISCALI");

        TutteLeOperazioniActivity activity = TutteLeOperazioniActivity.class.cast(getActivity());

        FilterData filterData = activity.getFilterData();
        // With filters, the activity's min and max values bound the request and the transfer flags
        // are refreshed from the values. Without them, the default thirteen-month window is used.
        // Pages hold 50 items.
        if (!filterData.isEmpty()) {
            ArrayList<String> filters = filterData.getValues();
            applyBonificoFilters(filters);
            presenter.loadOperations(getActivity(), this.getRapporti(), identificativiFiscali, filters,
                    filterData.getMinValue(), filterData.getMaxValue(), 50, pageData.page);
        } else {
            presenter.loadOperations(getActivity(), this.getRapporti(), identificativiFiscali, null, defaultFromMillis, nowMillis, 50, pageData.page);
        }
    }

    @Override
    public void showOperationsPage(ResponseGetListaOperazioniPayload payload) {

        // The text is set every time, but the label is shown only if displayPayments finds the
        // adapter empty.
        if(filtered){
            noOperationsLabel.setText(noResultsMessage);
        }
        else {
            noOperationsLabel.setText(emptyListMessage);
        }

        // Cleared before the early return below, so scrolling can request again even when this
        // page is dropped.
        pageData.loading = false;

        TutteLeOperazioniActivity activity = TutteLeOperazioniActivity.class.cast(getActivity());

        // When the search text is longer than 3 characters, base pages are dropped because
        // categorizer results own the list. onCategorizerResult accepts text longer than 1, so
        // text of 2 or 3 characters lets both kinds of result reach displayPayments.
        if(activity.getSearchText().length() > 3){
            return;
        }

        hideLoading();

        List<Payment> payments = OperazioniAdapter.getPaymentsFromOperations(getContext(), payload, Arrays.asList(getResources().getStringArray(R.array.operazioni_duplicabili)));
        Utils.FilterPredicate filterPredicate = null;
        // Non-transfer rows always pass. Among transfers, sent-only keeps negative amounts and
        // received-only keeps positive ones, so "-120.5" passes the first and "80" the second,
        // while 0 passes neither. With both flags or neither, nothing is filtered. Double.valueOf
        // throws NumberFormatException on a quantity that does not parse.
        if (hasFiltroBonificoEffettuato && !hasFiltroBonificoRicevuto) {
            filterPredicate = new Utils.FilterPredicate<Payment>() {
                @Override
                public boolean test(Payment p) {
                    return !Utils.isBonificoMovement(p.getType(), getResources()) || Double.valueOf(p.getQuantity()) < 0;
                }
            };
        }
        if (hasFiltroBonificoRicevuto && !hasFiltroBonificoEffettuato) {
            filterPredicate = new Utils.FilterPredicate<Payment>() {
                @Override
                public boolean test(Payment p) {
                    return !Utils.isBonificoMovement(p.getType(), getResources()) || Double.valueOf(p.getQuantity()) > 0;
                }
            };
        }
        displayPayments(filterPredicate != null ? Utils.filter(payments, filterPredicate) : payments);
    }

    @Override
    public void openOperazioneDetail(Payment payment) {
        Intent intent = new Intent(getActivity(), DettaglioOperazioneActivity.class);
        // The payment is passed as a Parcelable, together with the current rapporto id taken from
        // the arguments.
        intent.putExtra("KEY_BUNDLE_SERIALIZABLE", (Parcelable) payment);
        intent.putExtra("KEY_CURRENT_RAPPORTO_ID", getArguments().getString("currentRapportoId"));
        startAnimatedActivity(intent);
    }

    private void hideFilterPanel(){
        TutteLeOperazioniActivity activity = TutteLeOperazioniActivity.class.cast(getActivity());

        activity.deactivateFilterButton();
    }

    private void showFilterPanel(){
        TutteLeOperazioniActivity activity = TutteLeOperazioniActivity.class.cast(getActivity());

        activity.activateFilterButton();
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.presenter = (ListaOperazioniPresenter) presenter;
    }

    /**
     * Runs only when no search is marked active: it empties the list, asks the activity to
     * refresh, and loads the default window. It then marks searching so that a repeat call does
     * nothing until cancelSearch or a categorizer result clears it.
     */
    public void resetState(){

        pageData.reset();
        pageData.total = 0;

        if(!searching) {
            resetList();

            ArrayList<String> identificativiFiscali = getArguments().getStringArrayList("IDENTIFICATIVI_FISCALI");

            TutteLeOperazioniActivity as = TutteLeOperazioniActivity.class.cast(getActivity());
            as.refresh();

            presenter.loadOperations(
                    getActivity(),
                    this.getRapporti(),
                    identificativiFiscali,
                    null,
                    defaultFromMillis,
                    nowMillis,
                    50,
                    pageData.page);

            searching = true;
        }
    }

    /**
     * Setting total to 1 hands further scroll paging to the activity. Cancelling the presenter
     * request keeps a pending base page from landing among the search results.
     */
    public void loadMore(){
        pageData.reset();
        pageData.total = 1;

        presenter.cancelRequest();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The initial load runs only when there is at least one rapporto.
        if(this.getRapporti() != null && this.getRapporti().size() > 0) {
            resetState();
        }
    }

    public void onCategorizerResult(ResponseCategorizerPayload payload) {

        TutteLeOperazioniActivity activity = TutteLeOperazioniActivity.class.cast(getActivity());

        // Search results are shown only for text longer than one character; shorter text leaves
        // the list unchanged.
        if(activity.getSearchText().length() > 1) {
            hideLoading();

            pageData.loading = false;
            noOperationsLabel.setText(noResultsMessage);

            searching = false;

            ResponseCategorizerPayload.getClusterMovimenti(payload);
            displayPayments(OperazioniAdapter.getPaymentsFromCategorizer(getActivity(), payload, duplicableOperations));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Missing date extras default to 0, which is passed on to the presenter as the range
        // bound.
        if(resultCode == Activity.RESULT_OK) {
            pageData.reset();
            pageData.total = 0;

            showFilterPanel();

            String[] result = data.getStringArrayExtra("result");
            long fromMillis = data.getLongExtra("fromMillis", 0);
            long toMillis = data.getLongExtra("toMillis", 0);

            // An empty result array gives an empty filter list, so the request still runs with
            // only the date range.
            ArrayList<String> filters = new ArrayList<>();
            if(result != null && result.length > 0) {
                filters = new ArrayList<>(Arrays.asList(result));
            }

             // The activity gets a copy taken before applyBonificoFilters appends the generic
             // transfer filter, so the activity's list never holds that extra entry.
             TutteLeOperazioniActivity.class.cast(getActivity()).setFilters(new ArrayList<>(filters), fromMillis, toMillis);

            applyBonificoFilters(filters);
            final ArrayList<String> identificativiFiscali = getArguments().getStringArrayList("IDENTIFICATIVI_FISCALI");
            resetList();
            // Set before the load, so showOperationsPage picks the no-results text. Clearing the
            // search keeps the base page from being dropped by the search-length check.
            filtered = true;
            TutteLeOperazioniActivity.class.cast(getActivity()).clearSearch();

            presenter.loadOperations(getActivity(),
                    this.getRapporti(),
                    identificativiFiscali,
                    filters,
                    fromMillis,
                    toMillis,
                    50,
                    pageData.page);

        } else if(resultCode == Activity.RESULT_CANCELED) {

            // Cancelling the filter screen always clears the filters and flags, but reloads the
            // default window only if a filtered list is on screen.
            hideFilterPanel();
            TutteLeOperazioniActivity.class.cast(getActivity()).resetFilters();
            hasFiltroBonificoRicevuto = false;
            hasFiltroBonificoEffettuato = false;

            if(filtered) {
                TutteLeOperazioniActivity.class.cast(getActivity()).clearSearch();

                pageData.reset();
                pageData.total = 0;

                ArrayList<String> identificativiFiscali = getArguments().getStringArrayList("IDENTIFICATIVI_FISCALI");


                presenter.loadOperations(getActivity(),
                        this.getRapporti(),
                        identificativiFiscali,
                        null,
                        defaultFromMillis,
                        nowMillis,
                        50,
                        pageData.page);

                filtered = false;
            }
        }
    }

    /**
     * The list is modified in place, so callers must pass a mutable list. For example, [RICEVUTO]
     * gives ricevuto = true, effettuato = false, and becomes [RICEVUTO, BONIFICO]. The generic
     * filter is appended even if it is already present.
     */
    private void applyBonificoFilters(List<String> filters) {
        hasFiltroBonificoRicevuto = filters.contains(getString(R.string.FILTRO_BONIFICO_RICEVUTO));
        hasFiltroBonificoEffettuato = filters.contains(getString(R.string.FILTRO_BONIFICO_EFFETTUATO));
        if (hasFiltroBonificoEffettuato || hasFiltroBonificoRicevuto) {
            filters.add(getString(R.string.FILTRO_BONIFICO));
        }
    }

    /**
     * Clearing searching lets the next resetState issue its base load again.
     */
    public void cancelSearch() {
        searching = false;
        resetList();
    }

    private void resetList() {
        // The adapter is cleared both in the base class and on the RecyclerView, so the next
        // displayPayments sees no adapter and shows the empty label.
        setAdapter((OperazioniAdapter) null);
        getRecyclerView().setAdapter(null);
        pageData.reset();

        noOperationsLabel.setVisibility(View.VISIBLE);
    }

    private void displayPayments(List<Payment> payments) {
        // An empty first page goes to the else branch, which stops infinite scrolling until a first
        // page with results is shown again. An empty later page only sets hasNext to false and
        // keeps the rows already shown.
        if(payments.size() > 0 || (payments.size() == 0 && pageData.page > 0)) {

            List<OperazioniAdapter.ItemWrapper> items = new ArrayList<>();
            for (Payment payment : payments) {
                items.add(new OperazioniAdapter.ItemWrapper(payment, 1001));
            }

            OperazioniAdapter adapter;

            // A later page is appended to the existing adapter, which must already be set by a
            // first page; an empty later page also ends infinite scrolling.
            if(pageData.page > 0 ) {
                if(payments.size() == 0){
                    pageData.hasNext = false;
                }
                ((OperazioniAdapter)getRecyclerView().getAdapter()).addItems(items);
            }

            if(pageData.page > 0) {
                adapter = (OperazioniAdapter) getRecyclerView().getAdapter();
                adapter.notifyDataSetChanged();
            }
            else{
                // A first page always replaces the adapter, using the activity's current query
                // when the fragment is attached.
                adapter = new OperazioniAdapter(
                        getResources(),
                        items,
                        getContext(),
                        getActivity() != null
                                ? TutteLeOperazioniActivity.class.cast(getActivity()).getQuery()
                                : null);

                getRecyclerView().setAdapter(adapter);
                setAdapter(adapter);

                // Removing before adding keeps the listener registered once, whether or not an
                // earlier empty page had removed it.
                getRecyclerView().removeOnScrollListener(scrollListener);
                getRecyclerView().addOnScrollListener(scrollListener);
            }

            // The listener is set again on every page, which routes row taps to
            // openOperazioneDetail.
            adapter.setDettaglioListener(new OperazioniAdapter.DettaglioOperazioneListener() {
                @Override
                public void onDettaglioOperazione(Payment payment) {
                    openOperazioneDetail(payment);
                }
            });

            getRecyclerView().setFocusable(false);

            // The footer opens the full list; it is added only when the argument flag is true.
            if (getArguments() != null &&
                    getArguments().getBoolean("SHOW_ALL_OPERATIONS_TAG")) {
                View footerView = LayoutInflater.from(getContext()).inflate(R.layout.la_mia_situazione_operazioni_footer, getRecyclerView(), false);
                adapter.setFooterView(footerView);

                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAllOperations();
                    }
                });
            }
        } else {
            // Scrolling stays off until a non-empty first page re-adds the listener.
            getRecyclerView().removeOnScrollListener(scrollListener);
            cancelSearch();
        }

        // Visibility depends on the adapter's own item count, so a later page that adds nothing
        // keeps the rows and hides the label.
        OperazioniAdapter adapter = (OperazioniAdapter) getRecyclerView().getAdapter();
        if(adapter == null || adapter.getItemCount() == 0) {

            noOperationsLabel.setVisibility(View.VISIBLE);
        }
        else{
            noOperationsLabel.setVisibility(View.GONE);
        }
    }
}
