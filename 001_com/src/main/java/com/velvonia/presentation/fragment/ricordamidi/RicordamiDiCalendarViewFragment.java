/*
 * Shows a collapsible month calendar that marks the days holding to-do items, and below it the
 * items for the selected day. Both come from the shared provider returned by
 * RicordamiDiUtils.getToDoItemProvider(). The selected day comes from the fragment arguments or
 * saved state into selectedDate, which drives the header, the list and the first markers when the
 * view is created; calendar taps then update it. Item clicks and deletions go to the presenter,
 * and the delete callbacks remove the row and refresh the provider. The parent must be a
 * RicordamiDiListFragment, since it is cast to show this screen's FAB dialog menu on creation and
 * to restore its own menu on destruction.
 */
package com.velvonia.presentation.fragment.ricordamidi;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.ricordamidi.RicordamiDiCalendarModeContracts;
import com.velvonia.applogic.presenters.ricordamidi.RicordamiDiCalendarModePresenter;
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
import com.velvonia.presentation.activity.RicordamiDiDettaglioActivity;
import com.velvonia.presentation.adapter.ricordamidi.ListaToDoAdapterItem;
import com.velvonia.presentation.adapter.ricordamidi.RicordamiDiListAdapter;
import com.velvonia.presentation.adapter.ricordamidi.RicordamiItem;
import com.velvonia.presentation.collapsecalendar.CustomCollapseCalendarFormatter;
import com.velvonia.presentation.collapsecalendar.ToogleWrapperView;
import com.wefika.calendar.CollapseCalendarView;
import com.wefika.calendar.manager.CalendarManager;
import com.wefika.calendar.models.logic.CollapseCalendarInterval;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.joda.time.DateTime;
import org.joda.time.LocalDate;

/**
 * The presenter class named here is delivered through onPresenterReady, which keeps it as the
 * actions listener used by item clicks, deletes and showReminderDetail.
 */
@WithPresenter(value = RicordamiDiCalendarModePresenter.class)
public class RicordamiDiCalendarViewFragment extends RicordamiDiFabHandlerFragment implements RicordamiDiCalendarModeContracts.View, RicordamiDiPagamentoRapidoFragment.OnDismissListener {

    /**
     * Source of the items shown here; the instance used comes from
     * RicordamiDiUtils.getToDoItemProvider(). Day and month arguments are epoch milliseconds. The
     * keys of getItemsGroupedByDate become single-day marker intervals in updateDeadlineDays, and
     * refresh is called after a deleted row is removed from the list.
     */
    public interface ToDoItemProvider {
        List<ListaToDoAdapterItem> getItemsForDay(long dayRequested);

        boolean hasItems();

        Map<Long, List<ListaToDoAdapterItem>> getItemsGroupedByDate(long monthRequested);

        void refresh();
    }

    /**
     * Epoch milliseconds of the day shown in the header and list; set to local midnight on each
     * calendar tap, saved in onSaveInstanceState and restored in onCreate.
     */
    private long selectedDate;

    private CollapseCalendarView calendarView;
    private RecyclerView deadlinesList;
    private ToogleWrapperView toggleView;
    private View progressView;
    private View emptyView;
    /**
     * Null until onPresenterReady runs, so the item callbacks and showReminderDetail need the
     * presenter to be ready first.
     */
    private RicordamiDiCalendarModeContracts.ActionsListener actionsListener;

    /**
     * Index-aligned pair passed to the parent's FAB dialog. The chosen position reaches
     * onActionSelected in the base class, where 0 opens quick payment, 1 a payment note, 2 a
     * generic note and 3 returns to the list, so reordering these arrays changes which action
     * runs.
     */
    private int[] menuLabels = new int[]{R.string.pagamento_rapido, R.string.nota_di_pagamento, R.string.nota_generica, R.string.visualizza_elenco};
    private int[] menuIcons = new int[]{R.drawable.icon_pag_rapido, R.drawable.icon_nota_pagamento, R.drawable.icon_nota_generica, R.drawable.icon_list};

