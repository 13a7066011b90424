/*
 * Shows the user's moneybox targets in a list with a debounced search box, a filter dialog and
 * pull-to-refresh. The search and filter values live in one Bundle, filterData, which survives
 * rotation through onSaveInstanceState. Typing, the IME search key, refresh and a changed filter
 * result each store the search text into filterData and call loadTargets; onResume makes the same
 * presenter request using report codes read from the MoneyBoxAccountUtils singleton. The presenter
 * answers through the View contract: showTargets or showMoneyboxInfo rebuild the adapter or show
 * the empty view, and the other callbacks drive the progress view and dialogs. Selecting a target
 * writes its codes into the shared singleton before opening its detail screen.
 */
package com.velvonia.presentation.fragment.moneybox;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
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
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.moneybox.MoneyBoxAllTargetsContracts;
import com.velvonia.applogic.presenters.moneybox.MoneyBoxAllTargetsPresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.library.mvp.Presenter;
import com.velvonia.library.mvp.PresenterHelperFragment;
import com.velvonia.library.mvp.annotation.WithPresenter;
import com.velvonia.model.networking.services.moneybox.getGetMoneyboxInfo.ResponseGetMoneyBoxInfoPayload;
import com.velvonia.model.networking.services.moneybox.getListMoneyboxTargetFiltered.ResponseGetListMoneyboxTargetFilteredPayload;
import com.velvonia.model.networking.services.targetsPFM.preLogin.GetTargets.ResponseListTargetsPayload;
import com.velvonia.presentation.adapter.moneybox.MoneyBoxMyTargestListAdapter;
import com.velvonia.presentation.utils.MoneyBoxAccountUtils;
import com.velvonia.presentation.utils.MoneyBoxUtils;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Fragment showing a list of filtered target of the user, filtered by search parameters
 *
 **/
@WithPresenter(presenterClass = MoneyBoxAllTargetsPresenter.class)
public class MoneyBoxAllTargetsFragment extends PresenterHelperFragment implements MoneyBoxAllTargetsContracts.View, MoneyBoxMyTargestListAdapter.MoneyBoxMyTargetAdapterListener {

    public static final String TAG = MoneyBoxAllTargetsFragment.class.getSimpleName();

    /**
     * Made visible by showProgress and hidden by hideProgress; both check isAdded first.
     */
    private View progressView;
    /**
     * Empty-state view, shown whenever a response leaves no targets to list.
     */
    private View noOperationsView;
    private InputView searchInput;
    private ImageView filterButton;
    private RecyclerView targetsList;
    /**
     * Kept as a field so addTargetsWithToday can scroll the list to the TODAY marker.
     */
    LinearLayoutManager layoutManager;
    /**
     * Holds "fromMillis", "toMillis", "FILTER_EXTRA" (String array of types),
     * "IS_FROM_MONEYBOX_TARGETS" and "INPUT_SEARCH_EXTRA"; a changed filter result replaces the
     * whole Bundle.
     */
    private Bundle filterData;
    /**
     * Default period bounds, used by restoreState as the baseline that decides whether the filter
     * icon shows as active.
     */
    private long defaultFromMillis;
    private long defaultToMillis;

    private MoneyBoxAllTargetsPresenter presenter;
    /**
     * One Timer for the fragment's lifetime; cancelled in onDestroy, after which it cannot
     * schedule again, so it is recreated only in onCreate.
     */
    private Timer searchTimer;
    /**
     * The pending debounced search; each keystroke cancels it and replaces it.
     */
    private TimerTask searchTask;
    /**
     * Created in onCreate on the main thread, so timer callbacks posted to it run on the UI thread
     * where views may be touched.
     */
    private Handler handler;

    /**
     * Replaced with a fresh list on each non-empty response and handed to a new adapter.
     */
    private List<ResponseListTargetsPayload.Target> targets;

    /**
     * Time of the last accepted target tap, in elapsedRealtime milliseconds; zero until the first
     * tap.
     */
    private long lastClickTime = 0;

