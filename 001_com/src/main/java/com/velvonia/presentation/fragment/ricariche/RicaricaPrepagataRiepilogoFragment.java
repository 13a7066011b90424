/*
 * Shows the summary of a prepaid card top-up that has already been simulated, then drives
 * confirmation through to execution. newInstance packs the simulation request and response into
 * the fragment arguments, onCreate unpacks them into fields, and onViewCreated renders each label
 * with its value in bold. When bindActionsListener is called to confirm, the fragment asks for an
 * OTS code if the simulation required one and none has been entered yet. Otherwise it opens the
 * OTP step or executes at once. The OTS, PIN and OTP callbacks feed back into that path, ending in
 * executeCardRecharge, which builds the execute request and caches the operation detail under
 * idOp.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestEseguiCartaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestEseguiCartaPrepagataPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.ricaricaPrepagata.RequestSimulaRicaricaPrepagataPayload;
import com.velvonia.model.networking.services.ricaricaPrepagata.ResponseSimulaRicaricaPrepagataNetwork;
import com.velvonia.model.networking.services.saveOperation.dettaglio.ricaricacarta.RicaricaPrepagataDettaglioBean;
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
import java.util.Locale;

/**
 * Acts as the callback target for both the check (PIN/OTP) fragment and the OTS fragment. Every
 * outgoing action goes through the hosting RicaricheActivity's actions listener, so the fragment
 * must be attached to that activity.
 */
public class RicaricaPrepagataRiepilogoFragment extends RicarichePageFragment implements CheckFragment.CheckFragmentCallback,CheckFragment.OnOpCancelListener, OTSFragment.OTSListener {
    public static String TAG = RicaricaPrepagataRiepilogoFragment.class.getSimpleName();

    /**
     * The simulation request payload. It is reused to fill the execute request and to rebuild the
     * simulation request when a resend is asked for.
     */
    private RequestSimulaRicaricaPrepagataPayload payload;
    private String customerName, numeroRapporto, idOp;
    /**
     * isOtp comes straight from the simulation's tech payload. hasOts is derived in onCreate from
     * otsRequestValue.
     */
    private boolean isOtp,hasOts;
    /**
     * The raw OTS value from the tech payload. It is passed as-is to showOtsConfirmation.
     */
    private String otsRequestValue;
    /**
     * Stays null until onCodeEntered. While it is empty and hasOts is true, a confirm asks for the
     * OTS code instead of going on.
     */
    private String otsCode;
    /**
     * Commission and total come from the simulation response. They are shown on screen and sent
     * back unchanged in the execute request.
     */
    private float commissionAmount, totalAmount;
    /**
     * Returned by the simulation and echoed back in the execute request, so the execution refers
     * to the simulated operation.
     */
    private String confirmationKey, rechargeId;

    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    /**
     * Always shows two decimals and at least one integer digit, using the default locale's
     * separators. Under an English locale, 1234.5 becomes "1,234.50" and 0.5 becomes "0.50".
     */
    private NumberFormat amountFormat = new DecimalFormat("###,##0.00");

    /**
     * Set in onCreate, but most methods cast getActivity() again rather than reading this field.
     */
    private RicaricheActivity activity;

    /**
     * Android recreates fragments through the public no-argument constructor, so all state must
     * travel in the arguments bundle.
     */
    public RicaricaPrepagataRiepilogoFragment() {}

