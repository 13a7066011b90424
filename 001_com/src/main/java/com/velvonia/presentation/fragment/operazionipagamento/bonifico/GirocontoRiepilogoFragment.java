/*
 * Shows the confirmation summary for a transfer between two accounts (a "giroconto") and submits
 * it. newInstance flattens the amount, reason, account descriptions, numbers, ids, holder names
 * and JSON details into the fragment arguments. Every later step reads only those arguments.
 * onViewCreated renders the amount, today's date and both accounts, each with its key value in
 * bold, and wires the save and assistance buttons. submitOperation hands the stored values to the
 * activity's actions listener. onActivityCreated calls it straight away when the hosting
 * BonificoActivity's to-do entry has proceedUpToOTP set, and resetTransferState clears that flag
 * and datiCompleti.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiTypes;
import com.velvonia.model.networking.services.context.Rapporto;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.MenuAssistenzaActivity;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GirocontoRiepilogoFragment extends BonificoPageFragment {


    /**
     * Prints at least one integer digit and exactly two decimals with no grouping. For example,
     * 1234.5 becomes 1234.50, using the default locale's decimal separator.
     */
    private NumberFormat numberFormat = new DecimalFormat("#0.00");
    /**
     * Formats the payment date as day.month.year, for example 05.03.2024, using the default
     * locale.
     */
    private DateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Both Rapporto values must be non-null, since their getters are called directly. Everything
     * is copied into a Bundle so that a recreated fragment can rebuild its screen and resubmit
     * from the arguments alone.
     */
    public static GirocontoRiepilogoFragment newInstance(BigDecimal importo, String causale, Rapporto rapportoDa, Rapporto rapportoA, String dettagliJson, String dettagliLiteJson) {

        Bundle args = new Bundle();
        args.putSerializable("IMPORTO", importo);
        args.putString("CAUSALE", causale);
        args.putString("FROM_DESCRIPTION", rapportoDa.getDescrizione());
        args.putString("TO_DESCRIPTION", rapportoA.getDescrizione());
        args.putString("FROM_CONTO_NUMERO_RAPPORTO", rapportoDa.getNumeroRapporto());
        args.putString("TO_CONTO_NUMERO_RAPPORTO", rapportoA.getNumeroRapporto());
        args.putString("FROM_CONTO_ID", rapportoDa.getId());
        args.putString("TO_CONTO_ID", rapportoA.getId());
        args.putString("DETTAGLIO_JSON", dettagliJson);
        args.putString("DETTAGLIO_LITE_JSON", dettagliLiteJson);

        // The holder names of each account are joined with ", " and then capitalized word by word.
        // The result becomes a single display string, which submitTransfer also receives as the
        // sender or recipient name.
        List<String> lst = new ArrayList<>(Rapporto.getAllIntestatariNames(rapportoDa.getListaIntestatari()));
        args.putString("FROM_NAME", StringUtils.capitalizeWords(TextUtils.join(", ", lst)));
        lst = new ArrayList<>(Rapporto.getAllIntestatariNames(rapportoA.getListaIntestatari()));
        args.putString("TO_NAME", StringUtils.capitalizeWords(TextUtils.join(", ", lst)));

        GirocontoRiepilogoFragment fragment = new GirocontoRiepilogoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_giroconto_riepilogo_page, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tags the analytics with the transfer feature, the giroconto flow and the confirmation
        // step.
        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        String nomeFlusso = getString(R.string.tealium_flusso_name_giroconto);
        tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico), nomeFlusso, getString(R.string.tealium_step_name_conferma));
        final Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // Goes through this class's override, so the toolbar buttons read "back" and "confirm".
        setupToolbar(getResources(), toolbar);

        TextView textView = (TextView) view.findViewById(R.id.name);
        textView.setText(getArguments().getString("FROM_NAME").trim());
        textView = (TextView) view.findViewById(R.id.conto);
        // Displays "description: number" with only the account number in bold.
        setBoldSuffix(textView, getArguments().getString("FROM_DESCRIPTION").concat(": ").concat(getArguments().getString("FROM_CONTO_NUMERO_RAPPORTO")),
                getArguments().getString("FROM_CONTO_NUMERO_RAPPORTO"));

        textView = (TextView) view.findViewById(R.id.importo);
        // The amount from the arguments is formatted and then followed by a space and the symbol
        // of the currency for Locale.ITALY.
        String importoStr = numberFormat.format(getArguments().getSerializable("IMPORTO")) + " " + Currency.getInstance(Locale.ITALY).getSymbol();
        setBoldSuffix(textView, String.format(getString(R.string.importo), importoStr), importoStr);
        textView = (TextView) view.findViewById(R.id.giroconto_data_di_pagamento);
        // The date shown is the device's current date when the view is created, not a value
        // carried in the arguments.
        String today = dateFormat.format(new Date());
        setBoldSuffix(textView, String.format(getString(R.string.giroconto_data_pagamento_format), today), today);

        textView = (TextView) view.findViewById(R.id.name_a);
        textView.setText(getArguments().getString("TO_NAME").trim());
        textView = (TextView) view.findViewById(R.id.conto_a);
        setBoldSuffix(textView, getArguments().getString("TO_DESCRIPTION").concat(": ").concat(getArguments().getString("TO_CONTO_NUMERO_RAPPORTO")),
                getArguments().getString("TO_CONTO_NUMERO_RAPPORTO"));
        // Focus is requested in a posted Runnable so that it runs after the toolbar is attached
        // and laid out.
        toolbar.post(new Runnable() {
            @Override
            public void run() {
                toolbar.requestFocus();
            }
        });

        setupSaveButton(view);
        setupSpeakButton(view);
        // Sends a focused accessibility event so that screen readers start from the toolbar on
        // this screen.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // BonificoActivity.
        BonificoActivity activity = BonificoActivity.class.cast(getActivity());
        ListaToDo.SimpleListaToDo dettaglioListaToDo = activity.getDettaglioListaToDo();
        // When the to-do entry allows proceeding up to the OTP step, the transfer is submitted
        // without waiting for the user to confirm.
        if (dettaglioListaToDo != null && dettaglioListaToDo.proceedUpToOTP) {
            submitOperation(activity.getActionsListener());
        }
    }


    /**
     * Bolds the last suffix.length() characters of str, whatever they are. For example, "Conto:
     * 123" with suffix "123" has length 10, so characters 7 to 10 are bolded. A suffix longer than
     * str gives a negative start and setSpan throws.
     */
    private void setBoldSuffix(TextView textView, String str, String suffix) {
        SpannableString sStr = new SpannableString(str);
        sStr.setSpan(new StyleSpan(Typeface.BOLD), str.length() - suffix.length(), str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(sStr);
    }

    private void setupSaveButton(View view) {
        final View saveButton = view.findViewById(R.id.save_button);
        if (saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The base class supplies showSaveDialog, and its confirmation arrives back in
                    // onSaveConfirmed.
                    showSaveDialog();
                }
            });
        }
    }

    private void setupSpeakButton(View view) {
        View speakWithUsButton = view.findViewById(R.id.speak_with_us_button);
        if (speakWithUsButton != null) {
            speakWithUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAssistance();
                }
            });
        }
    }

    /**
     * Opens the assistance menu with fixed reason and routing codes as extras.
     */
    private void openAssistance() {
        Intent intent = new Intent(getActivity(), MenuAssistenzaActivity.class);
        intent.putExtra("MOTIVO_CHIAMATA_CODE", "App3.4.a");
        intent.putExtra("INSTRADAMENTO_CODE", "CTY_CC_APP_AFP_INFO_TEC");
        startActivity(intent);
    }


    /**
     * Saves a payment reminder of type "girotransfer" that carries both JSON detail strings. The
     * full variant is used when a relationship id is available and the simple one otherwise.
     */
    @Override
    public void onSaveConfirmed() {

        String dettagliJson = getArguments().getString("DETTAGLIO_JSON");
        String dettagliLiteJson = getArguments().getString("DETTAGLIO_LITE_JSON");
        final BonificoActivity activity = (BonificoActivity) getActivity();
        if (hasRapportoId()) {
            activity.getActionsListener().saveReminderFull(getActivity(), true, getRapportoId(), RicordamiDiTypes.PAGAMENTO, "girotransfer", dettagliJson, dettagliLiteJson);
        } else {
            activity.getActionsListener().saveReminderSimple(getActivity(), true, RicordamiDiTypes.PAGAMENTO, "girotransfer", dettagliJson, dettagliLiteJson);
        }
    }

    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);
        TextView backButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        backButton.setText(R.string.back_btn_2);
        Button saveButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        saveButton.setText(R.string.conferma);
    }

    @Override
    public void submitOperation(BonificoContracts.ActionsListener actionsListener) {
        BigDecimal importo = (BigDecimal) getArguments().getSerializable("IMPORTO");
        String causale = getArguments().getString("CAUSALE");
        String fromName = getArguments().getString("FROM_NAME");
        String toName = getArguments().getString("TO_NAME");
        String fromContoId = getArguments().getString("FROM_CONTO_ID");
        String toContoID = getArguments().getString("TO_CONTO_ID");
        actionsListener.submitTransfer(getActivity(), importo, causale, fromName, toName, fromContoId, toContoID);
    }

    @Override
    public void bindActions(BonificoContracts.ActionsListener actionsListener) {
        resetTransferState();
    }

    /**
     * Clearing proceedUpToOTP means a later onActivityCreated check will not submit again
     * automatically. If there is no to-do entry, nothing happens.
     */
    public void resetTransferState() {
        BonificoActivity activity = BonificoActivity.class.cast(getActivity());
        ListaToDo.SimpleListaToDo dettaglioListaToDo = activity.getDettaglioListaToDo();
        if (dettaglioListaToDo != null) {
            dettaglioListaToDo.datiCompleti = false;
            dettaglioListaToDo.proceedUpToOTP = false;
        }
    }

    @Override
    public String getOperationName() {
        return "Giroconto";
    }
}
