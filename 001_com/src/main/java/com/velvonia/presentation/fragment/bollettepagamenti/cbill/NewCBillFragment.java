/*
 * Shows the bills due for CBill payment, lets the user pick some of them and a payment date (today
 * or a chosen day), and checks the total against the account balance and the daily and monthly
 * limits before asking for a simulation. loadInfo stores the limits and the calendar, then builds
 * the list rows on an AsyncTask and attaches a CBillAdapter. After that it restores any saved
 * draft (dettaglio): selected bills, date flag and date. onActionsBound registers the validator,
 * fetches the session context and sends the simulation request, caching a dettaglio bean under the
 * request's multi-operation key. State is shared between the adapter field, the adapter on
 * listView and selectedDate, whose IN_DATA constant holds the picked time in millis.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.presenters.BasePresenter;
import com.velvonia.applogic.utils.CalendarUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.cbill.ServiceCBILLInfoRetriever;
import com.velvonia.model.networking.services.cbill.getbolletteinscadenza.ResponseGetBolletteInScadenza;
import com.velvonia.model.networking.services.cbill.transactionaddcbill.ResponseTransactionAddCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.RequestTransactionSimulationCBill;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcatoPayload;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.saveOperation.dettaglio.cbill.CbillDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiLandingPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.views.LinearListView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Runs as the CBill page inside a parent that is cast to BollettePagamentiLandingPageFragment and
 * a host cast to BollettePagamentiActivity, so hosting it anywhere else fails with a
 * ClassCastException; it also receives row clicks from CBillAdapter and date results from
 * CalendarPickerDialogFragment.
 */
