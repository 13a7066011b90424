/*
 * Shows the outcome screen of a tax payment, which is either an F24 payment (simplified or
 * ordinary response) or a vehicle tax payment, and records a successful F24 operation. Static
 * factories pack the payment response and its identifiers into the fragment arguments. onCreate
 * reads the exit code and, on success, copies the display fields out of the response.
 * onViewCreated uses those fields for the share texts, analytics and the choice of visible button
 * group. onActivityCreated runs only on first creation: it saves the operation through the
 * activity's listener and deletes the pending to-do item, and isOperationOk decides success at
 * every step.
 */
package com.velvonia.presentation.fragment.tasse;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.ApplicationInstance;
import com.velvonia.R;
import com.velvonia.applogic.contracts.TasseContracts;
import com.velvonia.applogic.utils.ArchiveUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.StringUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.ricordami.RicordamiDiUtils;
import com.velvonia.model.Repository;
import com.velvonia.model.networking.services.f24.ResponseF24OrdinarioPaymentExecution;
import com.velvonia.model.networking.services.f24.ResponseF24PaymentExecution;
import com.velvonia.model.networking.services.listaToDo.ListaToDo;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.saveOperation.ServiceSaveOperation;
import com.velvonia.model.networking.services.vehiclelicencefeeexecution.ResponseVehicleLicenceFeeExecution;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.RevocheActivity;
import com.velvonia.presentation.activity.TasseActivity;
import com.velvonia.presentation.utils.ShareUtils;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.TrackStepsView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Must be hosted by a TasseActivity, because repeatOperation and onActivityCreated cast
 * getActivity() to it and would throw ClassCastException under any other host.
 */
public class TasseCompletedFragment extends TassePageFragment {

    public final static String TAG = TasseCompletedFragment.class.getSimpleName();

    private Toolbar toolbar;

    /**
     * 0 selects the F24 flows and 1 selects vehicle tax. In onCreate any value other than 1
     * follows the F24 path, while the other switches handle only 0 and 1.
     */
    private int operationType;

    /**
     * Set to the generic failure text in onCreate, replaced by an "errorMessage" argument if
     * present, and shown only when the operation failed.
     */
    private String subtitle;

    /**
     * Filled by loadShareTexts only on success. They stay null on failure or for an operationType
     * other than 0 and 1.
     */
    private String shareSubject;
    private String shareText;

    private View rootView;
    private LinearLayout infoContainer;
    private TrackStepsView trackStepsView;

    /**
     * Raw outcome from the response. isOperationOk compares it to "OK" ignoring case, so "ok" also
     * counts as success.
     */
    private String exitCode;
    private String transactionCode;
    private String rapportoId;

    private String payerName;
    private String plate;
    private BigDecimal amount;
    private long paymentDate;
    private String serviceDescription;
    private String vehicleType;
    private String validityPeriod;
    private String expiryDate;

    /**
     * Typed as Parcelable because it holds either F24 response class. trackTealiumEvent later uses
     * instanceof on it to tell the ordinary flow from the simplified one.
     */
    private Parcelable response;
    private ResponseVehicleLicenceFeeExecution vehicleLicenceFeeResponse;

    private String summaryText;
    private SpannableString summarySpannable;

    /**
     * Used only to append the current day, in the day.month.year pattern with the device's default
     * locale, to the F24 summary text.
     */
    SimpleDateFormat dateFormat3 = new SimpleDateFormat("dd.MM.yyyy", Locale.getDefault());

