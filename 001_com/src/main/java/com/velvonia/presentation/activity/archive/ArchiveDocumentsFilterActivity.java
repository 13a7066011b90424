/*
 * Runs the archive filter screen: it rebuilds a document search from an optional incoming request,
 * lets the user change dates, relationships, document types, labels and read state through picker
 * activities, and returns a new search request to its caller. The selected* fields and
 * isCustomDateRange are the shared state: pickers open with the current selection,
 * onActivityResult writes results back into those fields, and updateFilterLabels redraws the
 * summary rows from them. applyFilters turns the same fields into an ArchiveSearchDocumentsRequest
 * and finishes with RESULT_OK, while the toolbar cancel button finishes with RESULT_CANCELED.
 */
package com.velvonia.presentation.activity.archive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.archive.ArchiveContracts;
import com.velvonia.applogic.presenters.archive.ArchiveFilterPresenter;
import com.velvonia.applogic.utils.DialogUtils;
import com.velvonia.model.constants.ArchiveFilters;
import com.velvonia.model.networking.services.AbstractCommonPayloadRequest;
import com.velvonia.model.networking.services.archive.ArchiveDownloadContractResponse;
import com.velvonia.model.networking.services.archive.ArchiveErrorNetwork;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentsRequest;
import com.velvonia.model.networking.services.archive.ArchiveSearchDocumentsSearchPayload;
import com.velvonia.model.networking.services.archive.DocumentLabel;
import com.velvonia.model.networking.services.archive.DocumentType;
import com.velvonia.model.networking.services.archive.Pratica;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.adapter.archive.ArchiveItemWrapper;
import com.velvonia.presentation.fragment.FilterDateFragment;
import com.velvonia.presentation.fragment.archive.ArchiveDetailFragment;
import com.velvonia.presentation.utils.pickers.ListPickerActivity;
import com.velvonia.presentation.utils.pickers.ListPickerAdapter.HeaderData;
import com.velvonia.presentation.utils.pickers.ListPickerAdapter.RowWrapper;
import com.velvonia.presentation.utils.pickers.ListPickerAdapter.StringValueData;
import com.velvonia.presentation.utils.pickers.ListPickerFragment;
import com.velvonia.presentation.views.ISPSpinner;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Serves both as the click listener of the toolbar cancel button and as the presenter's
 * FilterView. Of the FilterView callbacks implemented here, only showDocumentLabels,
 * showRelationships and showSelectedLabels do any work.
 */
