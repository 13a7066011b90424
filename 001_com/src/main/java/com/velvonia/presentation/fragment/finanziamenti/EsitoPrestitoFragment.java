/*
 * Shows the outcome of a loan drawdown inside TiraggioActivity: a non-null Tiraggio in the
 * arguments means success, and null means failure. onCreate reads the Tiraggio from the arguments
 * and picks the tracking step name with the same null test. onViewCreated binds the views and
 * click listeners, then calls showOutcome, which switches between showSuccess and showFailure.
 * Back navigation in the host is switched off in onCreateView and back on in onDestroyView, so it
 * stays blocked exactly while this view exists. Both of those methods cast the host to
 * TiraggioActivity, so any other host throws ClassCastException.
 */
package com.velvonia.presentation.fragment.finanziamenti;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.CurrencyUtils;
import com.velvonia.applogic.utils.DateUtils;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.Prestito;
import com.velvonia.model.Tiraggio;
import com.velvonia.model.networking.services.messaggiCommerciali.RTDMContextData;
import com.velvonia.presentation.activity.AroundMeActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.TiraggioActivity;
import com.velvonia.presentation.views.MessaggiCommercialiView;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class EsitoPrestitoFragment extends Fragment {

    /**
     * Set once in onCreate from the arguments; it is null on the failure path, and it is
     * null-checked again inside showSuccess.
     */
    private Tiraggio tiraggio;
    private View parlaConNoiButton;
    private View filialeButton;
    private TextView esitoText;
    private TextView numeroOperazioneText;
    private TextView dataOperazioneText;
    private TextView revocaInfoText;
    private ImageView esitoIcon;
    private View successInfo;

    /**
     * Pass null to get the failure outcome. The value is kept in the arguments Bundle, so it is
     * read back when the fragment is recreated.
     */
    public static EsitoPrestitoFragment newInstance(Tiraggio tiraggio) {
        EsitoPrestitoFragment esitoPrestitoFragment = new EsitoPrestitoFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_TIRAGGIO, tiraggio);
        esitoPrestitoFragment.setArguments(args);
        return esitoPrestitoFragment;
    }

    /**
     * Bundle key written by newInstance and read by onCreate; if the two ever differ,
     * getParcelable returns null and the failure outcome is shown.
     */
    private static final String ARG_TIRAGGIO = "tiraggio";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are null only if the fragment was built without newInstance; tiraggio then
        // stays null and every later step follows the failure path.
        tiraggio = getArguments() != null ? (Tiraggio) getArguments().getParcelable(ARG_TIRAGGIO) : null;

        String stepName;
        if(tiraggio != null){
            //apertura filiale path
            stepName = getString(R.string.tealium_step_name_esito_positivo);
        }else{
            //parla con noi path
            stepName = getString(R.string.tealium_step_name_esito_negativo);
        }

        // The feature and flow names are the same for both outcomes; only the step name chosen
        // above differs.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_finanziamenti),
                    getString(R.string.tealium_flusso_name_tiraggio),
                    stepName);
        }

        LogUtils.logInfo("EsitoPrestitoFragment", "onCreate called");
    }

    /**
     * Disables back on the host before inflating; onDestroyView reverses this, so the two calls
     * must stay paired.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((TiraggioActivity)getActivity()).setBackNavigationEnabled(false);
        return inflater.inflate(R.layout.fragment_finanziamenti_esito, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The listeners are instance fields initialised at construction, so they already exist
        // when they are attached here.
        view.findViewById(R.id.continua).setOnClickListener(this.fattoClickListener);
        view.findViewById(R.id.finanziamenti_esito_apertura_filiale).setOnClickListener(this.filialeClickListener);
        view.findViewById(R.id.finanziamenti_esito_la_mia_situazione).setOnClickListener(this.situazioneClickListener);
        view.findViewById(R.id.finanziamenti_esito_parla_con_noi).setOnClickListener(this.parlaConNoiClickListener);

        // All of these must be bound before showOutcome runs, because showSuccess and showFailure
        // use them without null checks.
        esitoIcon = (ImageView) view.findViewById(R.id.finanziamenti_esito_esito_icn);
        esitoText = (TextView) view.findViewById(R.id.finanziamenti_esito_esito);
        filialeButton = view.findViewById(R.id.finanziamenti_esito_apertura_filiale);
        parlaConNoiButton = view.findViewById(R.id.finanziamenti_esito_parla_con_noi);
        numeroOperazioneText = (TextView) view.findViewById(R.id.finanziamenti_esito_numero_operazione);
        dataOperazioneText = (TextView) view.findViewById(R.id.finanziamenti_esito_data_operazione);
        revocaInfoText = (TextView) view.findViewById(R.id.finanziamenti_esito_revoca_info);
        successInfo = view.findViewById(R.id.finanziamenti_esito_success_info);

        MessaggiCommercialiView messaggiCommercialiView = (MessaggiCommercialiView)
                view.findViewById(R.id.messaggi_commerciali_webview);
        // The commercial-messages view may be absent from the layout, hence the check; its context
        // data is rebuilt each time the view is created.
        if(messaggiCommercialiView != null){
            RTDMContextData contextData = new RTDMContextData();
            LogUtils.logInfo("EsitoPrestitoFragment", "setting ContextData...");
            String labelESITO = "OK";
            contextData.setESITO(labelESITO);
            messaggiCommercialiView.setContextData(contextData);
        }


        // Same null test as in onCreate, so the tracked step and the displayed outcome always
        // agree.
        boolean outcome = tiraggio != null;
        showOutcome(outcome);

    }


    /**
     * Finishes the host and then launches AroundMeActivity; getActivity() is still usable after
     * finish() because finish only schedules the destruction.
     */
    View.OnClickListener filialeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("EsitoPrestitoFragment", "apertura filiale clicked");
            getActivity().finish();
            Intent intent = new Intent(getActivity(), AroundMeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    };

    /**
     * Unlike the branch button, this one leaves the host running; CLEAR_TOP drops any activities
     * above an existing HomeActivity in its task.
     */
    View.OnClickListener situazioneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("EsitoPrestitoFragment", "la mia situazione clicked");
            // go to home
            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

        }
    };

    /**
     * Only logs the click; this button is visible only in the failure outcome.
     */
    View.OnClickListener parlaConNoiClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("EsitoPrestitoFragment", "parla con noi clicked");
        }
    };

    /**
     * Ends the flow by finishing the host, returning to whatever started it.
     */
    View.OnClickListener fattoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            LogUtils.logInfo("EsitoPrestitoFragment", "fatto clicked");
            getActivity().finish();
        }
    };

    private void showOutcome(boolean success) {
        if (success) {
            showSuccess();
        } else {
            showFailure();
        }
    }

    /**
     * Toggles the success-only views first, then fills in the texts from the Prestito; a missing
     * loan, a zero amount or a zero date leaves the layout's default text.
     */
    private void showSuccess() {
        LogUtils.logInfo("EsitoPrestitoFragment", "updateUISuccess called");
        successInfo.setVisibility(View.VISIBLE);
        filialeButton.setVisibility(View.VISIBLE);
        parlaConNoiButton.setVisibility(View.GONE);

        esitoIcon.setImageResource(R.drawable.esito_positivo);

        if(tiraggio != null){

            if (tiraggio.getPrestito() != null) {
                Prestito prestito =  tiraggio.getPrestito();

                if (prestito  != null) {
                    // Example: an importoErogato of 1500.0 is formatted by
                    // CurrencyUtils.formatDoubleEuro and substituted into the first format slot of
                    // finanziamenti_esito_success_content.
                    if (prestito.getImportoErogato() > 0) {
                        String text = getString(R.string.finanziamenti_esito_success_content);
                        String result = String.format(text, CurrencyUtils.formatDoubleEuro(prestito.getImportoErogato()));
                        esitoText.setText(result);
                    }
                    // A value of zero or less is treated as no activation date.
                    if (prestito.getDataAttivazione() > 0) {
                        dataOperazioneText.setText(DateUtils.formatDateWithDefaultZone(prestito.getDataAttivazione(), DateUtils.DateFormats.DDMMYYYYDotSeparator));
                    }

                }
            } else {
                LogUtils.logInfo("EsitoPrestitoFragment", "Received a null value for Prestito");
            }

        }

        // fixed operation number and revocation date
        long dataLong = 1458514800000L;
        String numeroOperazione = "TRNBBNHJK";

        if(!TextUtils.isEmpty(numeroOperazione)){
            numeroOperazioneText.setText(numeroOperazione);
        }

        if(dataLong > 0){
            // The revocation date uses the same DDMMYYYYDotSeparator format as the activation date
            // and fills the slot in finanziamenti_esito_data_ricorda_txt.
            String text = getString(R.string.finanziamenti_esito_data_ricorda_txt);
            String revocaText  = String.format(text, DateUtils.formatDateWithDefaultZone(dataLong, DateUtils.DateFormats.DDMMYYYYDotSeparator));
            revocaInfoText.setText(revocaText);
        }

    }

    /**
     * Mirror of showSuccess: hides the success-only views, shows the contact button, and replaces
     * the icon and headline text.
     */
    private void showFailure() {
        LogUtils.logInfo("EsitoPrestitoFragment", "updateUIFailure called");
        successInfo.setVisibility(View.GONE);
        filialeButton.setVisibility(View.GONE);
        parlaConNoiButton.setVisibility(View.VISIBLE);
        esitoIcon.setImageResource(R.drawable.esito_negativo);
        esitoText.setText(getString(R.string.finanziamenti_esito_failure_content));
    }


    @Override
    public void onDestroyView() {
        // Re-enables back navigation before the view is torn down; this runs on every view
        // destruction, including when the host is finishing.
        LogUtils.logInfo("EsitoPrestitoFragment", "onDestroyView called");
        ((TiraggioActivity)getActivity()).setBackNavigationEnabled(true);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The three strings are joined with ", " and announced together, so screen-reader users
        // hear the screen title, the outcome label and the load-complete message in that order.
        String title = getString(R.string.finanziamenti_attiva_prestito_content_descr);
        String esitoDescr = getString(R.string.esito_content_descr);
        String loadDescr = getString(R.string.caricamento_coompletato_content_description);
        String announce = title + ", " + esitoDescr + ", " + loadDescr;
        AccessibilityUtils.announce(getContext(), announce);
    }
}
