/*
 * Lets the user narrow the archive list by documents or by contracts, chosen by the TYPE_DOCUMENT
 * extra, and returns the choice to the caller as a request object under the "filter.request"
 * extra. onCreate builds checkbox tables whose boxes carry their DocumentType, ContractType,
 * ContractState or Rapporto as the view tag, and later methods read those tags back. Relationship
 * boxes are added only when showContext receives the context asked for through the presenter's
 * loadContext, while type and state boxes are built inside onCreate. A request passed in under the
 * same extra is replayed onto the widgets by applySavedFilters. applyFilters builds a fresh
 * request from the widgets and finishes with RESULT_OK.
 */
package com.velvonia.presentation.activity.archive;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.presenters.archive.ArchivePresenter;
import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.model.networking.services.archive.ArchiveContractsRequest;
import com.velvonia.model.networking.services.archive.ArchiveContractsRequestPayload;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentsRequest;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentsSearchPayload;
import com.velvonia.model.networking.services.archive.ArchiveSearchPayload;
import com.velvonia.model.networking.services.archive.ArchiveType;
import com.velvonia.model.networking.services.archive.ContractState;
import com.velvonia.model.networking.services.archive.ContractType;
import com.velvonia.model.networking.services.archive.DocumentType;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.archive.ArchiveDetailFragment;
import com.velvonia.presentation.views.ISPSpinner;
import com.velvonia.presentation.views.InputView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Implements the presenter's view callbacks, but only showContext has a body here; the others are
 * left empty.
 */
public class ArchiveFilterActivity extends ArchiveBaseActivity {

    private TableLayout reportsTable;
    private ArchivePresenter presenter;
    /**
     * Boxes are appended as rows are created and keep that order. Both document and contract type
     * boxes go into documentTypeCheckBoxes, and state boxes exist only in contract mode.
     */
    private List<AppCompatCheckBox> relationshipCheckBoxes = new LinkedList<>();
    private List<AppCompatCheckBox> documentTypeCheckBoxes = new LinkedList<>();
    private List<AppCompatCheckBox> contractStateCheckBoxes = new LinkedList<>();

    /**
     * The one type box treated as selected. It starts as the first type box and is moved by clicks
     * or saved filters. It may be unchecked, which applyFilters reads as no type filter.
     */
    private AppCompatCheckBox selectedDocumentTypeCheckBox;
    private InputView searchInput;
    private ISPSpinner dateSpinner;
    /**
     * Positions 0 to 3 pick a date window in applyFilters; 4, the default, sends no dates at all.
     */
    private int dateRangeIndex = 4;

    /**
     * Previous filter request from the caller, replayed onto the widgets; null when none was
     * passed.
     */
    private AbstractCommonPayloadRequest request;
    /**
     * True for document mode, false for contract mode; decides which payload class, casts and
     * table sections are used.
     */
    private boolean isDocumentFilter;

