/*
 * Shows the RiBa items due today or later, lets the user tick items and choose a payment date,
 * then simulates each ticked item before opening the summary screen. ribaItems and the static
 * checkedFlags are parallel lists that share one index, and every load, sort, removal and adapter
 * bind keeps them aligned. selectedDate holds the chosen date mode: -1 means pay each item on its
 * own due date, otherwise it is a time in milliseconds. Three load callbacks count down
 * pendingLoads. The call that reaches zero re-runs onActionsBound, which validates the selection
 * and starts the chain simulateNextRiba → onSimulationResponse → simulateNextRiba. That chain
 * walks the items one at a time with currentIndex and ends in proceedToConfirm.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.riba;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.localerror.interfaces.AbstractBaseValidable;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.getAccountBalance.ResponseGetAccountBalance;
import com.velvonia.model.networking.services.getSaldi.ResponseGetSaldi;
import com.velvonia.model.networking.services.getdailymothlylimits.ResponseGetDailyMonthlyLimits;
import com.velvonia.model.networking.services.getlistaaziendepremarcato.ResponseGetListaAziendePremarcatoPayload;
import com.velvonia.model.networking.services.getpaymentcalendar.GiornoDaEscludere;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendar;
import com.velvonia.model.networking.services.getpaymentcalendar.ResponseGetPaymentCalendarPayload;
import com.velvonia.model.networking.services.riba.RibaItem;
import com.velvonia.model.networking.services.riba.getribainscadenza.RequestGetRibaInScadenza;
import com.velvonia.model.networking.services.riba.transactionsimulation.RequestRibaTransactionSimulation;
import com.velvonia.model.networking.services.riba.transactionsimulation.RequestRibaTransactionSimulationPayload;
import com.velvonia.model.networking.services.riba.transactionsimulation.ResponseRibaTransactionSimulation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.Payer;
import com.velvonia.model.networking.services.saveOperation.dettaglio.common.SaveOperationDettaglioBean;
import com.velvonia.model.networking.services.saveOperation.dettaglio.riba.RibaDettaglioBean;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiLandingPageFragment;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentoTypeFragment;
import com.velvonia.presentation.fragment.dialogs.CalendarPickerDialogFragment;
import com.velvonia.presentation.views.LinearListView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

public class RiBaFragment extends BollettePagamentoTypeFragment implements CalendarPickerDialogFragment.DatePickerDialogListener, AccessibilityUtils.AccessibileView{

    /**
     * Selection flag for the item at the same index of ribaItems. It is static, so every instance
     * of this fragment and the static hasCheckedItems see the same list.
     */
    private static ArrayList<Boolean> checkedFlags;
    private LinearListView listView;
    private TextView scadenzaTextView;
    private TextView dataPagamentoLabel;
    private TextView pagamentoScadenzaView;
    private TextView pagamentoOggiView;
    private TextView pagamentoInDataView;
    private ArrayList<RibaItem> ribaItems;
    private TextView totaleTextView;
    private TextView totaleLabelTextView;
    /**
     * Running sum of importo only, without commissioni, over the listed items. It is shown in
     * totaleTextView with a euro sign.
     */
    private BigDecimal totale = new BigDecimal(0);
    private LinearLayout containerDataPagamento;
    private ResponseGetPaymentCalendarPayload paymentCalendarPayload;
    /**
     * Start and end of the payment calendar as loaded. The in-date picker copies it and may
     * shorten the end, but never changes this object.
     */
    private GiornoDaEscludere calendarioRange;
    /**
     * -1 selects payment at each item's due date. Any other value is the chosen day in
     * milliseconds and goes into every simulation request.
     */
    private long selectedDate;
    private ArrayList<GiornoDaEscludere> giorniEscludere;
    private LinearLayout aggiungiRibaContainer;

    /**
     * Starts at 3 and is decremented once per onDataLoaded call. Only the call that brings it to
     * exactly 0 can re-run onActionsBound; later calls push it below zero and do nothing.
     */
    private AtomicInteger pendingLoads = new AtomicInteger(3);
    /**
     * Filled in step with randomNumbers, one entry per successful simulation. Both lists are
     * handed to the summary screen together.
     */
    private static ArrayList<RibaItem> simulatedItems;
    private static ArrayList<String> randomNumbers;
    /**
     * Position in ribaItems that the simulation chain is working on. It moves forward only after
     * an unchecked item or an "ok" response.
     */
    private int currentIndex;

    public static RiBaFragment newInstance() {
        return new RiBaFragment();
    }

    /**
     * Reads back the four limit amounts that onSaveInstanceState stored, under the same keys, so
     * they survive recreation.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            amount = (BigDecimal) savedInstanceState.getSerializable("limiteGiornaliero");
            feeAmount = (BigDecimal) savedInstanceState.getSerializable("limiteMensile");
            taxAmount = (BigDecimal) savedInstanceState.getSerializable("residuoGiornaliero");
            balanceAmount = (BigDecimal) savedInstanceState.getSerializable("residuoMensile");
        }
    }

    /**
     * Stores amount, feeAmount, taxAmount and balanceAmount under the keys that
     * onDailyMonthlyLimitsLoaded filled them from: daily limit, monthly limit, daily residual,
     * monthly residual.
     */
    @Override
    public void onSaveInstanceState(Bundle outState){
        super.onSaveInstanceState(outState);
        outState.putSerializable("limiteGiornaliero", amount);
        outState.putSerializable("limiteMensile", feeAmount);
        outState.putSerializable("residuoGiornaliero", taxAmount);
        outState.putSerializable("residuoMensile", balanceAmount);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_riba, container, false);
    }

    /**
     * Order matters here: setupViews runs last because it binds the views and also fires the RiBa
     * load request whose callback fills the list.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideCompletedAccount();
        setupTealium();
        setupViews(view);
    }

    /**
     * Registers the function, flow and step names for this step of the payment flow with
     * TealiumUtils.
     */
    protected void setupTealium() {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_bollette),
                    getString(R.string.tealium_flusso_name_bollette_riba),
                    getString(R.string.tealium_step_name_compila)
            );
    }

    @Override
    public void handleAziendePayload(final ResponseGetListaAziendePremarcatoPayload payload) {
    }

    /**
     * Runs at binding time and again from onDataLoaded once all pending loads are done. The
     * validator is registered before errorView.validate so that the RiBa checks take part in it.
     * The simulation lists and index are cleared before the chain starts with no operation id.
     */
    @Override
    public void onActionsBound(BollettePagamentiContracts.ActionsListener actionsListener) {
        super.onActionsBound(actionsListener);

        registerValidator();

        // validate(true) shows the validation message on failure, and then no simulation starts.
        if (errorView.validate(true)) {
            simulatedItems = new ArrayList<>();
            randomNumbers = new ArrayList<>();
            currentIndex = 0;
            simulateNextRiba(null);
        }
    }

    /**
     * Fills the reminder failure message with "la " followed by the RiBa operation description.
     */
    @Override
    public String getOperationCode() {
        return String.format(getString(R.string.ricordami_di_fail_message), "la " + getString(BollettePagamentoOperationTypes.RiBa.descriptionId));
    }

    /**
     * Registered with errorView. It fails when no item is ticked, or when the ticked amounts plus
     * commissions exceed the parent's available balance. If the parent has no balance (null), only
     * the selection check applies.
     */
    private AbstractBaseValidable validator = new AbstractBaseValidable() {

        String validationMessage;

        @Override
        public boolean validate(boolean isNextPaginaPressed) {

            boolean isValid = true;

            if (hasCheckedItems()) {
                BigDecimal amountSum = sumCheckedAmounts();

                // Validate plafond importo spesa
                BigDecimal plafondImportoSpesa = ((BollettePagamentiLandingPageFragment)(getParentFragment())).getSaldoDisponibile();
                // compareTo == 1 means strictly greater, so an equal sum passes. Example: one
                // ticked item of 100.00 with 1.50 commission gives 101.50. Against a balance of
                // 101.00 it is rejected; against 101.50 it is accepted.
                if (plafondImportoSpesa != null && amountSum.compareTo(plafondImportoSpesa) == 1) {
                    validationMessage = getString(R.string.validator_importo_plafond_saldo_message);
                    isValid = false;
                }
            }
            else {
                validationMessage = getString(R.string.validator_at_least_one_riba_message);
                isValid = false;
            }
            return isValid;
        }

        @Override
        public String getValidationMessage(Resources r) {
            return validationMessage;
        }
    };

    /**
     * Recursive step of the simulation chain. A checked item sends one request and waits for
     * onSimulationResponse, which calls back here. An unchecked item is skipped by recursing at
     * the next index. Past the last item, a detail bean is cached under the operation id and the
     * summary opens. Example: flags [false, true, false] skip index 0, simulate index 1, then the
     * response skips index 2 and finishes.
     */
    public void simulateNextRiba(String idOp) {
        if(checkedFlags.get(currentIndex)) {
            RibaItem selectedItem = (RibaItem) listView.getAdapter().getItem(currentIndex);
            RequestRibaTransactionSimulation requestPayload = buildSimulationRequest(selectedItem);
            getActionsListener().simulateRiba(getActivity(), requestPayload);
        } else {
            currentIndex++;
            if(ribaItems.size() > currentIndex){
                simulateNextRiba(idOp);
            } else {
                // idOp is whatever the last successful response carried. It is null only if the
                // chain ends without any simulation.
                SaveOperationDettaglioBuilder.putCachedBean(idOp, createDettaglioBean());
                proceedToConfirm(idOp);
            }
        }
    }

    /**
     * Builds one simulation request for the selected rapporto of the parent fragment. The
     * operation date depends on the date mode chosen on screen.
     */
    @NonNull
    private RequestRibaTransactionSimulation buildSimulationRequest(RibaItem riba) {
        RequestRibaTransactionSimulation requestPayload = new RequestRibaTransactionSimulation();
        RequestRibaTransactionSimulationPayload payload = new RequestRibaTransactionSimulationPayload();
        payload.setIdRapporto(((BollettePagamentiLandingPageFragment)(getParentFragment())).getSelectedRapportoId());
        // In due-date mode each item is simulated on its own due date. Otherwise every item uses
        // the same chosen date.
        if(selectedDate == -1){
            payload.setDataOperazione(riba.getDataScadenza());
        } else {
            payload.setDataOperazione(selectedDate);
        }

        payload.setImporto(riba.getImporto());
        payload.setCommissioni(riba.getCommissioni());
        payload.setNumeroRiba(riba.getNumeroRiba());
        // The random number is the current time in milliseconds written as text.
        payload.setRandNumber(Long.toString(new Date().getTime()));
        payload.setIsLocal(riba.isLocal());
        requestPayload.setPayload(payload);
        return requestPayload;
    }

    // SIMULAZIONE
    public void onSimulationResponse(ResponseRibaTransactionSimulation response) {
        if(response.getExitCode().toLowerCase().equals("ok")){
            LogUtils.logInfo("RibaSimulation", "#" + currentIndex + "SUCCEDED");
            simulatedItems.add(response.getPayload().getRibaServiceResponse().getListaRiba().get(0));
            randomNumbers.add(response.getRandomNumber());
            currentIndex++;
            if(ribaItems.size() > currentIndex){
                simulateNextRiba(response.getPayload().getIdOp());
            } else {
                SaveOperationDettaglioBuilder.putCachedBean(response.getPayload().getIdOp(), createDettaglioBean());
                proceedToConfirm(response.getPayload().getIdOp());
            }
        } else {
            LogUtils.logInfo("RibaSimulation", "#" + currentIndex + " exitCode is KO... stopped.");
        }
    }

    /**
     * Binds the views and wires the three date-mode buttons, the add link and item clicks. It then
     * asks for the due RiBa list and updates the saved-operation state for this flow.
     */
    private void setupViews(View view){
        listView = view.findViewById(R.id.elenco_riba);
        scadenzaTextView = view.findViewById(R.id.riba_scadenza);
        dataPagamentoLabel = view.findViewById(R.id.data_di_pagamento_label);
        pagamentoScadenzaView = view.findViewById(R.id.pagamento_a_scadenza);
        pagamentoOggiView = view.findViewById(R.id.pagamento_oggi);
        pagamentoInDataView = view.findViewById(R.id.pagamento_in_data);
        totaleTextView = view.findViewById(R.id.riba_totale_bollette_textview);
        totaleLabelTextView = view.findViewById(R.id.riba_totale_bollette_label_textview);
        containerDataPagamento = view.findViewById(R.id.container_data_pagamento);
        aggiungiRibaContainer = view.findViewById(R.id.riba_aggiungi_riba_textview_container);

        View aggiungiRibaLabel = view.findViewById(R.id.riba_aggiungi_riba_textview);
        aggiungiRibaLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((BollettePagamentiActivity) getActivity()).showRibaAdd(selectedDate);
            }
        });

        // Due-date mode is the starting state, so the first button is highlighted and selectedDate
        // is set to -1 to match.
        highlightSelected(pagamentoScadenzaView, pagamentoOggiView, pagamentoInDataView);
        selectedDate = -1;

        pagamentoScadenzaView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightSelected(pagamentoScadenzaView, pagamentoOggiView, pagamentoInDataView);
                selectedDate = -1;
                pagamentoInDataView.setText(getString(R.string.in_data));
            }
        });

        // "Today" stores the current time and resets the in-date label so it no longer shows a
        // stale date.
        pagamentoOggiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                highlightSelected(pagamentoOggiView, pagamentoInDataView, pagamentoScadenzaView);
                selectedDate = new Date().getTime();
                pagamentoInDataView.setText(getString(R.string.in_data));
            }
        });

        // Opens the date picker. If the label holds a date written by onDateSelected, that date is
        // parsed back as the initial choice; the plain label text fails to parse and gives null.
        pagamentoInDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Date selectedDate = null;
                if(!pagamentoInDataView.getText().toString().isEmpty()) {
                    try {
                        selectedDate = getDateFormat().parse(pagamentoInDataView.getText().toString());
                    } catch (ParseException pd) {
                        selectedDate = null;
                    }
                }

                // The picker range is a copy of the calendar range whose end is pulled back to the
                // earliest due date among ticked items, so no chosen date falls after any ticked
                // item's due date. Example: calendar end on the 30th and a ticked item due on the
                // 20th give an end of the 20th.
                GiornoDaEscludere calendarioLocale = new GiornoDaEscludere();
                calendarioLocale.setEnd(calendarioRange.getEnd());
                calendarioLocale.setDataInizio(calendarioRange.getDataInizio());
                if(hasCheckedItems()) {
                    for (int i = 0; i < checkedFlags.size(); i++) {
                        if(checkedFlags.get(i) && calendarioLocale.getEnd() > ribaItems.get(i).getDataScadenza()) {
                            calendarioLocale.setEnd(ribaItems.get(i).getDataScadenza());
                        }
                    }
                }

                CalendarPickerDialogFragment dialog = CalendarPickerDialogFragment.newInstance(calendarioLocale,
                        giorniEscludere, null, true, selectedDate, 0, RiBaFragment.this);
                dialog.show(getChildFragmentManager(), CalendarPickerDialogFragment.TAG);
                // The in-date button is highlighted as soon as the dialog opens. onDateCancelled
                // switches back to due-date mode if the user backs out.
                highlightSelected(pagamentoInDataView, pagamentoScadenzaView, pagamentoOggiView);
            }
        });

        // Opens the item preview. The boolean tells it whether the item was added locally rather
        // than loaded from the service.
        listView.setOnItemClickListener(new LinearListView.OnItemClickListener() {
            @Override
            public void onItemClick(LinearListView linearListView, View view, int i, long l) {
                if(!ribaItems.get(i).isLocal()){
                    ((BollettePagamentiActivity)(getActivity())).showRibaPreview(ribaItems.get(i), false);
                }
                else {
                    ((BollettePagamentiActivity)(getActivity())).showRibaPreview(ribaItems.get(i), true);
                }
            }
        });

        // The due-RiBa request is sent with no payload. Its result is expected back through
        // updateRibaItems.
        RequestGetRibaInScadenza requestBean = new RequestGetRibaInScadenza();
        requestBean.setPayload(null);
        getActionsListener().loadRibaDue(getActivity(), requestBean);
        getActionsListener().removeSavedOperation(getContext(), "RIBA");
        getActionsListener().updateOperationStatus(getContext(), "BPOSTA");
    }

    /**
     * Items added by the user are appended to the current list and marked local, instead of
     * replacing it.
     */
    public void addRibaItems(List<RibaItem> items){
        updateRibaItems(items, true);
    }

    /**
     * A service load, or an empty current list, starts over with new lists and a zero total. A
     * transaction add keeps the existing items and appends to them. Only items due today or later
     * are kept, and each is added with an unticked flag. With no items, the saved operation
     * detail, when present, rebuilds the list with its stored ticks.
     */
    public void updateRibaItems(List<RibaItem> items, boolean isLoadingFromTransaction){
        if(items != null && items.size() > 0){
            if(!isLoadingFromTransaction || ribaItems == null){
                ribaItems = new ArrayList<>();
                checkedFlags = new ArrayList<>();
                totale = new BigDecimal(0);
            }
            // Recreates the flags even when ribaItems already exists. checkedFlags is static and
            // can be null while this instance still holds items.
            if(!isLoadingFromTransaction || checkedFlags == null){
                checkedFlags = new ArrayList<>();
            }

            // The size before adding decides later whether the adapter is created new or only
            // refreshed.
            int ribaItemsSize = ribaItems.size();

            Date todayDate = new Date();
            for (RibaItem ribaItem : items) {
                Date scadenzaDate = new Date(ribaItem.getDataScadenza());
                // DateUtils.isToday keeps items due earlier today, which after(todayDate) alone
                // would drop because todayDate includes the current time.
                if(DateUtils.isToday(scadenzaDate.getTime()) || scadenzaDate.after(todayDate)) {
                    if(isLoadingFromTransaction) {
                        ribaItem.setLocal(true);
                    }
                    ribaItems.add(ribaItem);
                    checkedFlags.add(false);
                    totale = totale.add(ribaItem.getImporto());
                }
            }
            // Sorted once, after the new items are in, with each flag kept beside its item.
            if (ribaItems.size() > ribaItemsSize) {
                sortRibaItems();
            }

            // An empty list before this call means the adapter does not exist yet, or shows
            // nothing, so a new one is set. When restoring, the saved items are ticked again by
            // matching numeroRiba.
            if (ribaItemsSize == 0) {
                RibaAdapter adapter = new RibaAdapter(getContext(), 0, ribaItems);
                listView.setAdapter(adapter);
                if(!getDettaglio().isEmpty()) {
                    RibaDettaglioBean dettaglio = (RibaDettaglioBean) getDettaglio();
                    if (RibaDettaglioBean.isSafeTransactionData(dettaglio.getTransactionData())) {
                        List<RibaItem> itemsUniVa = dettaglio.getTransactionData().getItems();
                        // Se vengo da ripristino, estraggo i dati da UniVA
                        List<String> checked = new LinkedList<>();
                        for(RibaItem item: itemsUniVa){
                            checked.add(item.getNumeroRiba());
                        }
                        if(checked.size() > 0) {
                            adapter.markCheckedRiba(checked);
                        }
                    }
                    // Counts as one of the pending loads only when resuming a saved operation.
                    onDataLoaded();
                }
                listView.setVisibility(View.VISIBLE);
                scadenzaTextView.setText(getString(R.string.tutte_riba_scadenza));
            } else {
                // Items were appended to the same list the adapter holds, so a refresh is enough.
                ArrayAdapter<RibaItem> adapter1 = (ArrayAdapter<RibaItem>) listView.getAdapter();
                adapter1.notifyDataSetChanged();
            }
            totaleLabelTextView.setVisibility(View.VISIBLE);
            totaleTextView.setText(totale + " €");
            containerDataPagamento.setVisibility(View.VISIBLE);
            dataPagamentoLabel.setVisibility(View.VISIBLE);
        } else {
            // No due items came back. A saved operation still restores its own items with their
            // stored ticks; totale is not touched here.
            if(!getDettaglio().isEmpty()) {
                RibaDettaglioBean dettaglio = (RibaDettaglioBean) getDettaglio();
                if (RibaDettaglioBean.isSafeTransactionData(dettaglio.getTransactionData())) {
                    List<RibaItem> itemsUniVa = dettaglio.getTransactionData().getItems();
                    ribaItems = new ArrayList<>();
                    checkedFlags = new ArrayList<>();
                    for (RibaItem item : itemsUniVa) {
                        ribaItems.add(item);
                        checkedFlags.add(item.isChecked());
                    }
                    listView.setVisibility(View.VISIBLE);
                    scadenzaTextView.setVisibility(View.GONE);
                    RibaAdapter adapter = new RibaAdapter(getContext(), 0, ribaItems);
                    listView.setAdapter(adapter);
                }
                // Counts down pendingLoads whenever a saved detail exists, even if its transaction
                // data could not be used.
                onDataLoaded();
            }
        }
    }

    /**
     * Besides the base handling, counts as one finished load toward pendingLoads.
     */
    @Override
    public void handleAccountBalance(ResponseGetAccountBalance response) {
        super.handleAccountBalance(response);
        onDataLoaded();
    }

    /**
     * Besides the base handling, counts as one finished load toward pendingLoads.
     */
    @Override
    public void handleSaldi(ResponseGetSaldi response) {
        super.handleSaldi(response);
        onDataLoaded();
    }

    /**
     * Returns the payer's rapporto from the saved operation detail. It gives null when there is no
     * detail or the payer check fails.
     */
    @Override
    public Rapporto getRapporto2() {
        SaveOperationDettaglioBean dettaglio = getDettaglio();
        Rapporto rapporto = null;
        if(!dettaglio.isEmpty()) {
            RibaDettaglioBean riba = (RibaDettaglioBean) dettaglio;
            if (Payer.isRapportoSafe(riba.getPayer())) {
                rapporto = riba.getPayer().getRapporto();
            }
        }
        return rapporto;
    }

    @Override
    public String getPagamentoLabel() {
        return getString(R.string.salvataggio_pagamento_operation_riba);
    }

    /**
     * When the count hits zero and the selected account has complete data, the activity's listener
     * is bound again. That runs validation and, if it passes, the simulation chain.
     */
    private void onDataLoaded() {
        if(pendingLoads.decrementAndGet() == 0 && getSelectedItem() != null && getSelectedItem().datiCompleti) {
            BollettePagamentiContracts.ActionsListener actionsListener = BollettePagamentiActivity.class.cast(getActivity()).getActionsListener();
            onActionsBound(actionsListener);
        }
    }

    /**
     * Finds the item whose numeroRiba equals localID; the loop does not stop early, so with
     * duplicates the last match is removed. The item, its flag and its importo in totale go
     * together, which keeps the two lists aligned. When the list ends up empty, the list view is
     * hidden, the "no RiBa" text is shown, and both lists become null so the next add starts
     * fresh.
     */
    public void removeRiba(@NonNull String localID) {
        int indexToRemove = -1;
        RibaItem riba;
        for(int i = 0; i < ribaItems.size(); i++){
            riba = ribaItems.get(i);
            if(riba.getNumeroRiba().equals(localID)){
                indexToRemove = i;
            }
        }
        if(indexToRemove > -1){
            totale = totale.subtract(ribaItems.get(indexToRemove).getImporto());
            ribaItems.remove(indexToRemove);
            checkedFlags.remove(indexToRemove);
            ArrayAdapter<RibaItem> adapter = (ArrayAdapter<RibaItem>) listView.getAdapter();
            adapter.notifyDataSetChanged();
        }
        if(ribaItems.size() == 0){
            listView.setAdapter(null);
            listView.setVisibility(View.GONE);
            scadenzaTextView.setText(getString(R.string.non_ci_sono_riba_scadenza));
            ribaItems = null;
            checkedFlags = null;
            totale = new BigDecimal(0);
        }
        totaleTextView.setText(totale + " €");
    }

    /**
     * Returns true if any flag is set. A null or empty flag list gives false.
     */
    private static boolean hasCheckedItems() {
        boolean validation = false;
        if(checkedFlags != null && checkedFlags.size() > 0) {
            for (boolean flag : checkedFlags) {
                validation = validation || flag;
            }
        }
        return validation;
    }

    /**
     * Sorts ribaItems by RibaItem's natural order and moves each flag along with its item.
     * Snapshots taken before the sort are matched by object identity. Each matched snapshot slot
     * is nulled so the same original index is not reused. Example: items [B, A] with flags [true,
     * false] become [A, B] with flags [false, true].
     */
    private void sortRibaItems() {
        ArrayList<RibaItem> unsorted = new ArrayList<>(ribaItems);
        ArrayList<Boolean> flags = new ArrayList<>(checkedFlags);
        Collections.sort(ribaItems);
        for (int i = 0; i < ribaItems.size(); i++) {
            for (int j = 0; j < unsorted.size(); j++) {
                if (unsorted.get(j) == ribaItems.get(i)) {
                    checkedFlags.set(i, flags.get(j));
                    unsorted.set(j, null);
                    break;
                }
            }
        }
    }

    /**
     * A null response leaves the earlier calendar, range and excluded days in place.
     */
    public void onPaymentCalendarLoaded(ResponseGetPaymentCalendar response) {
        if (response != null) {
            paymentCalendarPayload = response.getPayload();
            calendarioRange = new GiornoDaEscludere();
            calendarioRange.setDataInizio(paymentCalendarPayload.getDataInizio());
            calendarioRange.setEnd(paymentCalendarPayload.getDataFine());
            // Unless payment at due date is selected, the start of the payment calendar becomes the
            // selected date, and the excluded days are copied into a fresh list for the picker.
            if (selectedDate != -1) {
                selectedDate = paymentCalendarPayload.getDataInizio();
            }
            giorniEscludere = new ArrayList<>();
            giorniEscludere.addAll(paymentCalendarPayload.getListaGiorniEscludere());
        }
    }

    /**
     * The first view gets the selected look, white on green. The other two get the unselected
     * look, gray on white, so exactly one of the three date buttons appears active.
     */
    private void highlightSelected(TextView a, TextView b, TextView c){
        a.setTextColor(ContextCompat.getColor(getContext(), R.color.white_main_FFFFFF));
        a.setBackgroundResource(R.color.green_main_2E8800);
        b.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_main_6F6F6F));
        b.setBackgroundResource(R.color.white_main_FFFFFF);
        c.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_main_6F6F6F));
        c.setBackgroundResource(R.color.white_main_FFFFFF);
    }

    /**
     * Hands the simulated items, their random numbers, the date mode and the operation id to the
     * activity's summary screen.
     */
    private void proceedToConfirm(String idOp){
        ((BollettePagamentiActivity)(getActivity())).showRibaSummary(simulatedItems, randomNumbers, selectedDate, idOp);
    }

    private BollettePagamentiContracts.ActionsListener getActionsListener() {
        return ((BollettePagamentiActivity)(getActivity())).getActionsListener();
    }

    /**
     * The formatted date stays in the label, and the next click on the in-date button parses it
     * back as the picker's initial date.
     */
    @Override
    public void onDateSelected(int type, Date selectedDate) {
        pagamentoInDataView.setText(getDateFormat().format(selectedDate));
        this.selectedDate = selectedDate.getTime();
    }

    /**
     * Backing out of the picker, and any change of ticks through the adapter, returns to due-date
     * mode with the plain label.
     */
    @Override
    public void onDateCancelled(int resultCode) {
        highlightSelected(pagamentoScadenzaView, pagamentoOggiView, pagamentoInDataView);
        selectedDate = -1;
        pagamentoInDataView.setText(getString(R.string.in_data));
    }

    /**
     * Binds each RiBa row to its flag in checkedFlags by position. The currency is formatted with
     * the Italian locale.
     */
    private class RibaAdapter extends ArrayAdapter<RibaItem>{
        private NumberFormat currencyFormat;

        public RibaAdapter(Context context, int resource, ArrayList<RibaItem> objects) {
            super(context, resource, objects);
            currencyFormat = NumberFormat.getCurrencyInstance(Locale.ITALY);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            RibaItem riba;
            // Views are inflated once per recycled row and reached afterwards through the
            // ViewHolder in the tag.
            if(convertView == null){
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_riba, parent, false);
                holder = new ViewHolder();
                holder.itemLayout = convertView.findViewById(R.id.item_riba_layout);
                holder.scadenzaView = convertView.findViewById(R.id.riba_scadenza);
                holder.checkBox = convertView.findViewById(R.id.riba_checkbox);
                holder.imageView = convertView.findViewById(R.id.riba_image);
                holder.identificativoView = convertView.findViewById(R.id.riba_identificativo);
                holder.importoView = convertView.findViewById(R.id.riba_importo);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            riba = getItem(position);

            String scadenza = String.format(convertView.getContext().getString(R.string.scade_il), dateFormat.format(new Date(riba.getDataScadenza())));
            holder.scadenzaView.setText(scadenza);
            holder.identificativoView.setText(riba.getNumeroRiba());
            String importo = currencyFormat.format(riba.getImporto());
            holder.importoView.setText(importo);
            // The row look, checkbox, icon and background, is taken from the flag at the same
            // position on every bind.
            holder.checkBox.setChecked(checkedFlags.get(position));

            if(checkedFlags.get(position)){
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_riba_active));
                holder.itemLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.green_main_C4DBBC));
            } else {
                holder.imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_riba));
                holder.itemLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.white_main_EEEEEE));
            }

            final ViewHolder boundHolder = holder;
            // A new listener is set on every bind so that it captures this row's position. Ticking
            // clears every flag and then sets only this one, so this path leaves at most one item
            // ticked; unticking leaves none. The date mode resets because the picker range depends
            // on the ticked items' due dates.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Rimuovo tutte le selezioni
                    for(int i = 0; i < checkedFlags.size(); i++){
                        checkedFlags.set(i, false);
                    }
                    onDateCancelled(0);

                    // ...e riapplico quello selezionato
                    checkedFlags.set(position, b);

                    if(b){
                        boundHolder.imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_riba_active));
                        boundHolder.itemLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.green_main_C4DBBC));
                    } else {
                        boundHolder.imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.icon_riba));
                        boundHolder.itemLayout.setBackground(ContextCompat.getDrawable(getContext(), R.color.white_main_EEEEEE));
                    }
                    // Redraws all rows so the previously ticked row loses its highlight.
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        /**
         * Sets the flag for each item whose numeroRiba is in the list. Flags already set stay set,
         * and numbers not found in the list are ignored.
         */
        public void markCheckedRiba(List<String> checked) {
            if(ribaItems != null && ribaItems.size() > 0) {
                for(int i = 0; i<ribaItems.size(); i++){
                    if(checked.contains(ribaItems.get(i).getNumeroRiba())){
                        checkedFlags.set(i, true);
                    }
                }
                notifyDataSetChanged();
            }
        }

        class ViewHolder {
            LinearLayout itemLayout;
            TextView scadenzaView;
            CheckBox checkBox;
            ImageView imageView;
            TextView identificativoView;
            TextView importoView;
        }
    }

    /**
     * Screen-reader texts in the order the controls appear. The "data di pagamento" label is given
     * the required marker.
     */
    @Override
    public List getAccessibilityDescription() {
        List list;
        list = new ArrayList<>();
        list.add(getString(R.string.content_desc_list) + scadenzaTextView.getText().toString()); //Elenco riba a scadenza
        list.add(aggiungiRibaContainer.getContentDescription()); //Aggiungi riba
        list.add(AccessibilityUtils.appendRequiredMarker(getContext(), dataPagamentoLabel.getText().toString())); //Data di pagamento
        list.add(pagamentoScadenzaView.getContentDescription().toString()); //A scadenza
        list.add(pagamentoOggiView.getContentDescription().toString()); //Oggi
        list.add(pagamentoInDataView.getContentDescription().toString()); //In data
        return list;
    }

    /**
     * Maps the limits into the shared fields that onSaveInstanceState keeps. The pending load is
     * counted even when the response is null, so a missing response does not stop the countdown.
     */
    public void onDailyMonthlyLimitsLoaded(ResponseGetDailyMonthlyLimits response) {

        if (response != null) {
            amount = response.getPayload().getLimiteGiornaliero().getValue();
            feeAmount = response.getPayload().getLimiteMensile().getValue();
            taxAmount = response.getPayload().getResiduoGiornaliero().getValue();
            balanceAmount = response.getPayload().getResiduoMensile().getValue();
            confirmed = response.getPayload().isResiduoEsistente();
        }
        onDataLoaded();
    }

    /**
     * Adds importo and commissioni of every ticked item. Example: ticked items 100.00 + 1.50 and
     * 50.00 + 1.50 give 153.00.
     */
    public BigDecimal sumCheckedAmounts() {

        BigDecimal amountSum = new BigDecimal(0);

        for (int i = 0; i < checkedFlags.size(); i++) {
            if (checkedFlags.get(i)) {
                amountSum = amountSum.add(ribaItems.get(i).getImporto()).add(ribaItems.get(i).getCommissioni());
            }
        }

        return amountSum;
    }

    /**
     * Called from onActionsBound each time it runs.
     */
    private void registerValidator() {
        errorView.addValidable(validator);
    }

    /**
     * Builds the saved operation detail from the parent's selected rapporto and the ticked items.
     * Each item has setChecked(true) set on the item itself, and the empty-result restore path in
     * updateRibaItems reads that back. With no flags, the item list passed on is empty.
     */
    @Override
    public SaveOperationDettaglioBean createDettaglioBean() {
        Rapporto rapporto = (BollettePagamentiLandingPageFragment.class.cast(getParentFragment())).getSelectedRapporto();
        RibaItem toSend;
        List<RibaItem> items = new ArrayList<>();
        if(checkedFlags != null && checkedFlags.size()>0) {
            for (int i = 0; i < checkedFlags.size(); i++) {
                if (checkedFlags.get(i)) {
                    toSend = ribaItems.get(i);
                    toSend.setChecked(true);
                    items.add(toSend);
                }
            }
        } else {
            buildSimulationRequest(new RibaItem("", BigDecimal.ZERO, System.currentTimeMillis())).getPayload();
        }

        return SaveOperationDettaglioBuilder.createRibaDettaglio(rapporto, items);
    }

    @Override
    protected Class<? extends SaveOperationDettaglioBean> getDettaglioClass() {
        return RibaDettaglioBean.class;
    }
}
