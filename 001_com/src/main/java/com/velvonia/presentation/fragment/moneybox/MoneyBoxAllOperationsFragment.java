/*
 * Shows the operations of one money box, narrowed by a date range, a list of filter strings and a
 * search text. All of that query state lives in the filterData bundle. onCreate seeds it with a
 * default range and no filters, onSaveInstanceState keeps it across recreation, the search field
 * writes its text into it, and the filter dialog hands back a replacement through
 * onActivityResult. Each path ends in loadOperations, which unpacks the bundle and calls the
 * presenter, which then answers through the view callbacks such as showProgress and
 * showOperations. Typing is debounced on a Timer thread and brought back to the main thread
 * through a Handler.
 */
package com.velvonia.presentation.fragment.moneybox;

import android.app.Activity;
import android.content.Context;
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
import com.velvonia.applogic.contracts.moneybox.MoneyBoxAllOperationsContracts;
import com.velvonia.applogic.presenters.moneybox.MoneyBoxAllOperationsPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.moneybox.getListOperation.ResponseGetListMoneyboxOperationPayload;
import com.velvonia.model.networking.services.moneybox.getListOperationFiltered.ResponseGetListMoneyboxOperationFilteredPayload;
import com.velvonia.presentation.adapter.moneybox.MoneyBoxOperationsListAdapter;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.InputAccessibleResettableView;
import com.velvonia.presentation.views.InputAccessibleView;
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
 * The presenter field is only set in onPresenterReady, and loadOperations calls it directly, so no
 * load may start before that callback has run.
 */
@WithPresenter(value = MoneyBoxAllOperationsPresenter.class)
public class MoneyBoxAllOperationsFragment extends PresenterHelperFragment implements MoneyBoxAllOperationsContracts.View, MoneyBoxOperationsListAdapter.MoneyBoxDetailAdapterListener {

    public static final String TAG = MoneyBoxAllOperationsFragment.class.getSimpleName();

    /**
     * Stored in the arguments bundle by newInstance and read back in onCreate.
     */
    private String moneyBoxId;
    private MoneyBoxAllOperationsPresenter presenter;
    private InputAccessibleResettableView searchInput;
    private RecyclerView operationsList;
    private View noOperationsView;
    private ImageView filterButton;
    private View progressView;
    /**
     * Holds the keys fromMillis, toMillis, FILTER_EXTRA, IS_FROM_MONEYBOX_OPERATIONS and
     * INPUT_SEARCH_EXTRA; saveSearchText writes into this object in place, and onActivityResult
     * may replace it as a whole.
     */
    private Bundle filterData;

    /**
     * Shared by every instance and kept in GMT; getStartMillis moves it in place and
     * getCurrentMillis replaces it, so its value depends on which of them ran last.
     */
    private static Calendar gmtCalendar;
    /**
     * The default range from onCreate; restoreState compares the bundle's range against these to
     * decide whether the filter icon shows as active.
     */
    private long fromMillis;
    private long toMillis;
    /**
     * One timer per fragment runs the debounced search tasks on its own thread and is cancelled in
     * onDestroy.
     */
    private Timer searchTimer;
    private TimerTask searchTask;
    /**
     * Created in onCreate, so posted runnables run on the thread that created the fragment, where
     * views may be touched.
     */
    private Handler handler;
    private List<ResponseGetListMoneyboxOperationPayload.MoneyboxOperation> operations;
    /**
     * Shared by the filter button and row taps, so a tap on one within a second blocks the other
     * too.
     */
    private long lastClickTime = 0;

    /**
     * The calendar is set up here as well, so the static helpers can be used before any instance
     * exists.
     */
    public static MoneyBoxAllOperationsFragment newInstance(String moneyBoxId) {
        MoneyBoxAllOperationsFragment moneyBoxAllOperationsFragment = new MoneyBoxAllOperationsFragment();
        if (MoneyBoxAllOperationsFragment.gmtCalendar == null) {
            MoneyBoxAllOperationsFragment.initCalendar();
        }
        Bundle bundle = new Bundle();
        bundle.putString("MONEYBOX_ID", moneyBoxId);
        moneyBoxAllOperationsFragment.setArguments(bundle);
        return moneyBoxAllOperationsFragment;
    }

