/*
 * Shows the summary step of a mobile top-up before it is executed, then drives confirmation
 * through an optional OTS code, an optional OTP (typed, or generated from a PIN) and finally the
 * execute call. newInstance packs the simulation request, the payer's name, the account number,
 * the operation id and the OTP/OTS flags from the simulation response into arguments. onCreate
 * unpacks them into fields, and onViewCreated renders them with bold values. Confirmation runs
 * through bindActionsListener, which asks the activity's ActionsListener for the OTS first, then
 * the OTP, and lands in executePayment; the OTS and OTP callbacks re-enter this chain. A reminder
 * detail bean, looked up by phone number in SaveOperationDettaglioBuilder's cache, is serialized
 * under the operation id before payment and is passed to a save-reminder call when the user
 * confirms saving.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricheContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.context.ContextPojoPayload;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.eseguiRicaricaCellulare.RequestEseguiRicaricaCellularePayload;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaTagli.TaglioRicarica;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacellulare.RicaricaCellulareDettaglioBean;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellulareNetwork;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.RequestSimulaRicaricaCellularePayload;
import com.velvonia.model.networking.services.simulaRicaricaCellulare.ResponseSimulaRicaricaCellulareNetwork;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.fragment.OTSFragment;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Acts as the callback for CheckFragment confirm and cancel events and for OTSFragment code
 * events. Each of them reaches the flow through the host activity cast to RicaricheActivity, so
 * the fragment must be hosted by that activity.
 */
public class RicaricaCellulareRiepilogoFragment extends RicarichePageFragment implements CheckFragment.CheckFragmentCallback, CheckFragment.OnOpCancelListener, OTSFragment.OTSListener {

    private DateFormat dateFormat;
    /**
     * Uses grouping and two fixed decimals, with separators taken from the default locale; for
     * example 1500 formats as 1.500,00 under Italian symbols or 1,500.00 under English ones.
     */
    private NumberFormat amountFormat;
    /**
     * Holds the simulated top-up data from the arguments; the summary view and executePayment both
     * read it, and onResendRequested sends it again unchanged.
     */
    private RequestSimulaRicaricaCellularePayload payload;
    private String userName;
    private String rapportoNumber;
    /**
     * Operation id from the simulation response; it becomes idOp in the execute request and is the
     * key under which saveDettaglio caches the detail.
     */
    private String operationId;
    private boolean otpRequired;
    private boolean otsRequired;
    /**
     * Raw OTS value from the simulation response, passed as is to showOtsConfirmation.
     */
    private String otsState;
    /**
     * OTS typed by the user; it stays null until onCodeEntered sets it, and whether it is empty
     * decides if bindActionsListener still asks for it.
     */
    private String enteredOts;

    public RicaricaCellulareRiepilogoFragment() {
        dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
        amountFormat = new DecimalFormat("###,##0.00");
    }

