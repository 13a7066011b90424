/*
 * Shows the confirmation page after a transfer has been carried out, for four kinds of operation:
 * SEPA transfer, international transfer, tax-relief transfer and giroconto, plus an instant
 * payment started before login. Each static factory packs the request, response and identifiers
 * into the fragment arguments under an integer operation type, and onCreate turns those arguments
 * into display fields through updateOperationDetails. onViewCreated then picks a button layout,
 * wires the buttons, builds the summary text, sends analytics and feeds the commercial-message and
 * feedback views. onActivityCreated records the operation through the activity's actions listener
 * and removes the matching to-do item. The fields set in onCreate are read by every later
 * callback, so that order of calls matters.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.applogic.utils.ricordami.dettagliobuilders.SaveOperationDettaglioBuilder;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.JacksonUtils;
import com.velvonia.model.networking.services.doGiroTransfer.ResponseDoGiroTransfer;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.saveOperation.dettaglio.bonifico.BonificoDettaglioBean;
import com.velvonia.model.networking.services.transactionintexecution.ResponseTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepaexecution.ResponseTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.model.session.SessionDataManager;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.RevocheActivity;
import com.velvonia.presentation.utils.ShareUtils;
import com.velvonia.presentation.views.CustomerFeedbackPopup;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Operation types stored under "operationType": 0 SEPA, 1 international, 2 SEPA with tax relief, 3
 * giroconto, 4 instant payment from prelogin. The host activity must be a BonificoActivity,
 * because several methods cast getActivity() to it.
 */
public class BonificoCompletedFragment extends BonificoPageFragment implements AccessibilityUtils.AccessibileView {

    /**
     * Tag passed to LogUtils by setupRtdm.
     */
    private static final String logTag = BonificoCompletedFragment.class.getSimpleName();

    private Toolbar toolbar;
    private SpannableString summaryText;
    /**
     * Display values filled by updateOperationDetails and read by the share button and by
     * setupRtdm. Each operation type sets only some of them, and the others keep their Java
     * defaults.
     */
    private String beneficiaryName, payerName, transactionCode, shareOperationName, message, operationCode;
    private BigDecimal amount;
    /**
     * hasThirdPartyRecipients takes precedence over the operation type when setupRtdm chooses an
     * activation code. isInstantPayment selects the instant-payment layout and summary text.
     */
    private boolean hasThirdPartyRecipients, isInstantPayment, isGiroconto;
    /**
     * revokeTime > 0 separates the bank-transfer screens from the giroconto screens in layout
     * choice, sharing, summary text and restart mode. valueDate is only set for types 0, 2 and 3.
     */
    private long revokeTime, valueDate;
    private int operationType;

    /**
     * Only type 1 sets currencyCode and euroAmount, and only types 0 and 2 set beneficiaryIban.
     * instantPaymentId is registered with the activity in onCreate and unregistered when the page
     * closes.
     */
    private String currencyCode, beneficiaryIban, instantPaymentId;
    private BigDecimal euroAmount;

    /**
     * rootView, trackSteps and infoContainer are assigned at the end of onViewCreated. The
     * accessibility description and onActivityCreated depend on them being set by then.
     */
    private View rootView;
    private TrackStepsView trackSteps;
    private LinearLayout infoContainer;

    NumberFormat amountFormat = new DecimalFormat("###,##0.00");
    /**
     * Both formats render revokeTime in the revocable-transfer summary, as "HH:mm del dd.MM.yyyy",
     * using the device's default locale.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Builds the spoken description in a fixed order: toolbar title, cancel text, confirm text,
     * then the step indicator's own description, then every text collected from the info
     * container. The cancel button's text is included even though setupToolbar hides it. Calling
     * this before onViewCreated has assigned toolbar and trackSteps would dereference null fields.
     */
    @Override
    public List getAccessibilityDescription() {
        List<Object> message = new ArrayList<>();

        Button confirmButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        Button cancelButton = (Button) toolbar.findViewById(R.id.toolbar_cancel_button);
        TextView titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);

        // Add toolbar elements
        message.add(titleTextView.getText());
        message.add(cancelButton.getText());
        message.add(confirmButton.getText());

        message.addAll(trackSteps.getAccessibilityDescription());
        message.addAll(AccessibilityUtils.collectAccessibilityText(infoContainer));

