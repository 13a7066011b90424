/*
 * Shows the confirmation summary for paying one or more Ri.Ba items. It reads the items and
 * payment parameters from the fragment arguments, totals amounts and commissions, and lists each
 * item with a tap-through to its detail page. Confirming goes through bindActionsListener, which
 * either cancels a pending operation or opens a CheckFragment; the PIN and OTP callbacks then hand
 * off to the host BollettePagamentiActivity's actions listener, with one execution request per
 * random number. The authType field is set when the check dialog opens ("SW" or "PS") or by
 * selectTcMode ("TC"), and is sent with each execution. Cancelling clears the activity's to-do
 * flags, and onActivityCreated re-enters confirmation when the to-do says to proceed up to OTP.
 */
package com.velvonia.presentation.fragment.bollettepagamenti.riba;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.BollettePagamentiContracts;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.riba.RibaItem;
import com.velvonia.model.networking.services.riba.transactionexecution.RequestRibaTransactionExecution;
import com.velvonia.model.networking.services.riba.transactionexecution.RequestRibaTransactionExecutionPayload;
import com.velvonia.model.networking.services.riba.transactionsimulation.ResponseRibaTransactionSimulationPayload;
import com.velvonia.model.networking.services.saveOperation.dettaglio.riba.RibaDettaglioBean;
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

/**
 * Implements the check dialog's PIN, OTP and cancel callbacks and the accessible-view contract, so
 * the summary drives authentication and supplies its own spoken description.
 */
