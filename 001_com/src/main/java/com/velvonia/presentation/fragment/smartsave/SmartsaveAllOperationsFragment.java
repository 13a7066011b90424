/*
 * Shows a searchable, filterable list of Smartsave operations, each a Rata delivered by the
 * presenter. One Bundle, filterData, holds the date range, the category array and the search text.
 * It survives recreation through the saved instance state, is handed to SmartsaveFilterFragment,
 * and is replaced by the extras returned in onActivityResult. Typing in the search field, the
 * search key, swipe refresh, restoring state and a changed filter all end in loadOperations, which
 * reads that bundle and asks the presenter to fetch. The presenter answers through the View
 * callbacks, and showRates rebuilds the adapter sorted newest first.
 */
package com.velvonia.presentation.fragment.smartsave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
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
import com.velvonia.applogic.contracts.smartsave.SmartsaveAllOperationsContracts;
import com.velvonia.applogic.presenters.smartsave.SmartsaveAllOperationsPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.smartsave.getListaPiani.ResponseGetListaPianiSmartsavePayload;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload;
import com.velvonia.model.networking.services.smartsave.getListaRateSmartsave.ResponseGetListaRateSmartsavePayload.Rata;
import com.velvonia.presentation.adapter.smartsave.SmartsaveOperationsListAdapter;
import com.velvonia.presentation.utils.SmartsaveAccountUtils;
import com.velvonia.presentation.utils.SmartsaveUtils;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The annotation names the presenter class; the typed reference arrives later through
 * onPresenterReady, and loadOperations depends on it.
 */