        return message;
    }

    /**
     * Arguments for a prelogin instant payment. Only a code, amount and beneficiary name are
     * supplied, so updateOperationDetails leaves payerName empty for this type.
     */
    public static BonificoCompletedFragment newPreloginInstance(boolean pPublicSite,
                                                                String pCodiceDisposizione,
                                                                BigDecimal pAmount,
                                                                String pBeneficiario) {

        BonificoCompletedFragment bonificoCompletedFragment = new BonificoCompletedFragment();
        Bundle args = new Bundle(3);

        // getArguments().getBoolean("FROM_PRELOGIN") is read again on close to choose between
        // finishing and going back, through Utils.finishOrGoBack.
        args.putBoolean("FROM_PRELOGIN", pPublicSite);
        args.putString("transactionCode", pCodiceDisposizione);
        args.putSerializable("importo", pAmount);
        args.putString("nameRapportoAccredito", pBeneficiario);
        args.putInt("operationType", 0);
        args.putBoolean("isInstantPayment", true);
        // The second put on the same key replaces the first, so the stored operation type is 4.
        args.putInt("operationType", 4);
        bonificoCompletedFragment.setArguments(args);

        return bonificoCompletedFragment;
    }

    /**
     * Arguments for a giroconto, type 3. updateOperationDetails joins the account names and
     * identifiers into display strings and reads the value date from the ResponseDoGiroTransfer
     * stored as "wrappedRes".
     */
    public static BonificoCompletedFragment newGirocontoInstance(
            String idTransazioneInstantPayment,
            String pCodiceDisposizione,
            long revokeTime,
            String rapportoId,
            BigDecimal amount, String causale,
            String addebito,
            String accredito,
            String conto_addebito,
            String conto_accredito,
            ResponseDoGiroTransfer result) {
        BonificoCompletedFragment bonificoCompletedFragment = new BonificoCompletedFragment();

        Bundle args = new Bundle();
        args.putString("idTransazioneInstantPayment", idTransazioneInstantPayment);
        args.putString("transactionCode", pCodiceDisposizione);
        // The operation key is stored only when the response and its payload exist, and a blank
        // number becomes "". onActivityCreated forwards "chiaveOperazione" to saveOperation.
        if ((result != null) && (result.getPayload() != null)) {
            final String numeroOperazione = String.valueOf(result.getPayload().getNumeroOperazione());
            args.putString("chiaveOperazione", StringUtils.isBlank(numeroOperazione) ? "" : numeroOperazione);
        }
        // "idRapporto" is stored only when non-null. Its absence makes onActivityCreated skip the
        // save-operation call entirely.
        if(rapportoId != null){
            args.putString("idRapporto", rapportoId);
        }
        // Stored even when zero. onViewCreated treats revokeTime <= 0 as the giroconto case.
        args.putLong("revokeTime", revokeTime);

        args.putSerializable("importo", amount);
        args.putString("causale", causale);

        args.putString("nameRapportoAddebito", addebito);
        args.putString("nameRapportoAccredito", accredito);

        args.putString("idRapportoAddebito", conto_addebito);
        args.putString("idRapportoAccredito", conto_accredito);

        // updateOperationDetails dereferences this parcelable's payload for type 3, so a null
        // result would fail there.
        args.putParcelable("wrappedRes", result);
        args.putInt("operationType", 3);
        bonificoCompletedFragment.setArguments(args);
        return bonificoCompletedFragment;
    }


    /**
     * Arguments for a domestic SEPA transfer. The type becomes 2 when the request carries a
     * beneficiary tax code or VAT number, and 0 otherwise. Request and response are each stored
     * only when non-null, but the type check reads req directly.
     */
    public static BonificoCompletedFragment newSepaInstance(String modalitaGenerazioneOTPSW,
                                                            String idTransazioneInstantPayment,
                                                            String transactionCode,
                                                            String opId,
                                                            long revokeTime,
                                                            String idRapporto,
                                                            RequestTransactionSepaSimulation req,
                                                            ResponseTransactionSepaExecution res,
                                                            boolean mode) {
        BonificoCompletedFragment bonificoCompletedFragment = new BonificoCompletedFragment();
        Bundle args = new Bundle();
        args.putString("transactionCode", transactionCode);
        args.putString("idTransazioneInstantPayment", idTransazioneInstantPayment);
        args.putString("simulationOpId", opId);
        args.putString("MODALITA_GENERAZIONE_OTP_SW", modalitaGenerazioneOTPSW);

        // The mode flag becomes isInstantPayment, which decides the button layout, summary text
        // and restart mode.
        args.putBoolean("isInstantPayment", mode);

        // A blank disposition code is stored as "". With a null response or payload the key is
        // absent, and getString returns null when onActivityCreated reads it.
        if ((res != null) && (res.getPayload() != null)) {
            final String codiceDisposizione = res.getPayload().getCodiceDisposizione();
            args.putString("chiaveOperazione", StringUtils.isBlank(codiceDisposizione) ? "" : codiceDisposizione);
        }
        if(idRapporto != null){
            args.putString("idRapporto", idRapporto);
        }
        args.putLong("revokeTime", revokeTime);
        if (req != null) {
            args.putParcelable("wrappedReq", req);
        }
        if (res != null) {
            args.putParcelable("wrappedRes", res);
        }

        // A beneficiary tax code or VAT number marks a tax-relief transfer
        if ((req.getPayload().getCfBeneficiario() != null && !req.getPayload().getCfBeneficiario().isEmpty())
                || (req.getPayload().getPiBeneficiario() != null && !req.getPayload().getPiBeneficiario().isEmpty())) {
            args.putInt("operationType", 2);
        } else {
            args.putInt("operationType", 0);
        }
        bonificoCompletedFragment.setArguments(args);

        return bonificoCompletedFragment;
    }

    /**
     * Same argument layout as newSepaInstance, but with the international request and response
     * types and a fixed operation type of 1.
     */
    public static BonificoCompletedFragment newInternationalInstance(String modalitaGenerazioneOTPSW,
                                                                     String idTransazioneInstantPayment,
                                                                     String transactionCode,
                                                                     String opId,
                                                                     long revokeTime,
                                                                     String idRapporto,
                                                                     RequestTransactionIntSimulation req,
                                                                     ResponseTransactionIntExecution res,
                                                                     boolean mode) {
        BonificoCompletedFragment bonificoCompletedFragment = new BonificoCompletedFragment();
        Bundle args = new Bundle();
        args.putString("transactionCode", transactionCode);
        args.putString("idTransazioneInstantPayment", idTransazioneInstantPayment);
        args.putString("simulationOpId", opId);
        args.putString("MODALITA_GENERAZIONE_OTP_SW", modalitaGenerazioneOTPSW);

        args.putBoolean("isInstantPayment", mode);

        if ((res != null) && (res.getPayload() != null)) {
            final String codiceDisposizione = res.getPayload().getCodiceDisposizione();
            args.putString("chiaveOperazione", StringUtils.isBlank(codiceDisposizione) ? "" : codiceDisposizione);
        }
        if(idRapporto != null){
            args.putString("idRapporto", idRapporto);
        }
        args.putLong("revokeTime", revokeTime);
        if (req != null) {
            args.putParcelable("wrappedReq", req);
        }
        if (res != null) {
            args.putParcelable("wrappedRes", res);
        }
        args.putInt("operationType", 1);
        bonificoCompletedFragment.setArguments(args);

        return bonificoCompletedFragment;
    }

    /**
     * Reads the arguments shared by every operation type. isInstantPayment defaults to false,
     * because only the SEPA, international and prelogin factories store it.
     */
    @Override
    public void onCreate(@Nullable Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        Bundle args = getArguments();

        this.transactionCode = args.getString("transactionCode");
        this.revokeTime = args.getLong("revokeTime");
        this.operationType = args.getInt("operationType");

        this.isInstantPayment = args.getBoolean("isInstantPayment", false);
        this.instantPaymentId = args.getString("idTransazioneInstantPayment", null);
        // Registers the instant payment with the host activity. submitOperation and bindActions
        // unregister the same id, so the two calls stay paired.
        if (!TextUtils.isEmpty(this.instantPaymentId)) {
            BonificoActivity.class.cast(getActivity()).registerOperation(this.instantPaymentId);
        }
        // Derives the display fields now, so they are ready before onViewCreated and setupRtdm
        // read them.
        updateOperationDetails();
    }

    /**
     * Fills the display fields from the arguments according to operationType. For types 0, 1 and 2
     * it reads both "wrappedReq" and "wrappedRes" without null checks, so those parcelables must
     * be present. An operation type outside 0 to 4 matches no case and leaves every field at its
     * default.
     */
    public void updateOperationDetails() {
        switch (operationType) {
            case 0: // SEPA transfer

                this.shareOperationName = getString(R.string.condividi_operation_name_bonifico_sepa);

                // The payer name, amount and third-party list come from the simulation request,
                // while value date, IBAN and beneficiary name come from the execution response.
                RequestTransactionSepaSimulation sepaSimulazione = getArguments().getParcelable("wrappedReq");

                this.payerName = sepaSimulazione.getPayload().getRagioneSocialeOrdinante();

                this.amount = sepaSimulazione.getPayload().getImportoOperazione();

                // Any third-party subject in the request switches the commercial-message
                // activation code to the third-party one in setupRtdm.
                hasThirdPartyRecipients = !sepaSimulazione.getPayload().getListaSoggettiTerzi().isEmpty();

                isGiroconto = false;

                this.operationCode = transactionCode;

                final ResponseTransactionSepaExecution sepaEsecuzione = getArguments().getParcelable("wrappedRes");

                this.valueDate = sepaEsecuzione.getPayload().getDataRegolamento();
                // The IBAN feeds setupRtdm, which derives ABI and CAB from it.
                this.beneficiaryIban = sepaEsecuzione.getPayload().getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban();

                beneficiaryName = sepaEsecuzione.getPayload().getBeneficiario().getNominativo();

                break;
            // Same extraction as case 0; only the share name differs.
            case 2: // SEPA transfer with tax relief

                this.shareOperationName = getString(R.string.condividi_operation_name_bonifico_agevolazioni_fiscali);

                RequestTransactionSepaSimulation frazionatoSepaSimulazione = getArguments().getParcelable("wrappedReq");

                this.payerName = frazionatoSepaSimulazione.getPayload().getRagioneSocialeOrdinante();

                this.amount = frazionatoSepaSimulazione.getPayload().getImportoOperazione();

                hasThirdPartyRecipients = !frazionatoSepaSimulazione.getPayload().getListaSoggettiTerzi().isEmpty();

                isGiroconto = false;

                this.operationCode = transactionCode;

                final ResponseTransactionSepaExecution frazionatoSepaEsecuzione = getArguments().getParcelable("wrappedRes");

                this.valueDate = frazionatoSepaEsecuzione.getPayload().getDataRegolamento();
                this.beneficiaryIban = frazionatoSepaEsecuzione.getPayload().getBeneficiario().getConto().getCoordinateDaVisualizzare().getIban();

                beneficiaryName = frazionatoSepaEsecuzione.getPayload().getBeneficiario().getNominativo();

                break;
            case 1: // international transfer
                this.shareOperationName = getString(R.string.condividi_operation_name_bonifico_estero);

                RequestTransactionIntSimulation frazionatoInternazionaleSimulazione = getArguments().getParcelable("wrappedReq");

                this.payerName = frazionatoInternazionaleSimulazione.getPayload().getRagioneSocialeOrdinante();

                this.amount = frazionatoInternazionaleSimulazione.getPayload().getImportoOperazione();

                // The amount stays in the original currency and euroAmount holds its euro value.
                // The share text prints both.
                this.currencyCode = frazionatoInternazionaleSimulazione.getPayload().getCodiceDivisa();

                hasThirdPartyRecipients = !frazionatoInternazionaleSimulazione.getPayload().getListaSoggettiTerzi().isEmpty();

                isGiroconto = false;

                // No value date, operation code or IBAN is set for international transfers, so
                // sharing and setupRtdm work without them.
                final ResponseTransactionIntExecution frazionatoInternazionaleEsecuzione = getArguments().getParcelable("wrappedRes");

                this.euroAmount = frazionatoInternazionaleEsecuzione.getPayload().getControvaloreInEuro();

                beneficiaryName = frazionatoInternazionaleEsecuzione.getPayload().getBeneficiario().getNominativo();
                break;

            case 3: // giroconto
                this.shareOperationName = getString(R.string.condividi_operation_name_giroconto);

                final String nomeOrdinante = getArguments().getString("nameRapportoAccredito");

                final String nomeIbanOrdinante = getArguments().getString("idRapportoAccredito");

                // Display strings join account name and identifier with " - ". For example,
                // "Conto" and "123" become "Conto - 123". A missing argument shows as "null".
                this.beneficiaryName = nomeOrdinante + " - " + nomeIbanOrdinante;

                final String addebitoNome = getArguments().getString("nameRapportoAddebito");

                final String addebito = getArguments().getString("idRapportoAddebito");

                this.payerName = addebitoNome + " - " + addebito;

                this.amount = (BigDecimal) getArguments().getSerializable("importo");

                final ResponseDoGiroTransfer giroEsecuzione = getArguments().getParcelable("wrappedRes");

                this.valueDate = giroEsecuzione.getPayload().getDataValutaOperazione();

                hasThirdPartyRecipients = false;

                isGiroconto = true;

                break;
            // Only the beneficiary name and amount are known before login. The payer stays empty,
            // and no IBAN is set, so setupRtdm adds no ABI or CAB.
            case 4: // instant payment from prelogin

                this.shareOperationName = getString(R.string.condividi_operation_name_bonifico_sepa);

                this.beneficiaryName = getArguments().getString("nameRapportoAccredito");

                this.payerName = "";

                this.amount = (BigDecimal) getArguments().getSerializable("importo");

                hasThirdPartyRecipients = false;

                isGiroconto = false;

                break;
        }

    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater pInflater, ViewGroup pContainer, Bundle pSavedInstanceState) {
        return pInflater.inflate(R.layout.fragment_bonifico_completed_page, pContainer, false);
    }

    /**
     * Order matters: the button layout must be inflated into the stub before the buttons inside it
     * can be looked up. Each button is looked up and checked for null, because each layout variant
     * contains a different subset of them.
     */
    @Override
    public void onViewCreated(View pRootView, @Nullable Bundle pSavedInstanceState) {
        super.onViewCreated(pRootView, pSavedInstanceState);

        final ViewStub viewStub = (ViewStub) pRootView.findViewById(R.id.buttons_container);
        final Contatto contatto = ((BonificoActivity) getActivity()).getContatto();

        // The add-beneficiary action is offered when no contact was used or the contact did not
        // come from the address book.
        final boolean addBeneficiaryVisibile = contatto == null || contatto.isNotFromRubrica();
        int layoutId;

        // Layout choice: instant payments pick a layout with or without the add-beneficiary
        // button. Other transfers with revokeTime > 0 drop that button when the login is
        // persisted. Everything else gets the giroconto layout.
        if (isInstantPayment) {

            layoutId = addBeneficiaryVisibile ? R.layout.bonifico_instant_payment_completed_ctas_layout : R.layout.bonifico_instant_payment_completed_ctas_layout_no_add_beneficiario;
        } else {
            if (revokeTime > 0) {
                layoutId = SessionDataManager.getInstance().isLoginPersisted() ? R.layout.bonifico_instant_payment_completed_ctas_layout_no_add_beneficiario : R.layout.bonifico_completed_ctas_layout;

            } else {
                layoutId = R.layout.giroconto_completed_ctas_layout;
            }
        }
        viewStub.setLayoutResource(layoutId);

        viewStub.inflate();
        toolbar = (Toolbar) pRootView.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);

        TextView textView = (TextView) pRootView.findViewById(R.id.riepilogo_bonifico_completato);

        // When the button is visible but no contact exists, openAddressbook does nothing.
        View aView = pRootView.findViewById(R.id.add_beneficiario);
        if (aView != null) {

            aView.setVisibility(addBeneficiaryVisibile ? View.VISIBLE : View.GONE);
            aView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAddressbook();
                }
            });
        }

        aView = pRootView.findViewById(R.id.bonifico_new_payment);
        if (aView != null) {
            aView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    restartOperation();
                }
            });
        }

        aView = pRootView.findViewById(R.id.giroconto_nuovo_pagamento);
        if (aView != null) {
            aView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    restartOperation();
                }
            });
        }

        // Sharing builds a body text and a title and opens the app chooser. Types 3 and 4 arrive
        // with revokeTime 0 here and use the plain payment text.
        aView = pRootView.findViewById(R.id.condividi_button);
        if (aView != null) {
            aView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String body = "";
                    // With revokeTime <= 0 the generic payment text uses valueDate, which stays 0
                    // for type 4.
                    if (revokeTime <= 0) {
                        body = ShareUtils.buildPaymentText(getContext(),
                                (ApplicationInstance.getInstance().getSessionToken()),
                                beneficiaryName, payerName, amount, valueDate);
                    } else {
                        // Type 1 shares the currency amount and the euro value. Types 0 and 2
                        // share the operation code and value date. Any other type leaves the body
                        // empty.
                        switch (operationType) {
                            case 0:
                                body = ShareUtils.buildBankTransferText(getContext(),
                                        (ApplicationInstance.getInstance().getSessionToken()),
                                        beneficiaryName, payerName, amount, operationCode, valueDate);
                                break;
                            case 1:
                                body = ShareUtils.buildCurrencyText(getContext(),
                                        (ApplicationInstance.getInstance().getSessionToken()),
                                        beneficiaryName, payerName, amount, currencyCode, euroAmount);
                                break;
                            case 2:
                                body = ShareUtils.buildBankTransferText(getContext(),
                                        (ApplicationInstance.getInstance().getSessionToken()),
                                        beneficiaryName, payerName, amount, operationCode, valueDate);
                                break;
                        }
                    }
                    // The session token is passed to both the title and body builders.
                    String operation = ShareUtils.formatTitle(getContext(), shareOperationName, ApplicationInstance.getInstance().getSessionToken());
                    shareOperation(operation, body);
                }
            });
        }

        aView = pRootView.findViewById(R.id.bonifico_revoca);
        if (aView != null) {
            aView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRevoche();
                }
            });
        }

        pRootView.findViewById(R.id.back_to_la_mia_situazione_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHome();
            }
        });

        // The summary string is formatted with the transaction code and "ARCHIVIO", and "<br />"
        // tags are turned into newlines. ArchiveUtils then makes it a clickable span.
        // LinkMovementMethod is needed so taps on that span are delivered.
        if (isInstantPayment) {
            message = getString(R.string.riepilogo_operazione_completata, new Object[]{transactionCode, "ARCHIVIO"});
            // replaceAll treats "<br />" as a regular expression, but it has no special
            // characters, so it matches literally.
            message = message.replaceAll("<br />", "\n");
            summaryText = ArchiveUtils.createArchiveClickableText("BONIFICO", getActivity(), message, transactionCode);

            textView.setMovementMethod(LinkMovementMethod.getInstance());
            textView.setText(summaryText);

            ((TextView) pRootView.findViewById(R.id.operazione_completata_textView)).setText(getString(R.string.instant_payment_completed_description));

        } else {

            // Revocable transfers append the revocation deadline. With the two formats above, a
            // revokeTime of 14:30 on some day yields "... 14:30 del " followed by that day as
            // dd.MM.yyyy.
            if (revokeTime > 0) {

                message = String.format(getString(R.string.riepilogo_operazione_completata_revoca), new Object[]{transactionCode, "ARCHIVIO"});
                message = message.replaceAll("<br />", "\n");
                message = message + " " + timeFormat.format(new Date(revokeTime)) + " del " + dateFormat.format(new Date(revokeTime));
                summaryText = ArchiveUtils.createArchiveClickableText("BONIFICO", getActivity(), message, transactionCode);

                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(summaryText);

                ((TextView) pRootView.findViewById(R.id.operazione_completata_textView)).setText(getString(R.string.bonifico_completato));
            } else {

                // The giroconto text links to the archive under "GIROCONTO" instead of "BONIFICO".
                message = String.format(getString(R.string.riepilogo_operazione_completata_giroconto), new Object[]{transactionCode, "ARCHIVIO"});
                message = message.replaceAll("<br />", "\n");
                summaryText = ArchiveUtils.createArchiveClickableText("GIROCONTO", getActivity(), message, transactionCode);

                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setText(summaryText);

                ((TextView) pRootView.findViewById(R.id.operazione_completata_textView)).setText(getString(R.string.girocontocompletato));
            }
        }

        // These references are needed by getAccessibilityDescription and by onActivityCreated,
        // which focuses rootView.
        this.rootView = pRootView;
        this.trackSteps = (TrackStepsView) rootView.findViewById(R.id.step_1);
        this.infoContainer = (LinearLayout) rootView.findViewById(R.id.info_container);

        // Moves accessibility focus to the toolbar so screen readers begin at the page title.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

        // Records the positive-outcome step for types 0 to 3. Type 4 sends nothing.
        final TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        switch (operationType) {
            case 0:
                tealiumUtils.attachTealiumFeatures(
                        getString(R.string.tealium_funzionalita_name_bonifico),
                        getString(R.string.tealium_flusso_name_bonifico_SEPA),
                        getString(R.string.tealium_step_name_esito_positivo));
                break;
            case 1:
                tealiumUtils.attachTealiumFeatures(
                        getString(R.string.tealium_funzionalita_name_bonifico),
                        getString(R.string.tealium_flusso_name_bonifico_internazionale),
                        getString(R.string.tealium_step_name_esito_positivo));
                break;
            case 2:
                tealiumUtils.attachTealiumFeatures(
                        getString(R.string.tealium_funzionalita_name_bonifico),
                        getString(R.string.tealium_flusso_name_bonifico_agevolazioni_fiscali),
                        getString(R.string.tealium_step_name_esito_positivo));
                break;
            case 3:
                tealiumUtils.attachTealiumFeatures(
                        getString(R.string.tealium_funzionalita_name_bonifico),
                        getString(R.string.tealium_flusso_name_giroconto),
                        getString(R.string.tealium_step_name_esito_positivo));
                break;
        }

        setupRtdm();
    }


    /**
     * Hides the cancel button and relabels confirm as the close action. For type 4, the close icon
     * replaces the confirm button.
     */
    @Override
    public void setupToolbar(Resources pResources, Toolbar pToolbar) {
        super.setupToolbar(pResources, pToolbar);

        TextView confirmButton = (TextView) pToolbar.findViewById(R.id.toolbar_confirm_button);
        pToolbar.findViewById(R.id.toolbar_cancel_button).setVisibility(View.GONE);

        confirmButton.setText(getString(R.string.chiudi_finale));

        if (this.operationType == 4) {
            confirmButton.setVisibility(View.GONE);
            pToolbar.findViewById(R.id.close).setVisibility(View.VISIBLE);
            pToolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With more than one fragment in the support manager, back navigation returns
                    // to the previous page. Otherwise the activity finishes or goes back depending
                    // on FROM_PRELOGIN.
                    if (getActivity().getSupportFragmentManager().getFragments().size() > 1) {
                        getActivity().onBackPressed();
                    } else {
                        boolean from_prelogin = getArguments().getBoolean("FROM_PRELOGIN", false);
                        Utils.finishOrGoBack(from_prelogin, (Activity) getActivity());
                    }
                }
            });
        }
    }

    /**
     * Builds the context data for the commercial-message and feedback views. It needs getView(),
     * so it runs only at the end of onViewCreated.
     */
    private void setupRtdm() {

        LogUtils.logInfo(logTag, "manageRTDM called");

        RTDMContextData data = new RTDMContextData();
        MessaggiCommercialiConstants.ActivationCode activationCode = null;

        // Third-party recipients override the per-type code for every operation type.
        if (hasThirdPartyRecipients) {
            activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_BON_TRZPRT;
        } else {
            switch (operationType) {
                // The default branch covers type 0 and type 4. ABI and CAB are extracted from the
                // beneficiary IBAN only when one was set, which happens only for types 0 and 2.
                default:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_BON_BON;

                    String iban = beneficiaryIban;
                    if (iban != null) {

                        String ABI = Utils.getAbiFromIban(iban);
                        String CAB = Utils.getCabFromIban(iban);

                        data.setABI(ABI);
                        data.setCAB(CAB);
                    }
                    break;
                case 1:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_BON_BON_STR;
                    break;
                case 2:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_BON_AGVFSCL;

                    String ibanFrazion = beneficiaryIban;
                    if (ibanFrazion != null) {

                        String ABI = Utils.getAbiFromIban(ibanFrazion);
                        String CAB = Utils.getCabFromIban(ibanFrazion);

                        data.setABI(ABI);
                        data.setCAB(CAB);
                    }
                    break;
                case 3:
                    activationCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_GRCNT;
                    break;
            }
        }

        // The outcome is always "OK" on this page. amount.doubleValue() requires a non-null
        // amount, which every case in updateOperationDetails assigns from the arguments.
        data.setESITO("OK");
        data.setORDINANTE(payerName);
        data.setBENEFICIARIO(beneficiaryName);
        data.setIMPORTO(amount.doubleValue());

        // Both views are optional in the layout, so each is configured only if found.
        MessaggiCommercialiView view = (MessaggiCommercialiView) getView().findViewById(R.id.messaggi_commerciali_webview);
        if (view != null) {
            LogUtils.logInfo(logTag, "setup messaggiCommercialiView");
            view.setContextData(data, activationCode);
        }
        CustomerFeedbackPopup feedbackView = (CustomerFeedbackPopup) getView().findViewById(R.id.feedback_entry_view);
        if (feedbackView != null) {
            LogUtils.logInfo(logTag, "setup feedbackPopup");
            feedbackView.setContextData(data, activationCode);
        }
    }

    /**
     * Runs after onViewCreated, so rootView is already set. Focus is sent to it only when an
     * accessibility service is enabled.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final AccessibilityManager a11yManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (a11yManager.isEnabled()) {
            rootView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }

        // Passes the contact used for this transfer to the actions listener's selectContact,
        // tagged "BONIFICO".
        final Contatto contatto = ((BonificoActivity) getActivity()).getContatto();
        if (contatto != null) {
            ((BonificoActivity) getActivity()).getActionsListener().selectContact(contatto, "BONIFICO");
        }

        // The operation is saved only when "idRapporto" was supplied. The local operationType is
        // the save-service type string and shadows the int field, which is read through
        // this.operationType.
        String idRapporto = getArguments().getString("idRapporto");
        if (idRapporto != null) {
            String dettaglio = "";
            String payType = "";
            String operationType = "";
            String opId = getArguments().getString("simulationOpId");
            // Detail JSON and payment type come from the RicordamiDiUtils pair cache, keyed by
            // simulation op id. Service types: 1 gives "transferint", 2 gives "fbtransfers", and
            // everything else gives "transferita", including the case of a cache miss or no op id.
            if (!StringUtils.isBlank(opId)) {
                Pair<String, String> cachedParams = RicordamiDiUtils.pairCache.get(opId);

                if (cachedParams != null) {
                    dettaglio = cachedParams.first;
                    payType = cachedParams.second;
                    if (this.operationType == 1) {
                        operationType = "transferint";
                    } else {
                        if (this.operationType == 2) {
                            operationType = "fbtransfers";
                        } else {
                            operationType = "transferita";
                        }
                    }
                } else {
                    operationType = "transferita";
                }

                // For non-international transfers, the detail is parsed into a
                // BonificoDettaglioBean, given the execution's button-bar disposition code and
                // re-serialised to JSON. This runs only when "wrappedRes" holds a payload.
                if (this.operationType != 1) {
                    ResponseTransactionSepaExecution execution = getArguments().getParcelable("wrappedRes");
                    if (execution != null && execution.getPayload() != null) {
                        String buttoniera = execution.getPayload().getCodiceDisposizionePerPulsantiera();

                        // The parcelable is read as ResponseTransactionSepaExecution here, and
                        // types 0 and 2 are the ones that store that class under "wrappedRes".
                        BonificoDettaglioBean dett = (BonificoDettaglioBean) SaveOperationDettaglioBuilder.parseDettaglio(
                                BonificoDettaglioBean.class, dettaglio);
                        dett.setCodiceDisposizionePerPulsantiera(buttoniera);

                        dettaglio = JacksonUtils.toJson(dett);
                    }
                }
            } else {
                operationType = "transferita";
            }
            // The security op id and the OTP generation mode are copied straight from the
            // arguments. saveOperation also receives the account id, the fixed category
            // "moneytransfers", the operation key, the service type, the detail and the payment
            // type.
            ServiceSaveOperation.CRNewParams params = new ServiceSaveOperation.CRNewParams();
            params.idOpSicurezza = getArguments().getString("simulationOpId");
            params.modalitaGenerazioneOTPSW = getArguments().getString("MODALITA_GENERAZIONE_OTP_SW");
            ((BonificoActivity) getActivity()).getActionsListener().saveOperation(getActivity(), params, idRapporto, "moneytransfers", getArguments().getString("chiaveOperazione"), operationType, dettaglio, payType);
        }

        // When the transfer came from a to-do item, that item is deleted from the repository now
        // that the transfer is done.
        ListaToDo.SimpleListaToDo ritornaListaToDo = BonificoActivity.class.cast(getActivity()).getDettaglioListaToDo();
        if (ritornaListaToDo != null) {
            String itemId = ritornaListaToDo.itemId;
            Repository.getInstance().eliminaOperazione(getActivity(), itemId);
        }
    }

    /**
     * Closing the page: unregisters the instant payment registered in onCreate, then finishes or
     * goes back according to FROM_PRELOGIN.
     */
    @Override
    public void submitOperation(BonificoContracts.ActionsListener listener) {
        if (!TextUtils.isEmpty(this.instantPaymentId)) {
            BonificoActivity.class.cast(getActivity()).unregisterOperation(this.instantPaymentId);
        }
        boolean from_prelogin = getArguments().getBoolean("FROM_PRELOGIN", false);
        Utils.finishOrGoBack(from_prelogin, (Activity) getActivity());
    }

    /**
     * Does the same as submitOperation, so binding actions on this page closes it at once.
     */
    @Override
    public void bindActions(BonificoContracts.ActionsListener listener) {
        if (!TextUtils.isEmpty(this.instantPaymentId)) {
            BonificoActivity.class.cast(getActivity()).unregisterOperation(this.instantPaymentId);
        }
        boolean from_prelogin = getArguments().getBoolean("FROM_PRELOGIN", false);
        Utils.finishOrGoBack(from_prelogin, (Activity) getActivity());
    }

    /**
     * Restarts the transfer flow by relaunching the activity's own intent. bonificoMode is 0 for
     * instant payments or revocable transfers and 3 otherwise. The to-do extra is removed so the
     * new flow does not act on the same item again.
     */
    private void restartOperation() {

        Intent intent = getActivity().getIntent();

        // CLEAR_TOP with NEW_TASK replaces the current flow instead of stacking a new one on top
        // of it. NO_ANIMATION suppresses the launch transition.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        if (isInstantPayment) {
            intent.putExtra("bonificoMode", 0);
        } else {
            intent.putExtra("bonificoMode", revokeTime > 0 ? 0 : 3);
        }
        intent.removeExtra("dettaglioListaToDo");
        // overridePendingTransition(0, 0) is called around finish() to suppress the exit animation
        // of the activity being closed.
        getActivity().overridePendingTransition(0, 0);

        getActivity().finish();

        getActivity().overridePendingTransition(0, 0);

        startActivity(intent);


    }

    /**
     * Builds a custom chooser: every activity that accepts text/plain gets its own explicit intent
     * carrying subject and body, sorted by label with case ignored.
     */
    private void shareOperation(String name, String body) {

        final PackageManager pm = getActivity().getPackageManager();
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");

        // Querying with flags 0 returns all matching activities, not only the defaults.
        final List<ResolveInfo> resList = pm.queryIntentActivities(shareIntent, 0);

        Collections.sort(resList, new Comparator<ResolveInfo>() {
            @Override
            public int compare(ResolveInfo pResolveInfo1, ResolveInfo pResolveInfo2) {
                return pResolveInfo1.loadLabel(pm).toString().compareToIgnoreCase(pResolveInfo2.loadLabel(pm).toString());
            }
        });

        final List<LabeledIntent> intentList = new ArrayList<>();
        for (int i = 0; i < resList.size(); i++) {
            ResolveInfo resolveInfo = resList.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name));
            intent.setAction(Intent.ACTION_SEND);

            intent.setType("text/plain");
            // From Lollipop on, NEW_DOCUMENT opens the target in its own document task. Older
            // versions use the deprecated CLEAR_WHEN_TASK_RESET together with NEW_TASK.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                //noinspection deprecation
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, name);
            intent.putExtra(Intent.EXTRA_TEXT, body);

            if (packageName.equalsIgnoreCase("com.whatsapp")) {
                // WhatsApp gets the text without a subject
                intent.removeExtra(Intent.EXTRA_SUBJECT);
            }

            intentList.add(new LabeledIntent(intent,
                    packageName, resolveInfo.loadLabel(pm), resolveInfo.icon));
        }
        // The last sorted intent becomes the chooser's main target and the rest are passed as
        // initial intents. Together they cover every resolved app. This needs at least one match,
        // because remove on an empty list throws.
        Intent openInChooser = Intent.createChooser(intentList.remove(intentList.size() - 1), "Condividi");
        openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[intentList.size()]));
        startActivity(openInChooser);
    }

    /**
     * Returns to the home activity. CLEAR_TOP removes the activities above an existing home
     * instance.
     */
    private void openHome() {
        final Intent aIntent = new Intent(getActivity(), HomeActivity.class);
        aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(aIntent);
    }

    /**
     * Opens the address book in add-contact mode, prefilled with the contact used for the
     * transfer. It does nothing when the activity holds no contact.
     */
    private void openAddressbook() {
        final Contatto contatto = ((BonificoActivity) getActivity()).getContatto();
        if (contatto != null) {
            final Intent aIntent = new Intent(getActivity(), AddressbookActivity.class);
            aIntent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.ADD_CONTACT);
            Bundle aBundle = new Bundle();
            aBundle.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contatto);
            aIntent.putExtras(aBundle);
            startActivity(aIntent);
        }
    }

    /**
     * Opens the revocations screen, reached from the revoke button in the revocable-transfer
     * layout.
     */
    private void openRevoche() {
        final Intent aIntent = new Intent(getActivity(), RevocheActivity.class);
        startActivity(aIntent);
    }
}
