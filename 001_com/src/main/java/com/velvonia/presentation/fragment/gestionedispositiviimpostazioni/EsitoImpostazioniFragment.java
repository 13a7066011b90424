/*
 * Shows the final outcome screen of the device-management settings flow, driven by a single
 * boolean passed through newInstance. The flag is stored in the arguments under "ESITO" and read
 * twice: in onCreate to pick the analytics step name, and in onViewCreated to choose the success
 * or failure icon, message and button label. While the view exists, back presses are disabled on
 * the host, which must be a GestioneDispositiviImpostazioniActivity; onDestroyView turns them back
 * on. The two buttons either close the host activity or jump to HomeActivity.
 */
package com.velvonia.presentation.fragment.gestionedispositiviimpostazioni;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.presentation.activity.GestioneDispositiviImpostazioniActivity;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class EsitoImpostazioniFragment extends Fragment {

    private ImageView esitoIcon;
    private TextView esitoText;
    private TextView continueLabel;

    /**
     * Leaves the flow for HomeActivity. With CLEAR_TOP, an existing HomeActivity in the task is
     * brought forward and the activities above it are finished.
     */
    View.OnClickListener situazioneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.logInfo("EsitoPrestitoFragment", "la mia situazione clicked");

            Intent intent = new Intent(getActivity(), HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    View.OnClickListener fattoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            LogUtils.logInfo("EsitoPrestitoFragment", "fatto clicked");

            // Finishing the host activity ends the whole flow, not just this fragment.
            getActivity().finish();
        }
    };

    public EsitoImpostazioniFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory rather than the constructor, because onCreate and onViewCreated read
     * "ESITO" from the arguments. True selects the success UI and false the failure UI.
     */
    public static EsitoImpostazioniFragment newInstance(boolean esito) {
        EsitoImpostazioniFragment prestitoFragment = new EsitoImpostazioniFragment();
        Bundle bundle = new Bundle();

        bundle.putBoolean("ESITO", esito);

        prestitoFragment.setArguments(bundle);
        return prestitoFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean esito = getArguments().getBoolean("ESITO");
        // The analytics step name follows the outcome, so a positive and a negative result are
        // tracked as different steps of the same feature and flow.
        String stepName = esito ? getString(R.string.tealium_step_name_esito_positivo) : getString(R.string.tealium_step_name_esito_negativo);
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if(tealiumUtils != null){
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_impostazioni), getString(R.string.tealium_flusso_name_impostazioni_gestione_dispositivi_esito), stepName);
        }

        LogUtils.logInfo("EsitoPrestitoFragment", "onCreate called");

    }

    /**
     * Back navigation on the host is disabled before the view is returned. The cast throws
     * ClassCastException if the fragment sits in any other activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        ((GestioneDispositiviImpostazioniActivity)getActivity()).setBackPressAllowed(false);
        return inflater.inflate(R.layout.fragment_impostazioni_esito, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        continueLabel = view.findViewById(R.id.label_continua);
        view.findViewById(R.id.continua).setOnClickListener(fattoClickListener);

        view.findViewById(R.id.gestione_disp_esito_la_mia_situazione).setOnClickListener(situazioneClickListener);

        esitoIcon = view.findViewById(R.id.gestione_disp_esito_esito_icn);
        esitoText = view.findViewById(R.id.gestione_disp_esito_esito);

        // The flag is read again from the arguments. The three view fields above must already be
        // set, because showOutcome writes to them.
        boolean esitoResponse = getArguments().getBoolean("ESITO");
        showOutcome(esitoResponse);
    }

    private void showOutcome(boolean esitoResponse) {

        if (esitoResponse) {
            showSuccess();
        } else {
            showFailure();
        }
    }

    /**
     * On success the button label is "fatto"; on failure it becomes "chiudi". In both cases the
     * button runs fattoClickListener and finishes the activity.
     */
    private void showSuccess() {
        esitoIcon.setImageResource(R.drawable.esito_positivo);
        esitoText.setText(getString(R.string.gestione_dispositivi_impostazioni_esito_positivo));
        continueLabel.setText(getString(R.string.fatto));

    }

    private void showFailure() {

        LogUtils.logInfo("EsitoPrestitoFragment", "updateUIFailure called");

        esitoIcon.setImageResource(R.drawable.icon_esito_negativo);
        esitoText.setText(getString(R.string.gestione_dispositivi_impostazioni_esito_negativo));
        continueLabel.setText(getString(R.string.chiudi));
    }

    @Override
    public void onDestroyView() {
        LogUtils.logInfo("EsitoPrestitoFragment", "onDestroyView called");

        ((GestioneDispositiviImpostazioniActivity)getActivity()).setBackPressAllowed(true);

        // Back presses are re-enabled on the host before the view is torn down, so the host
        // behaves normally for whatever it shows next.
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the fragment resumes, the screen name, the outcome section and load completion
        // are announced to accessibility services.
        AccessibilityUtils.announce(getContext(), getString(R.string.gestione_dispositivi_content_descr) + ", " + getString(R.string.esito_content_descr) + ", " + getString(R.string.caricamento_coompletato_content_description));
    }
}
