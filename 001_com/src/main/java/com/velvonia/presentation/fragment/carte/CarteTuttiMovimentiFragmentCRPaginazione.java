/*
 * Shows a card's movements fifty at a time, with more loaded as the list scrolls. showMovements
 * merges the server response with qualifying additional-card movements, paginate keeps the first
 * fifty and parks the rest in pendingMovimenti, and displayMovimenti either builds a new adapter
 * on page 0 or updates the existing one. Near the end of the list, onLoadMore advances
 * pageData.page and calls requestMovements. That call shows parked movements after a short delay,
 * or, when none are parked, asks the superclass for a server page using the "toMillis" filter
 * value. resetPagination runs before every fresh search so queued displays, parked movements and
 * the scroll listener start over.
 */
package com.velvonia.presentation.fragment.carte;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.carte.CarteListaMovimentiPresenter;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.getMovimentiCarta.response.Movimento;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCarta;
import com.velvonia.model.networking.services.getMovimentiCarta.response.ResponseGetMovimentiCartaWithAggiuntiveAggregate;
import com.velvonia.model.networking.services.getinfocarta.InfoCartaOutput;
import com.velvonia.presentation.adapter.CarteMovimentiAdapter;
import com.velvonia.presentation.utils.search.PageData;
import com.velvonia.presentation.views.InfiniteScrollListener;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@WithPresenter(presenterClass = CarteListaMovimentiPresenter.class)
public class CarteTuttiMovimentiFragmentCRPaginazione extends CarteTuttiMovimentiFragment {

