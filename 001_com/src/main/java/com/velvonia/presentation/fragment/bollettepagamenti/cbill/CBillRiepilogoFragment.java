/*
 * Shows the summary page of a batch of CBill bill payments and leads the user into the PIN/OTP
 * check that confirms them. The arguments Bundle built by createArguments holds the whole state:
 * bill list, account id and number, payer name, operation ids and a due-date flag. onViewCreated
 * finds the views and onActivityCreated then fills them, so the views exist before any bind method
 * runs. The check dialog's callbacks forward the PIN or OTP to the activity's actions listener,
 * and onOtpComplete also sends channelCode, which showCheckFragment or useTcChannel must have set
 * first.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.cbill;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.services.cbill.transactionexecutioncbill.RequestTransactionExecutionCBill;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.ResponsePagamentus;
import com.velvonia.model.networking.services.cbill.transactionsimulationcbill.ResponseTransactionSimulationCBill;
import com.velvonia.model.networking.services.common.Bolletta;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.cbill.CbillDettaglioBean;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.AndroidUtils;
import com.velvonia.presentation.activity.BollettePagamentiActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.FragmentTransitionHelper;
import com.velvonia.presentation.fragment.bollettepagamenti.BollettePagamentiPageFragment;
import com.velvonia.presentation.views.LinearListView;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CBillRiepilogoFragment extends BollettePagamentiPageFragment
        implements CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener {

    /**
     * Bundle key under which createArguments stores the multi-operation key; onOtpComplete, the
     * detail page and the save cache lookup all read it back.
     */
    protected static String OPERATION_KEY = "CHIAVE_OP";
    /**
     * Bundle key for the flag that makes the payment-date row show the fixed due-date text instead
     * of a real date.
     */
    protected static String DUE_DATE_KEY = "A_SCADENZA";
    private View riepilogoContainer;
    private TrackStepsView trackStepsView;
    private LinearLayout textViewsContainer;
    private Toolbar toolbar;
    private ImageButton speakWithUsButton;
    private ImageButton saveButton;
    private TextView nameTextView;
    private TextView contoTextView;
    private TextView importoTextView;
    private TextView commissioniTextView;
    private TextView importoTotaleTextView;
    private TextView dataPagamentoTextView;
    private TextView bollettinoTypeTextView;
    private LinearListView cbillList;
    /**
     * Channel sent with the execution request: "SW" or "PS" from showCheckFragment, or "TC" from
     * useTcChannel, whichever ran last.
     */
    private String channelCode;

    /**
     * Every getArguments read in this class uses these literal keys, so a renamed key here must be
     * renamed at each read. RapportoId goes in through putSerializable, and later getString reads
     * return the same String.
     */
    @NonNull
    protected static Bundle createArguments(String id, String ChiaveOp, ArrayList<Bolletta> bolletta, String fromName, String rapportoId, String rapportoNumero, boolean dataPagamento) {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("LIST_CBILL_ITEM", bolletta );
        bundle.putString("FromName", fromName);
        bundle.putSerializable("RapportoId", rapportoId);
        bundle.putString("RapportoNumero", rapportoNumero);
        bundle.putBoolean(DUE_DATE_KEY, dataPagamento);
        bundle.putString("ID_OP", id);
        bundle.putString(OPERATION_KEY, ChiaveOp);
        return bundle;
    }

    /**
     * Pulls the operation id, the multi-operation key and the bill list out of the simulation
     * response through chained getters. The response's payload and service response therefore must
     * not be null.
     */
    public static CBillRiepilogoFragment newInstance(
            ResponseTransactionSimulationCBill dataSource,
            String fromName
                , String rapportoId
                , String rapportoNumero
                , boolean datePagamenti) {
        Bundle bundle = CBillRiepilogoFragment.createArguments(
                dataSource.getPayload().getIdOp()
                , dataSource.getPayload().getChiaveOperazioneMultipla()
                , ResponsePagamentus.extractBollette(dataSource.getPayload().getServiceResponse().getResponsePagamenti())
                , fromName
                , rapportoId
                , rapportoNumero
                , datePagamenti);

        CBillRiepilogoFragment result = new CBillRiepilogoFragment();
        result.setArguments(bundle);

        return result;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_cbill_riepilogo, container, false);
    }

    /**
     * Tracking is attached before any view work. The toolbar then gets an accessibility focus
     * event so screen readers start at the top of the page.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        attachTealium();
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);

        riepilogoContainer = view.findViewById(R.id.riepilogo_container);
        trackStepsView = (TrackStepsView) view.findViewById(R.id.riepilogo_step_view);

        textViewsContainer = (LinearLayout) view.findViewById(R.id.riepilogo_container_textviews);
        speakWithUsButton = (ImageButton) view.findViewById(R.id.speak_with_us_button);
        setupSpeakWithUsButton(view, speakWithUsButton);

        saveButton = (ImageButton) view.findViewById(R.id.save_button);
        setupSaveButton(saveButton);


        nameTextView = (TextView) view.findViewById(R.id.name);
        contoTextView = (TextView) view.findViewById(R.id.conto);
        importoTextView = (TextView) view.findViewById(R.id.importo);
        commissioniTextView = (TextView) view.findViewById(R.id.commissioni);
        importoTotaleTextView = (TextView) view.findViewById(R.id.importo_totale);
        dataPagamentoTextView = (TextView) view.findViewById(R.id.data_pagamento);
        bollettinoTypeTextView = (TextView) view.findViewById(R.id.bollettino_type);
        cbillList = (LinearListView) view.findViewById(R.id.elenco_cbill);

        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    /**
     * Binding runs here rather than in onViewCreated because it needs the activity for
     * getActivity() and the error path. When the activity's to-do item has proceedUpToOTP set,
     * bindActionsListener runs at once, so the check dialog can open without any tap.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);

        bindHeader();
        bindImporti();
        setupList();
        bindBollettaCount();
        AccessibilityManager manager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        // The summary container only gets accessibility focus while an accessibility service is
        // on.
        if (manager.isEnabled()) {
            riepilogoContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        if ( getActivity() instanceof BollettePagamentiActivity ){
            BollettePagamentiActivity activity = ( BollettePagamentiActivity ) getActivity();

            ListaToDo.SimpleListaToDo toDoItem = activity.getListaToDo();

            if ( toDoItem != null &&
                    toDoItem.proceedUpToOTP ) {

                bindActionsListener( activity.getActionsListener() );
            }
        }
    }

    /**
     * With no nickname the text uses the R.string.conto format and only the account number is
     * bold. With a nickname it reads "Conto nick - number" and the bold part is "nick - number".
     * The content description passes the number through AccessibilityUtils.spellOut so it is read
     * out differently from the visible text.
     */
    protected void bindHeader(){

        nameTextView.setText(getArguments().getString("FromName"));

        String nickname = getRapportoNickname(getArguments().getString("RapportoId"));
        // getRapportoNickname returns "" when the session has no account data or the id matches no
        // account, so those cases also take this branch.
        if (StringUtils.isBlank(nickname)) {
            String extractedInfo = String.format(getString(R.string.conto), getArguments().getString("RapportoNumero"));
            setTextWithBoldSuffix(contoTextView, extractedInfo, getArguments().getString("RapportoNumero"));
            contoTextView.setContentDescription(String.format(getString(R.string.conto), AccessibilityUtils.spellOut(getArguments().getString("RapportoNumero"))));
        } else {
            String extractedInfo = String.format("Conto %1$s - %2$s", nickname, getArguments().getString("RapportoNumero"));
            setTextWithBoldSuffix(contoTextView, extractedInfo, String.format("%1$s - %2$s", nickname, getArguments().getString("RapportoNumero")));
            contoTextView.setContentDescription(String.format("Conto %1$s - %2$s", nickname, AccessibilityUtils.spellOut(getArguments().getString("RapportoNumero"))));
        }
    }

    /**
     * Adds up the bills in the argument list and writes three amount rows and an optional
     * payment-date row. An empty list leaves every row untouched. A list that fails
     * Bolletta.isSafeAccess makes the activity show a generic error, and the cast there assumes a
     * BollettePagamentiActivity.
     */
    protected void bindImporti() {
        List<Bolletta> items = getArguments().getParcelableArrayList("LIST_CBILL_ITEM");
        String extractedInfo;
        String movimentiInfo = null;
        if (Bolletta.isSafeAccess( items ) ) {
            if ( items.size() > 0) {
                BigDecimal tot_IMP = BigDecimal.ZERO;
                BigDecimal tot_COS = BigDecimal.ZERO;
                BigDecimal tot_TOT = BigDecimal.ZERO;
                // Worked example: net amounts 10.00 and 20.00, bank commissions 1.00 each, biller
                // commissions 0.50 each give importo 30.00 and commissioni 3.00. The total row
                // adds only each bill's net amount and bank commission.
                for ( Bolletta item : items ) {
                    tot_IMP = tot_IMP.add(item.getImportoNetto());
                    tot_COS = tot_COS.add(item.getCommissioniBanca()).add(item.getCommissioniBiller());
                    tot_TOT = tot_TOT.add(item.getImportoNetto().add(item.getCommissioniBanca()));
                }
                // The formatted amount plus a space and the currency symbol is built once per row
                // and reused as the bold suffix, so the bold part matches the text inside the
                // formatted string.
                String currencyNameMovimenti = amountFormat.format(tot_IMP)+" "+ getCurrencySymbol();
                extractedInfo = String.format(getString(R.string.importo), currencyNameMovimenti);
                setTextWithBoldSuffix(importoTextView, extractedInfo, currencyNameMovimenti);
                currencyNameMovimenti = amountFormat.format(tot_COS)+" "+ getCurrencySymbol();
                extractedInfo = String.format(getString(R.string.commissioni), currencyNameMovimenti);
                setTextWithBoldSuffix(commissioniTextView, extractedInfo, currencyNameMovimenti);
                currencyNameMovimenti = amountFormat.format(tot_TOT)+" "+ getCurrencySymbol();
                extractedInfo = String.format(getString(R.string.importo_totale), currencyNameMovimenti);
                setTextWithBoldSuffix(importoTotaleTextView, extractedInfo, currencyNameMovimenti);

                // The due-date flag wins over any date. Otherwise the first bill's date, in epoch
                // milliseconds, is used when it is non-zero. A zero date leaves movimentiInfo
                // null, so the row keeps its layout visibility.
                if ( getArguments().getBoolean(DUE_DATE_KEY)) {
                    movimentiInfo = getString(R.string.a_scadenza);
                    extractedInfo = String.format(getString(R.string.dataPagamento), movimentiInfo);
                }  else if ( items.get(0).getDataPagamento() != 0 ) {
                    Date date = new Date(items.get(0).getDataPagamento());
                   movimentiInfo = dateFormat.format(date);
                    extractedInfo = String.format(getString(R.string.dataPagamento), movimentiInfo);
                } else {
                    extractedInfo = null;
                }
                if ( movimentiInfo != null ) {
                    dataPagamentoTextView.setVisibility(View.VISIBLE);
                    setTextWithBoldSuffix(dataPagamentoTextView, extractedInfo, movimentiInfo);
                }
            }
        } else {
            BollettePagamentiActivity activity = BollettePagamentiActivity.class.cast(getActivity());
            activity.showErrorMessage(getString(R.string.error_generic));
        }
    }

    /**
     * Writes the bill count as the whole bold text, for example three bills give "3 CBill". A list
     * that fails isSafeAccess leaves the row empty.
     */
    protected void bindBollettaCount(){
        List<Bolletta> items = getArguments().getParcelableArrayList("LIST_CBILL_ITEM");
        if (Bolletta.isSafeAccess( items ) ) {
            String extractedInfo = items.size() + " CBill";
            setTextWithBoldSuffix(bollettinoTypeTextView, extractedInfo, extractedInfo);
        }
    }

    /**
     * Adapter items come from CBillAdapter.buildItems over the argument list. The list view is
     * only made visible when that list passes isSafeAccess.
     */
    protected void setupList(){
        ArrayList<Bolletta> list = getArguments().getParcelableArrayList("LIST_CBILL_ITEM");
        if ( Bolletta.isSafeAccess(list) ) {
            CBillAdapterForRiepilogo adapter = new CBillAdapterForRiepilogo(getContext(), R.layout.item_cbill_riepilogo, CBillAdapter.buildItems(getContext(), list), new CBillAdapter.OnCBillSelectedItemListener() {
                @Override
                public void onItemClick(CBillAdapter.CbillAdapterItem item) {
                    // The detail page gets the same operation ids, payer and account as this
                    // summary plus the tapped item. Its due-date argument is always false here.
                    CBillDettaglioFragment fragment = CBillDettaglioFragment.newInstance(getArguments().getString("ID_OP"),
                            getArguments().getString(OPERATION_KEY),
                            item,
                            getArguments().getString("FromName"),
                            getArguments().getString("RapportoId"),
                            getArguments().getString("RapportoNumero"),
                            false);

                    // The detail fragment is pushed into the detail container and this fragment is
                    // hidden rather than replaced, so back navigation returns to this summary.
                    FragmentTransitionHelper.pushFragmentHidingCurrent(CBillRiepilogoFragment.this, getActivity().getSupportFragmentManager(), fragment, R.id.bollette_pagamenti_detail_page_container);
                }
            });

            cbillList.setAdapter(adapter);
            cbillList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener is always read from the activity. When saved operations exist, fingerprint is
     * available and an operation is pending, that operation is cancelled and no check dialog
     * opens. Every other case opens the check dialog.
     */
    @Override
    public void bindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {


        if (BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().hasSavedOperations() && AndroidUtils.isFingerprintAvailable(getContext())) {
                if (BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().hasPendingOperation()) {
                    BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().cancelOperation();
                    return;
                }
        }

        showCheckFragment();
    }

    /**
     * Releasing the listener clears the to-do flags through onCancelled, so a later
     * onActivityCreated will not open the check again on its own.
     */
    @Override
    public void unbindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {
        onCancelled();
    }

    /**
     * Clears both to-do flags so the flow does not resume at the OTP step. It casts the activity
     * without a type check, so it assumes a BollettePagamentiActivity.
     */
    @Override
    public void onCancelled() {
        ListaToDo.SimpleListaToDo toDoItem = ( ( BollettePagamentiActivity ) getActivity() ).getListaToDo();

        if ( toDoItem != null ) {
            toDoItem.datiCompleti = false;
            toDoItem.proceedUpToOTP = false;
        }
    }

    /**
     * The PIN only goes to the actions listener to open the payment detail. No execution request
     * is built on this path.
     */
    @Override
    public void onPinComplete(String pin) {
        BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().openPaymentDetail(getContext(), pin);
    }

    /**
     * Builds the execution request from the OTP, the operation id, the account id and the
     * multi-operation key. It then hands the request over with the payer name and the channelCode
     * set before the dialog opened.
     */
    @Override
    public void onOtpComplete(String otp) {
        String idOp = getArguments().getString("ID_OP");
        RequestTransactionExecutionCBill request =
                RequestTransactionExecutionCBill.makeRequest(otp, idOp, getArguments().getString("RapportoId"), getArguments().getString(OPERATION_KEY));
        BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().executeCBill(getActivity(), idOp, request, getArguments().getString("FromName"), getArguments().getString("RapportoId"), channelCode);
    }

    /**
     * Saved operations switch the check dialog into its fast mode and set channel "SW". Without
     * them the channel is "PS". This fragment is passed in as the callback for PIN, OTP and
     * cancel.
     */
    private void showCheckFragment(){
        boolean fastOp = BollettePagamentiActivity.class.cast(getActivity()).getActionsListener().hasSavedOperations();
        channelCode = fastOp ? "SW" : "PS";
        CheckFragment checkFragment = CheckFragment.newInstance(this, fastOp);
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    /**
     * The base setup runs first. Then the toolbar's cancel and confirm buttons get their labels
     * for this page.
     */
    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);
        TextView cancel = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancel.setText(R.string.back_btn_2);

        TextView confirm = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirm.setText(R.string.conferma);
    }

    /**
     * Overrides the channel with "TC". A later showCheckFragment call, for example through
     * requestCheck, sets it back to "SW" or "PS".
     */
    public void useTcChannel(){
        channelCode = "TC";
    }

    /**
     * Opens the check dialog directly, without the pending-operation cancel that
     * bindActionsListener does first.
     */
    public void requestCheck() {
        showCheckFragment();
    }


    /**
     * Looks up the view with innerView's id inside the root, which gives the same speak-with-us
     * button. A tap opens the activity's contextual assistance.
     */
    protected void setupSpeakWithUsButton(View view, View innerView) {
        View speakWithUs = view.findViewById(innerView.getId());
        speakWithUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BollettePagamentiActivity activity = (BollettePagamentiActivity) getActivity();
                activity.openContextualAssistance();
            }
        });
    }

    /**
     * Fills the fail-message resource with "il pagamento" as its argument.
     */
    @Override
    public String getPageName() {
        return String.format(getString(R.string.ricordami_di_fail_message), "il pagamento");
    }


    /**
     * A null button is ignored, so layouts without a save button still work. A tap asks for
     * confirmation, and onSaveConfirmed handles the answer.
     */
    protected void setupSaveButton(View button) {
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSaveConfirmationDialog();
                }
            });
        }
    }

    /**
     * Takes the detail bean cached under this operation's key and casts it to CbillDettaglioBean.
     * It saves a reminder of type PAGAMENTO with tag "cbill", with the item id when hasItemId
     * reports one. A missing bean shows the generic error instead.
     */
    @Override
    public void onSaveConfirmed() {
        BollettePagamentiActivity activity = (BollettePagamentiActivity) getActivity();
        CbillDettaglioBean bean = ( CbillDettaglioBean ) SaveOperationDettaglioBuilder.getCachedBean(getArguments().getString(OPERATION_KEY));

        if ( bean != null ) {

            if ( hasItemId() ) {
                activity.getActionsListener()
                        .saveReminderWithDetail(getActivity(), true, resolveItemId(), RicordamiDiTypes.PAGAMENTO, "cbill", bean);
            } else {
                activity.getActionsListener()
                        .saveReminder(getActivity(), true, RicordamiDiTypes.PAGAMENTO, "cbill", bean);
            }
        } else {
            BollettePagamentiActivity.class.cast(getActivity()).showErrorMessage(getString(R.string.error_generic));
        }

    }

    /**
     * Text naming the CBill payment, taken from resources for the save flow.
     */
    @Override
    public String getPaymentDescription() {
        return getString(R.string.salvataggio_pagamento_operation_cbill);
    }

    /**
     * Tags the screen with feature, flow and "conferma" step names taken from resources. It runs
     * first in onViewCreated, when the fragment already has a context.
     */
    protected void attachTealium() {
        new TealiumUtils(getContext())
                .attachTealiumFeatures(
                        getString(R.string.tealium_funzionalita_name_bollette)
                        , getString(R.string.tealium_flusso_name_bollette_cbill)
                        , getString(R.string.tealium_step_name_conferma)
                );
    }

    /**
     * Returns "" unless the session payload passes isSafeAccessRapporti and an account with this
     * id is found. In that case it returns that account's nickname as stored.
     */
    private String getRapportoNickname(String rapportoId){
        String result = "";
        ContextPojoPayload payload = SessionDataManager.getInstance().getContextPayload();
        if ( ContextPojoPayload.isSafeAccessRapporti(payload) ){
            Rapporto rapportoById = payload.getUser().getCustomerProfile().getRapportoById(rapportoId);
            result = rapportoById != null ? rapportoById.getNickname() : "";
        }
        return result;
    }
}
