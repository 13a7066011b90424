/*
 * Shows the success screen for a prepaid-card top-up and performs the follow-up steps after a
 * completed payment. The factory packs the operation data into the arguments, and onCreate reads
 * them and sends the analytics event. onViewCreated builds the summary text and wires the share,
 * new-payment, add-payee and home buttons, and it passes amount and holder to the
 * commercial-messages view. onActivityCreated selects the chosen contact and, when a cached
 * "remind me" pair exists for the operation id, saves the operation with the real transaction
 * codes merged in. It then removes the matching to-do item.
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
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.Contatto;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.context.ContextPojo;
import com.velvonia.model.networking.services.listaOperatori.ResponseGetListaOperatoriNetwork;
import com.velvonia.model.networking.services.listaTagli.ResponseGetListaTagliNetwork;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.presentation.activity.AddressbookActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.RicaricheActivity;
import com.velvonia.presentation.activity.carteabstract.AbstractCardFluxActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONObject;

public class RicaricaPrepagataCompletedFragment extends RicarichePageFragment {

    /**
     * Argument key for the operation id; onActivityCreated uses that id to look up the cached
     * "remind me" JSON and message pair.
     */
    private static String idOpKey = "ID_OP";
    SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm", Locale.getDefault());
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());
    private String transactionCode;
    private String riepilogoText;
    private SpannableString riepilogoSpannable;
    private String cardName;
    private String idRapporto;
    private float importo;
    private String intestatario;


    /**
     * idOpSicurezza and modalitaGenerazioneOTPSW are carried only so onActivityCreated can put
     * them into the save-operation parameters. noticeUniqueId is stored as "transactionCode" and
     * is later written into the saved JSON as noticeUniqueId.
     */
    public static RicaricaPrepagataCompletedFragment newInstance(String idOpSicurezza,
                                                                 String modalitaGenerazioneOTPSW,
                                                                 String noticeUniqueId,
                                                                 String cardName,
                                                                 String idRapporto,
                                                                 String chiaveOperazione,
                                                                 float importo,
                                                                 String intestatario,
                                                                 String opId) {
        RicaricaPrepagataCompletedFragment fragment = new RicaricaPrepagataCompletedFragment();
        Bundle args = new Bundle();
        args.putString("SIMULATION_OP_ID", idOpSicurezza);
        args.putString("MODALITA_GENERAZIONE_OTP_SW", modalitaGenerazioneOTPSW);
        args.putString("transactionCode", noticeUniqueId);
        args.putString("chiaveOperazione", chiaveOperazione);
        args.putString("cardName", cardName);
        args.putString("idRapporto", idRapporto);
        args.putFloat("importo", importo);
        args.putString("intestatario", intestatario);
        args.putString(idOpKey,opId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getActivity()!=null){
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_ricariche),
                    getString(R.string.tealium_flusso_name_ricarica_prepagata),
                    getString(R.string.tealium_step_name_esito_positivo));
        }

        if(getArguments() != null) {
            this.transactionCode = getArguments().getString("transactionCode");
            this.cardName = getArguments().getString("cardName");
            this.idRapporto = getArguments().getString("idRapporto");
            // A missing amount becomes 0f, and that value then goes to the commercial-messages
            // context data.
            this.importo = getArguments().getFloat("importo", 0f);
            this.intestatario = getArguments().getString("intestatario");
        }

        if(cardName == null) {
            // An empty name keeps String.format in the title from printing "null" for the card
            // name.
            cardName = "";
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ricarica_prepagata_completed_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The outer try wraps all view setup, so a failure in any step is only logged. The steps
        // after it are skipped, for example when the host is not a RicaricheActivity and the cast
        // fails.
        try {
        Resources resources = getResources();
            Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
            setupToolbar(resources, toolbar);

            final TextView riepilogoView = (TextView)view.findViewById(R.id.riepilogo_ricariche_completato);
            TextView titolRicaricaPrepagataCompletato = (TextView)view.findViewById(R.id.ricarica_prepagata_titolo_completato);

            if(transactionCode == null){
                // Two spaces replace a missing code, so the summary still formats and the
                // clickable-text helper gets a non-null code. onActivityCreated still reads the
                // original argument, not this placeholder.
                transactionCode = "  ";
            }

            try {
                String titoloRicaricaPrepagataCompletato = getString(R.string.ricarica_prepagata_completato);
                titolRicaricaPrepagataCompletato.setText(String.format(titoloRicaricaPrepagataCompletato, cardName));
                String tempRiepilogo = getString(R.string.riepilogo_ricarica_prepagata_completato);

                // The template's first placeholder gets the transaction code and the second the
                // literal word "ARCHIVIO". The HTML line breaks are then turned into newlines and
                // a trailing space is added before the text is made clickable.
                tempRiepilogo = String.format(tempRiepilogo, transactionCode, "ARCHIVIO");
                tempRiepilogo = tempRiepilogo.replaceAll("<br />", "\n");
                tempRiepilogo += " ";
                riepilogoText = tempRiepilogo;

                // ArchiveUtils builds the spannable from the full summary and the transaction
                // code, under the label "RICARICA PREPAGATA".
                riepilogoSpannable = ArchiveUtils.createArchiveClickableText("RICARICA PREPAGATA",getActivity(), riepilogoText,transactionCode);

                // LinkMovementMethod is what makes clickable spans in a TextView respond to taps;
                // without it the archive link would show but do nothing.
                riepilogoView.setMovementMethod(LinkMovementMethod.getInstance());
                riepilogoView.setText(riepilogoSpannable);


            }catch(Exception e){
                LogUtils.logError("RICARICHE", "Errore nel parsing della frase di riepilogo");
            }

            // Users arriving from the pre-login path lose the whole button row. The listeners
            // below are still attached to the hidden views.
            if(Repository.getInstance().isUserFromPreLogin2()){
                View buttonsContainer = view.findViewById(R.id.riepilogo_buttons_layout);
                buttonsContainer.setVisibility(View.GONE);
            }

                View condividi = view.findViewById(R.id.ricarica_condividi);
                condividi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Shares whatever text the view currently shows. If the summary step
                        // failed, that is the layout's own text.
                        if(riepilogoView != null && riepilogoView.getText() != null){
                            shareText(riepilogoView.getText().toString());
                        }
                    }
                });

                View newRicarica = view.findViewById(R.id.ricarica_new_payment);
                newRicarica.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNewPayment();
                    }
                });


                View button = view.findViewById(R.id.add_beneficiario);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addBeneficiario();
                    }
                });


                View action2 = view.findViewById(R.id.ricarica_cellulare_back_to_la_mia_situazione);
                action2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        backToLaMiaSituazione();
                    }
                });


            // While a confirmation is still pending, the add-payee button is hidden even though
            // its listener is already set.
            if (((RicaricheActivity)getActivity()).isConfirmationPending()){
                View buttonBeneficiario = view.findViewById(R.id.add_beneficiario);
                buttonBeneficiario.setVisibility(View.GONE);
            }


            MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView) view.findViewById(R.id.messaggi_commerciali_webview);
                if( messaggiCommercialiView != null) {
                    RTDMContextData contextData = new RTDMContextData();
                    LogUtils.logInfo("RicaricaPrepagataCompletedFragment", "setting ContextData...");
                    // The commercial-messages context gets the amount, holder, card name as card
                    // type and a fixed "OK" outcome, since this screen only appears after success.
                    contextData.setIMPORTO(importo);
                    contextData.setINTESTATARIO(intestatario);
                    contextData.setTIPOCARTA(cardName);
                    contextData.setESITO("OK");
                    messaggiCommercialiView.setContextData(contextData);
                }
            }catch(Exception e){
                LogUtils.logThrowable(e);
            }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Class.cast throws ClassCastException if the host is not an AbstractCardFluxActivity, and
        // this line sits outside any try.
        AbstractCardFluxActivity activity = AbstractCardFluxActivity.class.cast(getActivity());
        activity.setFlowOptions(true,true);
        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) getActivity().getSystemService(Context.ACCESSIBILITY_SERVICE);
            // Hands the contact stored on the activity back to its actions listener, tagged
            // "RIC_PREP". Nothing is selected when no contact was picked.
            Contatto contatto = ((RicaricheActivity) getActivity()).getContact();
            if (contatto != null) {
                ((RicaricheActivity) getActivity()).getActionsListener().selectContact(contatto, "RIC_PREP");
            }
        }catch(Exception e){
            LogUtils.logError("Ricariche","Exception on activity created: "+e.getMessage());
        }
        try{
            // Saving is attempted only when a relationship id was passed in, and then only when
            // the cache holds a pair for this operation id. Otherwise no save call is made.
            if(this.idRapporto!=null) {

                String opID = getArguments().getString(idOpKey);
                String ricordamiDiJSON = null;
                String ricordamiDiMSG = null;
                Pair<String,String> recoveredValues = RicordamiDiUtils.pairCache.get(opID);
                if (recoveredValues!=null) {
                    ricordamiDiJSON = recoveredValues.first;
                    ricordamiDiMSG = recoveredValues.second;
                    // The cached JSON is the request model. getJSONObject throws when
                    // "transactionDataConfirm" is missing, which lands in the catch below and
                    // skips the save.
                    JSONObject jsonModel = new JSONObject(recoveredValues.first);
                    JSONObject transactionDataConfirm = jsonModel.getJSONObject("transactionDataConfirm");
                    if(transactionDataConfirm!=null){
                        // Adds the confirmed operation key and the transaction code from the
                        // arguments. The JSON is re-serialized so the saved copy carries the real
                        // identifiers of this completed top-up.
                        transactionDataConfirm.put("chiaveOperazione",getArguments().getString("chiaveOperazione"));
                        transactionDataConfirm.put("noticeUniqueId",getArguments().getString("transactionCode"));
                        ricordamiDiJSON = jsonModel.toString();
                    }
                    // The security operation id and OTP mode come straight from the factory
                    // arguments. The activity's fragment listener performs the save, with
                    // "cardrecharge" given as both type strings.
                    ServiceSaveOperation.CRNewParams params = new ServiceSaveOperation.CRNewParams();
                    params.idOpSicurezza = getArguments().getString("SIMULATION_OP_ID");
                    params.modalitaGenerazioneOTPSW = getArguments().getString("MODALITA_GENERAZIONE_OTP_SW");
                    ((RicaricheActivity) getActivity()).getFragmentActionsListener().saveTopUpOperation(getActivity(), params, this.idRapporto, "cardrecharge", getArguments().getString("chiaveOperazione"), "cardrecharge", ricordamiDiJSON, ricordamiDiMSG);
                }
            }
        }catch(Exception px){
            LogUtils.logError("RicPrepagataCompleted",getClass().getSimpleName()+"ERROR saveOperationForFrequentOperations :"+px.getMessage());
            LogUtils.logThrowable(px);
        }
        // This cast and the to-do deletion sit outside both try blocks, so they run even when the
        // contact or save steps failed.
        ListaToDo.SimpleListaToDo sltd = RicaricheActivity.class.cast(getActivity()).getListaToDoDetail();

        if (sltd != null) {
            String itemId = sltd.itemId;
            // Deletes the to-do entry this top-up came from, by its item id. It is skipped when
            // the flow was not started from a to-do.
            Repository.getInstance().eliminaOperazione(getActivity(), itemId);
        }
    }

    /**
     * Contract callbacks with no effect on this screen: context, cuts, operators and OTP updates
     * arrive after the payment is done.
     */
    @Override
    public void showContext(ContextPojo responseContext) {

    }

    @Override
    public void showTagli(ResponseGetListaTagliNetwork responseGetListaTagliNetwork) {

    }


    @Override
    public void bindActionsListener(RicaricheContracts.ActionsListener actionsListener) {
        // Binding an actions listener to this fragment closes the hosting activity, after any
        // running shared-element transition.
        getActivity().supportFinishAfterTransition();
    }

    @Override
    public void showOperatori(ResponseGetListaOperatoriNetwork responseGetListaOperatoriNetwork) {

    }

    @Override
    public void onSilentOtpGenerated(String otp) {

    }


    @Override
    public void unbindActionsListener(RicaricheContracts.ActionsListener actionsListener) {

    }

    @Override
    public String getSaveKoMessage() {
        // Supplies the prepaid-top-up failure text that the contract asks for.
        return getString(R.string.save_operation_ricarica_prepagata_ko);
    }

    /**
     * Same home navigation as the failure screen: CLEAR_TOP drops the top-up flow above an
     * existing HomeActivity.
     */
    private void backToLaMiaSituazione(){
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }


    private void addBeneficiario(){
        // The add-payee action needs a picked contact. Without one the tap does nothing.
        Contatto pickContact = ((RicaricheActivity)getActivity()).getContact();
        if(pickContact != null){
            Intent intent = new Intent(getActivity(), AddressbookActivity.class);
            // Opens the address book in add-contact mode, with the contact passed as a Parcelable
            // under "ADDRESSBOOK_PICK_CONTACT_FIELD".
            intent.putExtra("ADDESSBOOK_MODE", AddressbookActivity.ADDRESSBOOK_MODE.ADD_CONTACT);
            Bundle args = new Bundle();
            args.putParcelable("ADDRESSBOOK_PICK_CONTACT_FIELD", pickContact);
            intent.putExtras(args);
            startActivity(intent);
        }
    }

    private void startNewPayment(){
        Intent intent = new Intent(getActivity(), RicaricheActivity.class);
        Bundle extras = new Bundle();
        // The landing mode is wrapped in a Bundle that is itself stored under "LANDING_MODE". The
        // receiver must read that Bundle first, then the serializable inside it.
        extras.putSerializable("LANDING_MODE", RicaricheActivity.LANDING_MODE.RICARICA_PREPAGATA);
        intent.putExtra("LANDING_MODE", extras);

        getActivity().overridePendingTransition(0, 0);
        // The current activity is finished without animation before the new one starts, so back
        // navigation does not return to this result screen.
        getActivity().finish();
        startActivity(intent);
    }

    private void shareText(String text){
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Both branches add NEW_DOCUMENT, and older devices also get NEW_TASK. The text is sent as
        // plain text to any app that handles ACTION_SEND.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(intent);
    }



    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);

        TextView confirmButton = (TextView)toolbar.findViewById(R.id.toolbar_confirm_button);
        TextView cancelButton = (TextView)toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.GONE);

        confirmButton.setText(getString(R.string.ricarica_eseguita));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the failure screen, confirm goes through onBackPressed, so the activity's
                // back handling decides what happens.
                getActivity().onBackPressed();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Announces title, outcome and completion as one comma-separated phrase for accessibility
        // services each time the screen resumes.
        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.ricariche)+","+getString(R.string.esito_content_descr)+", "+getString(R.string.caricamento_coompletato_content_description)));
    }
}