    /**
     * Builds the fragment for a simplified F24 result. It stores the security-operation and OTP
     * parameters, the reminder timestamp and the identifiers that onActivityCreated later merges
     * into the saved JSON. The "save_operation_step" key set here is what enables saving in
     * onActivityCreated. getPayload() is dereferenced without a check, so a response with a null
     * payload throws here.
     */
    public static TasseCompletedFragment newF24Instance(String simulationOpId, String modalitaGenerazioneOtpSw, String ricordamiDiTimestamp, ResponseF24PaymentExecution f24PaymentResult, String rapportoId) {
        Bundle arguments = new Bundle();
        TasseCompletedFragment fragment = new TasseCompletedFragment();
        arguments.putInt("operationType", 0);
        arguments.putString("rapportoId",rapportoId);
        arguments.putString("save_operation_step","f24");
        arguments.putParcelable("response", f24PaymentResult);
        arguments.putString("exitCode",f24PaymentResult.getExitCode());
        arguments.putString("SIMULATION_OP_ID",simulationOpId);
        arguments.putString("MODALITA_GENERAZIONE_OTP_SW",modalitaGenerazioneOtpSw);
        arguments.putString("RICORDAMI_DI_TIMESTAMP", ricordamiDiTimestamp);
        arguments.putString("ID_DELEGA", f24PaymentResult.getIdDelega());
        arguments.putString("NOTICE_UNIQUE_ID", f24PaymentResult.getPayload().getNoticeUniqueId());
        if(f24PaymentResult.getPayload().getEsitoOperazione() != null) {
            // Left out when there is no esitoOperazione, so getString later returns null for this
            // key.
            arguments.putString("CHIAVE_OPERAZIONE", f24PaymentResult.getPayload().getEsitoOperazione().getChiaveOperazione());
        }
        // The trimmed operation key, for example " K1 " becomes "K1", or "" when there is no
        // esitoOperazione. An empty value makes onActivityCreated skip the save.
        arguments.putString("transactionCode",f24PaymentResult.getPayload().getEsitoOperazione()!=null? f24PaymentResult.getPayload().getEsitoOperazione().getChiaveOperazione().trim():"");
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Same arguments as newF24Instance but for the ordinary F24 response type. onCreate and
     * trackTealiumEvent tell the two apart only by the runtime class of "response".
     */
    public static TasseCompletedFragment newF24OrdinarioInstance(String simulationOpId, String modalitaGenerazioneOtpSw, String ricordamiDiTimestamp, ResponseF24OrdinarioPaymentExecution f24PaymentResult, String rapportoId) {
        Bundle arguments = new Bundle();
        TasseCompletedFragment fragment = new TasseCompletedFragment();
        arguments.putInt("operationType", 0);
        arguments.putString("rapportoId",rapportoId);

        arguments.putString("SIMULATION_OP_ID",simulationOpId);
        arguments.putString("MODALITA_GENERAZIONE_OTP_SW",modalitaGenerazioneOtpSw);

        arguments.putString("save_operation_step","f24");
        arguments.putParcelable("response", f24PaymentResult);
        arguments.putString("exitCode",f24PaymentResult.getExitCode());
        arguments.putString("RICORDAMI_DI_TIMESTAMP", ricordamiDiTimestamp);
        arguments.putString("ID_DELEGA", f24PaymentResult.getIdDelega());
        arguments.putString("NOTICE_UNIQUE_ID", f24PaymentResult.getPayload().getNoticeUniqueId());
        if(f24PaymentResult.getPayload().getEsitoOperazione() != null) {
            arguments.putString("CHIAVE_OPERAZIONE", f24PaymentResult.getPayload().getEsitoOperazione().getChiaveOperazione());
        }
        arguments.putString("transactionCode",f24PaymentResult.getPayload().getEsitoOperazione()!=null? f24PaymentResult.getPayload().getEsitoOperazione().getChiaveOperazione().trim():"");
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Vehicle tax factory. It sets no "save_operation_step" and no reminder or delegation keys, so
     * onActivityCreated never saves this operation. The transaction code is stored untrimmed.
     */
    public static TasseCompletedFragment newBolloAutoInstance(String simulationOpId, String modalitaGenerazioneOtpSw, ResponseVehicleLicenceFeeExecution paymentResult, String rapportoId) {
        Bundle arguments = new Bundle();
        TasseCompletedFragment fragment = new TasseCompletedFragment();
        arguments.putInt("operationType", 1);
        arguments.putString("rapportoId",rapportoId);

        arguments.putString("SIMULATION_OP_ID",simulationOpId);
        arguments.putString("MODALITA_GENERAZIONE_OTP_SW",modalitaGenerazioneOtpSw);

        arguments.putParcelable("response", paymentResult);
        arguments.putString("exitCode",paymentResult.getExitCode());
        arguments.putString("transactionCode", paymentResult.getPayload().getChiaveOperazione());
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tasse_completed_page, container, false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getInt returns 0 when the key is missing, which falls into the F24 path.
        operationType = getArguments().getInt("operationType");
        // Bundle.getString with a default also returns "" when the stored value is null, so a null
        // exit code from the response becomes "" and counts as failure.
        exitCode = getArguments().getString("exitCode","");
        rapportoId = getArguments().getString("rapportoId","");
        transactionCode = getArguments().getString("transactionCode","");

        subtitle = getString(R.string.failed_operation_subtitle);

        // The display fields are read only on success, so on failure payerName, amount and the
        // rest stay unset. They are used only by loadShareTexts, which also runs only on success.
        if (isOperationOk()) {
            switch (operationType) {
                // Covers operationType 0 and any value other than 1. A response of neither F24
                // class would throw ClassCastException on the cast below.
                default:
                    response = getArguments().getParcelable("response");

                    if (response instanceof ResponseF24OrdinarioPaymentExecution) {
                        ResponseF24OrdinarioPaymentExecution responseF24PaymentExecution = (ResponseF24OrdinarioPaymentExecution) response;
                        // Name parts that are null become empty, joined by one space: nome "X"
                        // with a null cognome gives "X ", and both null gives " ".
                        if(responseF24PaymentExecution.getPayload().getDatiContribuente()!=null){
                            String nome=responseF24PaymentExecution.getPayload().getDatiContribuente().getNome();
                            String cognome=responseF24PaymentExecution.getPayload().getDatiContribuente().getCognome();
                            payerName = (nome==null?"":nome)+" "+(cognome==null?"":cognome);
                        }else{
                            payerName = "";
                        }

                        amount = responseF24PaymentExecution.getPayload().getSaldoFinale();
                        paymentDate = responseF24PaymentExecution.getPayload().getDataPagamento();
                    }else {
                        // Unlike the ordinary branch, this one checks the payload for null and
                        // then falls back to an empty name, a zero amount and a date of 0.
                        ResponseF24PaymentExecution responseF24PaymentExecution = (ResponseF24PaymentExecution) response;
                        if(responseF24PaymentExecution.getPayload()!=null){
                            if(responseF24PaymentExecution.getPayload().getDatiContribuente()!=null){
                                String nome=responseF24PaymentExecution.getPayload().getDatiContribuente().getNome();
                                String cognome=responseF24PaymentExecution.getPayload().getDatiContribuente().getCognome();
                                payerName = (nome==null?"":nome)+" "+(cognome==null?"":cognome);
                            }else{
                                payerName = "";
                            }

                            amount = responseF24PaymentExecution.getPayload().getSaldoFinale();
                            paymentDate = responseF24PaymentExecution.getPayload().getDataPagamento();
                        }else{
                            payerName = "";
                            amount = new BigDecimal(0);
                            paymentDate = 0l;
                        }

                    }
                    break;
                // Every getter in this chain is dereferenced without null checks, so the vehicle
                // response must carry vehicle, type, authority and payment data.
                case 1:
                    vehicleLicenceFeeResponse = getArguments().getParcelable("response");

                    plate = vehicleLicenceFeeResponse.getPayload().getVeicolo().getTarga();
                    serviceDescription = vehicleLicenceFeeResponse.getPayload().getEnte().getDescrizioneServizio();
                    vehicleType = vehicleLicenceFeeResponse.getPayload().getVeicolo().getTipo().getDescrizione();
                    // Number of months with an Italian suffix, for example 12 becomes "12 mesi".
                    // The expiry is month and year joined by "/".
                    validityPeriod = vehicleLicenceFeeResponse.getPayload().getPeriodoValidita() + " mesi";
                    expiryDate = vehicleLicenceFeeResponse.getPayload().getMeseScadenza() + "/" + vehicleLicenceFeeResponse.getPayload().getAnnoScadenza();

                    amount = vehicleLicenceFeeResponse.getPayload().getPagamento().getImportoTotaleOperazione();
                    paymentDate = vehicleLicenceFeeResponse.getPayload().getPagamento().getDataContabile();
                    break;
            }
        }

        // Checked after the success branch, so it overrides the default failure subtitle whatever
        // the outcome, although the subtitle is only displayed on failure.
        if (getArguments().containsKey("errorMessage")) {
            subtitle = getArguments().getString("errorMessage");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run after onCreate has filled the payment fields, because the share texts are built
        // from them.
        if (isOperationOk()) {
            loadShareTexts();
        }

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        setupToolbar(getResources(), toolbar);

        // Both calls read exitCode and operationType, which onCreate has already set.
        // setCommercialMessageContext looks its view up through getView().
        trackTealiumEvent();
        setCommercialMessageContext();

        TextView titleTextView = (TextView) view.findViewById(R.id.operazione_completata_textView);
        TextView subtitleTextView = (TextView) view.findViewById(R.id.riepilogo_completato);
        ImageView outcomeImageView = (ImageView) view.findViewById(R.id.image);
        LinearLayout callToActionOK = (LinearLayout) view.findViewById(R.id.tasse_completed_action_call_ok_0);
        LinearLayout callToActionOKBollo = (LinearLayout) view.findViewById(R.id.tasse_completed_action_call_ok_bollo);
        LinearLayout callToActionOK1 = (LinearLayout) view.findViewById(R.id.tasse_completed_action_call_ok_1);

        LinearLayout callToActionKO = (LinearLayout) view.findViewById(R.id.tasse_completed_action_call_ko);



        view.findViewById(R.id.tasse_new_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartActivity();
            }
        });

        view.findViewById(R.id.tasse_new_payment_bollo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                restartActivity();
            }
        });

