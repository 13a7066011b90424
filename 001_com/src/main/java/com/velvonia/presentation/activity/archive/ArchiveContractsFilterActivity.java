/*
 * Lets the user pick archive contract filters and returns them to the caller as an
 * ArchiveContractsRequest. The filters are a date period, chosen from spinner presets or a custom
 * from/to range in an embedded date fragment, plus contract types and contract states, each chosen
 * in a separate ListPickerActivity. onCreate reads any earlier request from the intent, builds the
 * default date setup and then restores that request's selections over it. The spinner position,
 * the custom-dates flag and the two selection lists are shared by the pickers, the labels and
 * applyFilters, which turns them into the payload. Search returns RESULT_OK with the new request,
 * and cancel returns RESULT_CANCELED.
 */
package com.velvonia.presentation.activity.archive;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.archive.ArchiveContracts;
import com.velvonia.applogic.presenters.archive.ArchiveFilterPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.model.networking.services.archive.ArchiveContractsRequest;
import com.velvonia.model.networking.services.archive.ArchiveContractsRequestPayload;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.ContractState;
import com.velvonia.model.networking.services.archive.ContractType;
import com.velvonia.model.networking.services.archive.DocumentLabel;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.FilterDateFragment;
import com.velvonia.presentation.fragment.archive.ArchiveDetailFragment;
import com.velvonia.presentation.utils.pickers.ListPickerActivity;
import com.velvonia.presentation.utils.pickers.ListPickerAdapter;
import com.velvonia.presentation.utils.pickers.ListPickerFragment;
import com.velvonia.presentation.views.ISPSpinner;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Acts as the filter view bound to the presenter, but most presenter callbacks do nothing here.
 * The screen's own state lives in the fields below.
 */
