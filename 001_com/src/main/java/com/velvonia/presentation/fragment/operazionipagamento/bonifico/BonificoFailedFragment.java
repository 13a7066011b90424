/*
 * Shows the failure screen at the end of a bank transfer flow, for SEPA, international and
 * giroconto transfers. Two factory methods pack the arguments into a Bundle, and onCreate tells
 * the kinds apart by whether a request id is present. onViewCreated then sends the analytics step,
 * fills the title and error text, wires the buttons and sends a "KO" outcome to the
 * commercial-messages view. The toolbar, the close actions and submitOperation/bindActions leave
 * the screen through the host activity, and onOtpComplete resubmits the stored request id with a
 * new OTP.
 */
package com.velvonia.presentation.fragment.operazionipagamento.bonifico;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.contracts.bonifico.BonificoContracts;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.networking.services.messaggiCommerciali.MessaggiCommercialiConstants;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecution;
import com.velvonia.model.networking.services.transactionintexecution.RequestTransactionIntExecutionPayload;
import com.velvonia.model.networking.services.transactionintsimulation.RequestTransactionIntSimulation;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecution;
import com.velvonia.model.networking.services.transactionsepaexecution.RequestTransactionSepaExecutionPayload;
import com.velvonia.model.networking.services.transactionsepasimulation.RequestTransactionSepaSimulation;
import com.velvonia.presentation.activity.BonificoActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.fragment.CheckFragment;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.TrackStepsView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class BonificoFailedFragment extends BonificoPageFragment implements CheckFragment.CheckFragmentCallback, AccessibilityUtils.AccessibileView {

    private static final String TAG = BonificoFailedFragment.class.getSimpleName();

    private String errorMessage;
    private TextView errorText;
    private TextView operationCompletedText;
    /**
     * Request id of the failed SEPA or international operation, resent with a new OTP in
     * onOtpComplete; null for a giroconto.
     */
    private String sepaRequestId;
    private boolean isInstantPayment;
    private boolean fromPelogin;
    private boolean isSepa;
    private boolean isContoTerzi;
    /**
     * Set to true in onCreate only when the arguments carry no "sepaRequest" id.
     */
    private boolean isGiroconto = false;
    private boolean isAgevolazioniFiscali;
    /**
     * Read in onCreate with a default of 0; only the value 4 set by newSepaInstance changes the
     * toolbar in setupToolbar.
     */
    private int operationType;

    private BigDecimal importo;
    private String causale;
    private String idAddebito;
    private String idAccredito;

    /**
     * Toolbar, step view and text container are assigned in onViewCreated, so
     * getAccessibilityDescription only works once the view exists.
     */
    Toolbar toolbar;

    TrackStepsView trackSteps;

    LinearLayout textContainer;

    @Override
    public List getAccessibilityDescription() {
        // Collects texts in reading order: toolbar title, toolbar button, the step view's own
        // texts, then every text in the body container.
        List fragmentElementsDesc = new ArrayList();

        TextView toolbarTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        Button toolbarCancelButton = (Button) toolbar.findViewById(R.id.toolbar_confirm_button);
        fragmentElementsDesc.add(toolbarTextView.getText());
        fragmentElementsDesc.add(toolbarCancelButton.getText());
        fragmentElementsDesc.addAll(trackSteps.getAccessibilityDescription());
        fragmentElementsDesc.addAll(AccessibilityUtils.collectAccessibilityText((ViewGroup) textContainer));
        return fragmentElementsDesc;
    }

    /**
     * When fromMenu is false no "operationType" is stored, so onCreate reads the default 0. A null
     * requestId makes onCreate treat the screen as a giroconto.
     */
    public static BonificoFailedFragment newSepaInstance(String errorMessage, String requestId,
                                                         boolean isSepa, boolean isContoTerzi, boolean isAgevolazioniFiscali, boolean isInstantPayment, boolean fromMenu, boolean fromPelogin) {

        BonificoFailedFragment fragment = new BonificoFailedFragment();

        Bundle bundle = new Bundle();
        bundle.putString("errrorMessage", errorMessage);
        bundle.putString("sepaRequest", requestId);
        bundle.putBoolean("isSepa", isSepa);
        bundle.putBoolean("mIsContoTerzi", isContoTerzi);
        bundle.putBoolean("mIsAgevolazioniFiscali", isAgevolazioniFiscali);
        bundle.putBoolean("isInstantPayment", isInstantPayment);
        if(fromMenu) {
            bundle.putInt("operationType", 4);
        }
        bundle.putBoolean("fromPelogin", fromPelogin);

        fragment.setArguments(bundle);

        return fragment;
    }


    /**
     * Stores no "sepaRequest" key, which is how onCreate recognises a giroconto. The two account
     * names are stored but never read back in this class.
     */
    public static BonificoFailedFragment newGiroContoInstance(String errorMessage, BigDecimal importo, String causale, String nameRapportoAddebito, String nameRapportoAccredito, String idAddebito, String idAccredito, boolean isAgevolazioniFiscali, boolean isInstantPayment) {

        BonificoFailedFragment fragment = new BonificoFailedFragment();

        Bundle bundle = new Bundle();
        bundle.putBoolean("mIsAgevolazioniFiscali", isAgevolazioniFiscali);
        bundle.putString("errrorMessage", errorMessage);
        bundle.putSerializable("giroContoImporto", importo);
        bundle.putString("giroContoCausale", causale);
        bundle.putString("nameRapportoAddebito", nameRapportoAddebito);
        bundle.putString("nameRapportoAccredito", nameRapportoAccredito);
        bundle.putString("giroContoIdAddebito", idAddebito);
        bundle.putString("giroContoIdAccredito", idAccredito);
        bundle.putBoolean("isInstantPayment", isInstantPayment);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        isInstantPayment = getArguments().getBoolean("isInstantPayment", false);
        fromPelogin = getArguments().getBoolean("fromPelogin", false);
        operationType = getArguments().getInt("operationType");

        errorMessage = getArguments().getString("errrorMessage");

        // An empty message, or one containing "InternalError", is replaced with a fixed
        // service-unavailable text; a null message stays null.
        if(errorMessage != null && (errorMessage.isEmpty() || errorMessage.contains("InternalError"))) {
            errorMessage = "Ci scusiamo ma il servizio non è momentaneamente disponibile. Serve aiuto? Parla con la filiale online.";
        }

        isAgevolazioniFiscali = getArguments().getBoolean("mIsAgevolazioniFiscali");

        // A non-null request id marks a SEPA or international transfer. Any other case is handled
        // as a giroconto, and its amount, causale and account ids are restored instead.
        if(getArguments().getString("sepaRequest") != null) {

            sepaRequestId = getArguments().getString("sepaRequest");
            isSepa = getArguments().getBoolean("isSepa");
            isContoTerzi = getArguments().getBoolean("mIsContoTerzi");

        } else {  //giroconto

            isGiroconto = true;

            // A giroconto is never a third-party transfer, so sendContextData picks its activation
            // code only through isGiroconto.
            isContoTerzi = false;

            importo = (BigDecimal) getArguments().getSerializable("giroContoImporto");
            causale = getArguments().getString("giroContoCausale");

            idAccredito = getArguments().getString("giroContoIdAccredito");
            idAddebito = getArguments().getString("giroContoIdAddebito");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bonifico_failed_page, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TealiumUtils tealiumUtils = new TealiumUtils(getContext());
        // isSepa is checked first, then isGiroconto. A SEPA transfer reports the tax-relief flow
        // when isAgevolazioniFiscali is set, and otherwise the SEPA flow. Any remaining case is
        // reported as international.
        if(isSepa) {
            if(isAgevolazioniFiscali) {
                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico),
                        getString(R.string.tealium_flusso_name_bonifico_agevolazioni_fiscali),
                        getString(R.string.tealium_step_name_esito_negativo));
            } else {
                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico),
                        getString(R.string.tealium_flusso_name_bonifico_SEPA),
                        getString(R.string.tealium_step_name_esito_negativo));
            }
        } else if(isGiroconto){
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico),
                    getString(R.string.tealium_flusso_name_giroconto),
                    getString(R.string.tealium_step_name_esito_negativo));
        }
        else {
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_bonifico),
                    getString(R.string.tealium_flusso_name_bonifico_internazionale),
                    getString(R.string.tealium_step_name_esito_negativo));
        }

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        // operationType was already read in onCreate, so setupToolbar can decide here whether to
        // show the close icon.
        setupToolbar(getResources(), toolbar);
        ((TextView)toolbar.findViewById(R.id.toolbar_confirm_button)).setText(getString(R.string.chiudi_finale));

        operationCompletedText = (TextView) view.findViewById(R.id.operazione_completata_textView);

        if(isInstantPayment) {
            operationCompletedText.setText(getResources().getString(R.string.instant_payment_failed_title));
        }

        errorText = (TextView) view.findViewById(R.id.error_text_bonifico_failed);
        // For an instant payment the error text is overwritten right away with a fixed
        // description, so errorMessage is never shown in that case.
        errorText.setText(errorMessage);
        if(isInstantPayment) {
            errorText.setText(getResources().getString(R.string.instant_payment_failed_description));
        }


        view.findViewById(R.id.back_to_la_mia_situazione_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToHome();
            }
        });

        view.findViewById(R.id.bonifico_ripeti_operazione).setOnClickListener(new View.OnClickListener() {
            // Assumes the host is BonificoActivity; the cast fails in any other activity.
            @Override
            public void onClick(View view) {
                ((BonificoActivity)getActivity()).getActionsListener().clearFields();
            }
        });
        trackSteps = (TrackStepsView) view.findViewById(R.id.step_1);
        textContainer = (LinearLayout) view.findViewById(R.id.text_view_container);
        // Runs last because it looks up its view through getView(), which already returns the
        // inflated layout at this point.
        sendContextData();
    }

    private void sendContextData() {
        // Only third-party transfers and giroconti report an outcome. A giroconto replaces the
        // default third-party activation code, and both send ESITO "KO" when the view exists in
        // the layout.
        if (isContoTerzi || isGiroconto) {
            MessaggiCommercialiView mcWebView = (MessaggiCommercialiView) getView().findViewById(R.id.messaggi_commerciali_webview);
            if (mcWebView != null) {
                MessaggiCommercialiConstants.ActivationCode ACTIVATION_CODE = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_BON_TRZPRT;
                if (isGiroconto) {
                    ACTIVATION_CODE = MessaggiCommercialiConstants.ActivationCode.MOB_TKY_GRCNT;
                }
            RTDMContextData contextData = new RTDMContextData();
            LogUtils.logInfo(TAG, "setting ContextData for Esito KO");
                contextData.setESITO("KO");
                mcWebView.setContextData(contextData, ACTIVATION_CODE);
            }
        }
    }

    @Override
    public void setupToolbar(Resources res, Toolbar toolbar) {
        super.setupToolbar(res, toolbar);
        // Hides the cancel button. When operationType is 4 it also swaps the confirm button for a
        // close icon.
        final TextView confirmButton = (TextView) toolbar.findViewById(R.id.toolbar_confirm_button);
        final TextView cancelButton = (TextView) toolbar.findViewById(R.id.toolbar_cancel_button);
        cancelButton.setVisibility(View.GONE);
        confirmButton.setText(getString(R.string.chiudi_finale));
        if(operationType == 4) {
            confirmButton.setVisibility(View.GONE);
            toolbar.findViewById(R.id.close).setVisibility(View.VISIBLE);

            toolbar.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With more than one fragment in the manager, close behaves like back. With
                    // one left it finishes or goes back according to the fromPelogin argument.
                    if (getActivity().getSupportFragmentManager().getFragments().size() > 1) {
                        getActivity().onBackPressed();
                    } else {
                        Utils.finishOrGoBack(getArguments().getBoolean("fromPelogin", false), (Activity) getActivity());
                    }
                }
            });
        }
    }

    @Override
    public void onPinComplete(String pin) {}

    /**
     * Rebuilds an execution request from the new OTP and the stored request id, with a fresh
     * simulation object. isSepa chooses between the SEPA and international calls.
     */
    @Override
    public void onOtpComplete(String otp) {

        if(isSepa){

            RequestTransactionSepaExecution transactionSepaExecution = new RequestTransactionSepaExecution();
            RequestTransactionSepaExecutionPayload payload = new RequestTransactionSepaExecutionPayload();
            RequestTransactionSepaSimulation simulation = new RequestTransactionSepaSimulation();

            payload.setOTP(otp);

            payload.setIdOp(sepaRequestId);

            transactionSepaExecution.setPayload(payload);

            BonificoActivity.class.cast(getActivity()).getActionsListener().executeSepaTransfer(getActivity(), transactionSepaExecution, simulation, "PS");

        } else {

            RequestTransactionIntExecution transactionIntExecution = new RequestTransactionIntExecution();
            RequestTransactionIntExecutionPayload payload = new RequestTransactionIntExecutionPayload();
            RequestTransactionIntSimulation simulation = new RequestTransactionIntSimulation();

            payload.setOTP(otp);

            payload.setIdOp(sepaRequestId);

            transactionIntExecution.setPayload(payload);

            BonificoActivity.class.cast(getActivity()).getActionsListener().executeIntTransfer(getActivity(), transactionIntExecution, simulation, "PS");

        }

    }

    /**
     * The listener is ignored here and in bindActions; both leave the screen the same way, using
     * fromPelogin.
     */
    @Override
    public void submitOperation(BonificoContracts.ActionsListener actionsListener) {
        Utils.finishOrGoBack(fromPelogin, (Activity) getActivity());
    }

    @Override
    public void bindActions(BonificoContracts.ActionsListener actionsListener) {
        Utils.finishOrGoBack(fromPelogin, (Activity) getActivity());
    }

    private void goToHome(){
        Intent intent = new Intent(getActivity(), HomeActivity.class);
        // CLEAR_TOP removes every activity above an existing HomeActivity in the task, so back
        // does not return to the transfer flow.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
}
