package com.velvonia.presentation.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.velvonia.R;
import com.velvonia.applogic.contracts.lamiasituazione.TutteLeOperazioniContracts;
import com.velvonia.applogic.presenters.lamiasituazione.TutteLeOperazioniPresenter;
import com.velvonia.library.mvp.PresenterHelperActivity;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.categorizer.ResponseCategorizerPayload;
import com.velvonia.presentation.fragment.lamiasituazione.FiltraOperazioniFragment;
import com.velvonia.presentation.fragment.lamiasituazione.LaMiaSituazioneTutteLeOperazioniListFragment;
import com.velvonia.presentation.utils.search.FilterData;

import java.util.ArrayList;

/**
 * All the movements of the customer's accounts, page after page. Over the list
 * (LaMiaSituazioneTutteLeOperazioniListFragment) it has a free-text search, run by the
 * categorizer from two characters on, and the filters (kinds of movement, dates) chosen in
 * FiltraOperazioniFragment, which both searches apply.
 */
@WithPresenter(presenterClass = TutteLeOperazioniPresenter.class)
public class TutteLeOperazioniActivity extends PresenterHelperActivity implements TutteLeOperazioniContracts.View {

    private static final String LIST_TAG = "TUTTE_LE_OPERAZIONI_LIST";
    /** Characters from which the free search starts. */
    private static final int MIN_SEARCH_LENGTH = 2;
    private static final int PAGE_SIZE = 50;

    private TutteLeOperazioniPresenter presenter;
    private EditText searchInput;
    private Button filterButton;
    private View progressView;
    private final FilterData filterData = new FilterData();
    /** Set while the search text is cleared from code, so that no search starts. */
    private boolean clearingSearch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = (TutteLeOperazioniPresenter) getPresenter();
        setContentView(R.layout.activity_tutte_le_operazioni);
        searchInput = (EditText) findViewById(R.id.tutte_le_operazioni_search);
        filterButton = (Button) findViewById(R.id.tutte_le_operazioni_filtro);
        progressView = findViewById(R.id.tutte_le_operazioni_progress);

        if (savedInstanceState == null) {
            LaMiaSituazioneTutteLeOperazioniListFragment fragment = LaMiaSituazioneTutteLeOperazioniListFragment.newInstance(
                    getIntent().getStringArrayListExtra("RAPPORTI_TAG"),
                    getIntent().getStringArrayListExtra("IDENTIFICATIVI_FISCALI"),
                    getIntent().getStringExtra("currentRapportoId"));
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.tutte_le_operazioni_container, fragment, LIST_TAG)
                    .commit();
        }

        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FiltraOperazioniFragment.newInstance(getListFragment(),
                        filterData.values != null ? filterData.getValues() : new ArrayList<String>(),
                        filterData.minValue, filterData.maxValue)
                        .show(getSupportFragmentManager(), FiltraOperazioniFragment.TAG);
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (clearingSearch || getListFragment() == null) {
                    return;
                }
                if (s.length() >= MIN_SEARCH_LENGTH) {
                    getListFragment().loadMore();
                    loadPage(1);
                } else {
                    presenter.refreshCategorizer();
                    getListFragment().cancelSearch();
                    getListFragment().resetState();
                }
            }
        });
    }

    private LaMiaSituazioneTutteLeOperazioniListFragment getListFragment() {
        return (LaMiaSituazioneTutteLeOperazioniListFragment) getSupportFragmentManager().findFragmentByTag(LIST_TAG);
    }

    /**
     * Asks the categorizer for the given page of the free search, with the filters set.
     */
    public void loadPage(int page) {
        presenter.loadOperations(this, getSearchText(), page, PAGE_SIZE, filterData.isEmpty() ? null : filterData.getValues());
    }

    /** The text typed in the search, "" when none. */
    public String getSearchText() {
        return searchInput.getText().toString().trim();
    }

    /** The text to highlight in the list, null when nothing is searched. */
    public String getQuery() {
        String text = getSearchText();
        return text.length() >= MIN_SEARCH_LENGTH ? text : null;
    }

    /** Empties the search field without starting a search. */
    public void clearSearch() {
        clearingSearch = true;
        searchInput.setText("");
        clearingSearch = false;
    }

    /** Stops a free search still running. */
    public void refresh() {
        presenter.refreshCategorizer();
        progressView.setVisibility(View.GONE);
    }

    public FilterData getFilterData() {
        return filterData;
    }

    public void setFilters(ArrayList<String> filters, long fromMillis, long toMillis) {
        filterData.values = filters;
        filterData.minValue = fromMillis;
        filterData.maxValue = toMillis;
    }

    public void resetFilters() {
        filterData.values = null;
        filterData.minValue = 0;
        filterData.maxValue = 0;
    }

    /** Shows that filters are applied. */
    public void activateFilterButton() {
        filterButton.setText(R.string.tutte_le_operazioni_filtra_attivo);
        filterButton.setSelected(true);
    }

    public void deactivateFilterButton() {
        filterButton.setText(R.string.tutte_le_operazioni_filtra);
        filterButton.setSelected(false);
    }

    @Override
    public void showOperationsPlaceholder() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideOperationsPlaceholder() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showCategorizedOperations(ResponseCategorizerPayload payload) {
        if (getListFragment() != null) {
            getListFragment().onCategorizerResult(payload);
        }
    }

    @Override
    public void showCategorizerError() {
        showCategorizedOperations(null);
    }

    @Override
    public void setLoading(boolean loading) {
        progressView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showRetry() {
    }

    @Override
    public void hideProgress43() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showContent() {
        progressView.setVisibility(View.GONE);
    }
}
