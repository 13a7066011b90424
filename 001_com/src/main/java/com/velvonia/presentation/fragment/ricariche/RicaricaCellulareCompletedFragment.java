/*
 * Shows the success screen after a mobile phone top-up and performs the follow-up work for it. The
 * arguments packed by newInstance are read in onCreate. onViewCreated builds a summary with the
 * transaction code and a clickable archive link, wires the share, new top-up, add-contact and home
 * buttons, and passes the operator code with outcome "OK" to the commercial-message and feedback
 * views. onActivityCreated then selects the contact, deletes any related to-do item, and saves the
 * operation as a frequent one from a cached JSON input/output pair. addBeneficiarioView is stored
 * in onViewCreated and used in onActivityCreated, so it depends on the view being created first.
 */
package com.velvonia.presentation.fragment.ricariche;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.RicaricheContracts;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.RicaricaCellulare;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.views.CustomerFeedbackPopup;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Most host interaction goes through casts of getActivity() to RicaricheActivity, so it expects to
 * be hosted by that activity.
 */
public class RicaricaCellulareCompletedFragment extends RicarichePageFragment {

    /**
     * Read from the arguments in onCreate, and replaced by two spaces in onViewCreated when null
     * so the formatting and link-building steps still receive a string.
     */
    private String transactionCode;
    private String riepilogoString;
    private SpannableString riepilogoText;

    /**
     * Captured in onViewCreated and hidden in onActivityCreated when the selected contact already
     * has a phone contact id.
     */
    private View addBeneficiarioView;
    private String idRapporto;
    private String codiceOperatore;