    public final static String TAG2 = CarteTuttiMovimentiFragmentCRPaginazione.class.getSimpleName();
    private InfiniteScrollListener scrollListener;
    /**
     * Holds the page counter and the hasNext, loading and total flags; page 0 is the first batch,
     * which gets a new adapter instead of an update.
     */
    private PageData pageData = new PageData();
    private View indeterminateProgress;
    /**
     * Movements beyond the first fifty of a server response, shown on the next scroll instead of
     * being requested again.
     */
    private ArrayList<Movimento> pendingMovimenti = new ArrayList<>();
    /**
     * Last value passed to onToMillisChanged; saveToMillis writes it back into the filter, undoing
     * the date that saveLastToMillis moved forward.
     */
    private long toMillis;
    /**
     * Runs the delayed display of parked movements on the main thread; its callbacks are dropped
     * on reset and in onDestroyView.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        indeterminateProgress = view.findViewById(R.id.indeterminate_progress_for_infinite_loading);

        scrollListener = new InfiniteScrollListener(15, (LinearLayoutManager) getRecyclerList().getLayoutManager()) {
            @Override
            public void onLoadMore(int page) {

                // The loading flag blocks a second request while one is in progress;
                // displayMovimenti clears it when results arrive.
                if (pageData.hasNext && !pageData.loading) {
                    pageData.page = pageData.page + 1;

                    pageData.loading = true;

                    // total is 0 after onEmptySearch and 1 after onSearchNotEmpty. Both request
                    // further pages here.
                    if (pageData.total == 0) {



                        requestMovements(getFilterData(), true);
                        LogUtils.logInfo("CARTE ", "base search, nPage: " + pageData.page);

                    } else {
                        requestMovements(getFilterData(), true);
                        LogUtils.logInfo("CARTE ", "free search, nPage: " + (pageData.page + 1));
                    }
                }
            }
        };

        getRecyclerList().addOnScrollListener(scrollListener);
    }


    @Override
    protected void reloadMovements() {
        // Paging state is cleared before the superclass reloads, so the reload starts at page 0
        // and builds a fresh adapter.
        resetPagination();
        super.reloadMovements();
    }

    @Override
    protected void onEmptySearch() {
        resetPagination();
        pageData.total = 0;
    }

    @Override
    protected void onSearchNotEmpty() {
        resetPagination();
        pageData.total = 1;
    }

    @Override
    public void showLoading() {
        if (isAdded()) {
            AccessibilityUtils.announce(getContext(), getString(R.string.attendere_prego));
            // A set loading flag means a further page is on its way, so only the small indicator
            // at the end of the list shows, not the full progress view.
            if (pageData.loading) {
                indeterminateProgress.setVisibility(View.VISIBLE);
            } else {
                getProgressView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        indeterminateProgress.setVisibility(View.GONE);
    }


    @Override
    protected void requestMovements(Bundle filterData, boolean showLoading) {
        // Parked movements are shown locally: after 500 ms the whole parked list is appended. If
        // it held exactly fifty, the last one's date goes into the filter so the following scroll
        // asks the server; any other count ends paging. Example: a response of 100 shows 50 and
        // parks 50, and the next scroll displays those 50 and moves "toMillis".
        if (pendingMovimenti.size() > 0) {
            showLoading();

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    displayMovimenti(pendingMovimenti);

                    if(pendingMovimenti.size() == 50) {
                        saveLastToMillis(pendingMovimenti);
                    } else {
                        pageData.hasNext = false;
                    }

                    pendingMovimenti.clear();
                }
            }, 500);

        } else {
            // Nothing is parked, so the superclass fetches a new page with the current filter,
            // including any "toMillis" set by saveLastToMillis.
            super.requestMovements(filterData, showLoading);
        }
    }

    private void saveLastToMillis(List<Movimento> movimenti) {
        if(movimenti != null && movimenti.size()>0) {
            int lastIndex = movimenti.size() - 1;
            // The operation date of the last displayed movement becomes the "toMillis" value in
            // the filter used by the next server request.
            Long lastOperationDate = movimenti.get(lastIndex).getDataOperazioneMovimento();

            getFilterData().putLong("toMillis", lastOperationDate);
        }
    }

    @Override
    protected void onToMillisChanged(long milliSeconds) {
        this.toMillis = milliSeconds;
    }

    private void saveToMillis() {
        if(getFilterData() != null) {
            getFilterData().putLong("toMillis", toMillis);
        }
    }

    @Override
    public void showMovements(ResponseGetMovimentiCartaWithAggiuntiveAggregate movements) {
        Map<String, InfoCartaOutput> infoCarte = getInfoCarte();

        // These lists belong to the response and are extended in place with additional-card
        // movements below.
        List<Movimento> contabilizzati = movements.getResponse().getPayload().getMovimentiContabilizzati();
        List<Movimento> nonContabilizzati = movements.getResponse().getPayload().getMovimentiNonContabilizzati();

        // Movements of additional cards are merged only when their card's descCateg equals
        // "AGGIUNTIVA", ignoring case. Their booked and not-booked movements go into the matching
        // list.
        for (ResponseGetMovimentiCarta response : movements.getAdditionalCardsResponseMap().values()) {
            for (Movimento movimento : response.getPayload().getMovimentiContabilizzati()) {
                if (infoCarte.get(movimento.getPan()) != null && infoCarte.get(movimento.getPan()).getDescCateg() != null && infoCarte.get(movimento.getPan()).getDescCateg().equalsIgnoreCase("AGGIUNTIVA")) {
                    contabilizzati.add(movimento);
                }
            }
            for (Movimento movimento : response.getPayload().getMovimentiNonContabilizzati()) {
                if (infoCarte.get(movimento.getPan()) != null && infoCarte.get(movimento.getPan()).getDescCateg() != null && infoCarte.get(movimento.getPan()).getDescCateg().equalsIgnoreCase("AGGIUNTIVA")) {
                    nonContabilizzati.add(movimento);
                }
            }

        }

        List<Movimento> movimenti = paginate(Movimento.getMovimentiInOneList(contabilizzati, nonContabilizzati));
        displayMovimenti(movimenti);
    }

    private void displayMovimenti(List<Movimento> movimenti) {
        pageData.loading = false;

        RecyclerView recyclerViewOperazioni = getRecyclerList();
        Map<String, InfoCartaOutput> infoCarte = getInfoCarte();
        TextView textViewNoItems = getNoOperationsLabel();
        View noOperationView = getNoOperationsView();
        Bundle filterData = getFilterData();
        SwipeRefreshLayout swipeRefreshLayout = getSwipeContainer();

        // A size is never negative, so this branch runs only for an empty list on page 0, when
        // there is nothing to show. Example: page 0 with 0 movements enters here; page 2 with 0
        // movements goes to the else branch, which ends paging.
        if (movimenti.size() <= 0 && (movimenti.size() != 0 || pageData.page <= 0)) {
            // With nothing to page through, scrolling stops triggering loads; resetPagination adds
            // the listener back on the next search.
            getRecyclerList().removeOnScrollListener(scrollListener);
            pageData.reset();
            saveToMillis();
            recyclerViewOperazioni.setAdapter(null);

            if (filterData != null) {
                String inputSearch = filterData.getString("INPUT_SEARCH_EXTRA");
                String[] filter = filterData.getStringArray("FILTER_EXTRA");
                // No search text and no filter means the card has no movements at all; otherwise
                // the search simply found nothing.
                if (StringUtils.isBlank(inputSearch) && (filter == null || filter.length <= 0)) {
                    textViewNoItems.setText(getString(R.string.non_sono_presenti_operazioni));
                } else {
                    textViewNoItems.setText(getString(R.string.nessun_risultato_trovato));
                }
            }
            noOperationView.setVisibility(View.VISIBLE);

        } else {
            noOperationView.setVisibility(View.GONE);

            // A later page with no movements ends paging; otherwise its movements are handed to
            // the existing adapter.
            if (pageData.page > 0) {
                if(movimenti.size() == 0) {
                    pageData.hasNext = false;
                }
                CarteMovimentiAdapter adapterOperazioni = (CarteMovimentiAdapter) getRecyclerList().getAdapter();
                if (adapterOperazioni != null) {
                    adapterOperazioni.updateData(movimenti, infoCarte);
                } else {
                    LogUtils.logInfo(CarteTuttiMovimentiFragmentCRPaginazione.class.getSimpleName(), "ADAPTER NULL, something wrong");
                }

            }

            if (pageData.page > 0) {
                CarteMovimentiAdapter adapterOperazioni = (CarteMovimentiAdapter) getRecyclerList().getAdapter();
                if (adapterOperazioni != null) {
                    adapterOperazioni.notifyDataSetChanged();
                } else {
                    LogUtils.logInfo(CarteTuttiMovimentiFragmentCRPaginazione.class.getSimpleName(), "ADAPTER NULL, something wrong");
                }
            } else {
                // Page 0 always gets a new adapter, replacing whatever the list showed before.
                CarteMovimentiAdapter adapter = new CarteMovimentiAdapter(getActivity(), movimenti, infoCarte);
                adapter.setListener(this);
                recyclerViewOperazioni.setFocusable(false);
                recyclerViewOperazioni.setAdapter(adapter);
            }
        }

        // The swipe-refresh spinner stops in both the empty and the filled case.
        swipeRefreshLayout.setRefreshing(false);
    }

    private List<Movimento> paginate(List<Movimento> movimenti) {

        // Example: 120 movements show 50 now and park 70; 40 movements are all shown and hasNext
        // turns false.
        if (movimenti != null && movimenti.size() > 50) {

            pendingMovimenti.addAll(movimenti.subList(50, movimenti.size()));
            movimenti = movimenti.subList(0, 50);

        } else {
            pageData.hasNext = false;
        }

        return movimenti;
    }

    private void resetPagination() {
        // Drops a queued delayed display so parked movements from the previous search never land
        // in the new one.
        handler.removeCallbacksAndMessages(null);
        pageData.reset();
        pendingMovimenti.clear();
        saveToMillis();
        // Removing before adding keeps the listener registered exactly once, including after
        // displayMovimenti removed it for an empty result.
        getRecyclerList().removeOnScrollListener(scrollListener);
        getRecyclerList().addOnScrollListener(scrollListener);

    }

    @Override
    public void onDestroyView() {
        // Cancels any delayed display so it cannot touch the list after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}