public class ArchiveDocumentsFilterActivity extends ArchiveBaseActivity 
		implements View.OnClickListener, ArchiveContracts.FilterView {

	//region
	/** Presenter */
	private ArchiveContracts.FilterActionListener filterPresenter;

	/** Richiesta di filtro ricevuta dalla Activity chiamante */
	private AbstractCommonPayloadRequest filterRequest;

	/**
	 * Summary labels under each filter row. updateFilterLabels rewrites their text and colour from
	 * the selected* fields.
	 */
	private TextView reportsLabel;
	private TextView typesLabel;
	private TextView tagsLabel;
	private TextView readStateLabel;

	/**
	 * Clickable filter rows. All four share rowClickListener, which dispatches on the view id in
	 * onRowClicked.
	 */
	private View reportsRow;
	private View typesRow;
	private View tagsRow;
	private View readStateRow;

	/**
	 * Holds the nine previous-year strings built in setupYearSpinner. It is visible only while
	 * isCustomDateRange is false.
	 */
	private ISPSpinner yearSpinner;
	/**
	 * Container of dateFilterFragment. After toggleDateMode or applyRequestToViews, its visibility
	 * is the opposite of yearSpinner's.
	 */
	private View dateFilterWrapper;

	/**
	 * Both mode buttons call toggleDateMode, so a tap on either one flips the mode, even a tap on
	 * the button that is already active.
	 */
	private Button lastYearButton;
	private Button previousYearsButton;

	private Button removeFiltersButton;
	private Button applyFiltersButton;

	/**
	 * Found in setupToolbar. Only the cancel button is shown and wired.
	 */
	private Button cancelButton;
	private Button confirmButton;

	/**
	 * True means the date-picker mode with free from/to dates. False means one whole calendar year
	 * picked from yearSpinner. The flag also decides whether the relationship picker allows
	 * multiple selection and whether the preferred relationship is applied by default.
	 */
	private boolean isCustomDateRange;
	/**
	 * Current selections. They are written by applyRequestToViews, toggleDateMode and
	 * onActivityResult, and read by applyFilters, isResetFilter and updateFilterLabels.
	 */
	private ArrayList<Rapporto> selectedReports;
	/**
	 * Can also hold CANCELLATI. applyFilters does not send it as a product type; it sends it as
	 * the read state "CANCELLATO".
	 */
	private ArrayList<DocumentType> selectedDocumentTypes;
	private ArrayList<DocumentLabel> selectedLabels;
	/**
	 * Holds one read state. The picker offers "tutti", "LETTO" and "NON_LETTO", and "tutti" is the
	 * default, which applyFilters sends as a null state.
	 */
	@ArchiveFilters.DocumentReadStates private String selectedReadState;
	/**
	 * setupYearSpinner and applyRequestToViews set its allowed range and selected dates.
	 * applyFilters and isResetFilter read them back.
	 */
	private FilterDateFragment dateFilterFragment;

	//endregion
	
	//region OVERRIDDEN METHODS
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
		// Must be false before setupYearSpinner runs later in onCreate. That method ends with
		// toggleDateMode, which inverts this flag, so the screen opens in date-picker mode over
		// the last 13 months.
		isCustomDateRange = false;
		selectedReports = new ArrayList<>();
		selectedDocumentTypes = new ArrayList<>();
		selectedLabels = new ArrayList<>();
		// Same default that resetFilters restores and that isResetFilter expects.
		selectedReadState = "tutti";

		// The layout must be in place before setupToolbar and the findViewById calls below.
		setContentView(R.layout.activity_archive_newfilter);

		setupToolbar();

		// recupera parametri da Bundle / Intent
		final Intent pIntent = getIntent();
        // The request is optional. Without the "args_filterrequest" extra, filterRequest stays
        // null and applyRequestToViews leaves the defaults untouched.
        if (pIntent.getExtras() != null) {
            if (pIntent.getExtras().containsKey("args_filterrequest")) {
            	// Any AbstractCommonPayloadRequest is accepted here, but applyRequestToViews reads
            	// back only an ArchiveSearchDocumentsRequest.
            	this.filterRequest = (AbstractCommonPayloadRequest) pIntent.getParcelableExtra("args_filterrequest");
            }
        }

		// inizializza Presenter e View
		this.filterPresenter = new ArchiveFilterPresenter();

		// presenter
		this.filterPresenter.showFilterDialog(getApplicationContext());
		// view
		this.filterPresenter.bindFilterView(this);

		// inizializza view
        this.lastYearButton = (Button) findViewById(R.id.archive_btn_lastyear);
        this.previousYearsButton = (Button) findViewById(R.id.archive_btn_previousyears);
		this.dateFilterWrapper = findViewById(R.id.fragment_date_filter_wrapper);
		// Declared as a fragment in the layout, so it can be found right after setContentView.
		// setupYearSpinner, called further down, uses it without checking it.
		this.dateFilterFragment = (FilterDateFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_date_filter);
        this.yearSpinner = (ISPSpinner) findViewById(R.id.spinner_date);
        this.reportsRow = findViewById(R.id.row_filter_reports);
        this.typesRow = findViewById(R.id.row_filter_types);
        this.tagsRow = findViewById(R.id.row_filter_tags);
        this.readStateRow = findViewById(R.id.row_filter_read_state);
        this.removeFiltersButton = (Button) findViewById(R.id.filtra_elimina_filtri_button);
        this.applyFiltersButton = (Button) findViewById(R.id.filtra_cerca_button);
        this.reportsLabel = (TextView) findViewById(R.id.label_selected_values_reports);
        this.typesLabel = (TextView) findViewById(R.id.label_selected_values_types);
        this.tagsLabel = (TextView) findViewById(R.id.label_selected_values_tags);
        this.readStateLabel = (TextView) findViewById(R.id.label_selected_values_readstate);
		this.progressView = findViewById(R.id.progress);

		// nascondi l'etichetta dei pagamenti nel filtro date
		if (this.dateFilterFragment.getView() != null) {
			// Runs only if the fragment already has a view. Otherwise the payments label is left
			// as it is.
			View tgf = this.dateFilterFragment.getView().findViewById(R.id.payments_label);
			if (tgf != null) {
				tgf.setVisibility(View.GONE);
			}
		}

		this.removeFiltersButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				resetFilters();
			}
		});

		// setup applyFiltersButton
		this.applyFiltersButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				applyFilters();
			}
		});

		// setup lastYear, previousYear
		this.lastYearButton.setOnClickListener(yearButtonListener);
		// These listeners are attached before setupYearSpinner and applyRequestToViews run, and
		// those two must keep their order. setupYearSpinner gives yearSpinner the adapter that
		// applyRequestToViews then searches, and applyRequestToViews then overrides the default
		// mode and selections. presenter.applyFilters is called last, after the labels are drawn.
		this.previousYearsButton.setOnClickListener(yearButtonListener);

        // setup reportsRow
        this.reportsRow.setOnClickListener(rowClickListener);

        // setup typesRow
        this.typesRow.setOnClickListener(rowClickListener);

        // setup tagsRow
        this.tagsRow.setOnClickListener(rowClickListener);

        // setup readStateRow
        this.readStateRow.setOnClickListener(rowClickListener);

        // setup yearSpinner
        setupYearSpinner();

        // imposta valori nei vari elementi UI
		applyRequestToViews();

		// aggiorna intestazione e valore filtri
		updateFilterLabels();

		// applica filtri
		this.filterPresenter.applyFilters();
    }

    /**
     * Only cancelButton registers this activity as its listener (in setupToolbar), so every call
     * here is a cancel. The caller gets RESULT_CANCELED and no request extra.
     */
    @Override
    public void onClick(View v) {
		// annulla: chiude senza applicare i filtri
		setResult(RESULT_CANCELED);
		finish();
    }
    //endregion

    //region IMPLEMENTATION OF FilterView
	@Override
	public void showPraticas(List<Pratica> selectedPraticas) {
		// nessuna azione da eseguire
	}

	/**
	 * These error and download callbacks have empty bodies, so presenter results of those kinds
	 * cause no change on this screen.
	 */
	@Override
	public void showNetworkError(ArchiveErrorNetwork error) {}

	@Override
	public void showResponseBody(ResponseBody responseBody) {}

	@Override
	public void showFilterError(ArchiveErrorNetwork error) {}

	@Override
	public void showContractSaved(
			ArchiveItemWrapper item,
			ArchiveDownloadContractResponse response,
			ArchiveDetailFragment.ACTION_DOWNLOAD_COMPLETE outcome) {}

	@Override
	public void showItemSaveError(ArchiveItemWrapper item, ArchiveErrorNetwork error) {}
    //endregion

	/** Imposta /personalizza la toolbar */
	private void setupToolbar() {

        // recupera la Toolbar...
        final Toolbar toolbarView = (Toolbar) findViewById(R.id.toolbar);

        // ...e i suoi componenti...
		this.cancelButton = (Button) findViewById(R.id.toolbar_cancel_button);
		// Confirm stays hidden. The search is confirmed through applyFiltersButton, which runs
		// applyFilters.
		this.confirmButton = (Button) findViewById(R.id.toolbar_confirm_button);
		this.cancelButton.setVisibility(View.VISIBLE);
		this.confirmButton.setVisibility(View.GONE);

		// ...e imposta gli handler
        this.cancelButton.setOnClickListener(this);

        // ...e setta il testo dei bottoni
        this.cancelButton.setText(R.string.annulla);

        // setta l'intestazione
		final TextView labelView = (TextView) toolbarView.findViewById(R.id.toolbar_title);
		labelView.setText(getString(R.string.archive_filter_toolbar_title));
	}

    /**
     * Applica i filtri della richiesta ai vari componenti Ui della Activity
     * (per es., quando si modifica un filtro già applicato alla ricerca).
     */
	private void applyRequestToViews() {
		// Requests of any other type are ignored, so the defaults from onCreate and
		// setupYearSpinner remain.
		if(this.filterRequest != null && this.filterRequest instanceof ArchiveSearchDocumentsRequest) {
			final ArchiveSearchDocumentsRequest docRequest = ArchiveSearchDocumentsRequest.class.cast(this.filterRequest); 
			final ArchiveSearchDocumentsSearchPayload ricercaDocumenti = docRequest.getPayload().getRicercaDocumenti();

			// The mode is taken from the request only when both dates are present. If either is
			// missing, the date-picker mode set by setupYearSpinner stays.
			if (ricercaDocumenti.getDataA() != null && ricercaDocumenti.getDataDa() != null) {
				long dateRange = ricercaDocumenti.getDataA() - ricercaDocumenti.getDataDa();

				Calendar dateFrom = Calendar.getInstance();
				Calendar dateTo = Calendar.getInstance();

				// Only the year of the end date decides the mode. An end year before the current
				// one selects the year spinner; an end date in the current year or later selects
				// the date picker.
				dateFrom.setTimeInMillis(ricercaDocumenti.getDataDa());
				dateTo.setTimeInMillis(ricercaDocumenti.getDataA());

				// verifica se la data finale è di un anno precedente a quello corrente
				if (dateTo.get(Calendar.YEAR) < Calendar.getInstance().get(Calendar.YEAR)) {
					// anni precedenti: spinner
					this.isCustomDateRange = false;

					// trova l'indice del valore selezionato nel Spinner
					// iterando sugli item...
					for (int i=0; i < this.yearSpinner.getAdapter().getCount(); i++) {
						// Spinner entries are year strings, so the end year is compared as
						// Integer.toString. With current year Y the entries run from Y-1 to Y-9,
						// so an older end year finds no match and the spinner keeps its selection.
						if (this.yearSpinner.getAdapter().getItem(i).equals(Integer.toString(dateTo.get(Calendar.YEAR)))) {
							this.yearSpinner.setSelection(i);
							break;
						}
					}

					// alterna modalità ultimoAnno/anniPrecedenti
					this.lastYearButton.setBackgroundResource(R.drawable.selector_landing_page_primo_accesso);
					// The styling matches the spinner branch of toggleDateMode. It is set directly
					// here, so selectedReports is not cleared or refilled.
					this.lastYearButton.setTextColor(ContextCompat.getColorStateList(this,
							R.color.selector_text_landing_page_primo_accesso));
					this.previousYearsButton.setBackgroundResource(R.drawable.selector_rect_full_green);
					this.previousYearsButton.setTextColor(ContextCompat.getColor(this, R.color.white_main_FFFFFF));

					// mostra spinner
					this.yearSpinner.setVisibility(View.VISIBLE);

					// nascondi data picker
					this.dateFilterWrapper.setVisibility(View.GONE);

					// seleziona filtro 1
					this.filterPresenter.selectFilterPosition(1);

				} else {
					// ultimo anno: datepickerFragment
					this.isCustomDateRange = true;

					// imposta date disponibili
					GiornoDaEscludere giorni = new GiornoDaEscludere();
					// Narrows the picker's allowed range to exactly the incoming from/to dates,
					// replacing the 13-month range that setupYearSpinner set.
					giorni.setDataInizio(ricercaDocumenti.getDataDa());
					giorni.setEnd(ricercaDocumenti.getDataA());

					// resetta datePicker
					this.dateFilterFragment.reset();

					this.dateFilterFragment.setDateFromRange(giorni);
					this.dateFilterFragment.setDateToRange(giorni);

					// imposta date date in arrivo
					this.dateFilterFragment.setDateFromMillis(ricercaDocumenti.getDataDa());
					this.dateFilterFragment.setDateToMillis(ricercaDocumenti.getDataA());

					// alterna modalità ultimoAnno/anniPrecedenti
					this.lastYearButton.setBackgroundResource(R.drawable.selector_rect_full_green);
					this.lastYearButton.setTextColor(ContextCompat.getColor(this, R.color.white_main_FFFFFF));
					this.previousYearsButton.setBackgroundResource(R.drawable.selector_landing_page_primo_accesso);
					this.previousYearsButton.setTextColor(ContextCompat.getColorStateList(this,
							R.color.selector_text_landing_page_primo_accesso));

					// nascondi Spinner
					this.yearSpinner.setVisibility(View.GONE);

					// mostra data picker
					this.dateFilterWrapper.setVisibility(View.VISIBLE);

					// seleziona filtro 0
					this.filterPresenter.selectFilterPosition(0);

				}
			}

			// se ci sono rapporti impostati
			if (ricercaDocumenti.getListaIdRapporto() != null && ricercaDocumenti.getListaIdRapporto().length > 0) {
				// recupera elenco di rapporti definito
				List<String> rapportiNeeded = Arrays.asList(ricercaDocumenti.getListaIdRapporto());

				// recupera elenco di tutti i rapporti del cliente
				List<Rapporto> listaRapporti =
						SessionDataManager.getInstance().getContextPayload().getUser().getCustomerProfile().getListaRapporti();

				// Relationships are rebuilt from the session's full list by matching ids. The
				// selection follows the session order, and ids that are not in that list are
				// dropped.
				for (int i=0; i< listaRapporti.size(); i++) {

					if (rapportiNeeded.contains(listaRapporti.get(i).getId())) {
						this.selectedReports.add(listaRapporti.get(i));
					}
				}
			}

			// se ci sono tipi di prodotto impostati
			int[] tipiDocEnabled = ricercaDocumenti.getListaTipoProdotto();
			// Product types are mapped from their int codes with DocumentType.fromValue;
			// applyFilters writes them with getValue. An empty or missing list leaves no types
			// selected.
			if (tipiDocEnabled != null && tipiDocEnabled.length > 0) {
                this.selectedDocumentTypes.clear();
                for (int i=0; i < tipiDocEnabled.length; i++) {
					this.selectedDocumentTypes.add(DocumentType.fromValue(tipiDocEnabled[i]));
                }
			} else {
			    this.selectedDocumentTypes.clear();
            }

            // verifica se attivare l'opzione!
            if (docRequest.getPayload().isImportanti()) {
                // IMPORTANTI comes from a payload flag rather than from the product-type list, so
                // it is appended after the list is rebuilt.
                this.selectedDocumentTypes.add(DocumentType.IMPORTANTI);
            }

            // se ci sono stati di lettura impostati
            if (ricercaDocumenti.getStatiLetturaDocumento() != null && ricercaDocumenti.getStatiLetturaDocumento().size() > 0){
                String readState;

                // Entries are scanned in order. Each "CANCELLATO" adds the CANCELLATI document
                // type, and the first other entry becomes selectedReadState and stops the scan.
                // For example, ["CANCELLATO", "LETTO"] gives CANCELLATI plus LETTO, while
                // ["LETTO", "CANCELLATO"] gives only LETTO.
                for (int i=0; i < ricercaDocumenti.getStatiLetturaDocumento().size(); i++) {
                    readState = ricercaDocumenti.getStatiLetturaDocumento().get(i);

                    // CANCELLATI a parte...
                    if ("CANCELLATO".equalsIgnoreCase(readState)) {
                        // aggiungi ai doc. "CANCELLATI" e prosegui...
                        this.selectedDocumentTypes.add(DocumentType.CANCELLATI);
                        continue;
                    }

                    // Only one read state can be held here, although the payload carries a list.
                    this.selectedReadState = ricercaDocumenti.getStatiLetturaDocumento().get(i);
                    break;
                }
            }

        }

    }

    /**
     * Imposta il date picker sugli ultimi 13 mesi e lo Spinner con i 9 anni precedenti a quello corrente
     */
    private void setupYearSpinner() {
    	// imposta date disponibili
		Calendar c = Calendar.getInstance();
		// The range starts 13 months before now, on the same day of the month and at the same time
		// of day. Calendar.add clamps the day when the target month is shorter, so the 31st
		// becomes that month's last day.
		c.add(Calendar.MONTH, -13);
    	GiornoDaEscludere giorni = new GiornoDaEscludere();
    	giorni.setDataInizio(c.getTimeInMillis());
    	// The range ends at the current instant. isResetFilter checks for this same pair, now
    	// minus 13 months and today.
    	giorni.setEnd(Calendar.getInstance().getTimeInMillis());

    	// resetta datePicker
    	this.dateFilterFragment.reset();
    	
		this.dateFilterFragment.setDateFromRange(giorni);
		this.dateFilterFragment.setDateToRange(giorni);

		// imposta date date in arrivo
		this.dateFilterFragment.setDateFromMillis(c.getTimeInMillis());
		this.dateFilterFragment.setDateToMillis(Calendar.getInstance().getTimeInMillis());

		// setta Spinner
        String[] years = new String[9];

        // Builds nine entries, newest first, starting from the previous year. With current year Y,
        // years[0] is Y-1 and years[8] is Y-9. The current year is never offered, because it
        // belongs to the date-picker mode.
        int i = 0;
        int y = Calendar.getInstance().get(Calendar.YEAR) - 1 ;
        while (i < 9) {
            years[i] = Integer.toString(y);
            ++i;
            y--;
        }
        
        // imposta ora il valore nel Spinner
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(this,
                R.layout.item_generic_spinner, android.R.id.text1, years);

        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // The adapter must be set before applyRequestToViews iterates over it.
        this.yearSpinner.setAdapter(spinnerArrayAdapter);
        // Inverts isCustomDateRange instead of setting it, so the resulting mode depends on the
        // flag at call time. Starting from false, as in onCreate and in the second call of
        // resetFilters, it ends in date-picker mode.
        this.toggleDateMode();
    }

    //region PRIVATE METHODS


    /**
     * Cambia la modalità toggle tra "lastYear" e "previousYears"
     */
    private synchronized void toggleDateMode() {

		// gestione grafica selettore
        this.isCustomDateRange = !this.isCustomDateRange;

        // After inverting the flag, each call restyles both buttons, swaps which date control is
        // visible, rebuilds selectedReports, reports the mode to the presenter and redraws the
        // labels.
        if (this.isCustomDateRange) {
            // attiva custom
            this.lastYearButton.setBackgroundResource(R.drawable.selector_rect_full_green);
            this.lastYearButton.setTextColor(ContextCompat.getColor(this, R.color.white_main_FFFFFF));
            this.previousYearsButton.setBackgroundResource(R.drawable.selector_landing_page_primo_accesso);
            this.previousYearsButton.setTextColor(ContextCompat.getColorStateList(this,
                    R.color.selector_text_landing_page_primo_accesso));

            // mostra datepickerFragment
            this.yearSpinner.setVisibility(View.GONE);
            // Entering date-picker mode starts with no relationship selected. With an empty
            // selection in this mode, applyFilters sends no relationship ids.
            this.dateFilterWrapper.setVisibility(View.VISIBLE);

			// azzera rapporti
			this.selectedReports.clear();

			// seleziona filtro 0
			this.filterPresenter.selectFilterPosition(0);

        } else {
            // attiva previousYears
			this.lastYearButton.setBackgroundResource(R.drawable.selector_landing_page_primo_accesso);
			this.lastYearButton.setTextColor(ContextCompat.getColorStateList(this,
					R.color.selector_text_landing_page_primo_accesso));
			this.previousYearsButton.setBackgroundResource(R.drawable.selector_rect_full_green);
			this.previousYearsButton.setTextColor(ContextCompat.getColor(this, R.color.white_main_FFFFFF));

			// reimposta rapporto
			this.selectedReports.clear();
			// aggiunge eventuale rapporto predefinito
			Rapporto rapporto = getPreferredRapporto();
			// In spinner mode, the preferred relationship, if getPreferredRapporto finds one,
			// becomes the only selection, which matches the single-choice relationship picker of
			// this mode.
			if (rapporto != null) {
				this.selectedReports.add(rapporto);
			}

			// mostra Spinner
            this.yearSpinner.setVisibility(View.VISIBLE);
            // The presenter gets position 1 for spinner mode and 0 for date-picker mode, the same
            // values applyRequestToViews uses.
            this.dateFilterWrapper.setVisibility(View.GONE);

			// seleziona filtro 1
			this.filterPresenter.selectFilterPosition(1);
        }

        // aggiorna intestazione e valore filtri
        updateFilterLabels();
    }

	/**
	 * Shared by lastYearButton and previousYearsButton. It does not check which button was tapped.
	 */
	private View.OnClickListener yearButtonListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			toggleDateMode();
		}
	};
	//endregion

    private List<DocumentLabel> availableLabels = null;


	//region ARCHIVE FILTER VIEW
	@Override
    public void showDocumentLabels(List<DocumentLabel> labels) {
        // Cached so that a later tap on the tags row can open the picker directly. An empty list
        // hides the row.
        this.availableLabels = labels;
        this.tagsRow.setVisibility(labels.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
	public void showRelationships(List<Rapporto> rapporti) {
		// Builds the relationship picker: active relationships under one header, then extinct ones
		// under a second header only if there are any. Entries whose codiceTipoRapporto is "6" are
		// left out of both groups.
		List<Rapporto> attivi = new ArrayList<>();
		List<Rapporto> estinti = new ArrayList<>();

		// separa rapporti attivi ed estinti (esclusi quelli di tipo "6") ...
		for (Rapporto item : rapporti) {
			if (!item.getCodiceTipoRapporto().equals("6")) {
				// A relationship counts as extinct only when its stato equals "RAPPORTO_ESTINTO",
				// ignoring case. Any other state, null included, counts as active.
				if (!"RAPPORTO_ESTINTO".equalsIgnoreCase(item.getStato())) {
					attivi.add(item);
				} else {
					estinti.add(item);
				}
			}
		}

    	// crea elenco items di rapporti ...
        List<RowWrapper> items = new ArrayList<>();
        
        // aggiungi header rapporti "attivi"..
		items.add(new RowWrapper(
				1,
				new HeaderData(getString(R.string.rapporti_attivi)),
				false));

        // aggiungi rapporti "attivi"..
		Rapporto rapportoPreferito = getPreferredRapporto();
		for (int i = 0; i< attivi.size(); i++) {
			Rapporto tmp = attivi.get(i);
			// Rows use 1 for headers and 16 for selectable data rows, here and in every other
			// picker list this activity builds.
			RowWrapper wrapper = new RowWrapper(
					16, tmp, false);

    		// l'ultimo indicato
    		if (this.isCustomDateRange ||
					(this.selectedReports != null && !this.selectedReports.isEmpty())) {

    			// Active rows take their check from selectedReports when in date-picker mode or
    			// when something is already selected. Only in spinner mode with an empty selection
    			// is the preferred relationship pre-checked, matched by id. For example, with
    			// preferred id "A", only the row with id "A" is checked.
    			wrapper.setSelected(this.selectedReports.contains(tmp));

    			// quello predefinito se nessuno è indicato
			} else if (rapportoPreferito != null) {
				wrapper.setSelected(rapportoPreferito.getId().equals(tmp.getId()));
			}

			// aggiungi rapporto
            items.add(wrapper);
        }

		// aggiungi rapporti "estinti" (se ci sono)
        if (estinti.size() > 0) {
			items.add(new RowWrapper(
					1,
					new HeaderData(getString(R.string.rapporti_estinti)),
					false));

			for (int i = 0; i< estinti.size(); i++) {
				// Extinct rows are pre-checked only from selectedReports. The
				// preferred-relationship default does not apply to them.
				items.add(new RowWrapper(
						16,
						estinti.get(i), this.selectedReports.contains(estinti.get(i))));
            }
        }

        // avvia ListPickerActivity passando gli items creati
        final Intent intent = new Intent();
        intent.setClass(this, ListPickerActivity.class);
        intent.putParcelableArrayListExtra("args_items", (ArrayList<RowWrapper>) items);
        // Multi-select and select-all are enabled only in date-picker mode, so in spinner mode the
        // user picks a single relationship.
        intent.putExtra("args_canselectall_enabled",
				isCustomDateRange);
        intent.putExtra("args_multisel_enabled",
                isCustomDateRange);
        intent.putExtra("args_view_title",
                getString(R.string.archive_listpicker_title_selectreports));
        intent.putExtra("args_selectalltext",
                getString(R.string.archive_checkbox_selectallreports));
        // onActivityResult handles 91101 and writes the picked rows back to selectedReports.
        AndroidUtils.AnimationBoilerPlate.startActivityForResultWithDefaultTransition(this, intent, 91101);
    }

    @Override
	public void showSelectedLabels(List<DocumentLabel> labels) {
        List<RowWrapper> items;

        // etichette
		if (labels == null || labels.size() == 0) {
			// errore nessuna etichetta è stata trovata
			DialogUtils.showMessageDialog(getSupportFragmentManager(), this,
						getString(R.string.archive_warning_filter_notags));
			// With a null or empty list the user gets a warning and no picker opens. The cached
			// availableLabels is then left as it was.
			return;
		}

		// Caches the list so the next tap on the tags row goes straight here.
		this.availableLabels = labels;

    	// crea elenco items di etichette ...
        items = new ArrayList<>();
        
        // aggiungi header (in base al tipo di dato)
		items.add(new RowWrapper(
				1,
				new HeaderData(getString(R.string.archive_listpicker_headerrow_selecttags)),
				false));

        // aggiungi elementi indicando solo "tipo di riga" e "dati di origine"
    	boolean isChecked;
        if (labels != null && labels.size() > 0) {
            for (int i = 0; i< labels.size(); i++) {
				// Labels already in selectedLabels come back pre-checked, so reopening the picker
				// shows the current choice.
				isChecked = this.selectedLabels.contains(labels.get(i));
				items.add(new RowWrapper(
                        16,
						labels.get(i), isChecked));
            }
        }

        // avvia ListPickerActivity passando gli items creati (lavora in modalità multipla per etichette)
        final Intent intent = new Intent();
        intent.setClass(this, ListPickerActivity.class);
        intent.putParcelableArrayListExtra("args_items", (ArrayList<RowWrapper>) items);
        intent.putExtra("args_canselectall_enabled", true);
        intent.putExtra("args_multisel_enabled", true);
        intent.putExtra("args_view_title",
                getString(R.string.archive_listpicker_title_selecttags));
        intent.putExtra("args_selectalltext",
                getString(R.string.archive_checkbox_selectalltags));
        // onActivityResult handles 91103 and writes the picked rows to selectedLabels.
        AndroidUtils.AnimationBoilerPlate.startActivityForResultWithDefaultTransition(this, intent, 91103);

    }

    @Override
    public void showEmptyFilters() {}


    //endregion

    //region PRIVATE METHODS
	/**
	 * Applica una reimpostazione predefinita dei filtri
	 */
	private void resetFilters() {

		// ResetViews

		// 1- setta Spinner
		setupYearSpinner();

		// 2- imposta rapporti (nessuno)
		this.selectedReports.clear();

		// 3- tipi di documento (nessuno)
		this.selectedDocumentTypes.clear();

		// 4- etichette (nessuna)
		this.selectedLabels.clear();

		// 5- stato lettura (tutti)
        this.selectedReadState = "tutti";

        // 6- ultimo anno
		this.isCustomDateRange = false;

		// The first setupYearSpinner call above flips whatever mode was active. Forcing the flag
		// to false before this second call makes it flip into date-picker mode. A reset therefore
		// ends with the last-13-months range and, through toggleDateMode, an empty relationship
		// selection.
		setupYearSpinner();

        // aggiorna intestazione e valore filtri
        updateFilterLabels();

        // notifica utilizzo con ACCESSIBILITY
        AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.archive_accesibility_filters_removed));

	}

	/** inserito come OnClickListener sulle varie Row dei dati da impostare */
	private View.OnClickListener rowClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The row is identified by its view id in onRowClicked.
			onRowClicked(v);
		}
	};

	/**
	 * Applica i filtri selezionati nei componenti grafici della view
	 * */
	private void applyFilters() {
		// Counts the conditions written into the payload. The request is attached to the result
		// only when this is above zero, and the date range is not counted.
		int conditionsCount = 0;
    	final Intent intent = new Intent();

		// crea la request di riepilogo, da passare ad activity archivio
		final ArchiveSearchDocumentsRequest searchRequest = new ArchiveSearchDocumentsRequest(0);
		// The request is built fresh. Nothing from filterRequest carries over except what
		// applyRequestToViews already copied into the selected* fields.
		final ArchiveSearchDocumentsSearchPayload searchPayload = searchRequest.getPayload().getRicercaDocumenti();
		final Calendar now = Calendar.getInstance();

    	// X_date_from e X_date_to
    	if (this.isCustomDateRange) {

			// In date-picker mode both dates must be chosen. Otherwise a message dialog appears,
			// and the activity stays open with no result set.
			if (this.dateFilterFragment.getSelectedFromDate() == null
					|| this.dateFilterFragment.getSelectedToDate() == null
					|| this.dateFilterFragment.getSelectedFromDate() == null
					|| this.dateFilterFragment.getSelectedToDate() == null) {

				DialogUtils.showMessageDialog(getSupportFragmentManager(), this,
						getString(R.string.archive_filter_error_missingdates));
				return;
			}

			// prendi date da componente FilterDateFragment
			long dateFrom;
			long dateTo;
        	final Date startVal = this.dateFilterFragment.getSelectedFromDate();
			final Date endVal = this.dateFilterFragment.getSelectedToDate();

			// Dates are sent as epoch milliseconds taken straight from the fragment's Date values.
			dateFrom = startVal.getTime();
			dateTo = endVal.getTime();

			// imposta date ...
			searchPayload.setDataDa(dateFrom);
			searchPayload.setDataA(dateTo);

    	} else {
			// prendi dati da componente Spinner
			String yearStr = (String) this.yearSpinner.getSelectedItem();

			// imposta (in ms) date nella request...
			Calendar fromMs = Calendar.getInstance();
			// Spinner mode covers one whole calendar year, from month 0 day 1 00:00:01 to month 11
			// day 31 23:59:59. Calendar.set leaves the millisecond field from getInstance, so both
			// ends keep the current millisecond. For example, the entry for Y-1 spans 1 January to
			// 31 December of Y-1.
			fromMs.set(Integer.parseInt(yearStr), 0, 1, 0, 0, 1);

			Calendar toMs = Calendar.getInstance();
			toMs.set(Integer.parseInt(yearStr), 11, 31, 23, 59, 59);

			// imposta date ...
			searchPayload.setDataDa(fromMs.getTimeInMillis());
			searchPayload.setDataA(toMs.getTimeInMillis());
		}

		if (this.selectedLabels.size() > 0) {
			String[] tmp = new String[this.selectedLabels.size()];
			for (int i=0; i< this.selectedLabels.size(); i++) {
				// Label ids are sent as strings, made by concatenating getIdEtichetta onto an
				// empty string.
				tmp[i] = "" + this.selectedLabels.get(i).getIdEtichetta();
			}

			searchPayload.setListaIdEtichetta(tmp);
			conditionsCount++;
		}

		final List<String> selectedReports = new ArrayList<>();
    	// An explicit relationship selection wins. Only when it is empty and the screen is in
    	// spinner mode is the preferred relationship used instead.
    	if (this.selectedReports.size() > 0) {

			// prendi identificativi dei rapporti ...
			String[] tmp = new String[this.selectedReports.size()];
			for (int i=0; i< this.selectedReports.size(); i++) {
				tmp[i] = this.selectedReports.get(i).getId();
			}

			// ... e impostali come filtro sulla ricerca
			searchPayload.setListaIdRapporto(tmp);
			conditionsCount++;

		} else if (!this.isCustomDateRange) {
			// altrimenti utilizza rapporto predefinito
			final Rapporto preferito = getPreferredRapporto();
			if (preferito != null) {
				searchPayload.setListaIdRapporto(new String[] {preferito.getId()});
			}
			// The counter rises in spinner mode even when getPreferredRapporto returns null and no
			// id is set.
			conditionsCount++;
		}

		// Both branches raise conditionsCount, so from here on it is at least one and the request
		// is attached to the result. "tutti" is sent as a null read state.
		if ("tutti".equalsIgnoreCase(this.selectedReadState)) {
			// reset lettura
			searchPayload.addStatiLetturaDocumento(null);
			conditionsCount++;

		} else {
			searchPayload.addStatiLetturaDocumento(this.selectedReadState);
			conditionsCount++;
		}

		// mostra "Cancellati" tra gli stati di lettura
		int removableIndex = this.selectedDocumentTypes.indexOf(DocumentType.CANCELLATI);
		// CANCELLATI is taken out of the type list before the product codes are built, and sent as
		// the extra read state "CANCELLATO" instead. For example, types [ESTRATTI, CANCELLATI]
		// with read state "LETTO" add the states LETTO and CANCELLATO, and send product codes for
		// ESTRATTI only.
		if(removableIndex != -1) {
			searchPayload.addStatiLetturaDocumento("CANCELLATO");
			this.selectedDocumentTypes.remove(removableIndex);
		}

		// tipi di prodotto
		if (this.selectedDocumentTypes.size() > 0) {
			// Each type is sent as its getValue code, which applyRequestToViews reads back with
			// fromValue.
			int tipiDoc[] = new int[this.selectedDocumentTypes.size()];
			for (int i=0; i< this.selectedDocumentTypes.size(); i++) {
				tipiDoc[i] = this.selectedDocumentTypes.get(i).getValue();
			}

			searchPayload.setListaTipoProdotto(tipiDoc);
			conditionsCount++;

		} else {
            // azzera ogni possibile tipo di prodotto
            searchPayload.setListaTipoProdotto(null);
        }

		if (removableIndex != -1) {
			// Put back at its old index, so selectedDocumentTypes is unchanged by this method.
			// isResetFilter, called below, reads that list.
			this.selectedDocumentTypes.add(removableIndex, DocumentType.CANCELLATI);
		}

		if (conditionsCount > 0) {
			// almeno un filtro impostato
			intent.putExtra("args_filterrequest", searchRequest);
		}

		// notifica utilizzo con ACCESSIBILITY
		AccessibilityUtils.announce((Context) this, (CharSequence) getString(R.string.archive_accesibility_filters_applied));

		// risultato per la Activity
		if (isResetFilter(searchPayload)) {
			// Set only when isResetFilter sees the default state. The request extra is attached as
			// well, so the caller gets both.
			intent.putExtra("ARGS_FILTER_RESETTED", true);
		}

		setResult(RESULT_OK, intent);

		// chiude la Activity
    	finish();
	}

    /**
     * Ritorna true se i filtri attualmente selezionati sono quelli di reimpostazione predefinita
     */
    private boolean isResetFilter(ArchiveSearchDocumentsSearchPayload searchPayload) {
        // Only date-picker mode can count as the default, since resetFilters ends in that mode. In
        // spinner mode this returns false.
        if (this.isCustomDateRange) {
			// ultimo anno
			final Calendar now = Calendar.getInstance();
			// Recomputes the default start, now minus 13 months, as setupYearSpinner does. It is
			// compared by day, month and year only, so the time of day does not matter.
			now.add(Calendar.MONTH, -13);

			Date fromDate = new Date(now.getTimeInMillis());
			Date fromDateVal = this.dateFilterFragment.getSelectedFromDate();

			// Date.getYear counts years from 1900 on both sides, so comparing the two values still
			// works.
			if (fromDate.getDate() == fromDateVal.getDate() &&
			    fromDate.getMonth() == fromDateVal.getMonth() &&
			    fromDate.getYear() == fromDateVal.getYear()) {

			    Date toDate = new Date(Calendar.getInstance().getTimeInMillis());
                Date toDateVal = this.dateFilterFragment.getSelectedToDate();

                // The end date must fall on today's day, month and year.
                if (toDate.getDate() == toDateVal.getDate() &&
                    toDate.getMonth() == toDateVal.getMonth() &&
                    toDate.getYear() == toDateVal.getYear()) {

                    // verifica gli altri filtri
                    if(this.selectedReadState.equalsIgnoreCase("tutti") && this.selectedReports.size() <= 0
                            && this.selectedDocumentTypes.size() <= 0 && this.selectedLabels.size() <= 0) {

                        // Besides the dates, every list must be empty and the read state must be
                        // "tutti". CANCELLATI counts as a selected type here, because applyFilters
                        // restores it before calling.
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
	 * Ritorna un rapporto predefinito
	 */
	@Nullable
	private Rapporto getPreferredRapporto() {
		Rapporto rapporto = null;
		String preferito;

		// primo rapporto (o default..)
		ContextPojoPayload context = SessionDataManager.getInstance().getContextPayload();

		// A null session context or an empty relationship list gives null. applyFilters and
		// toggleDateMode then add no default.
		if (context != null) {
			// recupera rapporti del cliente...
			List<Rapporto> rapporti = context.getUser().getCustomerProfile().getListaRapporti();
			if (rapporti.size() > 0) {
				// recupera id del rapporto predefinito (default!)
				preferito = Rapporto.getRapportoPreferitoId(context);
				// Without a stored preferred id, the first relationship of the session list is
				// used. With one, the relationship with that id is returned, or null if none
				// matches.
				if (preferito == null) {
					rapporto = rapporti.get(0);

				} else {
					// trova rapporto corrispondente a quello predefinito
					for (int i = 0; i < rapporti.size(); i++) {
						if (preferito.equals(rapporti.get(i).getId())) {
							rapporto = rapporti.get(i);
							break;
						}
					}
				}
			}
		}
		return rapporto;
	}

    /**
     * Reagisce a tocchi su righe di valori dei filtri */
    private synchronized void onRowClicked(View v) {
        switch (v.getId()) {
            // Uses the label list cached by showDocumentLabels or showSelectedLabels to open the
            // picker at once. With nothing cached, it calls the presenter's dismissFilters
            // instead.
            case R.id.row_filter_tags:
                // mostra elenco di etichette selezionabili
                if(availableLabels != null) {
                    showSelectedLabels(availableLabels);
                } else {
                    this.filterPresenter.dismissFilters();
                }
                break;

            case R.id.row_filter_types:
                // mostra elenco di tipi selezionabili
                openTypesPicker();
                break;

            case R.id.row_filter_read_state:
                // mostra elenco di stati di lettura selezionabili
                openReadStatePicker();
                break;

            // The reports row does not build a picker here. It calls the presenter, while the
            // picker itself is built in showRelationships.
            case R.id.row_filter_reports:
                // mostra elenco di rapporti selezionabili
                this.filterPresenter.resetFilters();
                break;
            default:
                break;
        }

    }

    /**
     * Offers a fixed list of eight document types, pre-checked from selectedDocumentTypes. Each
     * row carries the enum name as its value, so onActivityResult can map it back with
     * DocumentType.valueOf. CANCELLATI appears as an ordinary choice, although applyFilters sends
     * it as a read state.
     */
    public void openTypesPicker() {
        List<RowWrapper> items;

        // crea elenco items di tipi di documento ...
        items = new ArrayList<>();

        // aggiungi header (in base al tipo di dato)
        items.add(new RowWrapper(
                1,
                new HeaderData(getString(R.string.tipologie_di_documenti)),
                false));

        // aggiungi elementi indicando solo il valore del "tipo di documento"
        items.add(new RowWrapper(
                16,
                new StringValueData(getString(DocumentType.IMPORTANTI.getDescriptionResId()), DocumentType.IMPORTANTI.name()),
				this.selectedDocumentTypes.contains(DocumentType.IMPORTANTI)));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(DocumentType.ESTRATTI.getDescriptionResId()), DocumentType.ESTRATTI.name()),
				this.selectedDocumentTypes.contains(DocumentType.ESTRATTI)));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(DocumentType.CONTABILI.getDescriptionResId()), DocumentType.CONTABILI.name()),
				this.selectedDocumentTypes.contains(DocumentType.CONTABILI)));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(DocumentType.OPERAZIONI.getDescriptionResId()), DocumentType.OPERAZIONI.name()),
				this.selectedDocumentTypes.contains(DocumentType.OPERAZIONI)));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(DocumentType.LETTERE.getDescriptionResId()), DocumentType.LETTERE.name()),
				this.selectedDocumentTypes.contains(DocumentType.LETTERE)));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(DocumentType.PERIODICI.getDescriptionResId()), DocumentType.PERIODICI.name()),
				this.selectedDocumentTypes.contains(DocumentType.PERIODICI)));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(DocumentType.CANCELLATI.getDescriptionResId()), DocumentType.CANCELLATI.name()),
				this.selectedDocumentTypes.contains(DocumentType.CANCELLATI)));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(DocumentType.ALTRI.getDescriptionResId()), DocumentType.ALTRI.name()),
				this.selectedDocumentTypes.contains(DocumentType.ALTRI)));

        // avvia ListPickerActivity passando gli items creati (lavora in modalità multipla per tipi)
        final Intent intent = new Intent();
        intent.setClass(this, ListPickerActivity.class);
        intent.putParcelableArrayListExtra("args_items", (ArrayList<RowWrapper>) items);
        intent.putExtra("args_canselectall_enabled", true);
        intent.putExtra("args_multisel_enabled", true);
        intent.putExtra("args_view_title",
                getString(R.string.archive_listpicker_title_selecttypes));
        intent.putExtra("args_selectalltext",
                getString(R.string.archive_checkbox_selectalltypes));
        // onActivityResult handles 91102 and rebuilds selectedDocumentTypes from the picked names.
        AndroidUtils.AnimationBoilerPlate.startActivityForResultWithDefaultTransition(this, intent, 91102);
    }

    /**
     * Single-choice picker with three fixed values. "tutti" is also checked when selectedReadState
     * is null or empty. No select-all text is passed, since select-all is disabled.
     */
    public void openReadStatePicker() {
        List<RowWrapper> items;

        // crea elenco items predefiniti di stati di lettura ...
        items = new ArrayList<>();

        // aggiungi header (in base al tipo di dato)
        items.add(new RowWrapper(
                1,
                new HeaderData(getString(R.string.archive_listpicker_headerrow_selectreadstates)),
                false));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(R.string.archive_filter_label_readstate_all), "tutti"),
                "tutti".equalsIgnoreCase(this.selectedReadState) || this.selectedReadState == null || this.selectedReadState.isEmpty()));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(R.string.archive_filter_label_readstate_read), "LETTO"),
                "LETTO".equalsIgnoreCase(this.selectedReadState)));

        items.add(new RowWrapper(
                16,
                new StringValueData(getString(R.string.archive_filter_label_readstate_unread), "NON_LETTO"),
                "NON_LETTO".equalsIgnoreCase(this.selectedReadState)));

        // avvia ListPickerActivity passando gli items creati (lavora in modalità singola)
        final Intent intent = new Intent();
        intent.setClass(this, ListPickerActivity.class);
        intent.putParcelableArrayListExtra("args_items", (ArrayList<RowWrapper>) items);
        intent.putExtra("args_canselectall_enabled", false);
        intent.putExtra("args_multisel_enabled", false);
        intent.putExtra("args_view_title",
                getString(R.string.archive_listpicker_title_selectreadstates));
        // onActivityResult handles 91104 and keeps only the first picked value.
        AndroidUtils.AnimationBoilerPlate.startActivityForResultWithDefaultTransition(this, intent, 91104);
    }
    //endregion


	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Whatever the request or result code, updateFilterLabels runs at the end, so the
		// summaries always match the fields.
		super.onActivityResult(requestCode, resultCode, data);

		// The request codes match the startActivityForResult calls: 91101 reports, 91102 types,
		// 91103 labels, 91104 read state. LIST_PICKER_OK is the picker's confirm result, and any other
		// result leaves the selection unchanged.
		if (requestCode == 91101) {
			// seleziona uno o più rapporti
			if (resultCode == ListPickerFragment.LIST_PICKER_OK &&
					data != null && data.getExtras().containsKey("args_items")) {

				// Every returned row is treated as selected, and its data is cast to Rapporto.
				// Rows added by showRelationships carry Rapporto data for data rows.
				final List<RowWrapper> items = data.getParcelableArrayListExtra("args_items");

				// A returned empty or null list clears the selection. A cancelled result, or one
				// without "args_items", leaves the selection unchanged.
				if (items == null || items.size() == 0) {
					// nessun rapporto selezionato
					this.selectedReports.clear();

				} else {
					// recupera rapporti selezionati e imposta locale
					this.selectedReports.clear();
					for (int i = 0; i < items.size(); i++) {
						this.selectedReports.add((Rapporto) items.get(i).getData());
					}
				}
			}

		} else if (requestCode == 91102) {
			// seleziona uno o più tipi di documento
			if (resultCode == ListPickerFragment.LIST_PICKER_OK &&
					data != null && data.getExtras().containsKey("args_items")) {

				final List<RowWrapper> items = data.getParcelableArrayListExtra("args_items");

				if (items == null || items.size() == 0) {
					// nessun tipo selezionato
					this.selectedDocumentTypes.clear();

				} else {
					// recupera tipi selezionati e imposta locale
					this.selectedDocumentTypes.clear();
					for (int i = 0; i < items.size(); i++) {
						StringValueData valueData = (StringValueData) items.get(i).getData();
						String localValue = valueData.getValueData();
						// valueOf throws IllegalArgumentException for a name that is not a
						// DocumentType constant. openTypesPicker stores only enum names as values.
						this.selectedDocumentTypes.add(DocumentType.valueOf(localValue));
					}
				}
			}

		} else if (requestCode == 91104) {
			// seleziona uno stato di lettura
			if (resultCode == ListPickerFragment.LIST_PICKER_OK &&
					data != null && data.getExtras().containsKey("args_items")) {

				final List<RowWrapper> items = data.getParcelableArrayListExtra("args_items");

				if (items == null || items.size() == 0) {
					this.selectedReadState = "tutti";

				} else {
					// Only the first row is read, matching the single-choice read-state picker.
					String localValue = ((StringValueData) items.get(0).getData()).getValueData();
					if ("tutti".equalsIgnoreCase(localValue)) {
						// "tutti" is stored as is, matching the default used by isResetFilter,
						// applyFilters and updateFilterLabels.
						this.selectedReadState = "tutti";
					} else {
						this.selectedReadState = localValue;
					}
				}
			}

		} else if (requestCode == 91103) {
			// seleziona una o più etichette
			if (resultCode == ListPickerFragment.LIST_PICKER_OK &&
					data != null && data.getExtras().containsKey("args_items")) {

				final List<RowWrapper> items = data.getParcelableArrayListExtra("args_items");

				if (items == null || items.size() == 0) {
					// nessuna etichetta selezionata
					this.selectedLabels.clear();
				} else {
					// imposta il nuovo gruppo di label scelte
					this.selectedLabels.clear();
					for (int i = 0; i < items.size(); i++) {
						// Replaces the label selection with the returned rows, each cast to
						// DocumentLabel as built in showSelectedLabels.
						this.selectedLabels.add((DocumentLabel) items.get(i).getData());
					}
				}
			}
		}

		// aggiorna intestazione e valore filtri
		updateFilterLabels();
	}

    /**
     * Aggiorna le etichette con i valori dei filtri di ricerca selezionati
     */
    private void updateFilterLabels() {

        // rapporti
		if (this.selectedReports.size() == 1) {

			// Each section follows one pattern. A single selection shows its own description in
			// green, several show a count in green, and none shows the "none" text in gray.
			this.reportsLabel.setText(this.selectedReports.get(0).getDescription());
			this.reportsLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));

		} else if (this.selectedReports.size() > 1) {

			// The count goes in by replacing "{count}" in the resource text. For example, three
			// selected relationships turn "{count}" into "3".
			String label = getString(R.string.archive_filter_label_reports_many)
					.replace("{count}", Integer.toString(this.selectedReports.size()));

			this.reportsLabel.setText(label);
			this.reportsLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));

		} else {
			// nessuno
			this.reportsLabel.setText(getString(R.string.archive_filter_label_none));
			this.reportsLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_extra_6C6C6C));
		}

        // tipi di documento
        if (this.selectedDocumentTypes.size() == 1) {

            this.typesLabel.setText(getString(this.selectedDocumentTypes.get(0).getDescriptionResId()));
            this.typesLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));

        } else if (this.selectedDocumentTypes.size() > 1) {

            // Same "{count}" replacement as for relationships, using the number of selected types.
            String label = getString(R.string.archive_filter_label_reports_many)
                    .replace("{count}", Integer.toString(this.selectedDocumentTypes.size()));

            this.typesLabel.setText(label);
            this.typesLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));

        } else {
            // nessuno
            this.typesLabel.setText(getString(R.string.archive_filter_label_none));
            this.typesLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_extra_6C6C6C));
        }

        // etichette
        if (this.selectedLabels.size() == 1) {

            this.tagsLabel.setText(this.selectedLabels.get(0).getDescription());
            this.tagsLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));

        } else if (this.selectedLabels.size() > 1) {

            // Same "{count}" replacement, using the number of selected labels.
            String label = getString(R.string.archive_filter_label_reports_many)
                    .replace("{count}", Integer.toString(this.selectedLabels.size()));

            this.tagsLabel.setText(label);
            this.tagsLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));

        } else {
            // nessuno
            this.tagsLabel.setText(getString(R.string.archive_filter_label_none));
            this.tagsLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_extra_6C6C6C));
        }

        // stati di lettura
        if (this.selectedReadState != null && !this.selectedReadState.isEmpty()) {

            // colore comune agli stati supportati
            this.readStateLabel.setTextColor(ContextCompat.getColor(this, R.color.green_main_258900));

            // The known states "tutti", "NON_LETTO" and "LETTO" keep the green colour set above.
            // Any other non-empty value shows the "none" text and switches back to gray.
            if ("tutti".equalsIgnoreCase(this.selectedReadState)) {
                this.readStateLabel.setText(getString(R.string.archive_filter_label_readstate_all));

            } else if ("NON_LETTO".equalsIgnoreCase(this.selectedReadState)) {
                this.readStateLabel.setText(getString(R.string.archive_filter_label_readstate_unread));

            } else if ("LETTO".equalsIgnoreCase(this.selectedReadState)) {
                this.readStateLabel.setText(getString(R.string.archive_filter_label_readstate_read));

            } else {
                // nessuno
                this.readStateLabel.setText(getString(R.string.archive_filter_label_none));
                this.readStateLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_extra_6C6C6C));
            }

        } else {
            // nessuno
            this.readStateLabel.setText(getString(R.string.archive_filter_label_none));
            // A null or empty read state is also shown as "none" in gray.
            this.readStateLabel.setTextColor(ContextCompat.getColor(this, R.color.gray_extra_6C6C6C));
        }
    }

}