    public static MoneyBoxAllTargetsFragment newInstance() {
        MoneyBoxAllTargetsFragment fragment = new MoneyBoxAllTargetsFragment();
        Bundle args = new Bundle();
        // The arguments Bundle is empty; all filter state is built in onCreate instead.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();
        searchTimer = new Timer();

        // prendo i dati della ricerca salvati durante il salvataggio dell'istanza (es. rotazione)
        if (savedInstanceState != null){
            // When state is restored, the default millis are read back instead of recomputed.
            filterData = savedInstanceState.getParcelable("PERSISTENCE_FILTER_DATA");
            defaultFromMillis = savedInstanceState.getLong("PERSISTENCE_DEFAULT_FROM_MILLIS");
            defaultToMillis = savedInstanceState.getLong("PERSISTENCE_DEFAULT_TO_MILLIS");
        }
        // nel caso non avessi instance state imposto filtro di default
        else {
            // With no saved state, the default period runs from the first day of the month two
            // months back up to the present moment.
            filterData = new Bundle();
            Calendar toCalendar = Calendar.getInstance();
            // The calendar is switched to GMT before its fields are read and changed, so
            // truncation and the first-of-month step work on GMT fields.
            toCalendar.setTimeZone(TimeZone.getTimeZone("GMT"));
            // Taken before truncation, so the upper bound is the current instant, not midnight.
            defaultToMillis = toCalendar.getTimeInMillis();
            CalendarUtils.truncateToDay(toCalendar);
            toCalendar.set(Calendar.DAY_OF_MONTH, 1);
            // Example: any day in month 5 gives day 1 of month 3; in month 1, Calendar.add rolls
            // back into the previous year and gives day 1 of month 11.
            toCalendar.add(Calendar.MONTH, -2);
            defaultFromMillis = toCalendar.getTimeInMillis();

            filterData.putLong("fromMillis", defaultFromMillis);
            filterData.putLong("toMillis", defaultToMillis);
            // An empty array means no type filter; restoreState reads its length, so the key must
            // hold a non-null array.
            filterData.putStringArray("FILTER_EXTRA", new String[]{});
            filterData.putBoolean("IS_FROM_MONEYBOX_TARGETS",false);

        }

        // Starts empty so the field is never null before the first response.
        targets = new LinkedList<>();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The defaults are saved with the filter so that, after rotation, restoreState still
        // compares against the originally computed period and not a new one.
        outState.putParcelable("PERSISTENCE_FILTER_DATA",filterData);
        outState.putLong("PERSISTENCE_DEFAULT_FROM_MILLIS", defaultFromMillis);
        outState.putLong("PERSISTENCE_DEFAULT_TO_MILLIS", defaultToMillis);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_moneybox_all_targets, container, false);