    /**
     * SELECTED_DATE_TAG is both the argument key and the saved-state key; onCreate reads the
     * argument only when there is no saved state.
     */
    public static RicordamiDiCalendarViewFragment newInstance(long currentDayMillis) {

        RicordamiDiCalendarViewFragment f = new RicordamiDiCalendarViewFragment();

        Bundle args = new Bundle();
        args.putLong(SELECTED_DATE_TAG, currentDayMillis);
        f.setArguments(args);

        return f;
    }

    private static final String SELECTED_DATE_TAG = "SELECTED_DATE_TAG";
    private TextView monthView;
    private TextView dayNumberView;
    private TextView dayLabelView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved instance takes precedence over the arguments, so a day picked by tapping
        // survives recreation instead of reverting to the initial day.
        if (savedInstanceState == null) {
            selectedDate = getArguments().getLong(SELECTED_DATE_TAG);
        } else {
            selectedDate = savedInstanceState.getLong(SELECTED_DATE_TAG);
        }

        // The cast is unchecked, so this fragment must be a child of RicordamiDiListFragment;
        // onDestroy relies on the same cast to restore the FAB menu.
        RicordamiDiListFragment parentFragmentRef = (RicordamiDiListFragment) getParentFragment();
        parentFragmentRef.showFabDialog(this, menuIcons, menuLabels);
    }

    @Override
    protected void onPresenterReady(Presenter presenter) {
        actionsListener = (RicordamiDiCalendarModeContracts.ActionsListener) presenter;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_collapse_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        progressView = view.findViewById(R.id.progress);
        emptyView = view.findViewById(R.id.ricordami_di_no_result);

        calendarView = (CollapseCalendarView) view.findViewById(R.id.calendar);
        deadlinesList = (RecyclerView) view.findViewById(R.id.deadlines_list);

        toggleView = (ToogleWrapperView) view.findViewById(R.id.calendar_toogle);
        toggleView.setTargetView(calendarView);

        dayNumberView = (TextView) view.findViewById(R.id.calendar_collapse_subheader_day_number);
        monthView = (TextView) view.findViewById(R.id.calendar_collapse_subheader_day_month);
        dayLabelView = (TextView) view.findViewById(R.id.calendar_collapse_subheader_day_label);

        // Starts in month state on today's date; only the header text is overridden, with each
        // word of the default header capitalized.
        final CalendarManager calendarManager = new CalendarManager(LocalDate.now(), CalendarManager.State.MONTH, null, null, new CustomCollapseCalendarFormatter()) {
            @NonNull
            @Override
            public String getHeaderText() {
                return StringUtils.capitalizeWords(super.getHeaderText());
            }
        };

        // Fills the header, the day list and the day markers for the restored day before the
        // calendar is initialised.
        updateHeader(selectedDate);
        showItemsForDay(selectedDate);
        updateDeadlineDays(selectedDate);

        // The manager was built on today, so the stored day is selected explicitly before init to
        // open the calendar on it.
        calendarManager.selectDay(new LocalDate(selectedDate));
        calendarView.init(calendarManager);

        setupCalendarListeners();

        trackCalendarScreen();
    }


    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void showDeleteError() {
        DialogUtils.showMessageDialog(getActivity().getSupportFragmentManager(), getActivity(), "Eliminazione non riuscita");
    }

    @Override
    public void onListRefreshed(ResponseListaToDo rltd) {
        // The parent receives the refreshed response first; goBack then leaves this screen through
        // the activity's back handling.
        RicordamiDiListFragment.class.cast(getParentFragment()).onListRefreshed(rltd);

        goBack();
    }

    @Override
    public void onEventDeleted(String id) {

        // The adapter is null when the selected day had no items; then nothing is removed and the
        // provider is not refreshed.
        RicordamiDiListAdapter adapter = (RicordamiDiListAdapter) deadlinesList.getAdapter();
        if (adapter != null) {
            adapter.removeItemById(id);
            RicordamiDiUtils.getToDoItemProvider().refresh();
        }
    }

    @Override
    public void onReminderDeleted(String id) {
        // Handled exactly like onEventDeleted: the row is removed by id, then the shared provider
        // is refreshed.
        RicordamiDiListAdapter adapter = (RicordamiDiListAdapter) deadlinesList.getAdapter();
        if (adapter != null) {
            adapter.removeItemById(id);
            RicordamiDiUtils.getToDoItemProvider().refresh();
        }
    }

    @Override
    protected void goBack() {
        getActivity().onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the currently selected day, including one picked by tapping, for onCreate to
        // restore.
        outState.putLong(SELECTED_DATE_TAG, selectedDate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Hands the FAB back to the parent's own menu, undoing the dialog menu set in onCreate.
        RicordamiDiListFragment parentRef = (RicordamiDiListFragment) getParentFragment();
        parentRef.showFabMenu();
    }

    private void setupCalendarListeners() {

        // Refresh the deadline markers when the displayed range changes
        calendarView.setOnChangeViewListener(new CollapseCalendarView.OnChangeViewListener() {
            @Override
            public void onChangeView(CalendarManager.State mode, LocalDate minDate, LocalDate maxDate, boolean repeat) {

                // Markers are rebuilt only when the listener reports repeat as true.
                if (repeat) {
                    // Reduces maxDate to the first day of its month at midnight. For example, a
                    // maxDate on the 20th gives the 1st of that month, and that value is the month
                    // passed to the provider.
                    long firstDay = new DateTime(maxDate.toDateTimeAtStartOfDay().getMillis()).dayOfMonth().withMinimumValue().getMillis();

                    updateDeadlineDays(firstDay);
                    // Lays the calendar out again so the new marker intervals are drawn.
                    calendarView.populateLayout();
                }
            }
        });

        calendarView.setOnDateSelectListener(new CollapseCalendarView.OnDateSelectListener() {
            @Override
            public void onDateSelected(LocalDate date) {

                // The tapped day becomes start-of-day milliseconds in the default time zone and is
                // stored so it is saved with the instance state; markers are left as they are.
                long dayMillis = date.toDateTimeAtStartOfDay().getMillis();
                selectedDate = dayMillis;

                showItemsForDay(dayMillis);
                updateHeader(dayMillis);
            }
        });
    }

    @Override
    public void showAppointment(ListaToDoAdapterItem wrappedItem) {
        // Only the event id is sent to AppuntamentiActivity, together with Tealium tracking data
        // for the appointment-detail step of the calendar flow.
        String eventId = wrappedItem.getListaToDoItem().getId();
        Intent intent = new Intent(getActivity(), AppuntamentiActivity.class);
        intent.putExtra("EXTRA_EVENT_ID", eventId);
        TealiumUtils tealiumInfo = new TealiumUtils(getActivity());
        tealiumInfo.setFunzionalitaValue(getString(R.string.tealium_funzionalita_name_ricordami_di));
        tealiumInfo.setFlussoValue(getString(R.string.tealium_flusso_name_ricordami_calendario));
        tealiumInfo.setStepValue(getString(R.string.tealium_step_name_ricordami_di_vista_dettaglio_appuntamento));
        intent.putExtra(AppuntamentiActivity.EXTRA_TEALIUM_TRACK_INFO, tealiumInfo);
        AndroidUtils.AnimationBoilerPlate.startActivityWithSlideFromRight(getActivity(), intent);
    }

    @Override
    public void showReminderDetail(ListaToDoAdapterItem wrappedItem) {

        Intent intent = new Intent();
        intent.setClass(getActivity(), RicordamiDiDettaglioActivity.class);
        intent.putExtra("tealiumFlussoName", getString(R.string.tealium_flusso_name_ricordami_calendario));

        // The intent carries no item; the item's attachment is scaled and the item is handed to
        // the presenter before the detail activity starts.
        RicordamiDiUtils.scaleAttachment(wrappedItem.getWrappedItem());
        actionsListener.saveReminder(wrappedItem.getListaToDoItem());

        AndroidUtils.AnimationBoilerPlate.startActivityWithSlideFromRight((AppCompatActivity) getActivity(), intent);
    }

    void showItemsForDay(final long day) {
        List<ListaToDoAdapterItem> filteredDeadlines = RicordamiDiUtils.getToDoItemProvider().getItemsForDay(day);

        // A null result and an empty one are treated alike. Otherwise a new layout manager and
        // adapter are installed on every call, wrapping a copy of the provider's list.
        if (filteredDeadlines != null && filteredDeadlines.size() > 0) {
            deadlinesList.setLayoutManager(new LinearLayoutManager(getActivity()));
            deadlinesList.setAdapter(new RicordamiDiListAdapter(getActivity(), new ArrayList<RicordamiItem>(filteredDeadlines), itemActionListener));
            emptyView.setVisibility(View.GONE);

        } else {
            // With no adapter, openQuickPayment does nothing and the delete callbacks remove
            // nothing until a day with items is shown.
            deadlinesList.setAdapter(null);
            emptyView.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Replaces the calendar markers with one single-day interval per key returned for the given
     * value; an empty map gives an empty interval list.
     */
    public void updateDeadlineDays(final long firstMonthDay) {

        final Map<Long, List<ListaToDoAdapterItem>> itemsGroupedByDate = RicordamiDiUtils.getToDoItemProvider().getItemsGroupedByDate(firstMonthDay);

        List<CollapseCalendarInterval> intervals = new LinkedList<>();

        for (Long dayMilliseconds : itemsGroupedByDate.keySet()) {
             intervals.add(new CollapseCalendarInterval(dayMilliseconds, dayMilliseconds));
        }

        calendarView.setDeadlineDayIntervalList(intervals);
    }

    /**
     * Row callbacks from the list adapter; a click passes the whole wrapped item to the
     * presenter's openReminder.
     */
    RicordamiDiListAdapter.OnItemActionListener itemActionListener = new RicordamiDiListAdapter.OnItemActionListener() {
        @Override
        public void onItemClick(ListaToDoAdapterItem wrappedItem) {
            actionsListener.openReminder(getActivity(), wrappedItem);
        }

        @Override
        public void onItemDelete(ListaToDoAdapterItem wrappedItem) {
            // Items whose type equals the PAGAMENTO type are deleted as reminders and all other
            // types as events; both matching callbacks here remove the row by id.
            if (RicordamiDiTypes.PAGAMENTO.getType().equals(wrappedItem.getWrappedItem().getTipologia())) {
                actionsListener.deleteReminderById(getActivity(), wrappedItem.getWrappedItem().getId());
            } else {
                actionsListener.deleteEvent(getActivity(), wrappedItem.getWrappedItem().getId());
            }
        }
    };

    /**
     * Fills the three header labels from one instant: the day of month through Calendar, and the
     * month-and-year and weekday names through SimpleDateFormat. All use the default time zone and
     * locale, and each word is capitalized.
     */
    void updateHeader(long dayMillis) {
        Date date = new Date(dayMillis);
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMMM yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dayMillis);

        dayNumberView.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        monthView.setText(StringUtils.capitalizeWords(monthFormat.format(date)));
        dayLabelView.setText(StringUtils.capitalizeWords(dayFormat.format(date)));
    }

    @Override
    protected void openQuickPayment() {

        // Acts only when the shown day has items. The dialog receives a copy of the adapter's
        // items filtered to SCADENZE.DA_PAGARE, and this fragment is registered as its dismiss
        // listener.
        if (deadlinesList.getAdapter() != null) {
            RicordamiDiListAdapter adapter = RicordamiDiListAdapter.class.cast(deadlinesList.getAdapter());


            List<ListaToDoAdapterItem> filteredList = RicordamiDiUtils.filterItems(adapter.getItems(), null, null, SCADENZE.DA_PAGARE);
            RicordamiDiPagamentoRapidoFragment fragment = RicordamiDiPagamentoRapidoFragment.newInstance(new ArrayList<ListaToDoAdapterItem>(filteredList));
            fragment.setOnDismissListener(this);
            fragment.show(getActivity().getSupportFragmentManager(), null);
        }
    }

    /**
     * Reports the calendar-view step of the reminder feature to Tealium each time the view is
     * created.
     */
    private void trackCalendarScreen() {
        new TealiumUtils(getContext())
                .attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricordami_di),
                        getString(R.string.tealium_flusso_name_ricordami_calendario),
                        getString(R.string.tealium_step_name_ricordami_di_vista_calendario));
    }
}