public class NewCBillFragment
        extends BollettePagamentoTypeFragment
        implements CBillAdapter.OnCBillSelectedItemListener, CalendarPickerDialogFragment.DatePickerDialogListener {

    private LinearListView listView;
    private View scadenzaView;
    /**
     * Mirrors the adapter set on listView once at least one row exists; it stays null when the
     * due-bill response gave no rows, and updateVisibility and updateEmptyView treat null as an
     * empty list.
     */
    private CBillAdapter adapter;
    private AppCompatCheckBox selectAllCheckBox;
    private TextView totalTextView;

    /**
     * Kept so onPause can cancel it while still pending; onItemsLoaded clears it when it
     * completes.
     */
    private AsyncTask<Void, Void, List<CBillAdapter.CbillAdapterItem>> loadTask;

    private View listContainer;

    private View dateLabel;
    private View dateContainer;
    private TextView todayButton;
    private TextView inDataButton;
    /**
     * Built by loadCalendar and carried through instance state; showDatePicker reads its
     * enabledDays, so the picker needs loadCalendar or a restored state first.
     */
    private CBillData.CalendarData calendarData;
    /**
     * Starts as OGGI; the IN_DATA constant itself stores the picked day as millis through
     * setTimemillis, and that value survives switching back to today.
     */
    private CBillData.SelectedDate selectedDate = CBillData.SelectedDate.OGGI;

    /**
     * Bills handed in through newInstanceWithBollette; when present, loadInfo opens the add screen
     * with them at once.
     */
    private ArrayList<Bolletta> bollette;

    /**
     * Copy of the due-bill list from the last loadInfo that found both this fragment's bills and a
     * due list.
     */
    private ArrayList<Bolletta> bolletteScadenza;

    public static NewCBillFragment newInstance() {
        return new NewCBillFragment();
    }

    /**
     * The "BOLLETTE_CBILL" key must match the one read back in onCreate.
     */
    public static NewCBillFragment newInstanceWithBollette(ArrayList<Bolletta> bollette) {
        NewCBillFragment fragment = new NewCBillFragment();

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("BOLLETTE_CBILL", bollette);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a recreated fragment gets these back; a fresh one keeps OGGI and a null
        // calendarData until loadInfo runs.
        if (savedInstanceState != null) {
            this.calendarData = savedInstanceState.getParcelable(CBillData.CalendarData.TAG);
            this.selectedDate =
                    (CBillData.SelectedDate) savedInstanceState.getSerializable(CBillData.SelectedDate.TAG);
        }

        if (getArguments() != null && getArguments().containsKey("BOLLETTE_CBILL")) {
            bollette = getArguments().getParcelableArrayList("BOLLETTE_CBILL");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(CBillData.CalendarData.TAG, this.calendarData);
        outState.putSerializable(CBillData.SelectedDate.TAG, this.selectedDate);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_cbill, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        listView = (LinearListView) view.findViewById(R.id.elenco_cbill);
        scadenzaView = view.findViewById(R.id.cbill_scadenza);
        listContainer = view.findViewById(R.id.elenco_cbill_container);
        selectAllCheckBox = (AppCompatCheckBox) listContainer.findViewById(R.id.cbill_seleziona_tutti);
        totalTextView = (TextView) view.findViewById(R.id.cbill_importo_totale_textview);
        // Starts from a zero total; the adapter updates this view once setTotalView has been
        // called on it.
        totalTextView.setText(String.format(getString(R.string.cbill_importo_totale), "0,00 €"));
        setupDateButtons(view);

        view.findViewById(R.id.cbill_aggiungi_cbill_textview_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //invoco metodo activity per aggiungere un CBill, passando anche le info già recuperate
                ((BollettePagamentiActivity) getActivity()).showCBillAdd(null,
                        NewCBillFragment.this.adapter == null ? null : NewCBillFragment.this.adapter.getBollette());
            }
        });

        // setupDateButtons must have run first, because updateVisibility uses dateContainer and
        // dateLabel, which it assigns. On first creation the adapter is null, so the list, total
        // and date controls start hidden and the empty view is shown.
        updateVisibility(adapter);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        trackTealium();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Only a task that has not started yet is cancelled and dropped; a task already running is
        // left to finish, and onItemsLoaded does its work only while isCancelled is false.
        if (loadTask != null) {
            if (loadTask.getStatus() == AsyncTask.Status.PENDING) {
                loadTask.cancel(true);
                loadTask = null;
            }
        }
    }

    @Override
    public void handleAccountBalance(ResponseGetAccountBalance responseGetAccountBalance) {
        // With no rows, it asks the actions listener to load the history. Otherwise it reattaches
        // the existing adapter and restyles the date buttons from selectedDate, for example after
        // the view has been recreated.
        if (adapter == null || adapter.getCount() == 0) {
            getActionsListener().loadHistory(getActivity());
        } else {
            adapter.setSelectAllBox(selectAllCheckBox);
            adapter.setTotalView(totalTextView);
            listView.setAdapter(adapter);
            resetDateDescriptions();
            setDateButtonsSelected(false, todayButton, inDataButton);
            TextView selectedButton = getDateButton(selectedDate);
            setDateButtonSelected(true, selectedButton);
            selectedButton.setContentDescription(selectedButton.getText() + ", " + "selezionato:");
            // Replays onDateSelected with the stored millis so inDataButton shows the formatted
            // date again.
            if (selectedDate == CBillData.SelectedDate.IN_DATA) {
                onDateSelected(0, new Date(selectedDate.getTimemillis()));
            }
            updateVisibility(adapter);
        }
    }

    @Override
    public void onActionsBound(BollettePagamentiContracts.ActionsListener actionsListener) {
        super.onActionsBound(actionsListener);

        // Registers the validator with errorView, then validates with errors shown; the request is
        // built only when validation passes.
        validate();

        if (errorView.validate(true)) {

            final List<CBillAdapter.CbillAdapterItem> selectedItems =
                    ((CBillAdapter) listView.getAdapter()).getSelectedItems();

            final List<Bolletta> bollette = CBillAdapter.toBollette(selectedItems);

            // Fetches the session context asynchronously; the listener shows progress when the
            // request starts and builds the simulation on receipt.
            SessionDataManager.getInstance().fetchContext(getContext(), (BasePresenter) getActionsListener(),
                    new SessionDataManager.OnContextReceivedListener() {
                        @Override
                        public void onContextRequested() {
                            BollettePagamentiActivity.class.cast(getActivity())
                                    .showProgress();
                        }

                        @Override
                        public void onContextReceived() {
                            BollettePagamentiActivity.class.cast(getActivity())
                                    .clearErrors();

                            ContextPojoPayload contextPayload =
                                    SessionDataManager.getInstance().getContextPayload();

                            // Without a usable user id in the context, a generic error is shown
                            // instead of a request.
                            if (ContextPojoPayload.isSafeAccessUserId(contextPayload)) {
                                final long anagricaUserId = ContextPojoPayload.getAnagricaUserId(contextPayload);

                                // The operation id is the user id followed by the current millis,
                                // e.g. user 42 at 1000 ms gives "421000".
                                RequestTransactionSimulationCBill requestTransactionSimulationCBill =
                                        RequestTransactionSimulationCBill.makeRequest(
                                                String.format("%1$s%2$s",
                                                        anagricaUserId,
                                                        System.currentTimeMillis()),
                                                BollettePagamentiLandingPageFragment.class.cast(getParentFragment()).getSelectedRapporto().getNumeroRapporto(),
                                                selectedDate.getTimemillis(), bollette);

                                // Caches the draft bean under the request's multi-operation key;
                                // createDettaglioBean validates again and returns null if that
                                // fails.
                                SaveOperationDettaglioBuilder.putCachedBean(requestTransactionSimulationCBill.getPayload().getChiaveOperazioneMultipla(), createDettaglioBean());

                                // The flag is true only for A_SCADENZA, which the two buttons
                                // never set; it can come only from fromCode in restoreSavedState.
                                getActionsListener().simulateCBill(getContext(), requestTransactionSimulationCBill,
                                        selectedDate ==
                                                CBillData.SelectedDate.A_SCADENZA);
                            } else {
                                BollettePagamentiActivity.class.cast(getActivity())
                                        .showSuccessMessage(getString(R.string.generic_error_message));
                            }

                        }

                        @Override
                        public void onContextError() {
                            BollettePagamentiActivity.class.cast(getActivity())
                                    .clearErrors();
                            BollettePagamentiActivity.class.cast(getActivity())
                                    .showSuccessMessage(getString(R.string.generic_error_message));
                        }
                    });
        }
    }


    /**
     * Returns true only for instances of this class.
     */
    public static boolean isCBillFragment(BollettePagamentoTypeFragment fragment) {
        return fragment != null && fragment instanceof NewCBillFragment;
    }

    public void addItem(@NonNull CBillAdapter.CbillAdapterItem item) {
        // Needs an adapter already set on listView; after changing it, it refreshes the empty view
        // and the visibility of the list controls.
        CBillAdapter adapter = (CBillAdapter) listView.getAdapter();
        adapter.removeItem(item);
        adapter.notifyDataSetChanged();
        updateEmptyView(adapter);
        updateVisibility(adapter);
    }

    public void loadInfo(ServiceCBILLInfoRetriever.Info info) {
        // Limits and calendar are stored before the rows load, so the validator and the date
        // picker already have data when the user can act.
        loadLimits(info.responseGetDailyMonthlyLimits);
        loadCalendar(info.responseGetPaymentCalendar);

        final ResponseGetBolletteInScadenza bolletteInScadenza = info.responseGetBolletteInScadenza;

        // When the fragment was created with bills and a due list came back, it goes straight to
        // the add screen with both lists.
        if (bollette != null && bolletteInScadenza != null && bolletteInScadenza.getPayload() != null
        && bolletteInScadenza.getPayload().getListaBollette() != null) {
            bolletteScadenza = new ArrayList<>(bolletteInScadenza.getPayload().getListaBollette());
            ((BollettePagamentiActivity)getActivity()).showCBillAdd(bollette, bolletteScadenza);
        }

        // Builds the rows off the main thread; onPostExecute hands them to onItemsLoaded on the UI
        // thread.
        loadTask = new AsyncTask<Void, Void, List<CBillAdapter.CbillAdapterItem>>() {

            @Override
            protected void onPostExecute(List<CBillAdapter.CbillAdapterItem> cbillAdapterItems) {
                onItemsLoaded(cbillAdapterItems);
            }

            @Override
            protected List<CBillAdapter.CbillAdapterItem> doInBackground(Void... params) {
                return loadItems(params);
            }

            protected List<CBillAdapter.CbillAdapterItem> loadItems(Void... params) {
                //elabora le bollette in scadenza e costruisce gli elementi che servono all'adapter..
                List<CBillAdapter.CbillAdapterItem> items =
                        CBillAdapter.fromScadenzaResponse(getContext(), bolletteInScadenza);
                return items;
            }

            protected void onItemsLoaded(List<CBillAdapter.CbillAdapterItem> result) {
                // Skips all view work when cancelled, and leaves loadTask set in that case.
                if (!isCancelled()) {
                    CBillAdapter adapter = null;
                    // An adapter is created only for a non-empty result; an empty one leaves
                    // this.adapter unchanged and passes null to updateEmptyView, which shows the
                    // empty view.
                    if (result.size() > 0) {
                        adapter = new CBillAdapter(getContext(), result, NewCBillFragment.this);
                        listView.setAdapter(adapter);
                        adapter.setSelectAllBox(selectAllCheckBox);
                        adapter.setTotalView(totalTextView);
                        NewCBillFragment.this.adapter = adapter;

                        updateVisibility(adapter);
                    }
                    updateEmptyView(adapter);
                    BollettePagamentiActivity.class.cast(getActivity())
                            .clearErrors();

                    // Receives the freshly loaded rows so the restored ones can be compared with
                    // them for markTrashable.
                    restoreSavedState(result);

                    loadTask = null;
                }
            }
        };

        loadTask.execute();
    }

    @Override
    public void onItemClick(CBillAdapter.CbillAdapterItem item) {
        // Opens a preview dialog that is given this fragment and the clicked row.
        CBillPreviewFragment fragment = CBillPreviewFragment.newInstance(this, item);
        fragment.show(getFragmentManager(), CBillPreviewFragment.TAG);
    }

    @Override
    public void handleAziendePayload(ResponseGetListaAziendePremarcatoPayload payload) {
    }

    public void onTransactionAdded(ResponseTransactionAddCBill responseTransactionAddCBill) {
        // Converts the add-transaction response to rows and appends them through updateAdapter.
        List<CBillAdapter.CbillAdapterItem> items = CBillAdapter.fromTransactionBill(getContext(), responseTransactionAddCBill);
        updateAdapter(items);
    }

    /**
     * Appends the rows and returns them, so restoreSavedState can restore their selection and mark
     * them.
     */
    public List<CBillAdapter.CbillAdapterItem> buildItems(List<Bolletta> bollette) {
        List<CBillAdapter.CbillAdapterItem> items = CBillAdapter.buildItems(getContext(), bollette);
        updateAdapter(items);
        return items;
    }

    /**
     * The first non-empty batch creates and wires the adapter; later batches are appended with
     * addAll. An empty batch changes nothing, but visibility is still refreshed.
     */
    private void updateAdapter(List<CBillAdapter.CbillAdapterItem> result) {
        CBillAdapter adapter = (CBillAdapter) listView.getAdapter();
        if (result.size() > 0) {
            if (adapter == null) {
                adapter = new CBillAdapter(getContext(), result, this);
                adapter.setSelectAllBox(selectAllCheckBox);
                adapter.setTotalView(totalTextView);
                listView.setAdapter(adapter);
                this.adapter = adapter;
            } else {
                adapter.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }
        updateVisibility(adapter);
    }

    private void updateVisibility(CBillAdapter adapter) {
        // A null adapter or one without items hides the list, total and date controls together.
        if (adapter == null || !adapter.hasItems()) {
            listContainer.setVisibility(View.GONE);
            totalTextView.setVisibility(View.GONE);
            dateContainer.setVisibility(View.GONE);
            dateLabel.setVisibility(View.GONE);
            selectAllCheckBox.setVisibility(View.GONE);
        } else {
            listContainer.setVisibility(View.VISIBLE);
            totalTextView.setVisibility(View.VISIBLE);
            dateContainer.setVisibility(View.VISIBLE);
            dateLabel.setVisibility(View.VISIBLE);
        }
        updateEmptyView(adapter);
    }

    /**
     * Fields inherited from the base class get these meanings, which the validator relies on:
     * amount is the daily limit, feeAmount the monthly limit, taxAmount the daily remainder,
     * balanceAmount the monthly remainder, and confirmed whether a remainder exists.
     */
    public void loadLimits(@NonNull ResponseGetDailyMonthlyLimits dailyMonthlyLimits) {

        this.amount =
                dailyMonthlyLimits.getPayload().getLimiteGiornaliero().getValue();
        this.feeAmount =
                dailyMonthlyLimits.getPayload().getLimiteMensile().getValue();
        this.taxAmount =
                dailyMonthlyLimits.getPayload().getResiduoGiornaliero().getValue();
        this.balanceAmount =
                dailyMonthlyLimits.getPayload().getResiduoMensile().getValue();

        this.confirmed = dailyMonthlyLimits.getPayload().isResiduoEsistente();
    }

    public void loadCalendar(@NonNull ResponseGetPaymentCalendar paymentCalendar) {

        // Replaces any restored calendar data.
        this.calendarData = new CBillData.CalendarData();

        Calendar calendar = Calendar.getInstance();

        // Enabled days come from CalendarUtils, starting from the current calendar over 360 days.
        this.calendarData.enabledDays =
                CalendarUtils.buildExcludedDayRange(calendar,
                        0,
                        false,
                        360,
                        true);

        // The default payment date is the calendar's time after the range was built.
        this.calendarData.paymentDateMillis = calendar.getTimeInMillis();

    }

    /**
     * Checks limits in a fixed order and reports only the first one exceeded. compareTo == 1 means
     * strictly greater, so a total equal to a limit passes. Example: total 500, balance 1000,
     * monthly limit 3000, daily limit 400 fails on the daily limit. A null balance skips the
     * balance check. With nothing selected it fails with the at-least-one message.
     */
    private AbstractBaseValidable validator = new AbstractBaseValidable() {
        // Holds the message of the last failed check, returned by getValidationMessage.
        String message;


        @Override
        public boolean validate(boolean showErrors) {

            boolean esito = true;

            if (hasSelectedItems()) {

                BigDecimal total = computeTotal();

                BigDecimal accountBalance = ((BollettePagamentiLandingPageFragment) getParentFragment()).getSaldoDisponibile();
                if (accountBalance != null && total.compareTo(accountBalance) == 1) {
                    esito = false;
                    message = getString(R.string.validator_importo_plafond_saldo_message);
                } else if (total.compareTo(feeAmount) == 1) {
                    esito = false;
                    message = getString(R.string.validator_importo_plafond_mensile_message);
                } else if (total.compareTo(amount) == 1) {
                    esito = false;
                    message = getString(R.string.validator_importo_plafond_giornaliero_message);
                } else if (total.compareTo(balanceAmount) == 1) {
                    esito = false;
                    message = getString(R.string.validator_bonifico_residuo_month_message);
                } else if (total.compareTo(taxAmount) == 1) {
                    esito = false;
                    message = getString(R.string.validator_bonifico_residuo_day_message);
                }

            } else {
                esito = false;
                message = getString(R.string.validator_at_least_one_cbill_message);
            }
            return esito;
        }

        public boolean hasSelectedItems() {
            // False when no adapter is set yet.
            return listView.getAdapter() != null ?
                    CBillAdapter.class.cast(listView.getAdapter()).getSelectedItems().size() > 0 :
                    false;

        }

        /**
         * metodo utilizzato per passare un messaggio di errore
         * personalizzato
         *
         * @param resources
         * @return
         */
        @Override
        public String getValidationMessage(Resources resources) {
            return message;
        }
    };

    private void validate() {
        // Adds the validator to the inherited errorView; createDettaglioBean refreshes errorView
        // from the parent before calling this.
        errorView.addValidable(validator);
    }

    /**
     * Sums getImporto of the selected rows, e.g. 12.50 + 7.30 gives 19.80; with no adapter the
     * result is zero.
     */
    private BigDecimal computeTotal() {
        BigDecimal total = new BigDecimal(0);
        if (listView.getAdapter() != null) {
            List<CBillAdapter.CbillAdapterItem> selectedItems = CBillAdapter.class.cast(listView.getAdapter()).getSelectedItems();

            for (CBillAdapter.CbillAdapterItem item : selectedItems) {
                total = total.add(item.getImporto());
            }
        }
        return total;
    }

    private void trackTealium() {
        // Passes the function, flow and step string resources to the helper; it runs from
        // onActivityCreated.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());

        String funzioneName = getString(R.string.tealium_funzionalita_name_bollette);
        String flussoName = getString(R.string.tealium_flusso_name_bollette_cbill);
        String stepName = getString(R.string.tealium_step_name_compila);

        tealiumUtils.attachTealiumFeatures(funzioneName, flussoName, stepName);
    }

    private BollettePagamentiContracts.ActionsListener getActionsListener() {
        // Throws ClassCastException if the host activity is not BollettePagamentiActivity.
        return ((BollettePagamentiActivity) getActivity()).getActionsListener();
    }

    private void updateEmptyView(CBillAdapter adapter) {
        // scadenzaView is shown exactly when there is no adapter or it has zero rows.
        scadenzaView.setVisibility(adapter == null || adapter.getCount() == 0 ? View.VISIBLE : View.GONE);
    }

    /*
    Seleziona oggi di default
    In Data: Aprirà il datepicker e selezioanto la data se viene scelta. Altrimenti si torna a oggi.
    Quando si cambia data dopo avere scelto in data, se si seleziona nuovamente oggi si torna a oggi,
    se si seleziona in data l'ultima data precedentemente scelta viene impostata.

    */
    private void setupDateButtons(View view) {
        // Each button is tagged with its SelectedDate so the shared listener can tell which one
        // was pressed; today starts selected.
        dateContainer = view.findViewById(R.id.container_data_pagamento);
        dateLabel = view.findViewById(R.id.data_di_pagamento_label);
        todayButton = (TextView) dateContainer.findViewById(R.id.pagamento_oggi);
        todayButton.setTag(CBillData.SelectedDate.OGGI);
        inDataButton = (TextView) dateContainer.findViewById(R.id.pagamento_in_data);
        inDataButton.setTag(CBillData.SelectedDate.IN_DATA);
        View.OnClickListener btnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = (TextView) v;
                CBillData.SelectedDate tag = (CBillData.SelectedDate) tv.getTag();

                // selectedDate changes before the picker opens, so a cancelled picker relies on
                // onDateCancelled to go back to OGGI.
                selectedDate = tag;

                resetDateDescriptions();

                setDateButtonsSelected(false, todayButton, inDataButton);
                setDateButtonSelected(true, tv);
                tv.setContentDescription(tv.getText() + ", " + "selezionato:");
                tv.setTextColor(ContextCompat.getColor(getContext(),R.color.white_main_FFFFFF));
                tv.setBackgroundResource(R.color.green_main_2E8800);

                switch (selectedDate) {
                    case IN_DATA:
                        showDatePicker();
                        break;
                    // Choosing today resets the in-date label, but the millis on the IN_DATA
                    // constant are kept, so reopening the picker starts from the last chosen day.
                    default:
                        inDataButton.setText(getString(R.string.in_data));
                        inDataButton.setContentDescription(getString(R.string.in_data_pulsante));
                        break;
                }
            }
        };
        todayButton.setOnClickListener(btnClickListener);
        inDataButton.setOnClickListener(btnClickListener);
        setDateButtonSelected(true, todayButton);
        todayButton.setContentDescription(todayButton.getText() + ", " + "selezionato:");
    }

    private void resetDateDescriptions() {
        todayButton.setContentDescription(getString(R.string.oggi_pulsante));
        inDataButton.setContentDescription(getString(R.string.in_data_pulsante));
    }

    private void showDatePicker() {

        long time = selectedDate.getTimemillis();
        // Zero millis means no day was chosen yet, so the picker opens without a preset date.
        Date frmDate = time == 0 ? null : new Date(time);

        CalendarPickerDialogFragment datePickerDialogFragment =
                CalendarPickerDialogFragment.newInstance(this.calendarData.enabledDays, null, null, true, frmDate, 0, this);


        datePickerDialogFragment.show(getFragmentManager(), CalendarPickerDialogFragment.TAG);

    }

    @Override
    public void onDateSelected(int id, Date date) {
        // selectedDate is IN_DATA on every path into this method: the picker opens only from that
        // branch, and the other two callers check for IN_DATA first. The label uses the inherited
        // getDateFormat.
        selectedDate.setTimemillis(date.getTime());
        resetDateDescriptions();
        inDataButton.setText(getDateFormat().format(date));
        inDataButton.setContentDescription(getString(R.string.in_data_pulsante) + ", " +
                "selezionato:" + inDataButton.getText());
    }

    @Override
    public void onDateCancelled(int id) {
        // Goes back to today and restyles both buttons; the IN_DATA millis are left as they are.
        selectedDate = CBillData.SelectedDate.OGGI;
        resetDateDescriptions();
        setDateButtonSelected(true, todayButton);
        setDateButtonSelected(false, inDataButton);
        todayButton.setContentDescription(todayButton.getText() + ", " + "selezionato:");
    }

    private void setDateButtonsSelected(boolean selected, TextView... dateButtons) {
        for (int i = 0; i < dateButtons.length; i++) {
            setDateButtonSelected(selected, dateButtons[i]);
        }
    }

    private void setDateButtonSelected(boolean selected, TextView textView) {
        // Selected means white text on green; unselected means gray text on white.
        if (selected) {
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.white_main_FFFFFF));
            textView.setBackgroundResource(R.color.green_main_2E8800);
        } else {
            textView.setTextColor(ContextCompat.getColor(getContext(),R.color.gray_main_6F6F6F));
            textView.setBackgroundResource(R.color.white_main_FFFFFF);
        }
    }

    @Override
    protected Class<? extends SaveOperationDettaglioBean> getDettaglioClass() {
        // Tells the base class which bean type the saved draft holds.
        return CbillDettaglioBean.class;
    }

    @Override
    public SaveOperationDettaglioBean createDettaglioBean() {
        // Takes errorView from the parent, then validates. It returns null if validation fails, an
        // empty CbillDettaglioBean when the context has no usable user id, and otherwise a bean
        // built from the selected rapporto, selectedDate and the selected bills.
        errorView = ((BollettePagamentiLandingPageFragment) getParentFragment()).getErrorView();
        validate();
        SaveOperationDettaglioBean saveOperationDettaglioBean =  null;
        if (errorView.validate(true)){
            CBillAdapter adapter = (CBillAdapter) listView.getAdapter();
            List<CBillAdapter.CbillAdapterItem> selectedItems =
                    adapter == null ? new ArrayList<CBillAdapter.CbillAdapterItem>() :
                            adapter.getSelectedItems();

            List<Bolletta> bollette = CBillAdapter.toBollette(selectedItems);
            saveOperationDettaglioBean = ContextPojoPayload.isSafeAccessUserId(
                    SessionDataManager.getInstance().getContextPayload()
            ) ? SaveOperationDettaglioBuilder.createCBillDettaglio(
            BollettePagamentiLandingPageFragment.class
                    .cast(getParentFragment()).getSelectedRapporto(),
                    selectedDate,
                    bollette) : new CbillDettaglioBean();
        }

        return saveOperationDettaglioBean;
    }

    @Override
    public String getOperationCode() {
        // Fills the fail message with "il " followed by the CBill description.
        return String.format(getString(R.string.ricordami_di_fail_message), "il " + getString(BollettePagamentoOperationTypes.CBill.descriptionId));
    }

    /**
     * Restore the saved bills and the selected date
     *
     * @param result The list of bills
     */
    private void restoreSavedState(List<CBillAdapter.CbillAdapterItem> result) {
        // getDettaglio is inherited; nothing is restored when the draft is empty.
        SaveOperationDettaglioBean saveOperationDettaglioBean = getDettaglio();
        if (!saveOperationDettaglioBean.isEmpty()) {
            CbillDettaglioBean cbilldettagliobean =
                    CbillDettaglioBean.class.cast(saveOperationDettaglioBean);

            if (CbillDettaglioBean.isSafeBeneficiario(cbilldettagliobean)) {
                // Keeps the saved bills that are still offered by the adapter or were entered by
                // hand; contains relies on how Bolletta defines equality.
                List<Bolletta> filteredResult = filterSelected(cbilldettagliobean.getCbill().getCbillItem());
                List<CBillAdapter.CbillAdapterItem> items = buildItems(filteredResult);
                // Restores the selection on the rebuilt rows, then marks as trashable the restored
                // rows not found among the freshly loaded ones, such as bills entered by hand.
                replaceItems(items);
                markTrashable(items, result);
            }

            if (!StringUtils.isBlank(cbilldettagliobean.getDataPagamentoFlag())) {
                // Maps the saved flag to a constant and restyles the buttons to match it.
                selectedDate = CBillData.SelectedDate.fromCode(cbilldettagliobean.getDataPagamentoFlag());
                resetDateDescriptions();
                setDateButtonsSelected(false, todayButton, inDataButton);
                TextView selectedView = getDateButton(selectedDate);
                setDateButtonSelected(true, selectedView);
                TextView contentTextView = getDateButton(selectedDate);
                contentTextView.setContentDescription(selectedView.getText() + ", " + "selezionato:");
            }

            // The saved global date is applied only when the restored flag is IN_DATA.
            if (cbilldettagliobean.getGlobalDataPagamento() != null &&
                    selectedDate == CBillData.SelectedDate.IN_DATA) {
                onDateSelected(0, new Date(cbilldettagliobean.getGlobalDataPagamento()));
            }

            // When the selected item has complete data, the simulation is sent again through
            // onActionsBound, which validates first.
            if (getSelectedItem() != null && getSelectedItem().datiCompleti) {
                onActionsBound(BollettePagamentiActivity.class
                        .cast(getActivity()).getActionsListener());
            }
        }
    }

    private List<Bolletta> filterSelected(List<Bolletta> items) {
        List<Bolletta> filteredItems = new ArrayList<>();
        CBillAdapter cbillAdapter = (CBillAdapter) listView.getAdapter();
        // Without an adapter holding items, only bills entered by hand survive the filter.
        List<Bolletta> avaiableBills = cbillAdapter != null && cbillAdapter.hasItems() ?
                cbillAdapter.getBollette() : new ArrayList<Bolletta>();
        for (Bolletta item : items) {
            if (avaiableBills.contains(item) || item.isFlagInseritaManualmente()) {
                filteredItems.add(item);
            }
        }
        return filteredItems;
    }

    private void markTrashable(List<CBillAdapter.CbillAdapterItem> result, List<CBillAdapter.CbillAdapterItem> items) {
        // The first argument holds the restored rows and the second the loaded ones; each restored
        // row becomes trashable unless the loaded list contains it.
        for (CBillAdapter.CbillAdapterItem cbillAdapterItem : result) {
            cbillAdapterItem.setTrashable(items == null || !items.contains(cbillAdapterItem));
        }
    }

    @Override
    public Rapporto getRapporto2() {
        // Returns the payer's rapporto from the saved draft when it is usable, and null otherwise.
        SaveOperationDettaglioBean saveOperationDettaglioBean = getDettaglio();
        if (!saveOperationDettaglioBean.isEmpty()) {
            CbillDettaglioBean cbilldettagliobean =
                    (CbillDettaglioBean) saveOperationDettaglioBean;
            if (Payer.isRapportoSafe(cbilldettagliobean.getPayer())) {
                return cbilldettagliobean.getPayer().getRapporto();
            }
        }
        return null;
    }

    @Override
    public String getPagamentoLabel() {
        return getString(R.string.salvataggio_pagamento_operation_cbill);
    }

    private TextView getDateButton(CBillData.SelectedDate selectedDate) {
        // Any value other than IN_DATA, A_SCADENZA included, maps to the today button.
        return selectedDate == CBillData.SelectedDate.IN_DATA ? inDataButton : todayButton;
    }

    private void replaceItems(List<CBillAdapter.CbillAdapterItem> items) {
        // Does nothing when no adapter is set; otherwise it restores the selection and redraws the
        // list.
        if (listView.getAdapter() != null) {
            CBillAdapter adapter = CBillAdapter.class.cast(listView.getAdapter());
            adapter.restoreSelection(items);
            adapter.notifyDataSetChanged();
        }
    }

}