@WithPresenter(value = SmartsaveAllOperationsPresenter.class)
public class SmartsaveAllOperationsFragment extends PresenterHelperFragment implements
        SmartsaveAllOperationsContracts.View, SmartsaveOperationsListAdapter.SmartsaveDetailAdapterListener {

    public static final String tag = SmartsaveAllOperationsFragment.class.getSimpleName();

    private SmartsaveAllOperationsPresenter presenter;

    /**
     * The timer and the single pending task form the search debounce: each edit cancels the
     * previous task, so at most one search is waiting at any time.
     */
    private Timer          searchTimer;
    private TimerTask      searchTask;
    /**
     * Created in onCreate on the main thread, so runnables posted from the timer thread run where
     * views may be touched.
     */
    private Handler        handler;
    private ImageView      filterIcon;
    private InputView      searchInput;
    private RecyclerView   recyclerView;
    /**
     * Keys used: "fromMillis", "toMillis", "FILTER_EXTRA" (category array), "INPUT_SEARCH_EXTRA"
     * (query) and "IS_FROM_SMARTSAVE_OPERATIONS".
     */
    private Bundle         filterData;
    private View           progressView;
    private View           noOperationsView;
    /**
     * Elapsed-realtime value of the last accepted click, shared by the filter icon and row taps,
     * so one throttle window covers both.
     */
    private long           lastClickMillis = 0;
    /**
     * Static, so every instance shares one GMT calendar, created lazily the first time newInstance
     * runs.
     */
    private static Calendar gmtCalendar;
    private List<Rata> rates;

    /**
     * Baseline range: it seeds a fresh filterData, and restoreState compares against it by
     * calendar day to decide whether the filter icon shows as active.
     */
    private long defaultFromMillis;
    private long defaultToMillis;


    public static SmartsaveAllOperationsFragment newInstance() {

        SmartsaveAllOperationsFragment fragment = new SmartsaveAllOperationsFragment();
        if (gmtCalendar == null) {
            SmartsaveAllOperationsFragment.initGmtCalendar();
        }

        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    private static void initGmtCalendar() {

        gmtCalendar = Calendar.getInstance();
        gmtCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        handler = new Handler();
        searchTimer = new Timer();
        // On recreation the saved bundle is reused so filters and query survive; otherwise
        // defaults are built with an empty, non-null category array, which restoreState's length
        // check reads.
        if (savedInstanceState != null) {
            filterData = savedInstanceState.getParcelable("PERSISTENCE_FILTER_DATA");
        } else {
            filterData = new Bundle();
            filterData.putLong("fromMillis", defaultFromMillis);
            filterData.putLong("toMillis", defaultToMillis);
            filterData.putStringArray("FILTER_EXTRA", new String[]{});
        }
        // Set on both paths, whether restored or new.
        filterData.putBoolean("IS_FROM_SMARTSAVE_OPERATIONS", true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("PERSISTENCE_FILTER_DATA", filterData);
    }

    @Override
    public void onDestroy() {
        // Stops the timer thread so no debounced search is scheduled after the fragment is
        // destroyed.
        searchTimer.cancel();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smartsave_all_operations, container, false);

        progressView = view.findViewById(R.id.smartsave_indeterminate_progress);
        noOperationsView = view.findViewById(R.id.smartsave_no_operations_view);

        // The empty-state view stays visible until showRates receives at least one non-null Rata.
        noOperationsView.setVisibility(View.VISIBLE);

        return view;
    }

    @Override
    public void onViewCreated(View view,
                              @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        searchInput = view.findViewById(R.id.input_search);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key stores the current text and loads at once, skipping the 1.5 s
                // debounce; returning false leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchInput(filterData);
                    loadOperations(filterData);
                }
                return false;
            }
        });

        filterIcon = view.findViewById(R.id.filter);
        filterIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query is saved into filterData by openFilter before the field is cleared;
                // clearing it then fires the text watcher, which after 1.5 s stores "" and
                // reloads.
                if (!isRapidClick()) {
                    openFilter();
                    searchInput.setText("");
                    searchInput.clearFocus();
                    searchInput.setIcon(R.drawable.icon_lente_noback);
                }
            }
        });

        recyclerView = view.findViewById(R.id.recycler_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reloadOperations();
                // The spinner is stopped immediately because load progress is shown by
                // progressView through showLoading and hideLoading instead.
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Configure the refreshing colors
        swipeRefreshLayout.setColorSchemeResources(R.color.green_main_258900);

        rates = new LinkedList<Rata>();
    }

    /**
     * A click within 1000 ms of the last accepted one is rejected, and only accepted clicks move
     * the window. For example, clicks at 5000, 5600 and 6100 ms give accept, reject (600 ms),
     * accept (1100 ms since 5000).
     */
    private boolean isRapidClick() {

        boolean isRapidClick = false;
        if (SystemClock.elapsedRealtime() - lastClickMillis < 1000L) {
            isRapidClick = true;
        } else {
            lastClickMillis = SystemClock.elapsedRealtime();
        }

        return isRapidClick;
    }

    private void setupToolbar(Toolbar toolbar) {

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.smartsave_all_operations_label);

        ImageButton backButton = toolbar.findViewById(R.id.toolbar_back_button);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard using the clicked view's window token before navigating
                // back.
                if (v != null) {
                    InputMethodManager inputMethodManager =
                            (InputMethodManager) getActivity().getSystemService(
                                    Activity.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(
                            v.getWindowToken(), 0);
                }
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Restarts the 1.5 s wait on every edit. Typing at 0, 400 and 900 ms yields a
                // single search at 2400 ms.
                if (searchTask != null) {
                    searchTask.cancel();
                }

                searchTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                // The task can fire after the fragment has been detached, so the
                                // load runs only while it is still added.
                                if (isAdded()) {
                                    saveSearchInput(filterData);
                                    loadOperations(filterData);
                                }
                            }
                        });
                    }
                };
                searchTimer.schedule(searchTask, 1500);
            }
        });
        // Called after the watcher is attached, so a restored query set through setText travels
        // the debounced path and loads after 1.5 s.
        restoreState(filterData);

        searchInput.setOnIconClickListener(
                new InputView.OnIconClickListener() {
                    @Override
                    public void onIconClick(View view) {
                        searchInput.setText("");
                        searchInput.clearFocus();
                        searchInput.setIcon(R.drawable.icon_lente_noback);
                    }
                }
        );

        // Tags this screen for analytics with the functionality, flow and step names.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(
                getString(R.string.tealium_smartsave_name_functionality),
                getString(R.string.tealium_smartsave_detail_flow_name),
                getString(R.string.tealium_smartsave_step_show_all_operations));
    }

    /**
     * Updates the filter icon and its accessibility description to reflect whether the range or
     * categories differ from the defaults, then triggers exactly one load: through the watcher
     * when a query exists, directly otherwise.
     */
    private void restoreState(final Bundle data) {

        final String selectedQuery = data.getString("INPUT_SEARCH_EXTRA");

        if (data != null) {
            // Only the calendar day is compared, so a range moved by a few hours within the same
            // day still counts as default.
            if (!isSameDay(data.getLong("fromMillis"), defaultFromMillis) ||
                    !isSameDay(data.getLong("toMillis"), defaultToMillis) ||
                    data.getStringArray("FILTER_EXTRA").length != 0) {
                filterIcon.setImageResource(R.drawable.icon_filtro_attivo);
                filterIcon.setContentDescription(getString(R.string.filtri_attivi_content_description));
            } else {
                filterIcon.setImageResource(R.drawable.icon_filtro);
                filterIcon.setContentDescription(getString(R.string.filtra_per_description));
            }
        } else {
            filterIcon.setImageResource(R.drawable.icon_filtro);
            filterIcon.setContentDescription(getString(R.string.filtra_per_description));
        }

        if (selectedQuery != null) {
            searchInput.setText(selectedQuery);
        } else {
            loadOperations(filterData);
        }
    }

    /**
     * A null text is stored as "", and the screen flag is re-set each time the bundle is written.
     */
    private void saveSearchInput(Bundle data) {
        if (data != null) {
            String selectedQuery = searchInput.getText() != null ? searchInput.getText().toString() : "";
            data.putString("INPUT_SEARCH_EXTRA", selectedQuery);
            data.putBoolean("IS_FROM_SMARTSAVE_OPERATIONS", true);
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {

        this.presenter = (SmartsaveAllOperationsPresenter) presenter;
    }

    protected void reloadOperations() {

        loadOperations(filterData);
    }

    public void openFilter() {

        saveSearchInput(filterData);
        // This fragment is passed to the dialog, and the chosen filter comes back through
        // onActivityResult.
        SmartsaveFilterFragment.newInstance(filterData, this).show(getActivity().getSupportFragmentManager(), SmartsaveFilterFragment.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == Activity.RESULT_OK) {
            // Only a differing filter replaces filterData; since restoreState triggers a load, an
            // unchanged filter causes no reload.
            if (isFilterChanged(data.getExtras())) {
                filterData = data.getExtras();
                restoreState(filterData);
            }
        }
    }

    /**
     * Builds the request from the bundle. A null bundle, or an activity intent without a non-null
     * "RESPONSE_LISTA_PIANI" extra, sends no request, and the plan list from that extra is passed
     * along with the current report from the account settings.
     */
    private void loadOperations(Bundle bundle) {

        List<String> categoryList = new ArrayList<>();
        long fromMillis = 0;
        long toMillis = 0;
        String selectedQuery = null;
        if (bundle != null) {
            String[] categories = bundle.getStringArray("FILTER_EXTRA");
            // The categories are copied into a mutable list; a missing array becomes an empty
            // list.
            categoryList = categories != null ? new ArrayList<>(Arrays.asList(categories)) : new ArrayList<String>(0);
            fromMillis = bundle.getLong("fromMillis", 0);
            toMillis = bundle.getLong("toMillis", 0);
            selectedQuery = bundle.getString("INPUT_SEARCH_EXTRA");
            ResponseGetListaPianiSmartsavePayload response = null;
            if (getActivity().getIntent().hasExtra("RESPONSE_LISTA_PIANI") && getActivity().getIntent().getSerializableExtra("RESPONSE_LISTA_PIANI") != null) {
                response = (ResponseGetListaPianiSmartsavePayload) getActivity().getIntent().getSerializableExtra("RESPONSE_LISTA_PIANI");
                presenter.loadOperations(getContext(), SmartsaveAccountUtils.getInstance().getSettings().getCurrentReportDA(), response, fromMillis, toMillis, selectedQuery, categoryList);
            }
        }
    }

    /**
     * Returns true when exactly one bundle is null, or when the range, query or category set
     * differs. Absent values read as 0 or an empty list.
     */
    private boolean isFilterChanged(Bundle data1) {

        if (data1 == null && filterData == null) {
            return false;
        } else if (data1 == null ^ filterData == null) {
            return true; // one of the data is null but not the other
        } else {
            List<String> categoryList1 = new ArrayList<>();
            long fromMillis1 = 0;
            long toMillis1 = 0;
            String selectedQuery1 = "";
            if (data1 != null) {
                String[] categories1 = data1.getStringArray("FILTER_EXTRA");
                categoryList1 = categories1 != null ? new ArrayList<>(Arrays.asList(categories1)) : new ArrayList<String>(0);
                fromMillis1 = data1.getLong("fromMillis", 0);
                toMillis1 = data1.getLong("toMillis", 0);
                selectedQuery1 = data1.getString("INPUT_SEARCH_EXTRA");
            }

            List<String> categoryList2 = new ArrayList<>();
            long fromMillis2 = 0;
            long toMillis2 = 0;
            String selectedQuery2 = "";
            if (filterData != null) {
                String[] categories2 = filterData.getStringArray("FILTER_EXTRA");
                categoryList2 = categories2 != null ? new ArrayList<>(Arrays.asList(categories2)) : new ArrayList<String>(0);
                fromMillis2 = filterData.getLong("fromMillis", 0);
                toMillis2 = filterData.getLong("toMillis", 0);
                selectedQuery2 = filterData.getString("INPUT_SEARCH_EXTRA");
            }

            // Categories are compared by equal size plus containsAll, so order is ignored:
            // ["A","B"] against ["B","A"] counts as unchanged. The query is compared through
            // StringUtils.equalsNullSafe.
            return fromMillis1 != fromMillis2 || toMillis1 != toMillis2 || !StringUtils.equalsNullSafe(selectedQuery1, selectedQuery2)
                    || categoryList1.size() != categoryList2.size() || !categoryList1.containsAll(categoryList2);
        }
    }

    @Override
    public void setLoading(boolean loading) {

    }

    @Override
    public void showRetry() {

        // The retry callback shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showLoading() {
        // Presenter callbacks can arrive after detach, so views and string resources are touched
        // only while the fragment is added.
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
    public void showRates(ResponseGetListaRateSmartsavePayload rates) {

        // A null payload leaves the current list and views untouched; otherwise the list is
        // rebuilt from scratch, skipping null entries.
        if (rates != null) {
            this.rates = new LinkedList<Rata>();
            if (rates.getListaRate() != null &&
                    rates.getListaRate().length != 0) {
                for (Rata rate : rates.getListaRate()) {
                    if (rate != null) {
                        this.rates.add(rate);
                    }
                }
            }

            if (!this.rates.isEmpty()) {
                noOperationsView.setVisibility(View.GONE);
                // Sorted newest first, then a fresh adapter and layout manager are installed on
                // each response, with this fragment as the row listener.
                SmartsaveUtils.sortRatesByDateDesc(this.rates);
                SmartsaveOperationsListAdapter adapter = new SmartsaveOperationsListAdapter(getActivity(), this.rates);
                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(layoutManager);
                adapter.setListener(this);
                recyclerView.setAdapter(adapter);
                // Makes the list itself non-focusable.
                recyclerView.setFocusable(false);
            } else {
                recyclerView.setAdapter(null);
                noOperationsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Uses the default time zone, not gmtCalendar. For example, 23:30 on one day and 00:30 on the
     * next differ in day-of-year, so they return false.
     */
    private boolean isSameDay(long timeInMillis1, long timeInMillis2) {
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTimeInMillis(timeInMillis1);
        calendar2.setTimeInMillis(timeInMillis2);
        return (calendar1.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR) && calendar1.get(Calendar.DAY_OF_YEAR) == calendar2.get(Calendar.DAY_OF_YEAR));
    }

    @Override
    public void onRateSelected(Rata rate) {

        // Row taps share the same 1000 ms throttle as the filter icon before opening the detail
        // screen.
        if (!isRapidClick()) {
            SmartsaveUtils.openOperationDetail(getActivity(), rate);
        }
    }

    @Override
    public void showContent() {

        // This callback shows the block-app dialog.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {

        // This callback shows the update-app dialog.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }
}