public class ArchiveContractsFilterActivity extends ArchiveBaseActivity implements View.OnClickListener, ArchiveContracts.FilterView {
    private Button cancelButton;
    private Button confirmButton;
    private FilterDateFragment dateFragment;
    private ISPSpinner dateSpinner;
    private View typesRow;
    private View readStateRow;
    private TextView typesLabel;
    private TextView readStateLabel;
    private Button clearButton;
    private Button searchButton;
    private ArchiveContracts.FilterActionListener presenter;
    private AbstractCommonPayloadRequest request;
    /**
     * Spinner position of the date period: 0 to 3 are presets, 4 is the custom range. applyFilters
     * reads it only when useCustomDates is false, and any other value falls back to one month
     * there.
     */
    private int dateFilterIndex;
    /**
     * Chooses between the custom range in dateFragment and a preset period, both when showing the
     * fragment and when building the payload.
     */
    private boolean useCustomDates = false;
    /**
     * Current type selection, filled by restoreFilters or the type picker result, and read by the
     * labels, the picker pre-checks and applyFilters.
     */
    private ArrayList<ContractType> selectedContractTypes = new ArrayList<ContractType>();
    /**
     * Current state selection, with the same life cycle as the type selection.
     */
    private ArrayList<ContractState> selectedContractStates = new ArrayList<ContractState>();
    /**
     * Shared by both filter rows; dispatchRowClick tells them apart by view id.
     */
    private View.OnClickListener rowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dispatchRowClick(v);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_contractsfilter);
        initToolbar();

        // The caller can pass its current request under "args_filterrequest" so the screen reopens
        // with the same filters.
        Intent intent = getIntent();

        if(intent.getExtras() != null && intent.getExtras().containsKey("args_filterrequest")){
            //archive filter bundle already exists, reuse
            this.request = (AbstractCommonPayloadRequest) intent.getParcelableExtra("args_filterrequest");
        }

        // The presenter is set up before any view work, because setupDateSpinner calls
        // applyDateFilter, which calls presenter.selectFilterPosition.
        presenter = new ArchiveFilterPresenter();
        presenter.showFilterDialog(getApplicationContext());
        presenter.bindFilterView(this);

        // The date fragment is declared in the layout, so it is looked up by id and not created
        // here.
        dateFragment = (FilterDateFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_date_filter);
        dateSpinner = (ISPSpinner) findViewById(R.id.spinner_date);
        typesRow = findViewById(R.id.row_filter_types);
        readStateRow = findViewById(R.id.row_filter_read_state);
        clearButton = (Button) findViewById(R.id.filtra_elimina_filtri_button);
        searchButton = (Button) findViewById(R.id.filtra_cerca_button);
        typesLabel = (TextView) findViewById(R.id.label_selected_values_types);
        readStateLabel = (TextView) findViewById(R.id.label_selected_values_readstate);

        // The date fragment has a payments label that this archive screen hides. It is skipped
        // quietly if the fragment has no view yet.
        if(dateFragment.getView() != null) {
            View paymentsLabel = dateFragment.getView().findViewById(R.id.payments_label);
            if(paymentsLabel != null){
                paymentsLabel.setVisibility(View.GONE);
            }
        }

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearFilters();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                applyFilters();
            }
        });

        // Both rows go through one listener and are routed by dispatchRowClick.
        typesRow.setOnClickListener(rowClickListener);
        readStateRow.setOnClickListener(rowClickListener);

        // setupDateSpinner must run before restoreFilters: it resets the fragment and selects
        // position 0, and a restored request then overwrites those defaults.
        setupDateSpinner();

        // Labels are refreshed after the restore so they show the restored type and state
        // selections, or the none label when there are none.
        restoreFilters();
        updateFilterLabels();
    }

    /**
     * Shows only the cancel button. Its clicks reach this activity's onClick, which cancels. The
     * confirm button is hidden because the search button applies the filters.
     */
    private void initToolbar(){
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        cancelButton = (Button) findViewById(R.id.toolbar_cancel_button);
        confirmButton = (Button) findViewById(R.id.toolbar_confirm_button);
        cancelButton.setVisibility(View.VISIBLE);
        confirmButton.setVisibility(View.GONE);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(R.string.annulla);

        TextView titleView = TextView.class.cast(toolbar.findViewById(R.id.toolbar_title));
        titleView.setText(getString(R.string.archive_filter_toolbar_title));
    }

    /**
     * Does anything only when the passed request is an ArchiveContractsRequest. Otherwise the
     * defaults from setupDateSpinner and the empty selections stay in place.
     */
    private void restoreFilters(){
        Long savedDateFrom, savedDateTo;

        if(this.request != null && request instanceof ArchiveContractsRequest){
            ArchiveContractsRequest req = ArchiveContractsRequest.class.cast(request);

            ArchiveContractsRequestPayload requestPayload = req.getPayload();
            savedDateFrom = requestPayload.getDataDa();
            savedDateTo = requestPayload.getDataA();

            //Date delta must be computed w/ milliseconds
            if(savedDateFrom == null || savedDateTo == null){
                //no dates saved: select the first period
                dateFilterIndex = 0;
            }else {
                // The span between the saved dates, in milliseconds, is matched against the preset
                // thresholds below.
                long delta = savedDateTo - savedDateFrom;
                Calendar calendar = Calendar.getInstance();
                Calendar calendar2= Calendar.getInstance();
                calendar.setTimeInMillis(savedDateFrom);
                calendar2.setTimeInMillis(savedDateTo);
                // The year of the saved end date decides the branch: a year before the current one
                // restores an explicit range into the fragment, and the current year picks a
                // preset by length.
                int year = calendar2.get(Calendar.YEAR);
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                if(year < currentYear){
                    //end date before the current year: restore the custom range
                    useCustomDates = false;

                    // The saved from and to values serve both as the fragment's selectable bounds
                    // and as its selected dates, so the restored range stays inside its own
                    // limits.
                    GiornoDaEscludere giornoDaEscludere = new GiornoDaEscludere();
                    giornoDaEscludere.setDataInizio(requestPayload.getDataDa());
                    giornoDaEscludere.setEnd(requestPayload.getDataA());
                    dateFragment.reset();
                    dateFragment.setDateFromRange(giornoDaEscludere);
                    dateFragment.setDateToRange(giornoDaEscludere);
                    dateFragment.setDateFromMillis(requestPayload.getDataDa().longValue());
                    dateFragment.setDateToMillis(requestPayload.getDataA().longValue());

                    dateFilterIndex = 4;
                }else{
                    //end date in the current year: map the range to a preset period
                    useCustomDates = true;
                    //30 days in ms = 2592000000
                    long thirtyDaysInMs = 86400000 + (30L * 86400000L);

                    //90 days in ms = 7776000000
                    //each period gets one extra day of margin
                    long ninetyDaysInMs = 86400000 + (90L * 86400000L);
                    long oneEightyDaysInMs = 86400000 + (180L * 86400000L);
                    long oneYearInMs = 86400000 + (365L * 86400000L);

                    // Thresholds are checked from shortest up. For example, a 45-day delta
                    // (3,888,000,000 ms) is above the 31-day limit and within the 91-day one, so
                    // it gives index 1.
                    if(delta <= thirtyDaysInMs){
                        dateFilterIndex = 0;
                    }else if(delta <= ninetyDaysInMs){
                        dateFilterIndex = 1;
                    }else if(delta <= oneEightyDaysInMs){
                        dateFilterIndex = 2;
                    }else if(delta <= oneYearInMs){
                        dateFilterIndex = 3;
                    }else{
                        // A span longer than the one-year threshold has no matching preset and
                        // falls back to the first period.
                        dateFilterIndex = 0;
                    }
                }
            }
            // Moves the spinner to the restored period. The spinner's selection listener then
            // applies its own custom or preset logic for that position.
            dateSpinner.setSelection(dateFilterIndex);

            //display the previously saved types selection
            List<String> savedTypes = requestPayload.getTipologieContrattoFilter();
            // Saved strings are turned back into enum constants with valueOf. valueOf needs an
            // exact constant name and throws IllegalArgumentException for any other string.
            if(savedTypes != null && savedTypes.size() > 0){
                selectedContractTypes.clear();
                for(int i = 0; i < savedTypes.size(); i++){
                    selectedContractTypes.add(ContractType.valueOf(savedTypes.get(i)));
                }
            }else{
                selectedContractTypes.clear();
            }

            //display the previously saved states selection
            List<String> savedStates = requestPayload.getStatiFilter();
            if(savedStates != null && savedStates.size() > 0){
                selectedContractStates.clear();
                for(int i = 0; i < savedStates.size(); i++){
                    selectedContractStates.add(ContractState.valueOf(savedStates.get(i)));
                }
            }else{
                selectedContractStates.clear();
            }
        }
    }

    /**
     * Rebuilds the date controls to their defaults: hidden custom range, preset list and first
     * period. clearFilters calls it as well.
     */
    private void setupDateSpinner(){
        //default custom range: from 24 months ago to 13 months ago, selectable back to 10 years ago
        Calendar toRange = Calendar.getInstance();
        // Worked dates: if today is 15 March 2024, the default custom range runs from 15 March
        // 2022 to 15 February 2023, and the selectable bounds run from 15 March 2014 to that same
        // end date.
        toRange.add(Calendar.MONTH, -13);
        Calendar fromRange = Calendar.getInstance();
        fromRange.add(Calendar.MONTH, -24);
        Calendar giornoSpostamentoDate = Calendar.getInstance();
        giornoSpostamentoDate.add(Calendar.YEAR, -10);
        GiornoDaEscludere giornoDaEscludere = new GiornoDaEscludere();
        giornoDaEscludere.setDataInizio(giornoSpostamentoDate.getTimeInMillis());
        giornoDaEscludere.setEnd(toRange.getTimeInMillis());

        // The custom range stays hidden until position 4 is chosen. This line assumes the fragment
        // already has a view.
        dateFragment.getView().setVisibility(View.GONE);
        dateFragment.reset();
        dateFragment.setDateFromRange(giornoDaEscludere);
        dateFragment.setDateToRange(giornoDaEscludere);
        dateFragment.setDateFromMillis(fromRange.getTimeInMillis());
        dateFragment.setDateToMillis(toRange.getTimeInMillis());

        // The preset labels come from the archive_filters_dates array, and their order must match
        // the positions handled in the listener and in applyFilters.
        ArrayAdapter<String> dateSpinnerAdapter = new ArrayAdapter<>(ArchiveContractsFilterActivity.this, R.layout.item_generic_spinner, android.R.id.text1,
                getResources().getStringArray(R.array.archive_filters_dates));
        dateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(dateSpinnerAdapter);
        // Each selection first clears useCustomDates, and only position 4 turns it back on. Any
        // position past 4 falls back to index 0.
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                useCustomDates = false;

                switch (position) {
                    case 0:
                        dateFilterIndex = 0;
                        break;
                    case 1:
                        dateFilterIndex = 1;
                        break;
                    case 2:
                        dateFilterIndex = 2;
                        break;
                    case 3:
                        dateFilterIndex = 3;
                        break;
                    case 4:
                        dateFilterIndex = 4;
                        useCustomDates = true;
                        break;
                    default:
                        dateFilterIndex = 0;
                        break;
                }
                applyDateFilter();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // applyDateFilter is also called directly, so the fragment visibility and presenter
        // position are set at once and not only when the spinner later reports a selection.
        dateSpinner.setSelection(0);
        applyDateFilter();
    }

    /**
     * Keeps the fragment's visibility and the presenter's filter position in step with
     * useCustomDates: position 0 for the custom range, position 1 for a preset.
     */
    private synchronized void applyDateFilter() {
        if(useCustomDates){
            dateFragment.getView().setVisibility(View.VISIBLE);
            presenter.selectFilterPosition(0);
        }else {
            dateFragment.getView().setVisibility(View.GONE);
            presenter.selectFilterPosition(1);
        }
    }

    /**
     * Clicks from views other than the two filter rows are ignored.
     */
    private synchronized void dispatchRowClick(View view){
        switch (view.getId()){
            case R.id.row_filter_types:
                openContractTypePicker();
                break;
            case R.id.row_filter_read_state:
                openContractStatePicker();
                break;
        }
    }

    /**
     * Resets the screen to the state of a first opening. It does not return a result: the caller
     * gets the cleared filters only after search is pressed.
     */
    private void clearFilters(){
        //we will have to clear any previous "advanced" picker selections
        setupDateSpinner();

        //we need to clear "selected by the user" filters
        selectedContractTypes.clear();
        selectedContractStates.clear();
        updateFilterLabels();

        AccessibilityUtils.announce(ArchiveContractsFilterActivity.this, getString(R.string.archive_accesibility_filters_removed));
    }

    /**
     * Builds a new request from the current screen state, instead of editing the one passed in,
     * and hands it back to the caller.
     */
    private void applyFilters() {
        Intent intent = new Intent();
        ArchiveContractsRequest request = new ArchiveContractsRequest();
        ArchiveContractsRequestPayload requestPayload = request.getPayload();

        Calendar calendar = Calendar.getInstance();

        // A custom range needs both a from date and a to date. If either is missing, a message
        // dialog is shown and the screen stays open with nothing returned.
        if(useCustomDates) {
            if(dateFragment.getSelectedFromDate() == null || dateFragment.getSelectedToDate() == null ||
                    dateFragment.getSelectedFromDate() == null || dateFragment.getSelectedToDate() == null){
                //handle missing from/to date selections
                DialogUtils.showMessageDialog(getSupportFragmentManager(), this, getString(R.string.archive_filter_error_missingdates));
                return;
            }

            // The custom dates are sent as epoch milliseconds, with the same unit that
            // restoreFilters reads back.
            long selectedFromDate = dateFragment.getSelectedFromDate().getTime();
            long selectedToDate = dateFragment.getSelectedToDate().getTime();
            requestPayload.setDataDa(selectedFromDate);
            requestPayload.setDataA(selectedToDate);
        }else {
            // Presets count back from now. Index 0 uses a calendar month, so on 31 March the start
            // date is clamped to the last day of February, while indexes 1 and 2 step back a fixed
            // number of days.
            switch (dateFilterIndex) {
                case 0:
                    //1 month
                    calendar.add(Calendar.MONTH, -1);
                    break;
                case 1:
                    //90 days
                    calendar.add(Calendar.DAY_OF_YEAR, -90);
                    break;
                case 2:
                    //180 days
                    calendar.add(Calendar.DAY_OF_YEAR, -180);
                    break;
                case 3:
                    //1 year
                    calendar.add(Calendar.YEAR, -1);
                    break;
                default:
                    //1 month
                    calendar.add(Calendar.MONTH, -1);
                    break;
            }
            // The end date of every preset is the time this method runs.
            requestPayload.setDataDa(calendar.getTimeInMillis());
            requestPayload.setDataA(Calendar.getInstance().getTimeInMillis());
        }

        //STATE FILTER
        if (selectedContractStates != null && selectedContractStates.size() > 0) {
            // The payload carries each state's getValue() string and not the enum itself.
            ArrayList<String> stringStateFilters = new ArrayList<String>();

            for (int i = 0; i < selectedContractStates.size(); i++) {
                stringStateFilters.add(selectedContractStates.get(i).getValue());
            }

            requestPayload.setStatiFilter(stringStateFilters);
        }else{
            // With no state selected, the state filter is set to null.
            requestPayload.setStatiFilter(null);
        }

        //CONTRACT TYPE FILTER
        if (selectedContractTypes != null && selectedContractTypes.size() > 0) {
            ArrayList<String> stringTypesFilters = new ArrayList<>();

            for (int i = 0; i < selectedContractTypes.size(); i++) {
                stringTypesFilters.add(selectedContractTypes.get(i).getValue());
            }

            requestPayload.setTipologieContrattoFilter(stringTypesFilters);
        }else{
            // With no type selected, any existing type list is emptied in place rather than
            // replaced with null.
            if(requestPayload.getTipologieContrattoFilter() != null) {
                requestPayload.getTipologieContrattoFilter().clear();
            }
        }

        // The result uses the same extra key that onCreate reads, so the caller can pass it back
        // the next time it opens this screen.
        intent.putExtra("args_filterrequest", request);
        AccessibilityUtils.announce(ArchiveContractsFilterActivity.this, getString(R.string.archive_accesibility_filters_applied));
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * starts the {@link ListPickerActivity} to allow contract type(s) selection
     * (row type 1 is the header, 16 a selectable item)
     */
    public void openContractTypePicker() {
        // The first row is a header that is never selected. Each contract type row carries the
        // enum name() as its value, which onActivityResult turns back into the constant with
        // valueOf.
        ArrayList<ListPickerAdapter.RowWrapper> list = new ArrayList<>();
        list.add(new ListPickerAdapter.RowWrapper(
                1,
                new ListPickerAdapter.HeaderData(getString(R.string.tipologia_contratti)), false
        ));

        // Each row starts checked when its type is already in selectedContractTypes, so the picker
        // opens with the current selection.
        list.add(new ListPickerAdapter.RowWrapper(
                16,
                new ListPickerAdapter.StringValueData(getString(ContractType.CONTI_E_LIBRETTI.getDescriptionResId()), ContractType.CONTI_E_LIBRETTI.name()),
                selectedContractTypes.contains(ContractType.CONTI_E_LIBRETTI)
        ));

        list.add(new ListPickerAdapter.RowWrapper(
                16,
                new ListPickerAdapter.StringValueData(getString(ContractType.CARTE.getDescriptionResId()), ContractType.CARTE.name()),
                selectedContractTypes.contains(ContractType.CARTE)
        ));

        list.add(new ListPickerAdapter.RowWrapper(
                16,
                new ListPickerAdapter.StringValueData(getString(ContractType.PRESTITI_PERSONALI.getDescriptionResId()), ContractType.PRESTITI_PERSONALI.name()),
                selectedContractTypes.contains(ContractType.PRESTITI_PERSONALI)
        ));

        list.add(new ListPickerAdapter.RowWrapper(
                16,
                new ListPickerAdapter.StringValueData(getString(ContractType.MUTUI.getDescriptionResId()), ContractType.MUTUI.name()),
                selectedContractTypes.contains(ContractType.MUTUI)
        ));

        list.add(new ListPickerAdapter.RowWrapper(
                16,
                new ListPickerAdapter.StringValueData(getString(ContractType.INVESTIMENTI.getDescriptionResId()), ContractType.INVESTIMENTI.name()),
                selectedContractTypes.contains(ContractType.INVESTIMENTI)
        ));

        list.add(new ListPickerAdapter.RowWrapper(
                16,
                new ListPickerAdapter.StringValueData(getString(ContractType.POLIZZE_ASSICURATIVE.getDescriptionResId()), ContractType.POLIZZE_ASSICURATIVE.name()),
                selectedContractTypes.contains(ContractType.POLIZZE_ASSICURATIVE)
        ));

        // Request code 91102 marks the type picker's result in onActivityResult. Both multi-select
        // and select-all are enabled, and select-all gets its own label here.
        Intent intent = new Intent();
        intent.setClass(ArchiveContractsFilterActivity.this, ListPickerActivity.class);
        intent.putParcelableArrayListExtra("args_items", list);
        intent.putExtra("args_canselectall_enabled", true);
        intent.putExtra("args_multisel_enabled", true);
        intent.putExtra("args_view_title", getString(R.string.archive_listpicker_title_selecttypes));
        intent.putExtra("args_selectalltext", getString(R.string.archive_checkbox_selectalltypes));
        AndroidUtils.AnimationBoilerPlate.startActivityForResultWithTransition(ArchiveContractsFilterActivity.this, intent, 91102);
    }

    /**
     * Builds the state picker rows the same way as the type picker. The states shown come from
     * ContractState.getFilterStates(), not from every enum constant.
     */
    public void openContractStatePicker() {
        ArrayList<ListPickerAdapter.RowWrapper> list = new ArrayList<>();
        list.add(new ListPickerAdapter.RowWrapper(
                1,
                new ListPickerAdapter.HeaderData(getString(R.string.archive_listpicker_headerrow_selectcontractstates)), false
        ));

        List<ContractState> filterStates = ContractState.getFilterStates();

        // Each state row stores name(), and its checked flag mirrors selectedContractStates.
        for(int i = 0; i < filterStates.size(); i++) {
            list.add(new ListPickerAdapter.RowWrapper(
                    16,
                    new ListPickerAdapter.StringValueData(getString(filterStates.get(i).getDescriptionResId()), filterStates.get(i).name()),
                    selectedContractStates.contains(filterStates.get(i))
            ));
        }

        Intent intent = new Intent();
        intent.setClass(ArchiveContractsFilterActivity.this, ListPickerActivity.class);
        intent.putParcelableArrayListExtra("args_items", list);
        intent.putExtra("args_canselectall_enabled", true);
        intent.putExtra("args_multisel_enabled", true);
        intent.putExtra("args_view_title", getString(R.string.archive_listpicker_title_selectreadstates));
        // Request code 91104 routes the result to the state branch of onActivityResult. No
        // select-all label is passed for this picker.
        AndroidUtils.AnimationBoilerPlate.startActivityForResultWithTransition(ArchiveContractsFilterActivity.this, intent, 91104);
    }


    //<start> view callbacks not used by this screen
    @Override
    public void showNetworkError(ArchiveErrorNetwork response) {

    }

    @Override
    public void showResponseBody(ResponseBody responseBody) {

    }

    @Override
    public void showFilterError(ArchiveErrorNetwork archiveErrorNetwork) {

    }

    @Override
    public void showPraticas(List<Pratica> praticas) {

    }

    @Override
    public void showContractSaved(ArchiveItemWrapper item, ArchiveDownloadContractResponse response, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE action) {

    }

    @Override
    public void showItemSaveError(ArchiveItemWrapper item, ArchiveErrorNetwork response) {

    }
    //<end> view callbacks not used by this screen


    @Override
    public void showDocumentLabels(List<DocumentLabel> labels) {}

    /**
     * These presenter callbacks for document labels, selected labels, relationships and empty
     * filters also do nothing, because the rows on this screen are filled from local enums.
     */
    @Override
    public void showSelectedLabels(List<DocumentLabel> selectedLabels) {}

    @Override
    public void showRelationships(List<Rapporto> rapportos) {}

    @Override
    public void showEmptyFilters() {
    }

    /**
     * Only the toolbar cancel button is registered with this activity as click listener, so any
     * click here means cancel.
     */
    @Override
    public void onClick(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Handles results from both pickers by request code, and only when the result code is
     * LIST_PICKER_OK and the items extra is present.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == 91102 && resultCode == ListPickerFragment.LIST_PICKER_OK
                && data != null && data.getExtras().containsKey("args_items")){
            List<ListPickerAdapter.RowWrapper> items = data.getParcelableArrayListExtra("args_items");
            if(items == null || items.size() == 0){
                //empty selection -> reset the types
                selectedContractTypes.clear();
            }else{
                // The returned rows replace the whole type selection. Each row is read as
                // StringValueData, and its value is the enum name set when the picker was opened.
                selectedContractTypes.clear();
                for(int i = 0; i < items.size(); i++){
                    ListPickerAdapter.StringValueData data1 = ListPickerAdapter.StringValueData.class.cast(items.get(i).getData());
                    String dataValue = data1.getValueData();
                    selectedContractTypes.add(ContractType.valueOf(dataValue));
                }
            }
        }else if(requestCode == 91104 && resultCode == ListPickerFragment.LIST_PICKER_OK
                && data != null && data.getExtras().containsKey("args_items")){
            List<ListPickerAdapter.RowWrapper> items = data.getParcelableArrayListExtra("args_items");
            if(items == null || items.size() == 0){
                //empty selection - reset the states
                selectedContractStates.clear();
            }else{
                // The state selection is rebuilt from the returned rows in the same way.
                selectedContractStates.clear();
                for(int i = 0; i < items.size(); i++){
                    ListPickerAdapter.StringValueData data1 = ListPickerAdapter.StringValueData.class.cast(items.get(i).getData());
                    String dataValue = data1.getValueData();
                    selectedContractStates.add(ContractState.valueOf(dataValue));
                }
            }
        }
        // Labels are refreshed after every result, including cancelled or unrelated ones.
        updateFilterLabels();
    }

    /**
     * Each label shows one of three things. With one item it shows that item's description, with
     * two or more it shows a count, and with none it shows the none text in gray.
     */
    private void updateFilterLabels(){
        //contract types first
        if(selectedContractTypes.size() == 1){
            //single selection - show the selection label
            typesLabel.setText(getString(selectedContractTypes.get(0).getDescriptionResId()));
            typesLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));
        }else if(selectedContractTypes.size() > 1){
            //multiple selection - show the selection count
            String labelString = getString(R.string.archive_filter_label_reports_many).replace("{count}", Integer.toString(selectedContractTypes.size()));
            // The "{count}" placeholder in the shared string is replaced by the size, so three
            // selected types show the text with 3 in its place, in green.
            typesLabel.setText(labelString);
            typesLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));
        }else{
            //no selection - show NONE label (translated)
            typesLabel.setText(getString(R.string.archive_filter_label_none));
            typesLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_extra_6C6C6C));
        }

        //then read states
        if(selectedContractStates.size() == 1){
            //single selection - show the selection label
            readStateLabel.setText(getString(selectedContractStates.get(0).getDescriptionResId()));
            readStateLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));
        }else if(selectedContractStates.size() > 1){
            //multiple selection - show the selection count
            String labelString = getString(R.string.archive_filter_label_reports_many).replace("{count}", Integer.toString(selectedContractStates.size()));
            readStateLabel.setText(labelString);
            readStateLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));
        }else{
            //no selection - show NONE label (translated)
            readStateLabel.setText(getString(R.string.archive_filter_label_none));
            readStateLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_extra_6C6C6C));
        }
    }
}