        view.findViewById(R.id.tasse_condividi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSummary(shareSubject, shareText);
            }
        });
        view.findViewById(R.id.tasse_condividi_bollo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareSummary(shareSubject, shareText);
            }
        });
        view.findViewById(R.id.tasse_revoca).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openRevoche();
            }
        });


        view.findViewById(R.id.tasse_back_to_la_mia_situazione).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });
        view.findViewById(R.id.tasse_la_mia_situazione_bollo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });

        view.findViewById(R.id.tasse_ripeti_operazione).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repeatOperation();
            }
        });
        view.findViewById(R.id.tasse_la_mia_situazione).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToHome();
            }
        });

        // Exactly one button group ends up visible per branch. On success with an operationType
        // other than 0 or 1 no branch matches and the layout defaults remain.
        if (operationType == 1 && isOperationOk()) {
                // The format string takes the transaction code and the literal "ARCHIVIO". HTML
                // line breaks are turned into newlines because the text is set as plain spannable
                // text.
                summaryText = String.format(getString(R.string.riepilogo_operazione_completata_bollo), transactionCode, "ARCHIVIO");
                summaryText = summaryText.replaceAll("<br />", "\n");
                summarySpannable = ArchiveUtils.createArchiveClickableText("BOLLO AUTO", getActivity(), summaryText, transactionCode);
                // Needed so that the clickable spans created by ArchiveUtils respond to taps.
                // Without it the archive link would render but do nothing.
                subtitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
                subtitleTextView.setText(summarySpannable);

                callToActionOK.setVisibility(View.GONE);
                callToActionOKBollo.setVisibility(View.VISIBLE);
                callToActionOK1.setVisibility(View.GONE);
                callToActionKO.setVisibility(View.GONE);

        } else if (operationType == 0  && isOperationOk()) {
            summaryText = String.format(getString(R.string.riepilogo_operazione_completata_f24), transactionCode, "ARCHIVIO");
            summaryText = summaryText.replaceAll("<br />", "\n");
            // Appends the current device date, not the payment date from the response.
            summaryText = summaryText + " " + dateFormat3.format(new Date(System.currentTimeMillis()));
            summarySpannable = ArchiveUtils.createArchiveClickableText("F24", getActivity(), summaryText, transactionCode);
            subtitleTextView.setMovementMethod(LinkMovementMethod.getInstance());
            subtitleTextView.setText(summarySpannable);

            callToActionOK.setVisibility(View.VISIBLE);
            callToActionOK1.setVisibility(View.VISIBLE);
            callToActionOKBollo.setVisibility(View.GONE);
            callToActionKO.setVisibility(View.GONE);
        } else if (!isOperationOk()) {
            titleTextView.setText(getString(R.string.failed_operation_title));
            subtitleTextView.setText(subtitle);

            callToActionKO.setVisibility(View.VISIBLE);
            callToActionOK.setVisibility(View.GONE);
            callToActionOKBollo.setVisibility(View.GONE);
            callToActionOK1.setVisibility(View.GONE);
            outcomeImageView.setImageResource(R.drawable.icon_esito_negativo);
        }


        rootView = view;
        trackStepsView = (TrackStepsView) view.findViewById(R.id.completed_step_view);
        infoContainer = (LinearLayout) view.findViewById(R.id.info_container);

        // Sent after all content is set so that accessibility services start from the toolbar.
        toolbar.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);

    }

    private void openRevoche() {
        Intent intent = new Intent(getActivity(), RevocheActivity.class);
        startActivity(intent);
    }

    /**
     * Lets the activity's listener reset the flow state without leaving the activity, unlike
     * restartActivity, which relaunches it.
     */
    private void repeatOperation() {
        ((TasseActivity) getActivity()).getActionsListener().clearState();
    }


    /**
     * The final page offers no cancel. The confirm button is relabelled to the close text, and its
     * action is handled by submit.
     */
    @Override
    public void setupToolbar(Resources resources, Toolbar toolbar) {
        super.setupToolbar(resources, toolbar);

        TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);

        cancelButton.setVisibility(View.GONE);

        confirmButton.setText(getString(R.string.chiudi_finale));
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A non-null saved state means the fragment is being recreated, so returning here keeps
        // the save and the to-do deletion from running a second time.
        if (savedInstanceState != null) {
            return;
        }

        // All three conditions are required. Only the F24 factories put "save_operation_step", so
        // vehicle tax results and failed or keyless operations are never saved.
        if(!StringUtils.isBlank(getArguments().getString("transactionCode")) && isOperationOk() && getArguments().containsKey("save_operation_step")) {

            // Both stay empty when the cache has no entry for the timestamp, and saveOperation
            // then receives empty strings.
            String result = "";
            String programmedRecordKey = "";
            String timeStamp = getArguments().getString("RICORDAMI_DI_TIMESTAMP");

            // The cache entry keyed by the reminder timestamp holds the request JSON as first and
            // the programmed record key as second. A null timestamp simply finds no entry in a
            // hash-based cache.
            Pair<String,String> resultProgrammedRecordKey = RicordamiDiUtils.pairCache.get(timeStamp);

            if(resultProgrammedRecordKey!=null) {
                result = resultProgrammedRecordKey.first;
                programmedRecordKey =resultProgrammedRecordKey.second;
                // getJSONObject throws when "transactionDataConfirm" is missing or the text is not
                // valid JSON. The catch then leaves result as the original unmodified string, so
                // saving continues.
                try {
                    JSONObject jsonObj = new JSONObject(resultProgrammedRecordKey.first);
                    JSONObject jsonObjTransactionDataConfirm = jsonObj.getJSONObject("transactionDataConfirm");
                    if (jsonObjTransactionDataConfirm != null) {
                        // With org.json, putting a null value removes the key, so a missing
                        // CHIAVE_OPERAZIONE argument drops "chiaveOperazione" from the JSON
                        // instead of writing null.
                        jsonObjTransactionDataConfirm.put("idDelega", getArguments().getString("ID_DELEGA"));
                        jsonObjTransactionDataConfirm.put("chiaveOperazione", getArguments().getString("CHIAVE_OPERAZIONE"));
                        jsonObjTransactionDataConfirm.put("noticeUniqueId", getArguments().getString("NOTICE_UNIQUE_ID"));

                        result = jsonObj.toString();
                    }
                }catch (Exception e){
                    LogUtils.logError(TAG,getClass().getSimpleName() + "ERROR saveOperationForFrequentOperations :"+e.getMessage());
                    LogUtils.logThrowable(e);
                }
            }

            // Carries the security-operation id and OTP generation mode passed to the factory.
            ServiceSaveOperation.CRNewParams crNewParams = new ServiceSaveOperation.CRNewParams();
            crNewParams.idOpSicurezza = getArguments().getString("SIMULATION_OP_ID");
            crNewParams.modalitaGenerazioneOTPSW = getArguments().getString("MODALITA_GENERAZIONE_OTP_SW");


            // "taxes" is the fixed category, and the step argument is always "f24" here because
            // only the F24 factories set it.
            TasseActivity.class.cast(getActivity()).getActionsListener().saveOperation(getActivity(), crNewParams, rapportoId, "taxes", getArguments().getString("transactionCode"),getArguments().getString("save_operation_step"), result, programmedRecordKey);
        }

        // Runs on success and on failure alike, once per first creation, and removes the to-do
        // item that started this payment if the activity has one.
        ListaToDo.SimpleListaToDo sltd = TasseActivity.class.cast(getActivity()).getDettaglioListaToDo();
        if(sltd!=null){
            String idOperazione = sltd.itemId;
            Repository.getInstance().eliminaOperazione(getActivity(),idOperazione);
        }

    }

    /**
     * Closes the host activity, letting any return transition run before it finishes.
     */
    @Override
    public void submit(TasseContracts.ActionsListener listener) {
        getActivity().supportFinishAfterTransition();
    }

    /**
     * The final page binds no actions to the listener.
     */
    @Override
    public void bindActions(TasseContracts.ActionsListener listener) {
    }

    /**
     * Relaunches the host activity with its own original intent, extras included, so the payment
     * flow starts over with the same entry data. CLEAR_TOP with NEW_TASK drops what sits above it
     * in the task.
     */
    private void restartActivity() {
        Intent intent = getActivity().getIntent();
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // Disabling the transition both before finish and before startActivity suppresses the exit
        // and the enter animation.
        getActivity().overridePendingTransition(0, 0);
        getActivity().finish();

        getActivity().overridePendingTransition(0, 0);
        startActivity(intent);
    }

    /**
     * Sends plain text through a system chooser titled "Condividi". Both flag branches add
     * FLAG_ACTIVITY_NEW_DOCUMENT, and only the older API path also adds FLAG_ACTIVITY_NEW_TASK.
     */
    private void shareSummary(String subject, String text) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(shareIntent, "Condividi"));
    }

    /**
     * CLEAR_TOP brings an existing HomeActivity to the front and finishes the activities above it,
     * including this flow, instead of stacking a new home screen.
     */
    private void goToHome() {
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Both texts depend on the session token and on the fields filled by onCreate. The F24 text
     * uses only payer, amount and date, and the vehicle tax text adds the vehicle details.
     */
    private void loadShareTexts() {
        switch (operationType) {
            case 0:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_f24), ApplicationInstance.getInstance().getSessionToken());
                shareText = ShareUtils.buildPaymentWithoutIdText(getContext(), ApplicationInstance.getInstance().getSessionToken(), payerName, amount, paymentDate);
                break;
            case 1:
                shareSubject = ShareUtils.formatTitle(getContext(), getString(R.string.condividi_operation_name_bollo_auto), ApplicationInstance.getInstance().getSessionToken());
                shareText = ShareUtils.buildVehicleTaxText(getContext(), ApplicationInstance.getInstance().getSessionToken(), plate, serviceDescription, vehicleType, validityPeriod, expiryDate, amount, paymentDate);
                break;
        }
    }


    /**
     * Sends exactly one analytics step per outcome. Success is split by flow, with the F24 flow
     * decided by the response class, and failure always uses the generic taxes flow with the
     * negative step.
     */
    protected void trackTealiumEvent() {
        TealiumUtils utils = new TealiumUtils(getContext());

        if (isOperationOk()){
            switch (operationType){
                case 0:
                    if (response instanceof ResponseF24OrdinarioPaymentExecution){
                        utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse),getString(R.string.tealium_flusso_name_f24_ordinario), getString(R.string.tealium_step_name_esito_positivo));
                    }else{
                        utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse),getString(R.string.tealium_flusso_name_f24_semplificato), getString(R.string.tealium_step_name_esito_positivo));
                    }
                    break;
                case 1:
                    utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse),getString(R.string.tealium_flusso_name_bollo_auto), getString(R.string.tealium_step_name_esito_positivo));
                    break;
            }
        }else{
            // On failure the flow is not distinguished, so F24 and vehicle tax failures are
            // tracked the same way.
            utils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_tasse),getString(R.string.tealium_flusso_name_tasse), getString(R.string.tealium_step_name_esito_negativo));
        }
    }

    /**
     * Tells the commercial-message view which campaign applies and whether the outcome is "OK" or
     * "KO". It does nothing when the layout has no such view.
     */
    private void setCommercialMessageContext() {
        MessaggiCommercialiView mc =
                (MessaggiCommercialiView) getView().findViewById(R.id.messaggi_commerciali_webview);
        if (mc != null) {
            // Stays null for an operationType other than 0 or 1, and is passed on as null in that
            // case.
            MessaggiCommercialiConstants.ActivationCode aCode = null;
            switch (operationType){
                case 0:
                    aCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_TSS_F24;
                    break;
                case 1:
                    aCode = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_TSS_BLLAUTO;
                    break;
            }

            RTDMContextData contextData = new RTDMContextData();
            String esito = isOperationOk() ? "OK" : "KO";
            LogUtils.logInfo(TAG, "setting ContextData for Esito " + esito);
            contextData.setESITO(esito);
            mc.setContextData(contextData, aCode);
        }
    }

    /**
     * A null or empty exit code means failure; only "OK" in any letter case means success.
     */
    private boolean isOperationOk(){
        return exitCode!=null && exitCode.equalsIgnoreCase("OK");
    }
}