    private Button removeFiltersButton;
    private Button searchButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_archive_filter);

        Intent i = getIntent();
        if (i.getExtras() != null) {

            isDocumentFilter = i.getBooleanExtra("TYPE_DOCUMENT", false);
            // The saved request is read only when the key is present; otherwise request stays null
            // and applySavedFilters does nothing.
            if (i.getExtras().containsKey("filter.request")) {
                request = i.getParcelableExtra("filter.request");
            }

        }

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        String titleString = isDocumentFilter ? getString(R.string.filtra_documenti) : getString(R.string.filtra_contratti);
        // The toolbar shows the title upper-cased, while setTitle keeps the original case.
        title.setText(titleString.toUpperCase());
        setTitle(titleString);

        Button actionButton = (Button) findViewById(R.id.toolbar_cancel_button);
        actionButton.setText(getString(R.string.cancel));
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        View buttonConfirm = findViewById(R.id.toolbar_confirm_button);
        // The confirm button is hidden, so a result comes only from the search button, or a cancel
        // from the toolbar cancel button.
        buttonConfirm.setVisibility(View.GONE);

        reportsTable = (TableLayout) findViewById(R.id.table_reports);

        this.progressView = findViewById(R.id.progress);

        // The presenter gets this activity as its view; its context result reaches showContext,
        // which fills the relationship table.
        presenter = new ArchivePresenter(ArchiveFilterActivity.this);
        presenter.loadContext(getApplicationContext());

        searchInput = (InputView) findViewById(R.id.input_search);
        removeFiltersButton = (Button) findViewById(R.id.filtra_elimina_filtri_button);
        searchButton = (Button) findViewById(R.id.filtra_cerca_button);

        dateSpinner = (ISPSpinner) findViewById(R.id.spinner_date);
        dateSpinner.setPrompt(getString(R.string.data_contabile));

        TextView documentType = (TextView) findViewById(R.id.tipologia_documenti);
        documentType.setText(getString(isDocumentFilter ? R.string.tipologia_documenti : R.string.tipologia_contratti));

        removeFiltersButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFilters();
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilters();
            }
        });

        // Both branches fill documentTypeCheckBoxes, with DocumentType values in document mode and
        // ContractType values in contract mode, so bindDocumentTypeListeners can take its first
        // box.
        if (isDocumentFilter) {
            findViewById(R.id.section_documents_reports).setVisibility(View.VISIBLE);
            findViewById(R.id.section_contract_states).setVisibility(View.GONE);
            addDocumentTypeRows();
        } else {
            findViewById(R.id.section_documents_reports).setVisibility(View.GONE);
            findViewById(R.id.section_contract_states).setVisibility(View.VISIBLE);
            showContractTypes();
            addContractStateRows();
        }

        // Order matters: the listeners need the boxes built above, and applySavedFilters needs
        // selectedDocumentTypeCheckBox set before it moves the selection.
        bindDocumentTypeListeners();
        setupDateSpinner();
        applySavedFilters();

        // The screen title is announced for accessibility once the form is built.
        AccessibilityUtils.announceOnView(this, title.getText(), null);

    }

    /**
     * Gives every type box one shared click listener, which turns the set into a single selection.
     */
    private void bindDocumentTypeListeners() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkBoxDocumentTypeCheck(v);
            }
        };

        for (AppCompatCheckBox c : documentTypeCheckBoxes) {
            c.setOnClickListener(listener);
        }
        // get(0) needs at least one type box; with none it throws IndexOutOfBoundsException.
        selectedDocumentTypeCheckBox = documentTypeCheckBoxes.get(0);
    }

    private void setupDateSpinner() {
        // first fill the item to be excluded
        long end = System.currentTimeMillis();
        Calendar beginCal = Calendar.getInstance();
        beginCal.setTimeInMillis(end);
        beginCal.add(Calendar.YEAR, -10);
        long start = beginCal.getTimeInMillis();
        GiornoDaEscludere dateRange = new GiornoDaEscludere();
        dateRange.setDataInizio(start);
        dateRange.setEnd(end);

        // Spinner labels come from the archive_filters_dates array; their positions must line up
        // with the 0 to 4 indices used by applySavedFilters and applyFilters.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_generic_spinner, android.R.id.text1, getResources().getStringArray(R.array.archive_filters_dates));
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dateSpinner.setAdapter(adapter);
        dateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Positions 0 to 3 are kept as they are; any other position, including 4, falls to
                // the no-date value 4.
                switch (position) {
                    case 0:
                        dateRangeIndex = 0;
                        break;
                    case 1:
                        dateRangeIndex = 1;
                        break;
                    case 2:
                        dateRangeIndex = 2;
                        break;
                    case 3:
                        dateRangeIndex = 3;
                        break;
                    default:
                        dateRangeIndex = 4;
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Restores widget state from the request passed in: it maps the saved date span back to a
     * spinner index and rechecks the matching boxes.
     */
    private void applySavedFilters() {

        if (request != null) {
            ArchiveSearchPayload payload;

            if (isDocumentFilter) {
                // In document mode the search fields sit nested inside the documents payload; in
                // contract mode the payload itself is the search payload.
                payload = ArchiveSearchDocumentsRequest.class.cast(request).getPayload().getRicercaDocumenti();

            } else {
                payload = ((ArchiveContractsRequest) request).getPayload();
            }

            if (payload.getKeyword() != null && !payload.getKeyword().isEmpty()) {
                searchInput.setText(payload.getKeyword());
            }
            if (payload.getDataA() != null && payload.getDataDa() != null) {

                // Only the span between the two dates is used, not the dates themselves.
                long diff = payload.getDataA() - payload.getDataDa();


                // Each limit is its window plus one day of slack: 31, 61, 91 and 366 days in
                // milliseconds. For example, a saved 60 day span of 5,184,000,000 ms is above the
                // 31 day limit of 2,678,400,000 ms and within the 61 day one, so position 1 is
                // chosen.
                long day = 86400000L;
                long month = 30 * day + day;
                long sixtyDays = 60 * day + day;
                long ninetyDayMonth = 90 * day + day;
                long oneYear = 365 * day + day;

                // A one month window from applyFilters is 28 to 31 days long, so it lands in this
                // branch.
                if (diff <= month) {
                    dateSpinner.setSelection(0);
                    dateRangeIndex = 0;

                } else if (diff <= sixtyDays) {
                    dateSpinner.setSelection(1);
                    dateRangeIndex = 1;

                } else if (diff <= ninetyDayMonth) {
                    dateSpinner.setSelection(2);
                    dateRangeIndex = 2;

                } else if (diff <= oneYear) {
                    dateSpinner.setSelection(3);
                    dateRangeIndex = 3;

                } else {
                    dateRangeIndex = 4;

                }

            } else {
                // Missing dates mean no date filter, shown as position 4.
                dateSpinner.setSelection(4);
                dateRangeIndex = 4;

            }

            // Only boxes already created by showContext can be rechecked here; saved ids that
            // match no box are ignored.
            if (payload.getListaIdRapporto() != null && payload.getListaIdRapporto().length > 0) {
                List<String> ids = Arrays.asList(payload.getListaIdRapporto());
                for (AppCompatCheckBox c : relationshipCheckBoxes) {
                    if (ids.contains(((Rapporto) c.getTag()).getId())) {
                        c.setChecked(true);
                    }
                }

            }

            // The CANCELLATO check runs after the product type check, so a saved deleted state
            // wins over any saved product type.
            if (isDocumentFilter) {
                if ((((ArchiveSearchDocumentsSearchPayload) payload).getListaTipoProdotto() != null && ((ArchiveSearchDocumentsSearchPayload) payload).getListaTipoProdotto().length > 0) && isDocumentFilter) {
                    int[] typeIds = ((ArchiveSearchDocumentsSearchPayload) payload).getListaTipoProdotto();
                    // Only the first saved product type is restored, matching the single type that
                    // applyFilters sends.
                    selectDocumentType(typeIds != null ? typeIds[0] : -1);
                }

                if (payload.getStatiLetturaDocumento() != null && payload.getStatiLetturaDocumento().size() > 0 && payload.getStatiLetturaDocumento().contains("CANCELLATO")) {
                    selectDocumentType(DocumentType.CANCELLATI.getValue());
                }

            }
            // Only the first saved contract type is restored.
            if (payload.getTipologieContrattoFilter() != null && payload.getTipologieContrattoFilter().size() > 0) {
                selectContractType(payload.getTipologieContrattoFilter().get(0));
            }
            if (!isDocumentFilter && ((ArchiveContractsRequestPayload) payload).getStatiFilter() != null && ((ArchiveContractsRequestPayload) payload).getStatiFilter().size() > 0) {
                selectContractStates(((ArchiveContractsRequestPayload) payload).getStatiFilter());
            }
        }

    }

    /**
     * Moves the single selection to the box whose DocumentType value equals typeId. If that box is
     * already the selected one, it is checked.
     */
    private void selectDocumentType(int typeId) {
        for (AppCompatCheckBox c : documentTypeCheckBoxes) {
            if (((DocumentType) c.getTag()).getValue() == typeId) {
                // The old box is unchecked first, which keeps at most one type box checked. The
                // loop stops after moving the selection, but keeps scanning when the match is
                // already the selected box.
                if (selectedDocumentTypeCheckBox != c) {
                    selectedDocumentTypeCheckBox.setChecked(false);
                    selectedDocumentTypeCheckBox = c;
                    c.setChecked(true);
                    break;
                } else {
                    c.setChecked(true);
                }

            }
        }

    }

    /**
     * Same single-selection move as selectDocumentType, but it matches each tag's ContractType
     * string value. With no match, nothing changes.
     */
    private void selectContractType(String typeId) {
        for (AppCompatCheckBox c : documentTypeCheckBoxes) {
            if (((ContractType) c.getTag()).getValue().equals(typeId)) {
                if (selectedDocumentTypeCheckBox != c) {
                    selectedDocumentTypeCheckBox.setChecked(false);
                    selectedDocumentTypeCheckBox = c;
                    c.setChecked(true);
                    break;
                } else {
                    selectedDocumentTypeCheckBox.setChecked(true);
                }

            }
        }
    }

    /**
     * A box ends checked only if its value appears in states. A non-matching entry unchecks it,
     * and a match checks it and stops the scan. For example, with states [A, B], a box for B is
     * unchecked at A, then checked at B.
     */
    private void selectContractStates(List<String> states) {
        for (AppCompatCheckBox c : contractStateCheckBoxes) {
            ContractState state = (ContractState) c.getTag();
            for (int i = 0; i < states.size(); i++) {
                if (state.getValue().equals(states.get(i))) {
                    c.setChecked(true);
                    break;
                } else {
                    c.setChecked(false);
                }
            }

        }

    }

    @Override
    public void showPraticas(List<Pratica> praticas) {
        //not implemented here
    }

    @Override
    public void showNetworkError(ArchiveErrorNetwork network) {
        //not implemented here
    }

    @Override
    public void showContext(ContextPojo context) {
        // Hands the customer's relationship list to addRelationshipRows; each call appends rows
        // rather than replacing earlier ones.
        addRelationshipRows(context.getPayload().getUser().getCustomerProfile().getListaRapporti());
    }

    @Override
    public void showResponseBody(ResponseBody body) {
        //not implemented here
    }

    @Override
    public void showFilterError(ArchiveErrorNetwork error) {
        //not implemented here
    }

    @Override
    public void showContractSaved(ArchiveItemWrapper contract, ArchiveDownloadContractResponse response, ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE completeAction) {
        //not implemented here
    }

    @Override
    public void showItemSaveError(ArchiveItemWrapper item, ArchiveErrorNetwork error) {
        //not implemented here
    }

    /**
     * Builds one table row of up to two type boxes; a null second type gives a row with one box.
     * Each box keeps its type as its tag and is appended to documentTypeCheckBoxes in row order.
     */
    private View createDocumentTypeRow(ArchiveType type1, ArchiveType type2) {

        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AppCompatCheckBox box1 = new AppCompatCheckBox(this);
        box1.setText(getString(type1.getDescriptionResId()));

        box1.setTag(type1);

        // Width 0 with weight 1 splits the row equally between the boxes; box2 reuses the same
        // params object.
        TableRow.LayoutParams cbParams1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        cbParams1.gravity = Gravity.CENTER_VERTICAL;
        box1.setLayoutParams(cbParams1);
        row.addView(box1);
        documentTypeCheckBoxes.add(box1);

        if (type2 != null) {
            AppCompatCheckBox box2 = new AppCompatCheckBox(this);
            box2.setText(getString(type2.getDescriptionResId()));
            box2.setTag(type2);
            box2.setLayoutParams(cbParams1);
            row.addView(box2);

            documentTypeCheckBoxes.add(box2);

        }
        return row;
    }

    /**
     * Same layout as createDocumentTypeRow, but the boxes go into contractStateCheckBoxes.
     */
    private View createContractStateRow(ArchiveType type1, ArchiveType type2) {

        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AppCompatCheckBox box1 = new AppCompatCheckBox(this);
        box1.setText(getString(type1.getDescriptionResId()));

        box1.setTag(type1);

        TableRow.LayoutParams cbParams1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        cbParams1.gravity = Gravity.CENTER_VERTICAL;
        box1.setLayoutParams(cbParams1);
        row.addView(box1);
        contractStateCheckBoxes.add(box1);

        if (type2 != null) {
            AppCompatCheckBox box2 = new AppCompatCheckBox(this);
            box2.setText(getString(type2.getDescriptionResId()));
            box2.setTag(type2);
            box2.setLayoutParams(cbParams1);
            row.addView(box2);
            contractStateCheckBoxes.add(box2);

        }
        return row;

    }

    /**
     * Single label row that separates groups in the relationship table.
     */
    private View createHeaderRow(String label) {
        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView labelView = new TextView(this);
        labelView.setText(label);

        TableRow.LayoutParams cbParams = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        cbParams.gravity = Gravity.CENTER_VERTICAL;
        labelView.setLayoutParams(cbParams);
        // The margins are set after the params are attached, but on the same object, so they still
        // apply at layout.
        cbParams.setMargins(0, (int) getResources().getDimension(R.dimen.padding_m), 0, (int) getResources().getDimension(R.dimen.padding_s));

        row.addView(labelView);

        return row;
    }

    /**
     * Like the type rows, but the box text comes from getDescrizioneFilters and the tag is the
     * Rapporto itself, whose getId applyFilters sends.
     */
    private View createRelationshipRow(Rapporto r1, Rapporto r2) {
        TableRow row = new TableRow(this);
        row.setLayoutParams(new TableLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        AppCompatCheckBox box1 = new AppCompatCheckBox(this);
        box1.setText(r1.getDescrizioneFilters());
        box1.setTag(r1);

        TableRow.LayoutParams cbParams1 = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        cbParams1.gravity = Gravity.CENTER_VERTICAL;
        box1.setLayoutParams(cbParams1);
        row.addView(box1);

        relationshipCheckBoxes.add(box1);

        if (r2 != null) {
            AppCompatCheckBox box2 = new AppCompatCheckBox(this);
            box2.setText(r2.getDescrizioneFilters());
            box2.setTag(r2);
            box2.setLayoutParams(cbParams1);
            row.addView(box2);

            relationshipCheckBoxes.add(box2);

        }

        return row;

    }

    private void addDocumentTypeRows() {

        TableLayout table = (TableLayout) findViewById(R.id.table_doc_type);

        DocumentType[] types = DocumentType.values();

        // Types are taken two at a time; with an odd count the last row holds one box, so five
        // types give rows of 2, 2 and 1.
        for (int i = 0; i < types.length; i += 2) {
            if (types.length > i + 1) {
                View row = createDocumentTypeRow(types[i], types[i + 1]);
                table.addView(row);
            } else {
                View row = createDocumentTypeRow(types[i], null);
                table.addView(row);
            }

        }

    }

    /**
     * Contract mode reuses the document type table and row builder, so contract types end up in
     * documentTypeCheckBoxes.
     */
    private void showContractTypes() {
        addTypeRows(ContractType.values());
    }

    private void addContractStateRows() {
        TableLayout table = (TableLayout) findViewById(R.id.table_contract_states);

        // Only the states from ContractState.getFilterStates are offered, in that list's order.
        List<ContractState> states = ContractState.getFilterStates();

        for (int i = 0; i < states.size(); i += 2) {
            if (states.size() > i + 1) {
                View row = createContractStateRow(states.get(i), states.get(i + 1));
                table.addView(row);
            } else {
                View row = createContractStateRow(states.get(i), null);
                table.addView(row);
            }

        }

    }

    private void addTypeRows(ArchiveType[] types) {

        TableLayout table = (TableLayout) findViewById(R.id.table_doc_type);
        for (int i = 0; i < types.length; i += 2) {
            if (types.length > i + 1) {
                View row = createDocumentTypeRow(types[i], types[i + 1]);
                table.addView(row);
            } else {
                View row = createDocumentTypeRow(types[i], null);
                table.addView(row);
            }

        }

    }

    /**
     * Splits relationships into operational ones and the rest, skipping those with code "6".
     * Operational ones are laid out first. The rest go under a rapporti_estinti header, which is
     * added only when there is at least one.
     */
    private void addRelationshipRows(List<Rapporto> reports) {
        List<Rapporto> items = new ArrayList<>();
        List<Rapporto> chunk = new ArrayList<>();

        for (Rapporto report : reports) {
            if (!report.getCodiceTipoRapporto().equals("6")) {
                if (report.isOperativo()) {
                    items.add(report);

                } else {
                    chunk.add(report);

                }

            }

        }

        // Same pairing as the type tables: three operational relationships give a row of two and a
        // row of one.
        for (int i = 0; i < items.size(); i += 2) {
            if (items.size() > i + 1) {
                View row = createRelationshipRow(items.get(i), items.get(i + 1));
                reportsTable.addView(row);
            } else {
                View row = createRelationshipRow(items.get(i), null);
                reportsTable.addView(row);
            }

        }
        if (chunk.size() > 0) {
            View row = createHeaderRow(getString(R.string.rapporti_estinti));
            reportsTable.addView(row);
            for (int i = 0; i < chunk.size(); i += 2) {
                if (chunk.size() > i + 1) {
                    View r = createRelationshipRow(chunk.get(i), chunk.get(i + 1));
                    reportsTable.addView(r);
                } else {
                    View r = createRelationshipRow(chunk.get(i), null);
                    reportsTable.addView(r);
                }

            }

        }

    }

    /**
     * Clicking a different box moves the selection to it. Clicking the selected box only toggles
     * it through normal checkbox behaviour, so no type may end up checked.
     */
    public void checkBoxDocumentTypeCheck(View v) {
        if (v != selectedDocumentTypeCheckBox) {
            selectedDocumentTypeCheckBox.setChecked(false);
            selectedDocumentTypeCheckBox = (AppCompatCheckBox) v;
            selectedDocumentTypeCheckBox.setChecked(true);
        }

    }

    /**
     * Unchecks every box and empties the keyword; the selected type reference stays in place, but
     * unchecked.
     */
    private void clearFilters() {
        searchInput.setText(null);
        for (AppCompatCheckBox c : relationshipCheckBoxes) {
            c.setChecked(false);
        }
        for (AppCompatCheckBox c : documentTypeCheckBoxes) {
            c.setChecked(false);
        }
        for (AppCompatCheckBox c : contractStateCheckBoxes) {
            c.setChecked(false);
        }
        // Position 4 is the no-date entry.
        dateSpinner.setSelection(4);

        AccessibilityUtils.announce(this, getString(R.string.archive_accesibility_filters_removed));
    }

    /**
     * Builds a new request of the mode's class from the widgets, rather than editing the saved
     * one, and returns it to the caller.
     */
    private void applyFilters() {
        // Counts applied filters; the request is attached to the result only when the count is
        // above zero.
        int activeFilters = 0;

        Intent i = new Intent();
        AbstractCommonPayloadRequest filterRequest;
        ArchiveSearchPayload payload;

        if (isDocumentFilter) {
            filterRequest = new ArchiveSearchDocumentsRequest(0);
            payload = ArchiveSearchDocumentsRequest.class.cast(filterRequest).getPayload().getRicercaDocumenti();

        } else {
            filterRequest = new ArchiveContractsRequest();
            payload = ((ArchiveContractsRequest) filterRequest).getPayload();

        }

        // COMMON PAYLOAD FIELDS
        String searchKeyword = searchInput.getText().toString();

        if (searchKeyword != null && !searchKeyword.isEmpty()) {
            payload.setKeyword(searchInput.getText().toString());
            ++activeFilters;
        }
        // now is captured before cal is moved back, so it stays the end of the window.
        Calendar cal = Calendar.getInstance();
        long now = cal.getTimeInMillis();
        // time range
        switch (dateRangeIndex) {
            // Example: on 15 March in a non-leap year, index 1 goes back 60 days to 14 January,
            // and index 3 goes to 15 March of the previous year. The default branch only runs for
            // 4, whose dates are dropped below.
            case 0:
                cal.add(Calendar.MONTH, -1);
                break;
            case 1:
                cal.add(Calendar.DAY_OF_YEAR, -60);
                break;
            case 2:
                cal.add(Calendar.DAY_OF_YEAR, -90);
                break;
            case 3:
                cal.add(Calendar.YEAR, -1);
                break;
            default:
                cal.add(Calendar.MONTH, -1);
                break;
        }

        // Index 4 sends both dates as null, which applySavedFilters reads back as position 4.
        if (dateRangeIndex == 4) {
            payload.setDataDa(null);
            payload.setDataA(null);
        } else {
            payload.setDataDa(cal.getTimeInMillis());
            payload.setDataA(now);

        }

        // FILTER DIFFERENZE
        if (isDocumentFilter) {

            // Relationship ids are sent only in document mode.
            List<String> reportIds = new ArrayList<>();

            for (AppCompatCheckBox c : relationshipCheckBoxes) {
                if (c.isChecked()) {
                    reportIds.add(((Rapporto) c.getTag()).getId());
                    // Each checked box counts once, and a non-empty id list counts once more.
                    ++activeFilters;
                }
            }
            if (reportIds.size() > 0) {
                payload.setListaIdRapporto(reportIds.toArray(new String[reportIds.size()]));
                ++activeFilters;
            }

            // CANCELLATI is sent as the "CANCELLATO" read state, not as a product type. This
            // branch applies only when the selected box is checked.
            if (selectedDocumentTypeCheckBox.isChecked() && ((DocumentType) selectedDocumentTypeCheckBox.getTag()).getValue() == DocumentType.CANCELLATI.getValue()) {
                payload.addStatiLetturaDocumento("CANCELLATO");
                ++activeFilters;
            } else if (selectedDocumentTypeCheckBox.isChecked()) {
                int[] types = {((DocumentType) selectedDocumentTypeCheckBox.getTag()).getValue()};
                ((ArchiveSearchDocumentsSearchPayload) payload).setListaTipoProdotto(types);
                ++activeFilters;

            } else {
                ((ArchiveSearchDocumentsSearchPayload) payload).setListaTipoProdotto(null);
                // The counter is raised even when no type is checked, so document mode always
                // counts at least one filter.
                ++activeFilters;
            }

        } else {

            // All checked state values are sent in box order; when none is checked, an empty list
            // is still set.
            List<String> states = new ArrayList<>();
            for (int j = 0; j < contractStateCheckBoxes.size(); j++) {
                AppCompatCheckBox cb = contractStateCheckBoxes.get(j);
                if (cb.isChecked()) {
                    states.add(((ContractState) cb.getTag()).getValue());
                }

            }
            ((ArchiveContractsRequestPayload) payload).setStatiFilter(states);
            // Only the single selected contract type is sent; when it is unchecked, any existing
            // type list is emptied instead.
            if (selectedDocumentTypeCheckBox.isChecked()) {
                payload.setTipologieContrattoFilter(((ContractType) selectedDocumentTypeCheckBox.getTag()).getValue());
            } else {
                if (payload.getTipologieContrattoFilter() != null) {
                    payload.getTipologieContrattoFilter().clear();

                }
            }
            // Contract mode counts one filter however the widgets are set.
            ++activeFilters;

        }

        // Both modes raise the counter at least once above, so the request is attached every time
        // this method runs.
        if (activeFilters > 0) {
            i.putExtra("filter.request", (Parcelable) filterRequest);
        }

        AccessibilityUtils.announce(this, getString(R.string.archive_accesibility_filters_applied));

        // The caller gets RESULT_OK with the request under "filter.request", the same key onCreate
        // reads back.
        setResult(RESULT_OK, i);
        finish();
    }
}