public class RibaRiepilogoFragment extends BollettePagamentiPageFragment implements
        CheckFragment.CheckFragmentCallback,
        CheckFragment.OnOpCancelListener,
        AccessibilityUtils.AccessibileView {

    private String fromName;
    private ArrayList<RibaItem> ribaItems;
    /**
     * One execution request is built per entry in onOtpComplete, and more than one entry marks
     * every execution as not coming from the queue.
     */
    private ArrayList<String> randomNumbers;
    private String rapportoId;
    private String rapportoNumero;
    /**
     * Epoch milliseconds of the payment date, or -1 to show the "at due date" label instead of a
     * formatted date.
     */
    private long dataPagamento;
    private TrackStepsView stepView;
    private View riepilogoContainer;
    private LinearLayout textViewsContainer;
    private ImageButton speakWithUsButton;
    private ImageButton saveButton;
    private LinearListView ribaList;
    private Toolbar toolbar;
    /**
     * Null until showCheckFragment or selectTcMode assigns it; whatever value it holds when the
     * OTP arrives is passed to every executeRiba call.
     */
    private String authType;
    private String idOp;

    /**
     * Every value goes into the arguments bundle under the keys that onCreateView and
     * onSaveConfirmed read back, so a key renamed here must be renamed there too.
     */
    public static RibaRiepilogoFragment newInstance(ArrayList<RibaItem> ribaItems, ArrayList<String> randomNumbers, long dataPagamento, String fromName, String rapportoId, String idOp, String rapportoNumero) {
        RibaRiepilogoFragment fragment = new RibaRiepilogoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("LIST_RIBA_ITEM", ribaItems);
        bundle.putStringArrayList("LIST_RANDOM_NUMBER",randomNumbers);
        bundle.putLong("DataPagamento",dataPagamento);
        bundle.putString("FromName", fromName);
        bundle.putString("RapportoId",rapportoId);
        bundle.putString("RapportoNumero", rapportoNumero);
        bundle.putString("id_op", idOp);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Fields are reloaded from the arguments each time the view is created, so they come from
        // the bundle rather than from any earlier instance state.
        ribaItems = getArguments().getParcelableArrayList("LIST_RIBA_ITEM");

        randomNumbers = getArguments().getStringArrayList("LIST_RANDOM_NUMBER");
        dataPagamento = getArguments().getLong("DataPagamento");
        fromName = getArguments().getString("FromName");
        rapportoId = getArguments().getString("RapportoId");
        rapportoNumero = getArguments().getString("RapportoNumero");
        idOp = getArguments().getString("id_op");

        return inflater.inflate(R.layout.fragment_riba_riepilogo, container, false);
    }

    /**
     * Tags this screen with the bill-payment feature, the Ri.Ba flow and the confirmation step for
     * analytics; onViewCreated calls it first.
     */
    protected void setupTealium()
    {
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bollette),
                getString(R.string.tealium_flusso_name_bollette_riba),
                getString(R.string.tealium_step_name_conferma));
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        //Tealium
        setupTealium();
        //Toolbar
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // The overridden setupToolbar relabels the toolbar's cancel and confirm buttons as "back"
        // and "confirm".
        setupToolbar(getResources(), toolbar);

        riepilogoContainer = view.findViewById(R.id.riepilogo_container);
        stepView = (TrackStepsView) view.findViewById(R.id.riepilogo_step_view);

        textViewsContainer = (LinearLayout) view.findViewById(R.id.riepilogo_container_textviews);
        speakWithUsButton = (ImageButton) view.findViewById(R.id.speak_with_us_button);
        // A tap on the speak-with-us button opens the activity's contextual assistance through
        // setChildClickListener.
        setChildClickListener(view, speakWithUsButton.getId());
        saveButton = (ImageButton) view.findViewById(R.id.save_button);
        setSaveClickListener(saveButton);

        ((TextView) view.findViewById(R.id.name)).setText(fromName);

        TextView contoTv = ((TextView) view.findViewById(R.id.conto));
        // For pre-login-2 users the account line shows the preselected-account label instead of
        // the account number, and the bold part is the same value that was inserted into the
        // formatted text.
        String contoFullText = Repository.getInstance().isUserFromPreLogin2() ? String.format(getString(R.string.conto), getString(R.string.conto_preselezionato_bn)) : String.format(getString(R.string.conto), rapportoNumero);
        String contoBoldText = Repository.getInstance().isUserFromPreLogin2() ? getString(R.string.conto_preselezionato_bn) : rapportoNumero;
        setTextWithBoldSuffix(contoTv, contoFullText, contoBoldText);
        // The spoken description always reads rapportoNumero as an accessible number, even when
        // the visible text shows the preselected-account label.
        contoTv.setContentDescription(String.format(getString(R.string.conto), AccessibilityUtils.toAccessibleNumber(rapportoNumero)));

        TextView importoTv = ((TextView) view.findViewById(R.id.importo));
        TextView commissioniTv = ((TextView) view.findViewById(R.id.commissioni));
        TextView importoTotaleTv = ((TextView) view.findViewById(R.id.importo_totale));
        TextView dataPagamentoTv = ((TextView) view.findViewById(R.id.data_pagamento));
        TextView ribaTypeTv = ((TextView) view.findViewById(R.id.bollettino_type));
        ribaList = ((LinearListView) view.findViewById(R.id.elenco_riba));


        // With an empty list none of the amount, date, count or item views are filled in, but the
        // toolbar focus event below still fires.
        if (ribaItems.size() > 0) {

            BigDecimal importo = BigDecimal.ZERO;
            BigDecimal commissioni = BigDecimal.ZERO;
            BigDecimal importoTotale = BigDecimal.ZERO;

            // Each item adds its amount and commission, so the total always equals amount plus
            // commissions; for example 100.00+1.50 and 50.00+1.00 give 150.00, 2.50 and 152.50.
            for (RibaItem item : ribaItems) {
                importo = importo.add(item.getImporto());
                commissioni = commissioni.add(item.getCommissioni());
                importoTotale = importoTotale.add(item.getImporto()).add(item.getCommissioni());
            }

            // The same pattern repeats for each line: the formatted value plus currency symbol is
            // inserted into its label, and only that value is made bold.
            String importoString = amountFormat.format(importo) + " " + getCurrencySymbol();
            String importoStringFull = String.format(getString(R.string.importo), importoString);

            setTextWithBoldSuffix(importoTv, importoStringFull, importoString);

            importoString = amountFormat.format(commissioni) + " " + getCurrencySymbol();
            importoStringFull = String.format(getString(R.string.commissioni), importoString);

            setTextWithBoldSuffix(commissioniTv, importoStringFull, importoString);

            importoString = amountFormat.format(importoTotale) + " " + getCurrencySymbol();
            importoStringFull = String.format(getString(R.string.importo_totale), importoString);

            setTextWithBoldSuffix(importoTotaleTv, importoStringFull, importoString);


            String dataPagamentoS = getString(R.string.a_scadenza);
            // The -1 sentinel from newInstance keeps the "at due date" text; any other value is
            // formatted as a date.
            if(dataPagamento != -1) dataPagamentoS = dateFormat.format(new Date(dataPagamento));
            importoStringFull = String.format(getString(R.string.dataPagamento), dataPagamentoS);

            setTextWithBoldSuffix(dataPagamentoTv, importoStringFull, dataPagamentoS);

            // The count label, for example "3 Ri.Ba", passes identical full and bold strings.
            importoString = ribaItems.size() + " Ri.Ba";
            importoStringFull = importoString;

            setTextWithBoldSuffix(ribaTypeTv, importoStringFull, importoString);

            RibaAdapter adapter = new RibaAdapter(getContext(), 0, ribaItems);
            ribaList.setAdapter(adapter);
            ribaList.setVisibility(View.VISIBLE);
            // Tapping an item opens its detail page with the same payment date, payer name and
            // account number, hiding this fragment in the detail container so it can be returned
            // to.
            ribaList.setOnItemClickListener(new LinearListView.OnItemClickListener() {
                @Override
                public void onItemClick(LinearListView parent, View view, int position, long id) {
                    RibaDettaglioFragment ribaDettaglioFragment = RibaDettaglioFragment.newInstance(ribaItems.get(position),dataPagamento,fromName,rapportoNumero);
                    FragmentTransitionHelper.pushFragmentHidingCurrent(RibaRiepilogoFragment.this, RibaRiepilogoFragment.this.getActivity().getSupportFragmentManager(), ribaDettaglioFragment, R.id.bollette_pagamenti_detail_page_container);
                }
            });
        }
        // Moves accessibility focus to the toolbar once the view is filled in.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public String getPageName() {
        // Fills the failure-message template with the fixed text "il pagamento".
        return String.format(getString(R.string.ricordami_di_fail_message),"il pagamento");
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);
        ((TextView) toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.back_btn_2);
        ((TextView) toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
    }

    @Override
    public void unbindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {
        // Unbinding is treated as a cancel, so the to-do flags are cleared whenever the listener
        // is detached.
        onCancelled();
    }

    @Override
    public void onCancelled() {
        // Clears datiCompleti and proceedUpToOTP on the activity's to-do, if there is one;
        // proceedUpToOTP is the flag onActivityCreated checks before re-entering confirmation.
        BollettePagamentiActivity activity = BollettePagamentiActivity.class.cast(getActivity());
        ListaToDo.SimpleListaToDo sltd = activity.getListaToDo();
        if(sltd != null)
        {
            sltd.datiCompleti = false;
            sltd.proceedUpToOTP = false;
        }
    }

    @Override
    public void bindActionsListener(BollettePagamentiContracts.ActionsListener actionsListener) {
        BollettePagamentiActivity parent = BollettePagamentiActivity.class.cast(getActivity());
        // Only when saved operations exist, fingerprint is available and an operation is pending
        // is that operation cancelled; in every other case the check dialog opens.
        if(parent.getActionsListener().hasSavedOperations() && AndroidUtils.isFingerprintAvailable(getContext()) && parent.getActionsListener().hasPendingOperation())
        {
            parent.getActionsListener().cancelOperation();
        }
        else
        {
            showCheckFragment();
        }
    }

    private void showCheckFragment() {
        BollettePagamentiActivity parentActivity = BollettePagamentiActivity.class.cast(getActivity());
        // authType is recorded before the dialog is shown, so it is already set when onOtpComplete
        // later reads it: "SW" with saved operations, otherwise "PS".
        boolean swMode = parentActivity.getActionsListener().hasSavedOperations();
        authType = swMode ? "SW" : "PS";
        CheckFragment checkFragment = CheckFragment.newInstance(this, swMode);
        checkFragment.show(getActivity().getSupportFragmentManager(), CheckFragment.TAG);
    }

    @Override
    public void onPinComplete(String pin) {
        BollettePagamentiActivity parentActivity = BollettePagamentiActivity.class.cast(getActivity());
        // The PIN is not checked here; it goes straight to the actions listener's
        // openPaymentDetail.
        parentActivity.getActionsListener().openPaymentDetail(getContext(), pin);
    }

    @Override
    public void onOtpComplete(String otp) {


        // fromCoda stays true only with zero or one random number; with three numbers, all three
        // requests are sent with fromCoda false.
        boolean fromCoda = true;
        if (randomNumbers.size() > 1)
            fromCoda = false;


        // All requests share the account id, operation id and the one OTP, with an empty OTS and
        // push "0", and differ only in the random number; an empty list sends nothing.
        for (String randomNumber : randomNumbers) {
            RequestRibaTransactionExecution requestRibaTransactionExecution = new RequestRibaTransactionExecution();
            RequestRibaTransactionExecutionPayload requestRibaTransactionExecutionPayload = new RequestRibaTransactionExecutionPayload();

            requestRibaTransactionExecutionPayload.setIdRapporto(rapportoId);
            requestRibaTransactionExecutionPayload.setIdOp(idOp);
            requestRibaTransactionExecutionPayload.setOTP(otp);
            requestRibaTransactionExecutionPayload.setOTS("");
            requestRibaTransactionExecutionPayload.setPush("0");
            requestRibaTransactionExecutionPayload.setRandNumber(randomNumber);
            requestRibaTransactionExecution.setPayload(requestRibaTransactionExecutionPayload);

            BollettePagamentiActivity parentActivity = (BollettePagamentiActivity) getActivity();
            parentActivity.getActionsListener().executeRiba(getActivity(),
                    requestRibaTransactionExecutionPayload.getIdOp(),
                    requestRibaTransactionExecution,
                    fromCoda,
                    fromName,
                    rapportoId,
                    authType);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The summary container gets accessibility focus only while an accessibility service is
        // enabled.
        AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (am.isEnabled()){
            riepilogoContainer.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
        BollettePagamentiActivity parent = (BollettePagamentiActivity)getActivity();
        ListaToDo.SimpleListaToDo sltd = parent.getListaToDo();
        // When the to-do says the flow should proceed up to OTP, confirmation starts again
        // automatically, as if the user had confirmed.
        if(sltd != null && sltd.proceedUpToOTP)
        {
            bindActionsListener(parent.getActionsListener());
        }

    }

    @Override
    public List getAccessibilityDescription() {
        // The order is toolbar title, cancel, confirm, step view, the texts inside the summary
        // container, then the speak-with-us and save buttons; callers receive it as a raw List.
        List list = new ArrayList();
        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        Button cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        list.add(((TextView) toolbar.findViewById(R.id.toolbar_title)).getText());
        list.add(cancelButton.getText());
        list.add(confirmButton.getText());
        list.addAll(stepView.getAccessibilityDescription());
        list.addAll(AccessibilityUtils.getChildrenDescriptions(textViewsContainer));
        list.add(speakWithUsButton.getContentDescription());
        list.add(saveButton.getContentDescription());
        return list;
    }

    /**
     * Sets the mode to "TC", but a later showCheckFragment overwrites it with "SW" or "PS".
     */
    public void selectTcMode() {
        authType = "TC";
    }

    /**
     * getView inflates item_riba_riepilogo itself, so the resource id handed to the superclass is
     * not used by getView.
     */
    private static class RibaAdapter extends ArrayAdapter<RibaItem> {

        public RibaAdapter(Context context, int resource, ArrayList<RibaItem> ribaItems) {
            super(context, resource, ribaItems);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The row layout is inflated and its views are looked up only for a new row; recycled
            // rows reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_riba_riepilogo, parent, false);
                holder = new ViewHolder();

                holder.itemLayout = (LinearLayout)convertView.findViewById(R.id.item_riba_layout);
                holder.scadenzaText = (TextView)convertView.findViewById(R.id.riba_scadenza);
                holder.ribaImage = (ImageView)convertView.findViewById(R.id.riba_image);
                holder.identificativoText = (TextView)convertView.findViewById(R.id.riba_identificativo);
                holder.importoText = (TextView)convertView.findViewById(R.id.riba_importo);


                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            RibaItem item = getItem(position);

            // The due date is formatted with dateFormat and inserted into the "expires on"
            // template.
            String scadText = String.format(convertView.getContext().getString(R.string.scade_il), dateFormat.format(new Date(item.getDataScadenza())));

            holder.scadenzaText.setText(scadText);
            holder.identificativoText.setText(item.getNumeroRiba());
            // The row amount uses BigDecimal's own string form plus a euro sign rather than
            // amountFormat and getCurrencySymbol, so it can be formatted differently from the
            // totals.
            String importo = item.getImporto() + " \u20ac";
            holder.importoText.setText(importo);
            return convertView;
        }


        class ViewHolder{
            LinearLayout itemLayout;
            TextView scadenzaText;
            TextView identificativoText;
            TextView importoText;
            ImageView ribaImage;
        }
    }



    /**
     * Does nothing when the button is absent; otherwise a tap shows the save confirmation dialog.
     */
    private void setSaveClickListener(View button){
        if(button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSaveConfirmationDialog();
                }
            });
        }
    }

    /**
     * Public entry point that opens the check dialog directly, skipping the pending-operation test
     * in bindActionsListener.
     */
    public void requestCheck(){
        showCheckFragment();
    }

    @Override
    public void onSaveConfirmed() {
        BollettePagamentiActivity parentActivity = (BollettePagamentiActivity)getActivity();



        // The saved-operation bean is fetched from the cache using the id_op argument, then
        // updated from a newly constructed simulation payload before it is saved.
        RibaDettaglioBean mBean = (RibaDettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(getArguments().getString("id_op"));
        ResponseRibaTransactionSimulationPayload mTrasactionSimulationPayload = new ResponseRibaTransactionSimulationPayload();
        SaveOperationDettaglioBuilder.updateRibaDettaglio(mBean, mTrasactionSimulationPayload);


        // With an item id the existing reminder is saved with that id; without one a new reminder
        // is saved, and both use the payment type, "riba" and the same bean.
        if (hasItemId()) {
            parentActivity.getActionsListener().saveReminderWithDetail(getActivity(), true, resolveItemId(), RicordamiDiTypes.PAGAMENTO,
                    "riba", mBean);
        } else {
            parentActivity.getActionsListener().saveReminder(getActivity(), true, RicordamiDiTypes.PAGAMENTO, "riba",mBean);

        }
    }

    @Override
    public String getPaymentDescription() {
        return getString(R.string.salvataggio_pagamento_operation_riba);
    }



    /**
     * The child must exist under the parent; every tap opens the host activity's contextual
     * assistance.
     */
    protected void setChildClickListener(View parent, @IdRes int childId) {
        View childView = parent.findViewById(childId);
        childView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BollettePagamentiActivity parentActivity = (BollettePagamentiActivity) getActivity();
                parentActivity.openContextualAssistance();
            }
        });
    }
}