    /**
     * Each value goes into the argument bundle under the key read later; simulationOpId, the OTP
     * generation mode, chiaveOperazione and noticeUniqueId are used only when the frequent
     * operation is saved in onActivityCreated.
     */
    public static RicaricaCellulareCompletedFragment newInstance(final String simulationOpId,
                                                                 final String modalitaGenerazioneOTPSW,
                                                                 final String transactionCode,
                                                                 final String chiaveOperazione,
                                                                 final String idRapporto,
                                                                 final String codOperatore,
                                                                 final String idOp,
                                                                 final String noticeUniqueId) {
        LogUtils.logInfo("RicaricaCell", "A new instace of RicaricaCellulareCompletedFragment is creating...");
        
        RicaricaCellulareCompletedFragment completedFragment = new RicaricaCellulareCompletedFragment();
        Bundle args = new Bundle();
        args.putString("transactionCode", transactionCode);
        args.putString("chiaveOperazione", chiaveOperazione);
        args.putString("idRapporto", idRapporto);
        args.putString("codiceOperatore", codOperatore);
        args.putString("idOp", idOp);
        args.putString("SIMULATION_OP_ID", simulationOpId);
        args.putString("MODALITA_GENERAZIONE_OTP_SW", modalitaGenerazioneOTPSW);
        // noticeUniqueIdKey is a static field set during class initialisation, so it is already
        // "noticeUniqueId" here even though it is declared further down.
        args.putString(noticeUniqueIdKey, noticeUniqueId);
        completedFragment.setArguments(args);
        return completedFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logInfo("RicaricaCell", "onCreate");
        TealiumUtils tealChecklisiter = new TealiumUtils(getActivity());
        if (tealChecklisiter != null) {
            // Tags this screen with the top-ups feature name, the mobile top-up flow name and the
            // positive-outcome step name.
            tealChecklisiter.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricariche),
                    getString(R.string.tealium_flusso_name_ricarica_cellulare),
                    getString(R.string.tealium_step_name_esito_positivo));
        }
        // Without arguments the three fields stay null: transactionCode then falls back to two
        // spaces, and the frequent-operation save is skipped because idRapporto is null.
        if (getArguments() != null) {
            this.transactionCode = getArguments().getString("transactionCode");
            this.idRapporto = getArguments().getString("idRapporto");
            this.codiceOperatore = getArguments().getString("codiceOperatore");
        }
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, final Bundle savedInstanceState) {
        LogUtils.logInfo("RicaricaCell", "onCreateView");
        return inflater.inflate(R.layout.fragment_ricarica_cellulare_completed_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logInfo("RicaricaCell", "onViewCreated");
        try {
            setupToolbar(getResources(), (Toolbar) view.findViewById(R.id.toolbar));
            final TextView riepilogoView = (TextView) view.findViewById(R.id.riepilogo_ricariche_completato);
            addBeneficiarioView = view.findViewById(R.id.add_beneficiario);
            if (transactionCode == null) {
                transactionCode = "  ";
            }
            try {
                // The template receives the transaction code and the literal "ARCHIVIO". HTML line
                // breaks become newlines and a trailing space is appended before ArchiveUtils
                // turns the text into a span that links to the archive.
                riepilogoString = String.format(getString(R.string.riepilogo_ricarica_cellulare_completato), transactionCode, "ARCHIVIO");
                riepilogoString = riepilogoString.replaceAll("<br />", "\n") + " ";
                riepilogoText = ArchiveUtils.createArchiveClickableText("RICARICA CELLULARE", getActivity(), riepilogoString, transactionCode);
                // Without LinkMovementMethod the span would be drawn but would not respond to
                // taps.
                riepilogoView.setMovementMethod(LinkMovementMethod.getInstance());
                riepilogoView.setText(riepilogoText);
            } catch (Exception e) {
                LogUtils.logError("RICARICHE", "Errore nel parsing della frase di riepilogo");
            }
            // Users who came in through pre-login get no button listeners, and the two icon sets
            // are hidden instead.
            if (!Repository.getInstance().isUserFromPreLogin2()) {

                view.findViewById(R.id.ricarica_condividi).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The share itself rebuilds its text from the top-up data, so the click
                        // needs only a non-null summary view and text.
                        if (riepilogoView != null && riepilogoView.getText() != null) {
                            share(riepilogoView.getText().toString());
                        }
                    }
                });

                view.findViewById(R.id.ricarica_new_payment).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        restartActivity();
                    }
                });

                view.findViewById(R.id.add_beneficiario).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addToAddressBook();
                    }
                });
                view.findViewById(R.id.ricarica_cellulare_back_to_la_mia_situazione).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backToLaMiaSituazione();
                    }
                });
            } else {
                view.findViewById(R.id.icon_set_ricarica_esito_1).setVisibility(View.GONE);
                view.findViewById(R.id.icon_set_ricarica_esito_2).setVisibility(View.GONE);
            }
            // The commercial-message view and the feedback panel each get their own
            // RTDMContextData carrying the operator code and outcome "OK", and each is skipped if
            // it is absent from the layout.
            final MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
            if (messaggiCommercialiView != null) {
                RTDMContextData contextData = new RTDMContextData();
                LogUtils.logInfo("RicaricaCell", "setting ContextData for Esito OK");
                contextData.setCODOPERATORE(codiceOperatore);
                contextData.setESITO("OK");
                messaggiCommercialiView.setContextData(contextData);
            }
            final CustomerFeedbackPopup feedbackPanel = (CustomerFeedbackPopup) view.findViewById(R.id.feedback_entry_view);
            if (feedbackPanel != null) {
                RTDMContextData contextData = new RTDMContextData();
                LogUtils.logInfo("RicaricaCell", "setting ContextData for Esito OK");
                contextData.setCODOPERATORE(codiceOperatore);
                contextData.setESITO("OK");
                feedbackPanel.setContextData(contextData);
            }
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        }
    }

    private static String noticeUniqueIdKey = "noticeUniqueId";

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            AccessibilityManager am = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // If the host is not a RicaricheActivity, the cast fails and only the message is
            // logged.
            final Contatto contact = ((RicaricheActivity) getActivity()).getContact();
            if (contact != null) {
                ((RicaricheActivity) getActivity()).getActionsListener().selectContact(contact, "RIC_CELL");
                // A non-zero phone contact id means the number is already in the address book, so
                // the add-beneficiary button is hidden.
                if (contact.getIdContattoTelefono() != 0) {
                    addBeneficiarioView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            LogUtils.logError("RicaricaCell", "Exception on activity created: " + e.getMessage());
        }

        // This block sits outside the try. When the top-up was started from a to-do entry, that
        // entry is deleted now that the payment is done.
        ListaToDo.SimpleListaToDo listaTodo = RicaricheActivity.class.cast(getActivity()).getListaToDoDetail();
        if (listaTodo != null) {
            final String toDoItemId = listaTodo.itemId;
            Repository.getInstance().eliminaOperazione(getActivity(), toDoItemId);
        }
        // Saves the completed top-up among the frequent operations
        try {
            // The cache is keyed by the idOp argument and holds the JSON request as first and the
            // response as second. The request's transactionDataConfirm object receives the
            // operation key and notice id before the pair is saved. A missing entry skips the
            // save, and malformed JSON or a missing object throws into the catch below.
            if (idRapporto != null) {
                Pair<String, String> pair;
                String idOp = getArguments().getString("idOp");
                pair = RicordamiDiUtils.pairCache.get(idOp);

                if (pair != null) {
                    String savedInput = pair.first;
                    String savedOutput = pair.second;
                    JSONObject appo0 = new JSONObject(pair.first);
                    JSONObject appo1 = appo0.getJSONObject("transactionDataConfirm");
                    if (appo1 != null) {
                        appo1.put("chiaveOperazione", getArguments().getString("chiaveOperazione"));
                        appo1.put("noticeUniqueId", getArguments().getString(noticeUniqueIdKey));
                        savedInput = appo0.toString();
                    }
                    // The security operation id and the OTP generation mode from the simulation
                    // step go with the save request.
                    ServiceSaveOperation.CRNewParams crParams = new ServiceSaveOperation.CRNewParams();
                    crParams.idOpSicurezza = getArguments().getString("SIMULATION_OP_ID");
                    crParams.modalitaGenerazioneOTPSW = getArguments().getString("MODALITA_GENERAZIONE_OTP_SW");
                    ((RicaricheActivity) getActivity()).getFragmentActionsListener().saveTopUpOperation(getActivity(),
                            crParams, this.idRapporto, "mobiles", getArguments().getString("chiaveOperazione"),
                            "mobiles", savedInput, savedOutput);
                }

            }
        } catch (Exception e) {
            LogUtils.logError("RicaricaCell", getClass().getSimpleName() + "ERROR saveOperationForFrequentOperations :" + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    /**
     * CLEAR_TOP removes the activities above HomeActivity if it is already in the task, returning
     * the user to the overview.
     */
    private void backToLaMiaSituazione() {
        LogUtils.logInfo("RicaricaCell", "backToLaMiaSituazione");
        Intent backToHome = new Intent(getActivity(), HomeActivity.class);
        backToHome.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(backToHome);
    }

    /**
     * Does nothing when the activity holds no contact; otherwise opens the address book in
     * add-contact mode, pre-filled with the contact as a parcelable.
     */
    private void addToAddressBook() {
        LogUtils.logInfo("RicaricaCell", "addToAddressBook");
        final Contatto contact = ((RicaricheActivity) getActivity()).getContact();
        if (contact != null) {
            Intent intent = new Intent(getActivity(), AddressbookActivity.class);
            intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.ADD_CONTACT);
            Bundle args = new Bundle();
            args.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", contact);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    /**
     * Reuses the activity's own launch intent to start a fresh top-up flow. Passing 0, 0 to
     * overridePendingTransition both before and after finish asks for no transition animation on
     * the restart.
     */
    private void restartActivity() {
        LogUtils.logInfo("RicaricaCell", "restartActivity");
        Intent intent = getActivity().getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();
        getActivity().overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Builds five optional fragments: nickname, first phone, operator, amount and today's date.
     * Each one becomes an empty string when its source is missing; for example, with no nickname,
     * "from" is empty and the template just receives "" in that slot.
     */
    private void share(String textToShare) {
        LogUtils.logInfo("RicaricaCell", "share");

        RicaricaCellulare infoCustom = ((RicaricheActivity) getActivity()).getRicaricaCellulare();
        final Contatto contact = ((RicaricheActivity) getActivity()).getContact();
        // The date is the current time when sharing, not the time the payment was made.
        final String formattedDate = DateUtils.formatDateWithDefaultZone(System.currentTimeMillis(), DateUtils.DateFormats.DDMMYYYYDotSeparator);
        String from = infoCustom != null && !TextUtils.isEmpty(infoCustom.getNickname())
                ? String.format(getString(R.string.condividi_ricarica_cellulare_text_from), infoCustom.getNickname()) : "";
        String phone = contact != null && !TextUtils.isEmpty(contact.getFirstPhone())
                ? String.format(getString(R.string.condividi_ricarica_cellulare_text_phone_number), contact.getFirstPhone()) : "";
        String operator = infoCustom != null && !TextUtils.isEmpty(infoCustom.getOperatoreDescription())
                ? String.format(getString(R.string.condividi_ricarica_cellulare_text_operator), infoCustom.getOperatoreDescription()) : "";
        String amount = infoCustom != null && infoCustom.getImportoRicarica() != null
                ? String.format(getString(R.string.condividi_ricarica_cellulare_text_amount), infoCustom.getImportoRicarica() + "") : "";
        String paymentDate = !TextUtils.isEmpty(formattedDate)
                ? String.format(getString(R.string.condividi_ricarica_cellulare_text_payment_date), formattedDate) : "";
        String text = String.format(getString(R.string.condividi_ricarica_cellulare_text), from, phone, operator, amount, paymentDate);

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        // FLAG_ACTIVITY_NEW_DOCUMENT is added on every version, and before Lollipop
        // FLAG_ACTIVITY_NEW_TASK is added as well.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(sharingIntent);
    }

    /**
     * On the completed screen the cancel button is hidden, and the confirm button only shows the
     * "top-up done" text.
     */
    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);
        LogUtils.logInfo("RicaricaCell", "initToolbar");
        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setText(getString(R.string.ricarica_eseguita));
    }

    /**
     * Data callbacks from the top-up contract have nothing to update on this screen, so they only
     * log.
     */
    @Override
    public void showContext(ContextPojo contextDataArrayList) {
        LogUtils.logInfo("RicaricaCell", "onContextDataAvailable");
    }

    @Override
    public void showTagli(ResponseGetListaTagliNetwork tagli) {
        LogUtils.logInfo("RicaricaCell", "onListaTagliAvailable");
    }

    /**
     * Binding a listener finishes the host activity with its exit transition rather than storing
     * the listener.
     */
    @Override
    public void bindActionsListener(RicaricheContracts.ActionsListener actionsListener) {
        LogUtils.logInfo("RicaricaCell", "onContinueSelected");
        getActivity().supportFinishAfterTransition();
    }

    @Override
    public void showOperatori(ResponseGetListaOperatoriNetwork applicationData) {
        LogUtils.logInfo("RicaricaCell", "onOperatoriTelefoniciReceived");
    }

    /**
     * No OTP is needed once the top-up is complete, so the generated value is ignored.
     */
    @Override
    public void onSilentOtpGenerated(String otp) {

    }

    @Override
    public void unbindActionsListener(RicaricheContracts.ActionsListener actionsListener) {
        LogUtils.logInfo("RicaricaCell", "onBackSelected");
    }
    
    /**
     * Clears the entry fields held by the activity on every resume, then announces the top-up
     * outcome through the accessibility service.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((RicaricheActivity) getActivity()).clearFields();
        String toBeSpelt = getString(R.string.ricariche) + "," + getString(R.string.esito_content_descr) + ", " +
                getString(R.string.caricamento_coompletato_content_description);
        AccessibilityUtils.announce(getContext(), (CharSequence) toBeSpelt);
    }

    /**
     * Formatters for hour:minute and day.month.year in the device's default locale.
     */
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
}