        progressView = view.findViewById(R.id.moneybox_indeterminate_progress);
        noOperationsView = view.findViewById(R.id.moneybox_no_operations_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(toolbar);

        //Recupero il riferimento dell'input di ricerca
        searchInput = (InputView) view.findViewById(R.id.input_search);

        // The IME search key triggers an immediate load, skipping the 1500 ms debounce used for
        // typing.
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    saveSearchInput(filterData);
                    loadTargets(filterData);
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        filterButton = (ImageView) view.findViewById(R.id.filter);
        filterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterDialog();
            }
        });

        targetsList = (RecyclerView) view.findViewById(R.id.recycler_list);
        layoutManager = new LinearLayoutManager(getActivity());
        targetsList.setLayoutManager(layoutManager);

        final SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipeContainer);
        // The swipe spinner is cleared right after the load is requested, not when the data
        // arrives.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
                swipeRefresh.setRefreshing(false);
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.green_main_258900);
    }


    @Override
    public void onResume() {
        super.onResume();

        // Each resume, including a return from the target detail screen, reloads. It skips
        // silently if the presenter has not been delivered yet or the singleton or its settings
        // are null.
        if (presenter != null && MoneyBoxAccountUtils.getInstance() != null &&
                MoneyBoxAccountUtils.getInstance().getSettingsMoneybox() != null){
            presenter.loadTargets(getContext(),
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());

        }

    }

    @Override
    public void onDestroy() {
        // Cancelling discards any pending debounced search, so no load fires after the fragment is
        // destroyed.
        searchTimer.cancel();
        super.onDestroy();
    }

    private void setupToolbar(Toolbar toolbar) {
        final TextView title = (TextView) toolbar.findViewById(R.id.toolbar_title);
        title.setText(R.string.moneyBox_all_targets_label);
        final ImageButton back = (ImageButton) toolbar.findViewById(R.id.toolbar_back_button);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    private void goBack() {
        // Back navigation is delegated to MoneyBoxUtils, tagged with MONEYBOX_DETAIL as the source
        // fragment.
        MoneyBoxUtils.navigateBack(getActivity().getIntent(), this, MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_DETAIL, null);
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // restoreState runs before the TextWatcher is attached, so restoring the saved text here
        // does not schedule a debounced search; onResume issues the load instead.
        restoreState(filterData);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: each edit cancels the pending task and schedules a new one. For
                // example, three characters typed 500 ms apart produce a single search, 1500 ms
                // after the last character.
                if (searchTask != null) {
                    searchTask.cancel();
                }
                searchTask = new TimerTask() {
                    @Override
                    public void run() {
                        // TimerTask runs on the Timer's background thread, so the work is posted
                        // to the main-thread handler before touching views.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The delay can outlive the fragment's attachment; without this
                                // check getContext and the views could be used after detach.
                                if (isAdded()) {
                                    saveSearchInput(filterData);
                                    loadTargets(filterData);
                                }
                            }
                        });
                    }
                };
                searchTimer.schedule(searchTask, 1500L);
            }
        });

        // tealium tracking
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_moneybox_name_functionality),
                getString(R.string.tealium_moneybox_detail_flow_name),
                getString(R.string.tealium_moneybox_step_show_all_targets));

    }

    private void restoreState(Bundle savedFilters) {

        // ripristino titolo toolbar e filtri salvati
        String searchText = savedFilters.getString("INPUT_SEARCH_EXTRA");

        // The icon shows as active when either bound falls on a different calendar day from its
        // default, or any type is selected. Times within the same day, such as a later "now" on
        // the same day, still count as default.
        if (savedFilters != null
                && (!isSameDay(savedFilters.getLong("fromMillis"), defaultFromMillis)
                || !isSameDay(savedFilters.getLong("toMillis"), defaultToMillis)
                || !(savedFilters.getStringArray("FILTER_EXTRA").length == 0))) {
            // Active-filter icon; the plain icon is set below otherwise.
            filterButton.setImageResource(R.drawable.icon_filtro_attivo);
        } else {
            filterButton.setImageResource(R.drawable.icon_filtro);
        }

        // Setting text fires the TextWatcher once it is attached (as after a filter result), and
        // that schedules the load; without saved text the load is requested directly.
        if (searchText != null) {
            searchInput.setText(searchText);
        }
        else {
            loadTargets(filterData);
        }
    }

    /**
     * Copies the input's current text into the given Bundle under "INPUT_SEARCH_EXTRA", storing ""
     * when getText returns null; a null Bundle is ignored.
     */
    private void saveSearchInput(Bundle savedFilters){

        if (savedFilters != null){
            savedFilters.putString("INPUT_SEARCH_EXTRA", (searchInput.getText()!= null ? searchInput.getText().toString() : ""));
        }

    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        // Stores the presenter once it is ready; until then the presenter field stays null and
        // onResume skips loading.
        this.presenter = (MoneyBoxAllTargetsPresenter) presenter;
    }


    /**
     * Public entry point used by the swipe-to-refresh listener; reloads with the current
     * filterData.
     */
    public void refresh() {
        loadTargets(filterData);
    }

    public void showFilterDialog() {

        // The current search text is written into filterData first, so the dialog receives it
        // together with the dates and types.
        saveSearchInput(filterData);
        MoneyBoxFilterFragment moneyBoxFilterFragment = MoneyBoxFilterFragment.newInstance(filterData, this);
        moneyBoxFilterFragment.show(getActivity().getSupportFragmentManager(), MoneyBoxFilterFragment.TAG);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Results other than RESULT_OK leave the filter untouched. An unchanged filter causes no
        // reload either, because restoreState is then not called.
        if (resultCode == Activity.RESULT_OK) {

            // controllo se i dati del filtro sono cambiati
            boolean filterDataChanged = hasFilterChanged(data.getExtras());

            if (filterDataChanged) {
                // The returned extras replace filterData wholesale, then restoreState updates the
                // icon and triggers a reload.
                filterData = data.getExtras();
                restoreState(filterData);
            }
        }
    }

    /**
     * Reads the types, dates and search text out of the Bundle, then requests a load from the
     * presenter with the report code and report id held in the MoneyBoxAccountUtils settings; a
     * null Bundle requests nothing.
     */
    private void loadTargets(Bundle filterData) {

        List<String> selectedTypes = new ArrayList<>();
        long fromMillis = 0L;
        long toMillis = 0L;
        String inputToSearch = "";

        if (filterData != null) {
            String[] selectedTypesArr = filterData.getStringArray("FILTER_EXTRA");
            // A missing "FILTER_EXTRA" array falls back to an empty list.
            selectedTypes = selectedTypesArr != null ? new ArrayList<>(Arrays.asList(selectedTypesArr)) : new ArrayList<String>(0);
            fromMillis = filterData.getLong("fromMillis", 0);
            toMillis = filterData.getLong("toMillis", 0);
            inputToSearch = filterData.getString("INPUT_SEARCH_EXTRA");

            presenter.loadTargets(getContext(),
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId());


        }
    }


    /**
     * Returns false when both Bundles are null, true when exactly one is null, and otherwise
     * compares dates, search text and types.
     */
    private boolean hasFilterChanged(Bundle newFilters) {

        // controllo se il vecchio e il nuovo filtro sono entrambi null
        if (newFilters == null && filterData == null) {
            return false;
        } else {
            // se sono diverso è cambiato
            if (newFilters == null != (filterData == null)) {
                return true;
                // sono entrambi non nulli, controllare se le date sono diverse
            } else {
                // controllo campi tipologie e date
                List<String> oldTypes = new ArrayList<>(0);
                long oldFromMillis = 0;
                long oldToMillis = 0;
                String oldInput = "";
                // estraggo i parametri
                if (newFilters != null) {
                    String[] selectedTypesArr = newFilters.getStringArray("FILTER_EXTRA");
                    // Here "old" values are read from the incoming newFilters, while the "new"
                    // values below come from the current filterData.
                    oldTypes = selectedTypesArr != null ? new ArrayList<>(Arrays.asList(selectedTypesArr)) : new ArrayList<String>(0);
                    oldFromMillis = newFilters.getLong("fromMillis", 0);
                    oldToMillis = newFilters.getLong("toMillis", 0);
                    oldInput = newFilters.getString("INPUT_SEARCH_EXTRA");
                }

                List<String> newTypes = new ArrayList<>(0);
                long newFromMillis = 0;
                long newToMillis = 0;
                String newInput = "";

                // estraggo i parametri
                if (filterData != null) {
                    String[] selectedTypesArr = filterData.getStringArray("FILTER_EXTRA");
                    newTypes = selectedTypesArr != null ? new ArrayList<>(Arrays.asList(selectedTypesArr)) : new ArrayList<String>(0);
                    newFromMillis = filterData.getLong("fromMillis", 0);
                    newToMillis = filterData.getLong("toMillis", 0);
                    newInput = filterData.getString("INPUT_SEARCH_EXTRA");
                }

                // Types are compared by size plus containsAll, so order is ignored: incoming
                // ["A","B"] against current ["B","A"] is unchanged. Duplicates are not counted, so
                // incoming ["A","B"] against current ["A","A"] also counts as unchanged.
                return !(oldFromMillis == newFromMillis
                        && oldToMillis == newToMillis
                        && StringUtils.equalsNullSafe(oldInput, newInput)
                        && oldTypes.size() == newTypes.size()
                        && oldTypes.containsAll(newTypes)
                );
            }
        }
    }




    /* Contracts implementation */
    @Override
    public void setLoading(boolean loading) {
    }

    @Override
    public void showProgress() {
        // isAdded guards against presenter callbacks arriving after detach, when getString would
        // fail.
        if (isAdded()) {
            // Announces the waiting message to accessibility services before the spinner appears.
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.attendere_prego));
            progressView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress() {
        if (isAdded()) {
            progressView.setVisibility(View.GONE);
            // Announces the loading-completed message after the spinner is hidden.
            AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.caricamento_completato));
        }
    }

    @Override
    public void hideProgress43() {

        // Shows the update-app dialog through DialogUtils, on the activity's fragment manager.
        DialogUtils.showUpdateAppDialog(getActivity().getSupportFragmentManager(),getActivity());


    }

    @Override
    public void showRetry() {
        // Shows the session-deleted dialog.
        DialogUtils.showSessionDeletedDialog(getActivity().getSupportFragmentManager(), getContext());
    }

    @Override
    public void showError(String errorMessage) {
        // Shows the server-provided message in a plain message dialog.
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getContext(), errorMessage);
    }

    @Override
    public void showTargets(ResponseGetListMoneyboxTargetFilteredPayload responseGetListMoneyboxTargetFilteredPayload) {

        // When the payload is null, the current list and empty view are left as they are. A
        // payload with no targets shows the empty view.
        if (responseGetListMoneyboxTargetFilteredPayload != null
                && responseGetListMoneyboxTargetFilteredPayload.getTargets() != null &&
                responseGetListMoneyboxTargetFilteredPayload.getTargets().length != 0) {

            ResponseListTargetsPayload.Target[] targetArray = responseGetListMoneyboxTargetFilteredPayload.getTargets();

            targets = new LinkedList<>();

            // Null entries in the array are skipped, so an array made only of nulls leads to the
            // empty view below.
            for (ResponseListTargetsPayload.Target target: targetArray){

                if (target != null){
                    targets.add(target);
                }
            }

            //check presence of list
            if (!targets.isEmpty()) {
                noOperationsView.setVisibility(View.GONE);
                // A new adapter is built for each response, with this fragment as the listener so
                // taps reach onTargetSelected.
                MoneyBoxMyTargestListAdapter adapter = new MoneyBoxMyTargestListAdapter(getActivity(), targets);
                adapter.setListener(this);
                targetsList.setAdapter(adapter);
                targetsList.setFocusable(false);
            } else {
                targetsList.setAdapter(null);
                noOperationsView.setVisibility(View.VISIBLE);
            }
        } else if (responseGetListMoneyboxTargetFilteredPayload != null) {
            targetsList.setAdapter(null);
            noOperationsView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showMoneyboxInfo(ResponseGetMoneyBoxInfoPayload responseGetInfoMoneybox) {
        // A null payload or a null targets array leaves the current list and empty view unchanged;
        // an empty array shows the empty view.
        if (responseGetInfoMoneybox != null && responseGetInfoMoneybox.getTargets() != null) {

            //check if account has any targets

            if (responseGetInfoMoneybox.getTargets().length != 0) {

                ResponseListTargetsPayload.Target[] targetArray = responseGetInfoMoneybox.getTargets();

                targets = new LinkedList<>();

                // Fills targets with the kept entries plus a TODAY marker, then sorts and may
                // scroll, before the adapter is attached below.
                addTargetsWithToday(targetArray);
                //check presence of list
                if (!targets.isEmpty()) {
                    noOperationsView.setVisibility(View.GONE);
                    MoneyBoxMyTargestListAdapter adapter = new MoneyBoxMyTargestListAdapter(getActivity(), targets);
                    adapter.setListener(this);
                    // After addTargetsWithToday, the list is empty only when no entry passed the
                    // status filter, because the marker is removed when it lands first or last.
                    targetsList.setAdapter(adapter);
                    targetsList.setFocusable(false);
                } else {
                    targetsList.setAdapter(null);
                    noOperationsView.setVisibility(View.VISIBLE);
                }
            }
            else {
                targetsList.setAdapter(null);
                noOperationsView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Keeps entries whose status matches IN_CORSO, SCADUTO or RAGGIUNTO, ignoring case. Null
     * entries and entries with a null status are dropped, as are any other statuses.
     */
    private void addTargetsWithToday(ResponseListTargetsPayload.Target[] targetArray) {

        for (ResponseListTargetsPayload.Target target : targetArray
                ) {

            if (target != null && target.getTargetStatus() != null &&
                    (target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.IN_CORSO.value()) ||
                    target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.SCADUTO.value()) ||
                    target.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()))) {
                targets.add(target);
            }
        }

        // The TODAY marker is a synthetic Target with an end date only. Its end date is 23:59:59
        // of the previous day in the device's default time zone, so anything ending today or later
        // sorts after it.
        ResponseListTargetsPayload.Target todayTarget = new ResponseListTargetsPayload.Target();
        todayTarget.setTargetStatus(ResponseListTargetsPayload.Target.TargetStatusEnum.TODAY);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE,-1);
        c.set(Calendar.HOUR_OF_DAY,23);
        c.set(Calendar.MINUTE,59);
        c.set(Calendar.SECOND,59);

        todayTarget.setEndDate(c.getTime());
        targets.add(todayTarget);

        // Sorts ascending by date: RAGGIUNTO entries use getDateReached and all others use
        // getEndDate, mixed as needed when the two statuses differ. Every kept entry must
        // therefore have a non-null date of the kind its status uses.
        Collections.sort(targets, new Comparator<ResponseListTargetsPayload.Target>() {
            @Override
            public int compare(ResponseListTargetsPayload.Target o1, ResponseListTargetsPayload.Target o2) {
                if (o1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                        o2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())){

                    return o1.getDateReached().compareTo(o2.getDateReached());

                }
                else if (o1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                        !o2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())){

                    return o1.getDateReached().compareTo(o2.getEndDate());

                }
                else if (!o1.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value()) &&
                        o2.getTargetStatus().value().equalsIgnoreCase(ResponseListTargetsPayload.Target.TargetStatusEnum.RAGGIUNTO.value())){
                    return o1.getEndDate().compareTo(o2.getDateReached());

                }
                else {
                    return o1.getEndDate().compareTo(o2.getEndDate());
                }

            }
        });

        // indexOf finds the marker by equality after the sort.
        int targetPosition= targets.indexOf(todayTarget);
        //Se mi sta andando nelle posizioni 0 o n-1
        if (targetPosition==0 || targetPosition==targets.size()-1){
            targets.remove(todayTarget);
        }
        else {
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int screenHeight = size.y;
            // Scrolls so the marker's row starts half a screen below the top. For example, a
            // display 1920 px high gives an offset of 960 px.
            layoutManager.scrollToPositionWithOffset(targetPosition, screenHeight/2);
        }


    }

    /**
     * Compares year and day-of-year using Calendar instances in the device's default time zone.
     */
    private boolean isSameDay(long firstMillis, long secondMillis) {
        Calendar date1 = Calendar.getInstance();
        Calendar date2 = Calendar.getInstance();
        date1.setTimeInMillis(firstMillis);
        date2.setTimeInMillis(secondMillis);
        return (date1.get(Calendar.YEAR) == date2.get(Calendar.YEAR) &&
                date1.get(Calendar.DAY_OF_YEAR) == date2.get(Calendar.DAY_OF_YEAR));
    }


    @Override
    public void onTargetSelected(ResponseListTargetsPayload.Target target) {

        // Taps within 1000 ms of the last accepted tap are ignored, so a double tap opens the
        // detail screen only once.
        if (!isDoubleClick()) {

            String infoCountName;
            // The account label is built in order of preference: the settings account name, if not
            // blank, joined to the label with a space; otherwise a mapped name from
            // getAccountNamesByNumber; otherwise the label and the account number joined with " -
            // ".
            if (!StringUtils.isBlank(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName())) {
                String infoCount = StringUtils.join(" ", getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountName());
                infoCountName = infoCount;
            } else if (MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().containsKey(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber())) {
                String infoCount = MoneyBoxAccountUtils.getInstance().getAccountNamesByNumber().get(MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
                if (!StringUtils.isBlank(infoCount)) {
                    // Removes the literal text "Conto n." from the mapped name before it is joined
                    // to the label with a space.
                    infoCount = infoCount.replace("Conto n.", "");
                    infoCount = StringUtils.join(" ", getResources().getString(R.string.moneybox_target_detail_name_account), infoCount);
                } else {
                    // A key present but mapped to a blank name falls back to the label-and-number
                    // form.
                    infoCount = StringUtils.join(" - ", getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
                }
                infoCountName = infoCount;

            } else {
                infoCountName = StringUtils.join(" - ", getResources().getString(R.string.moneybox_target_detail_name_account), MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getAccountNumber());
            }

            // The selected target's codes are written into the shared settings before navigation,
            // and the detail call reads them back from the singleton. onResume also reads this
            // report code on the next load.
            MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodeMoneyboxPFM(target.getReportCode());
            MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().setReportCodePFM(target.getReportCodeParent());
            MoneyBoxAccountUtils.getInstance().setCurrentTargetId(target.getCode());
            MoneyBoxUtils.openTargetDetail(getActivity(),
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportId(),
                    MoneyBoxAccountUtils.getInstance().getSettingsMoneybox().getReportCodeMoneyboxPFM(),
                    MoneyBoxAccountUtils.getInstance().getCurrentTargetId(),
                    MoneyBoxUtils.DEPOSIT_TYPE,
                    MoneyBoxUtils.SourceFragmentEnum.MONEYBOX_ALL_TARGETS,
                    infoCountName
            );
        }


    }


    public boolean isDoubleClick(){

        // lastClickTime moves only on accepted taps. Example: a tap at 5000 ms is accepted, one at
        // 5600 ms is rejected, and one at 6100 ms is accepted because 1100 ms have passed since
        // 5000.
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
            Log.d("TEST_multiple click", "RETURN");
            return true;
        }

        lastClickTime = SystemClock.elapsedRealtime();

        return false;
    }

    @Override
    public void showContent() {

        // Shows the block-app dialog through DialogUtils.
        DialogUtils.showBlockAppDialog(
                getActivity().getSupportFragmentManager(),
                getActivity()
                );

    }
}