    // First day of the month, two months back from the calendar's current date
    public static long getStartMillis() {
        // Works from whatever instant the shared calendar holds, which is the time of the last
        // initCalendar call. For example, a calendar on 15 May becomes 1 May after setting the
        // day, then 1 March after subtracting two months, and it keeps that value afterwards.
        if (MoneyBoxAllOperationsFragment.gmtCalendar == null) {
            MoneyBoxAllOperationsFragment.initCalendar();
        }
        CalendarUtils.truncateToDay(MoneyBoxAllOperationsFragment.gmtCalendar);
        MoneyBoxAllOperationsFragment.gmtCalendar.set(Calendar.DAY_OF_MONTH, 1);
        MoneyBoxAllOperationsFragment.gmtCalendar.add(Calendar.MONTH, -2);
        return MoneyBoxAllOperationsFragment.gmtCalendar.getTimeInMillis();
    }

    /**
     * Re-creating the calendar makes this return the present instant, and it also resets the
     * shared calendar, so a later getStartMillis counts back from now.
     */
    public static long getCurrentMillis() {
        MoneyBoxAllOperationsFragment.initCalendar();
        return MoneyBoxAllOperationsFragment.gmtCalendar.getTimeInMillis();
    }

    /**
     * Calendar.getInstance starts at the present instant; switching to GMT makes the day and month
     * fields that getStartMillis edits follow GMT.
     */
    private static void initCalendar() {
        MoneyBoxAllOperationsFragment.gmtCalendar = Calendar.getInstance();
        MoneyBoxAllOperationsFragment.gmtCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        searchTimer = new Timer();
        if (getArguments() != null) {
            moneyBoxId = getArguments().getString("MONEYBOX_ID");
        }
        // Reading the start first and then the current time leaves the shared calendar freshly
        // reset at now for the next caller.
        fromMillis = getStartMillis();
        toMillis = getCurrentMillis();
        // A restored bundle replaces the defaults as a whole, but the fromMillis and toMillis
        // fields still hold today's defaults for the active-filter check.
        if (savedInstanceState != null) {
            this.filterData = savedInstanceState.getParcelable("PERSISTENCE_FILTER_DATA");
        } else {
            this.filterData = new Bundle();
            this.filterData.putLong("fromMillis", fromMillis);
            this.filterData.putLong("toMillis", toMillis);
            // An empty array means no filter; restoreState treats any element in it as an active
            // filter.
            this.filterData.putStringArray("FILTER_EXTRA", new String[]{});
            this.filterData.putBoolean("IS_FROM_MONEYBOX_OPERATIONS", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("PERSISTENCE_FILTER_DATA", this.filterData);
    }

    @Override
    public void onDestroy() {
        // Cancelling stops any search task that has not fired yet; a runnable already posted to
        // the handler is held off by its isAdded check.
        searchTimer.cancel();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_moneybox_all_operations, container, false);
        progressView = v.findViewById(R.id.moneybox_indeterminate_progress);
        noOperationsView = v.findViewById(R.id.moneybox_no_operations_view);
        // The empty view stays visible until showOperations receives at least one non-null
        // operation.
        noOperationsView.setVisibility(View.VISIBLE);
        return v;
    }

    @Override
    public void onViewCreated(View vx, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(vx, savedInstanceState);
        Toolbar mToolbar = vx.findViewById(R.id.toolbar);
        setupToolbar(mToolbar);
        searchInput = vx.findViewById(R.id.input_search);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release triggers a search, so one press does not load twice;
                // returning false still lets the field handle the key itself.
                if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_SEARCH) && event.getAction() == KeyEvent.ACTION_UP) {
                    saveSearchText(filterData);
                    loadOperations(filterData);
                }
                return false;
            }
        });
        filterButton = vx.findViewById(R.id.filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showFilterDialog runs before the text is cleared, so the dialog receives the
                // current search text in filterData.
                if (!isDoubleClick()) {
                    showFilterDialog();
                    searchInput.setText("");
                    searchInput.clearFocus();
                    searchInput.setIcon(R.drawable.icon_lente_noback);
                }
            }
        });
        operationsList = vx.findViewById(R.id.recycler_list);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        operationsList.setLayoutManager(mLayoutManager);
        SwipeRefreshLayout swipeContainer = vx.findViewById(R.id.swipeContainer);
        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh spinner is stopped at once; the load's own progress is shown through
                // progressView by showProgress and hideProgress.
                reloadOperations();
                swipeContainer.setRefreshing(false);
            }
        });

        swipeContainer.setColorSchemeResources(R.color.green_main_258900);
        operations = new LinkedList<>();
    }

    /**
     * With a first tap at 5000 ms, a tap at 5600 ms gives 600 < 1000 and is rejected without
     * moving lastClickTime, while a tap at 6200 ms gives 1200 and is accepted and becomes the new
     * reference.
     */
    private boolean isDoubleClick() {
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return true;
        } else {
            lastClickTime = SystemClock.elapsedRealtime();
        }
        return false;
    }

    private void setupToolbar(Toolbar toolbar) {
        TextView titlePage = toolbar.findViewById(R.id.toolbar_title);
        titlePage.setText(R.string.moneyBox_all_operations_label);
        ImageButton buttonBack = toolbar.findViewById(R.id.toolbar_back_button);
        buttonBack.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View vy) {
                                              // Hides the keyboard before the back press so it
                                              // does not stay open over the previous screen.
                                              if (vy != null) {
                                                  InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                  imm.hideSoftInputFromWindow(vy.getWindowToken(), 0);
                                              }
                                              getActivity().onBackPressed();
                                          }
                                      }
        );
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registered before restoreState runs below, so text restored by restoreState goes through
        // this watcher like typed text.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit cancels the pending task and starts a new 1.5 s wait. Typing "a" at 0
                // s and "ab" at 0.8 s therefore gives a single load at 2.3 s, with the text "ab".
                if (searchTask != null) {
                    searchTask.cancel();
                }
                searchTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the timer's thread, so the work is posted to the
                        // handler; isAdded skips it if the fragment was detached in the meantime.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    saveSearchText(filterData);
                                    loadOperations(filterData);
                                }
                            }
                        });
                    }
                };
                searchTimer.schedule(searchTask, 1500);
            }
        });

        restoreState(filterData);

        // Resetting from the icon clears the text and restores the plain search icon; the cleared
        // text then reaches the watcher like any other edit.
        searchInput.setOnIconClickListener(new InputAccessibleView.OnIconClickListener() {
            @Override
            public void onIconClick(View v) {
                searchInput.setText("");
                searchInput.clearFocus();
                searchInput.setIcon(R.drawable.icon_lente_noback);
            }
        });

        // Tags this screen for analytics with the feature, flow and step names from resources.
        new TealiumUtils(getContext()).attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality), getString(R.string.tealium_moneybox_detail_flow_name), getString(R.string.tealium_moneybox_step_show_all_operations));
    }

    /**
     * The parameter is the filter bundle, not saved instance state. It must contain a FILTER_EXTRA
     * array, because its length is read directly. The icon shows as active when either end of the
     * range falls on another day than the default, or when any filter string is set; 1 March 09:00
     * against a default of 1 March 00:00 still counts as unchanged. If a search text is present,
     * no load is made here and it is left to the text watcher; otherwise the load happens at once.
     */
    private void restoreState(Bundle savedInstanceState) {
        String searchText = savedInstanceState.getString("INPUT_SEARCH_EXTRA");
        if (savedInstanceState != null && (!isSameDay(savedInstanceState.getLong("fromMillis"), fromMillis) || !isSameDay(savedInstanceState.getLong("toMillis"), toMillis) || savedInstanceState.getStringArray("FILTER_EXTRA").length != 0)) {
            filterButton.setImageResource(R.drawable.icon_filtro_attivo);
            filterButton.setContentDescription(getString(R.string.filtri_attivi_content_description));
        } else {
            filterButton.setImageResource(R.drawable.icon_filtro);
            filterButton.setContentDescription(getString(R.string.filtra_per_description));
        }

        if (searchText != null) {
            searchInput.setText(searchText);
        } else {
            loadOperations(filterData);
        }
    }

    /**
     * Writes an empty string rather than null when the field has no text, so the presenter then
     * receives "" instead of a missing search text.
     */
    private void saveSearchText(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.putString("INPUT_SEARCH_EXTRA", this.searchInput.getText() != null ? this.searchInput.getText().toString() : "");
        }
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        this.presenter = (MoneyBoxAllOperationsPresenter) presenter;
    }

    protected void reloadOperations() {
        loadOperations(filterData);
    }

    /**
     * Passes the live filterData bundle, so the dialog starts from the current range, filters and
     * search text.
     */
    public void showFilterDialog() {
        saveSearchText(filterData);
        MoneyBoxFilterFragment.newInstance(filterData, this).show(getActivity().getSupportFragmentManager(), MoneyBoxFilterFragment.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent resultIntent) {
        // The request code is ignored. A result is applied only when it is OK and differs from
        // filterData; it then becomes the new filterData and is rendered and loaded through
        // restoreState.
        if (resultCode == Activity.RESULT_OK && hasFilterChanged(resultIntent.getExtras())) {
            filterData = resultIntent.getExtras();
            restoreState(filterData);
        }
    }

    /**
     * A null bundle loads nothing. A missing range value is sent as 0 and a missing filter array
     * as an empty list; the local fromMillis and toMillis hide the fields of the same name.
     */
    private void loadOperations(Bundle savedInstanceState) {
        String searchText;
        List<String> filters = new ArrayList<>();
        long fromMillis;
        long toMillis;
        if (savedInstanceState != null) {
            String[] filterArray = savedInstanceState.getStringArray("FILTER_EXTRA");
            filters = filterArray != null ? new ArrayList<>(Arrays.asList(filterArray)) : new ArrayList<String>(0);
            fromMillis = savedInstanceState.getLong("fromMillis", 0);
            toMillis = savedInstanceState.getLong("toMillis", 0);
            searchText = savedInstanceState.getString("INPUT_SEARCH_EXTRA");

            this.presenter.loadOperations(getContext(), moneyBoxId, fromMillis, toMillis, searchText, filters);
        }
    }

    /**
     * Values from the incoming bundle go into the old locals, and filterData goes into the new
     * ones.
     */
    private boolean hasFilterChanged(Bundle bundle) {
        if (bundle == null && filterData == null) {
            return false;
        }

        // XOR is true when exactly one of the two bundles is null, which counts as a change; both
        // null was already ruled out above.
        if (bundle == null ^ filterData == null) {
            return true;
        }

        List<String> oldFilters = new ArrayList<>();
        long oldFromMillis = 0;
        long oldToMillis = 0;
        String oldSearchText = "";
        if (bundle != null) {
            String[] filterArray = bundle.getStringArray("FILTER_EXTRA");
            oldFilters = filterArray != null ? new ArrayList<String>(Arrays.asList(filterArray)) : new ArrayList<String>(0);
            oldFromMillis = bundle.getLong("fromMillis", 0);
            oldToMillis = bundle.getLong("toMillis", 0);
            oldSearchText = bundle.getString("INPUT_SEARCH_EXTRA");
        }

        List<String> newFilters = new ArrayList<>();
        long newFromMillis = 0;
        long newToMillis = 0;
        String newSearchText = "";
        if (filterData != null) {
            String[] filterArray = filterData.getStringArray("FILTER_EXTRA");
            newFilters = filterArray != null ? new ArrayList<>(Arrays.asList(filterArray)) : new ArrayList<String>(0);
            newFromMillis = filterData.getLong("fromMillis", 0);
            newToMillis = filterData.getLong("toMillis", 0);
            newSearchText = filterData.getString("INPUT_SEARCH_EXTRA");
        }

        // Range ends are compared to the millisecond, unlike isSameDay, and search texts are
        // compared null-safe. Filters are compared by size plus containsAll, so order does not
        // matter: ["a","b"] against ["b","a"] counts as unchanged.
        return (oldFromMillis != newFromMillis) ||
                (oldToMillis != newToMillis) ||
                !StringUtils.equalsNullSafe(oldSearchText, newSearchText) ||
                (oldFilters.size() != newFilters.size()) ||
                !(oldFilters.containsAll(newFilters));
    }

    @Override
    public void setLoading(boolean isLoading) {

    }

    @Override
    public void showProgress() {
        // The guard skips the announcement and the view change once the fragment is no longer
        // added, since getString and getContext need an attached fragment.
        if (isAdded()) {
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
            progressView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void hideProgress() {
        if (isAdded()) {
            progressView.setVisibility(View.GONE);
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
        }
    }

    @Override
    public void showOperations(ResponseGetListMoneyboxOperationFilteredPayload result) {
        // A null result or a null operations array leaves the current list and views as they are.
        if (result != null && result.getMoneyboxOperations() != null) {
            operations = new LinkedList<>();
            for (ResponseGetListMoneyboxOperationPayload.MoneyboxOperation operation : result.getMoneyboxOperations()) {
                // Null entries are dropped. If no entry remains, the list is cleared and the
                // empty view is shown.
                if (operation != null) {
                    operations.add(operation);
                }
            }
            // Each non-empty response gets a new adapter and layout manager; the adapter reports
            // row taps back to onOperationSelected through setListener(this).
            if (!operations.isEmpty()) {
                noOperationsView.setVisibility(View.GONE);
                MoneyBoxOperationsListAdapter adapter = new MoneyBoxOperationsListAdapter(getActivity(), operations);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                operationsList.setLayoutManager(mLayoutManager);
                adapter.setListener(this);
                operationsList.setAdapter(adapter);
                operationsList.setFocusable(false);
            } else {
                operationsList.setAdapter(null);
                noOperationsView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showRetry() {
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    /**
     * Uses the device's default time zone, not the GMT calendar above. 1 March 23:00 and 2 March
     * 01:00 differ in DAY_OF_YEAR, so they are different days even though they are two hours
     * apart.
     */
    private boolean isSameDay(long a, long b) {
        Calendar first = Calendar.getInstance();
        Calendar second = Calendar.getInstance();
        first.setTimeInMillis(a);
        second.setTimeInMillis(b);

        return first.get(Calendar.YEAR) == second.get(Calendar.YEAR) && first.get(Calendar.DAY_OF_YEAR) == second.get(Calendar.DAY_OF_YEAR);
    }

    @Override
    public void onOperationSelected(ResponseGetListMoneyboxOperationPayload.MoneyboxOperation operation) {
        // Row taps share the one-second guard with the filter button, so a quick double tap opens
        // only one detail screen.
        if (!isDoubleClick()) {
            MoneyBoxUtils.openOperationDetail(getActivity(), operation);
        }
    }

    @Override
    public void showContent() {
        // The activity serves both as the source of the fragment manager and as the dialog's
        // context.
        DialogUtils.showBlockAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }

    @Override
    public void hideProgress43() {
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(), getActivity());
    }
}