    /**
     * Dereferences requestSimulationPartial, responseSimulation and their payloads without null
     * checks, so all of them must be non-null. The user and account data in response are optional.
     */
    public static RicaricaPrepagataRiepilogoFragment newInstance(RequestSimulaRicaricaPrepagataNetwork requestSimulationPartial,
                                                                 ResponseSimulaRicaricaPrepagataNetwork responseSimulation, ContextPojoPayload response){
        final Bundle args = new Bundle();

        // The key name says response, but it stores the simulation request. onCreate reads it back
        // with the same key.
        args.putParcelable("ResponseSimulationPrepagata", requestSimulationPartial);
        RequestSimulaRicaricaPrepagataPayload payload = requestSimulationPartial.getPayload();

        String userName ="";
        // Name and surname are joined with a space. When only the name is present, a trailing
        // space remains, and onViewCreated trims it.
        if(response!=null && response.getUser()!=null && response.getUser().getUserName()!=null){userName += response.getUser().getUserName()+" ";}
        if(response!=null && response.getUser()!=null && response.getUser().getUserSurname()!=null){userName += response.getUser().getUserSurname();}
        args.putString("fromName", userName);

        // numero del rapporto con cui si deve coprire l'operazione
        if(response!=null && response.getUser()!=null &&
                response.getUser().getCustomerProfile()!=null && response.getUser().getCustomerProfile().getListaRapporti()!=null &&
                requestSimulationPartial!=null && requestSimulationPartial.getPayload()!=null &&
                requestSimulationPartial.getPayload().getIdRapportoAddebito()!=null) {
            // Finds the debit account by its id in the customer's account list. If any link in the
            // condition above is null, "numRapporto" is never put, and the account label is shown
            // empty.
            Rapporto currentRapporto = Rapporto.getRapporto(response.getUser().getCustomerProfile().getListaRapporti(), requestSimulationPartial.getPayload().getIdRapportoAddebito());
            args.putString("numRapporto", currentRapporto.getNumeroRapporto());
        }

        args.putString("idOp", responseSimulation.getPayload().getIdOp());
        args.putParcelable("TRANSACTION_RESPONSE", responseSimulation);
        args.putFloat("IMPORTO_COMMISSIONE", responseSimulation.getPayload().getImportoCommissioni());
        args.putFloat("IMPORTO_TOTALE", responseSimulation.getPayload().getImportoTotale());
        args.putString("NUMERO_CARTa", requestSimulationPartial.getPayload().getNumeroCarta());

        args.putString("CHIAVE_OPERAZIONE_CONFERMA", responseSimulation.getPayload().getChiaveOperazioneConferma());
        args.putString("ID_RICARICA", responseSimulation.getPayload().getIdRicarica());

        // isOTP decides whether an OTP step is opened. getOTS is kept as a string and turned into
        // hasOts in onCreate.
        args.putBoolean("IS_OTP", responseSimulation.getTechPayload().isOTP());
        args.putString("IS_OTS", responseSimulation.getTechPayload().getOTS());


        RicaricaPrepagataRiepilogoFragment fragment = new RicaricaPrepagataRiepilogoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LogUtils.logInfo(TAG, "onCreate");

        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            // Tags the summary step of the prepaid top-up flow.
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricariche), getString(R.string.tealium_flusso_name_ricarica_prepagata), getString(R.string.tealium_step_name_riepilogo));
        }

        try {
            // Runs inside one try block. An exception part-way through is logged, and every field
            // after that point keeps its default of null, false or 0.
            payload = ((RequestSimulaRicaricaPrepagataNetwork)getArguments().getParcelable("ResponseSimulationPrepagata")).getPayload();
            customerName = getArguments().getString("fromName");
            numeroRapporto = getArguments().getString("numRapporto");
            idOp = getArguments().getString("idOp");

            isOtp = getArguments().getBoolean("IS_OTP");
            otsRequestValue = getArguments().getString("IS_OTS");

            // True for any non-empty value other than "false" in any case. For example, "true"
            // gives true, while "FALSE", "" and null give false.
            hasOts = !TextUtils.isEmpty(otsRequestValue)  && !otsRequestValue.equalsIgnoreCase(Boolean.FALSE.toString());
            commissionAmount = getArguments().getFloat("IMPORTO_COMMISSIONE");
            totalAmount = getArguments().getFloat("IMPORTO_TOTALE");
            confirmationKey = getArguments().getString("CHIAVE_OPERAZIONE_CONFERMA");
            rechargeId = getArguments().getString("ID_RICARICA");

            activity = (RicaricheActivity)getActivity();

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ricarica_prepagata_riepilogo_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A failure while building any label is logged, and the labels after it stay as inflated.
        try {
            setupToolbar(getResources(), (Toolbar) view.findViewById(R.id.toolbar));

            TextView nameTextView = view.findViewById(R.id.name);
            // trim drops the trailing space left when no surname was present.
            nameTextView.setText(customerName != null ? customerName.trim() : "");

            view.findViewById(R.id.parla_con_noi_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    openAssistance();
                }
            });

            // CONTO
            TextView textViewConto = view.findViewById(R.id.conto);

            // The account number goes at the end of the formatted string, because
            // setLabelWithDescription bolds the suffix of that length.
            String textConto = String.format(getString(R.string.conto), !TextUtils.isEmpty(numeroRapporto) ? numeroRapporto : "");
            String textContoDescription = !TextUtils.isEmpty(numeroRapporto) ? numeroRapporto : "";
            setLabelWithDescription(textViewConto, textConto, textContoDescription);

            // IMPORTO
            TextView textViewImporto = view.findViewById(R.id.importo);
            // For example, an amount of 50 gives "50.00 €" under an English locale. The same
            // string is then passed as the bold suffix.
            String template_importo = amountFormat.format(payload.getImporto()) + " " + getCurrencySymbol();
            String textImporto = String.format(getString(R.string.importo), template_importo);
            setLabelSpan(textViewImporto, textImporto, template_importo);

            // COMMISSIONI
            TextView textViewCommissioni = view.findViewById(R.id.commissioni);
            String template_commissioni = amountFormat.format(commissionAmount) + " " + getCurrencySymbol();
            String textCommissioni = String.format(getString(R.string.commissioni), template_commissioni);
            setLabelSpan(textViewCommissioni, textCommissioni, template_commissioni);

            // IMPORTO TOTALE
            TextView importoTotaleTextView = view.findViewById(R.id.importo_totale);
            String template_importoTotale = amountFormat.format(totalAmount) + " " + getCurrencySymbol();
            String textImportoTotale = String.format(getString(R.string.importoTotale), template_importoTotale);
            setLabelSpan(importoTotaleTextView, textImportoTotale, template_importoTotale);

            // DATA PAGAMENTO
            TextView dataPagamentoTextView = view.findViewById(R.id.data_pagamento);
            // The payment date is always shown as immediate; dateFormat is not used here.
            dataPagamentoTextView.setText(R.string.disposizione_immediata);

            // RICARICA CARTA
            TextView tipoCartaView = view.findViewById(R.id.tipo_carta_cosa);
            // Reads the card description from card data the activity must already hold. A null
            // here is caught by the surrounding try.
            String descProd = ((RicaricheActivity)getActivity()).getDataCard().getPayload().getDatiCarta().getDescProd();
            String textDescProd = String.format(getString(R.string.ricarica), descProd);
            setLabelSpan(tipoCartaView, textDescProd, descProd);

            // INTESTATARIO
            TextView intestatarioView = view.findViewById(R.id.intestatario_cosa);
            String intest = ((RicaricheActivity)getActivity()).getDataCard().getPayload().getDatiCarta().getIntest();
            String textIntest = String.format(getString(R.string.intestata_a), intest);
            setLabelSpan(intestatarioView, textIntest, intest);

            // CODICE UTENTE
            TextView codiceView = view.findViewById(R.id.codice_titolare_cosa);
            String utente = ((RicaricheActivity)getActivity()).getSavedString();
            String template_codice_utente = String.format(getString(R.string.codice_utente), utente);
            setLabelWithDescription(codiceView, template_codice_utente, utente);

            // The save button is optional in the layout; setupSaveButton checks for it.
            setupSaveButton(view);

        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    /**
     * Left empty: this summary uses only the data passed in through its arguments.
     */
    @Override
    public void showContext(ContextPojo context) {

    }


    /**
     * Bolds the last template.length() characters, so the formatted text must end with template.
     * For example, "Importo 50,00 €" has 15 characters and "50,00 €" has 7, so characters 8 to 15
     * are bold. If template were longer, the start would be negative and setSpan would throw,
     * which the caller's catch logs.
     */
    private void setLabelSpan(TextView detailTextView, String textDetail, String template){
        SpannableString spannable = new SpannableString(textDetail);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(styleSpan, textDetail.length()-template.length(), textDetail.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        detailTextView.setText(spannable);
    }

    /**
     * Bolds the suffix as setLabelSpan does, and also sets a content description for screen
     * readers. Every occurrence of template is removed from the text, and the value is appended
     * with its characters spaced out so it is read one character at a time.
     */
    private void setLabelWithDescription(TextView detailTextView, String textDetail, String template){
        SpannableString spannable = new SpannableString(textDetail);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        spannable.setSpan(styleSpan, textDetail.length()-template.length(), textDetail.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        String description = textDetail.replace(template, "");
        detailTextView.setText(spannable);
        detailTextView.setContentDescription(description + " " +  RubricaUtils.spaceOutCharacters(template));
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);

        ((TextView)toolbar.findViewById(R.id.toolbar_cancel_button)).setText(R.string.back_btn_2);
        ((TextView)toolbar.findViewById(R.id.toolbar_confirm_button)).setText(R.string.conferma);
    }

    /**
     * Unused here; the amount cuts belong to other pages of the top-up flow.
     */
    @Override
    public void showTagli(ResponseGetListaTagliNetwork network) {

    }

    @Override
    public void showOperatori(ResponseGetListaOperatoriNetwork network) {

    }

    /**
     * Serves as the confirm action. The argument is ignored, and the activity's own actions
     * listener is used in every branch.
     */
    @Override
    public void bindActionsListener(RicaricheContracts.ActionsListener actionsListener) {
        LogUtils.logInfo(TAG, "onContinueSelected");

        // The OTS code is asked for first. Once onCodeEntered has stored a code, this branch is
        // skipped on later calls.
        if (hasOts && TextUtils.isEmpty(otsCode)) {
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            if (tealiumUtils != null) {
                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricariche), getString(R.string.tealium_flusso_name_ricarica_prepagata), getString(R.string.tealium_step_name_ots));
            }

            ((RicaricheActivity)getActivity()).getActionsListener().showOtsConfirmation(otsRequestValue, this);
        }
        else {
            // With OTP, the check fragment is opened, and its result comes back through
            // onPinComplete or onOtpComplete. Without OTP, the recharge runs at once with a null
            // OTP.
            if (isOtp) {
                ((RicaricheActivity)getActivity()).getActionsListener().openFragment(this);
            }
            else executeCardRecharge(null);
        }
    }

    /**
     * Always uses the euro, the currency of Locale.ITALY. getSymbol renders it for the default
     * locale, so some locales may show a code instead of the sign.
     */
    private String getCurrencySymbol() {
        Locale currentLocale = Locale.ITALY;
        Currency currency = Currency.getInstance(currentLocale);
        return currency.getSymbol();
    }

    /**
     * Leaving the page clears the to-do flags in the same way as a cancel.
     */
    @Override
    public void unbindActionsListener(RicaricheContracts.ActionsListener actionsListener) {
        onCancelled();
    }

    /**
     * Only reloads data through the actions listener.
     */
    @Override
    public void onConfirmed() {
        LogUtils.logInfo(TAG, "onOTSCheckSuccess - very strange: this event must never occurs...");
        ((RicaricheActivity)getActivity()).getActionsListener().loadData();
    }

    /**
     * Clearing proceedUpToOTP stops onActivityCreated from re-running the confirm step when the
     * fragment is created again. A null to-do detail is skipped.
     */
    @Override
    public void onCancelled() {
        ListaToDo.SimpleListaToDo sltd = RicaricheActivity.class.cast(getActivity()).getListaToDoDetail();

        if (sltd != null) {
            sltd.datiCompleti = false;
            sltd.proceedUpToOTP = false;
        }
    }

    /**
     * Resumes a to-do that had reached the OTP stage by running the confirm logic as soon as the
     * activity exists.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        RicaricheActivity activity = RicaricheActivity  .class.cast(getActivity());
        ListaToDo.SimpleListaToDo sltd = activity.getListaToDoDetail();

        if (sltd != null && sltd.proceedUpToOTP) {
            bindActionsListener(activity.getActionsListener());
        }
    }

    /**
     * The code must be stored before openFragment, so that the next confirm skips the OTS prompt
     * and executeCardRecharge sends it.
     */
    @Override
    public void onCodeEntered(String code) {
        LogUtils.logInfo(TAG, "onOTSInserted");
        ((RicaricheActivity)getActivity()).getActionsListener().loadData();

        otsCode = code;
        ((RicaricheActivity) getActivity()).getActionsListener().openFragment(this);
    }

    /**
     * Reloads data and then finishes the whole activity, so the flow cannot go on after a locked
     * OTS.
     */
    @Override
    public void onLocked() {
        LogUtils.logInfo(TAG, "onOTSBlocked");
        ((RicaricheActivity)getActivity()).getActionsListener().loadData();

        getActivity().finish();
    }

    /**
     * Asks for the code again by rerunning the simulation with the original payload in a new
     * request object.
     */
    @Override
    public void onResendRequested() {
        LogUtils.logInfo(TAG, "onResendCodeRequested");

        // retry...
        RequestSimulaRicaricaPrepagataNetwork request = new RequestSimulaRicaricaPrepagataNetwork();
        request.setPayload(payload);

        ((RicaricheActivity)getActivity()).getActionsListener().simulatePrepaidTopUp(getActivity(), request);
    }

    /**
     * The PIN is turned into an OTP through generateSilentOtp, and the result arrives in
     * onSilentOtpGenerated.
     */
    @Override
    public void onPinComplete(String pin) {
        LogUtils.logInfo(TAG, "onPinInserted");
        ((RicaricheActivity)getActivity()).getActionsListener().generateSilentOtp(getContext(), pin);
    }

    @Override
    public void onSilentOtpGenerated(String otp) {
        LogUtils.logInfo(TAG, "onSilentOTPGenerated");
        // With silent OTP generation, the generated OTP is sent in the OTP field.
        onOtpComplete(otp);
    }

    /**
     * OTP entered by hand and silently generated OTP both end here.
     */
    @Override
    public void onOtpComplete(String otp) {
        executeCardRecharge(otp);
    }

    /**
     * otp is null when no OTP step ran. The OTS field is null unless onCodeEntered stored a code.
     */
    private void executeCardRecharge(String otp){
        ((RicaricheActivity)getActivity()).hideLoading();

        RequestEseguiCartaPrepagataNetwork request = new RequestEseguiCartaPrepagataNetwork();
        RequestEseguiCartaPrepagataPayload payload_execute = new RequestEseguiCartaPrepagataPayload();

        // Product, card, currencies, amount and debit account come from the simulation request.
        // Commission, total, confirmation key, recharge id and idOp come from the simulation
        // response.
        payload_execute.setCodiceProdotto(payload.getCodiceProdotto());
        payload_execute.setNumeroCarta(payload.getNumeroCarta());
        payload_execute.setDivisa(payload.getDivisa());
        payload_execute.setImporto(payload.getImporto());
        payload_execute.setImportoCommissioni(commissionAmount);
        payload_execute.setImportoTotale(totalAmount);
        payload_execute.setIdRapportoAddebito(payload.getIdRapportoAddebito());
        payload_execute.setChiaveOperazioneConferma(confirmationKey);
        payload_execute.setIdRicarica(rechargeId);
        payload_execute.setDivisaCommissioni(payload.getDivisaCommissioni());
        payload_execute.setOTP(otp);
        payload_execute.setOTS(this.otsCode);
        payload_execute.setIdOp(idOp);

        request.setPayload(payload_execute);

        // Runs before the request is handed to executePrepaidTopUp, so the detail pair for idOp is
        // cached by the time execution is asked for.
        storeDettaglio();

        ((RicaricheActivity)getActivity()).getActionsListener().executePrepaidTopUp(getActivity(), idOp, request);
    }

    /* Salva Dettaglio */
    private void storeDettaglio() {
        // Finds the detail bean cached for this card number and completes it with the simulation
        // response payload. It then stores the full and lite JSON forms as a pair under idOp. If
        // no bean is cached, nothing is stored.
        ResponseSimulaRicaricaPrepagataNetwork response = getArguments().getParcelable("TRANSACTION_RESPONSE");

        String numeroCarta = getArguments().getString("NUMERO_CARTa");

        RicaricaPrepagataDettaglioBean dettaglio = (RicaricaPrepagataDettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(numeroCarta);

        if (dettaglio != null) {
            SaveOperationDettaglioBuilder.updateRicaricaPrepagataDettaglio(dettaglio, response.getPayload());

            String fullDetail = JacksonUtils.toJson(dettaglio);
            String liteDetail = JacksonUtils.toJson(dettaglio.toDettaglioLite());

            Pair pair = new Pair(fullDetail, liteDetail);

            RicordamiDiUtils.pairCache.put(idOp, pair);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announces the page title to accessibility services each time the page resumes.
        AccessibilityUtils.announce(getContext(), (CharSequence) getString(R.string.ricariche));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Does nothing if the layout has no save button.
     */
    private void setupSaveButton(final View saveButtonArea) {
        final View saveButton = saveButtonArea.findViewById(R.id.save_button);
        if(saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showSaveConfirmationDialog();
                }
            });
        }
    }

    @Override
    public String getSaveOperationLabel() {
        return getString(R.string.salvataggio_pagamento_operation_ricarica_carta);
    }

    /**
     * Completes the cached detail bean just as storeDettaglio does, then saves it as a payment
     * reminder. The id-based save is used only when an operation id is present, and nothing is
     * saved when no bean is cached for the card.
     */
    @Override
    public void onSaveConfirmed() {
        final RicaricheActivity activity = (RicaricheActivity) getActivity();

        ResponseSimulaRicaricaPrepagataNetwork response = getArguments().getParcelable("TRANSACTION_RESPONSE");

        String numeroCarta = getArguments().getString("NUMERO_CARTa");

        RicaricaPrepagataDettaglioBean partial = (RicaricaPrepagataDettaglioBean) SaveOperationDettaglioBuilder.getCachedBean(numeroCarta);

        if(partial != null) {

            SaveOperationDettaglioBuilder.updateRicaricaPrepagataDettaglio(partial, response.getPayload());

            if(hasOperationId())
            {
                activity.getActionsListener().saveReminderWithId(getActivity(),
                        true,
                        getOperationId(),
                        RicordamiDiTypes.PAGAMENTO,
                        "cardrecharge",
                        partial);
            }
            else{
                activity.getActionsListener().saveReminder(getActivity(),
                        true,
                        RicordamiDiTypes.PAGAMENTO,
                        "cardrecharge",
                        partial);
            }
        }
    }

    /**
     * Opens the assistance menu with a fixed call reason code and routing code for this page.
     */
    private void openAssistance(){
        Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class );
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.6.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }
}