    /**
     * The simulation request and response must both be non-null, and the response's payload and
     * tech payload must be set, because they are dereferenced without checks; only the context
     * payload may be null.
     */
    public static RicaricaCellulareRiepilogoFragment newInstance(RequestSimulaRicaricaCellulareNetwork requestSimulaRicaricaCellulareNetwork, ResponseSimulaRicaricaCellulareNetwork responseSimulaRicaricaCellulareNetwork, ContextPojoPayload contextPayload) {
        Bundle args = new Bundle();
        args.putParcelable("ResponseSimulationCellulare", requestSimulaRicaricaCellulareNetwork);
        requestSimulaRicaricaCellulareNetwork.getPayload();

        boolean hasUser = contextPayload != null && contextPayload.getUser() != null;
        // Joins name and surname with one space after the name, and turns a missing part into an
        // empty string. A name without a surname gives the name plus a trailing space, which
        // onViewCreated trims; no user at all gives an empty string.
        args.putString("fromName", (hasUser && contextPayload.getUser().getUserName() != null ? contextPayload.getUser().getUserName() + " " : "") +
                (hasUser && contextPayload.getUser().getUserSurname() != null ? contextPayload.getUser().getUserSurname() : ""));

        // The account number is stored only when every link from the context down to the request's
        // idRapporto is present; otherwise the key is absent and the summary shows an empty
        // account value.
        if (contextPayload != null && contextPayload.getUser() != null && contextPayload.getUser().getCustomerProfile() != null && contextPayload.getUser().getCustomerProfile().getListaRapporti() != null && requestSimulaRicaricaCellulareNetwork!= null && requestSimulaRicaricaCellulareNetwork.getPayload() != null && requestSimulaRicaricaCellulareNetwork.getPayload().getIdRapporto() != null) {
            Rapporto rapportoNumber = Rapporto.getRapporto(contextPayload.getUser().getCustomerProfile().getListaRapporti(), requestSimulaRicaricaCellulareNetwork.getPayload().getIdRapporto());
            args.putString("numRapporto", rapportoNumber.getNumeroRapporto());
        }

        args.putString("idOp", responseSimulaRicaricaCellulareNetwork.getPayload().getIdOp());
        args.putBoolean("IS_OTP", responseSimulaRicaricaCellulareNetwork.getTechPayload().isOTP());
        args.putString("IS_OTS", responseSimulaRicaricaCellulareNetwork.getTechPayload().getOTS());

        RicaricaCellulareRiepilogoFragment rcrf = new RicaricaCellulareRiepilogoFragment();
        rcrf.setArguments(args);
        return rcrf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + "onCreate");

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils!=null) {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricariche), getString(R.string.tealium_flusso_name_ricarica_cellulare), getString(R.string.tealium_step_name_riepilogo));
        }

        try {
            // All argument reads sit in one try, so a failure leaves every later field at its
            // default (null or false).
            RequestSimulaRicaricaCellulareNetwork tmpRequestSimulation = getArguments().getParcelable("ResponseSimulationCellulare");
            payload = tmpRequestSimulation.getPayload();
            userName = getArguments().getString("fromName");
            rapportoNumber = getArguments().getString("numRapporto");
            operationId = getArguments().getString("idOp");
            otpRequired = getArguments().getBoolean("IS_OTP");
            otsState = getArguments().getString("IS_OTS");
            // OTS counts as required unless the value is null, empty or equal to false ignoring
            // case; "FALSE" gives false, while "true" or any other text gives true.
            otsRequired = !TextUtils.isEmpty(otsState) && !otsState.equalsIgnoreCase(Boolean.FALSE.toString());
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ricarica_cellulare_riepilogo_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // All view binding shares one catch, so an exception on one view skips every view
            // after it, including the save button.
            setupToolbar(getResources(), (Toolbar) view.findViewById(R.id.toolbar));

            TextView nameTextView = (TextView) view.findViewById(R.id.name);
            nameTextView.setText(userName != null ? userName.trim() : "");

            view.findViewById(R.id.parla_con_noi_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAssistance();
                }
            });

            String formattedText;
            String emphasis;

            TextView contoTextView = (TextView) view.findViewById(R.id.conto);
            // A missing account number becomes an empty emphasis, so the bold span is empty and
            // only the label shows.
            emphasis = TextUtils.isEmpty(rapportoNumber) ? "" : rapportoNumber;
            formattedText = String.format(getString(R.string.conto), emphasis);
            setHighlightedDescription(contoTextView, formattedText, emphasis);

            TextView importoTextView = (TextView) view.findViewById(R.id.importo);
            // The amount is the chosen cut from findSelectedAmount, formatted with amountFormat
            // and followed by a space and the currency symbol; with no chosen cut it reads 0,00 or
            // 0.00 depending on the locale.
            emphasis = amountFormat.format(findSelectedAmount(payload.getListaTagli())) + " " + getCurrencySymbol();
            formattedText = String.format(getString(R.string.importo), emphasis);
            highlightValue(importoTextView, formattedText, emphasis);

            TextView dataPagamentoTextView = (TextView) view.findViewById(R.id.data_pagamento);
            dataPagamentoTextView.setText(R.string.disposizione_immediata);

            TextView numeroCellularTextView = (TextView) view.findViewById(R.id.numero_cellulare_a);
            // Prefix and number are joined with no separator, and each is dropped when null.
            emphasis = (payload.getPrefisso() != null ? payload.getPrefisso() : "") + (payload.getNumero() != null ? payload.getNumero() : "");
            formattedText = String.format(getString(R.string.numero_cellulare_to), emphasis);
            setHighlightedDescription(numeroCellularTextView, formattedText, emphasis);

            TextView operatoreTextView = (TextView) view.findViewById(R.id.operatore_a);
            emphasis = (payload.getOperatore() != null && payload.getOperatore().getDescrizione() != null) ? payload.getOperatore().getDescrizione() : "";
            formattedText = String.format(getString(R.string.operatore_to), emphasis);
            highlightValue(operatoreTextView, formattedText, emphasis);

            AccessibilityUtils.announce(getContext(), getString(R.string.ricariche));

            bindSaveButton(view);

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The host is cast to RicaricheActivity without a check; any other host throws
        // ClassCastException here.
        RicaricheActivity ra = RicaricheActivity.class.cast(getActivity());
        ListaToDo.SimpleListaToDo sltd = ra.getListaToDoDetail();

        if(sltd != null && sltd.proceedUpToOTP) { // resuming a to-do item that reached the OTP step
            // When resuming, the form is cleared and the empty state shown, and then
            // bindActionsListener starts the confirmation chain at once, without the user pressing
            // confirm.
            RicaricheActivity.class.cast(getActivity()).clearFields();
            RicaricheActivity.class.cast(getActivity()).showEmptyState();
            bindActionsListener(ra.getActionsListener());
        }
    }

    /**
     * Bolds the last emphasis.length() characters of formattedText, so the pattern must put the
     * value at the end; with 20 characters of text and an 8-character value, the span covers
     * offsets 12 to 20. Unlike setHighlightedDescription, it leaves the content description
     * unchanged.
     */
    private void highlightValue(TextView targetTextView, String formattedText, String emphasis) {
        SpannableString spannableDescription = new SpannableString(formattedText);
        spannableDescription.setSpan(new StyleSpan(Typeface.BOLD), formattedText.length() - emphasis.length(), formattedText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        targetTextView.setText(spannableDescription);
    }

    private void setHighlightedDescription(TextView targetTextView, String formattedText, String emphasis) {
        SpannableString spannableDescription = new SpannableString(formattedText);
        spannableDescription.setSpan(new StyleSpan(Typeface.BOLD), formattedText.length() - emphasis.length(), formattedText.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The accessibility text removes every occurrence of the value from the formatted text and
        // appends the value as returned by RubricaUtils.spaceOutCharacters, while the visible text
        // keeps the bold span.
        String contentRippleDescription = formattedText.replace(emphasis, "");
        targetTextView.setText(spannableDescription);
        targetTextView.setContentDescription(contentRippleDescription + " " + RubricaUtils.spaceOutCharacters(emphasis));
    }

    /**
     * After the parent's setup, only relabels the toolbar's confirm and cancel buttons; no click
     * handling is attached here.
     */
    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);

        TextView confirmTextView = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        confirmTextView.setText(R.string.conferma);

        TextView cancelTextView = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelTextView.setText(R.string.back_btn_2);
    }


    /**
     * Single entry point of the confirmation chain. First it requests an OTS if one is required
     * and none has been typed; then it opens the OTP check if required; otherwise it runs the
     * payment with no OTP. Once onCodeEntered has stored a code, a later call skips straight past
     * the OTS step.
     */
    @Override
    public void bindActionsListener(RicaricheContracts.ActionsListener actionsListener) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + "onContinueSelected");
        if (otsRequired && TextUtils.isEmpty(enteredOts)) {

            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            if(tealiumUtils!=null) {
                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricariche), getString(R.string.tealium_flusso_name_ricarica_cellulare), getString(R.string.tealium_step_name_ots));
            }

            ((RicaricheActivity) getActivity()).getActionsListener().showOtsConfirmation(otsState, this);
        } else {
            if (otpRequired)
                ((RicaricheActivity) getActivity()).getActionsListener().openFragment(this);
            else
                executePayment(null);
        }
    }

    @Override
    public void showOperatori(ResponseGetListaOperatoriNetwork operatoriNetwork) {

    }

    /**
     * Symbol of Italy's currency as Currency renders it for the default locale, so it may appear
     * either as a sign or as a code.
     */
    private String getCurrencySymbol() {
        return Currency.getInstance(Locale.ITALY).getSymbol();
    }

    /**
     * Unbinding is handled as a cancel, which resets the to-do flags.
     */
    @Override
    public void unbindActionsListener(RicaricheContracts.ActionsListener actionsListener) {
        onCancelled();
    }

    /**
     * Clearing proceedUpToOTP keeps onActivityCreated from auto-resuming this to-do item at the
     * OTP step later; with no to-do detail, nothing changes.
     */
    @Override
    public void onCancelled() {
        ListaToDo.SimpleListaToDo sltd = RicaricheActivity.class.cast(getActivity()).getListaToDoDetail();
        if(sltd != null) {
            sltd.datiCompleti = false;
            sltd.proceedUpToOTP = false;
        }
    }

    @Override
    public void onConfirmed() {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + "onOTSCheckSuccess - very strange: this event must never occurs...");
        ((RicaricheActivity) getActivity()).getActionsListener().loadData();
    }

    /**
     * Stores the typed OTS before reopening through openFragment, so the next pass through
     * bindActionsListener sees a non-empty enteredOts and moves past the OTS step.
     */
    @Override
    public void onCodeEntered(String otsValue) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + "onOTSInserted");
        ((RicaricheActivity) getActivity()).getActionsListener().loadData();
        enteredOts = otsValue;
        ((RicaricheActivity) getActivity()).getActionsListener().openFragment(this);
    }

    /**
     * A locked OTS ends the whole activity after the loadData call.
     */
    @Override
    public void onLocked() { // OTS bloccato
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + "onOTSBlocked");
        ((RicaricheActivity) getActivity()).getActionsListener().loadData();
        getActivity().finish();
    }

    /**
     * Requests a new code by running the simulation again with the same payload; operationId and
     * the OTP/OTS flags held here are not updated.
     */
    @Override
    public void onResendRequested() {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + "onResendCodeRequested");

        RequestSimulaRicaricaCellulareNetwork request = new RequestSimulaRicaricaCellulareNetwork();
        request.setPayload(payload);
        ((RicaricheActivity) getActivity()).getActionsListener().simulateMobileTopUp(getActivity(), request);
    }

    /**
     * PIN path to the OTP: the listener turns the PIN into an OTP, which returns through
     * onSilentOtpGenerated and ends in executePayment.
     */
    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + "onPinInserted");
        ((RicaricheActivity) getActivity()).getActionsListener().generateSilentOtp(getContext(), pin);
    }

    @Override
    public void onSilentOtpGenerated(String otp) {
        LogUtils.logInfo("Ricariche", getClass().getSimpleName() + "onSilentOTPGenerated");
        // The generated OTP completes the payment, which is executed with it.
        onOtpComplete(otp);
    }

    @Override
    public void onOtpComplete(String otp) {
        executePayment(otp);
    }

    /**
     * Builds the execute request from the simulated data. The local payload shadows the field, so
     * this.payload is the source and payload is the target. The OTP is set only when present,
     * while the OTS is always copied and is null when none was typed.
     */
    private void executePayment(String otp) {
        ((RicaricheActivity) getActivity()).hideLoading();

        RequestEseguiRicaricaCellulareNetwork request = new RequestEseguiRicaricaCellulareNetwork();
        RequestEseguiRicaricaCellularePayload payload = new RequestEseguiRicaricaCellularePayload();

        payload.setListaTagli(this.payload.getListaTagli());
        payload.setIdRapporto(this.payload.getIdRapporto());
        payload.setBsHostCookie(this.payload.getBsHostCookie());
        payload.setNumero(this.payload.getNumero());
        payload.setOperatore(this.payload.getOperatore());
        if (otp != null) {
            payload.setOtp(otp);
        }
        payload.setOts(enteredOts);
        payload.setPrefisso(this.payload.getPrefisso());
        payload.setIdOp(operationId);

        request.setPayload(payload);

        // The detail is cached under operationId before executeMobileTopUp is called, so the
        // entry exists by the time the call runs.
        saveDettaglio();

        ((RicaricheActivity) getActivity()).getActionsListener().executeMobileTopUp(getActivity(), operationId, request, (otp != null) ? ((RicaricheActivity) getActivity()).getPaymentMode() : null);
    }

    @Override
    public void showContext(ContextPojo context) { }

    @Override
    public void showTagli(ResponseGetListaTagliNetwork tagliNetwork) {

    }

    /**
     * Returns the amount of the first cut whose importo is set and whose sceltaCliente is true,
     * parsed from its string form; for cuts [10 not chosen, 25 chosen, 50 chosen] it returns 25.
     * No chosen cut, a null list or an unparsable amount all give 0, the last two through the
     * caught exception.
     */
    private Float findSelectedAmount(List<TaglioRicarica> tagli) {
        float amount = 0;
        try{
            for(TaglioRicarica tagliach: tagli) {
                if(tagliach.getImportoRicarica() != null && tagliach.getSceltaCliente() != null && tagliach.getSceltaCliente()) {
                    amount = Float.parseFloat(tagliach.getImportoRicarica().toString());
                    break;
                }
            }
        }catch (Exception e){
            LogUtils.logThrowable(e);
        }
        return amount;
    }

    /**
     * Ricordami di
     */

    private void bindSaveButton(View fragmentView) {
        // The save button is optional in the layout; when it is absent, no listener is set.
        View saveButton = fragmentView.findViewById(R.id.save_button);
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showSaveConfirmationDialog();
                }
            });
        }
    }

    @Override
    public String getSaveOperationLabel() {
        return getString(R.string.salvataggio_pagamento_operation_ricarica_cellulare);
    }

    @Override
    public String getSaveKoMessage() {
        return getString(R.string.save_operation_ricarica_cellulare_ko);
    }

    /**
     * Looks up the reminder detail by phone number rather than by operation id and refreshes it
     * with the idOp argument; with no cached bean, the save does nothing. It is saved with the
     * PAGAMENTO type and the "mobiles" string, through the id-aware call when an operation id is
     * present.
     */
    @Override
    public void onSaveConfirmed() {
        RicaricheActivity activity = (RicaricheActivity)getActivity();

        String numero = payload.getNumero();
        RicaricaCellulareDettaglioBean bean = (RicaricaCellulareDettaglioBean)SaveOperationDettaglioBuilder.getCachedBean(numero);

        if(bean!= null) {
            SaveOperationDettaglioBuilder.updateRicaricaCellulareDettaglio(bean, getArguments().getString("idOp"));
            if(hasOperationId()) {
                activity.getActionsListener().saveReminderWithId(getActivity(), true, getOperationId(), RicordamiDiTypes.PAGAMENTO, "mobiles", bean);
            }
            else {
                activity.getActionsListener().saveReminder(getActivity(), true, RicordamiDiTypes.PAGAMENTO, "mobiles", bean);
            }
        }
    }

    /**
     * Stores under operationId a pair made of the full bean as JSON and its lite detail as JSON;
     * it is skipped when no bean is cached for the number.
     */
    private void saveDettaglio() {
        String numero = payload.getNumero();
        RicaricaCellulareDettaglioBean bean = (RicaricaCellulareDettaglioBean)SaveOperationDettaglioBuilder.getCachedBean(numero);

        if(bean != null) {
            SaveOperationDettaglioBuilder.updateRicaricaCellulareDettaglio(bean, operationId);
            String json = JacksonUtils.toJson(bean);
            String extraInfo = JacksonUtils.toJson(bean.toDettaglioLite());
            Pair<String, String> pair = new Pair<>(json, extraInfo);
            RicordamiDiUtils.pairCache.put(operationId, pair);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Opens the assistance screen with two fixed code extras, passed through unchanged.
     */
    private void openAssistance() {
        Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.6.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }
}
