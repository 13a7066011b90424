/*
 * Shows the outcome of a prelogin mobile top-up request and closes the activity when the user taps
 * the done button. The outcome flag goes from newInstance into the arguments bundle and is read
 * back in onCreate, so it survives re-creation. onCreateView then picks the icon and text for
 * success or failure. The screen is also reported to Tealium when the fragment is created.
 */
package com.velvonia.presentation.fragment.prelogin.ricaricacellulare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.TealiumUtils;

/**
 * Classe relativa al Fragment di esito inserimento richiesta ricarica cellulare.
 * <p>
 * Alla pressione del pulsante "fatto" l'activity viene chiusa.
 *
 */

public class EsitoRicaricaCellularePreloginFragment extends Fragment {
    /**
     * Argument key shared by newInstance and onCreate. Both must use the same key for the flag to
     * be read back.
     */
    protected static String esitoKey = "ESITO_POSITIVO";
    private boolean success;

    public static EsitoRicaricaCellularePreloginFragment newInstance(boolean success) {
        EsitoRicaricaCellularePreloginFragment mInstance = new EsitoRicaricaCellularePreloginFragment();
        Bundle arguments = new Bundle();
        arguments.putBoolean(esitoKey, success);
        mInstance.setArguments(arguments);
        return mInstance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key reads as false, so the failure icon and text are shown.
        success = getArguments().getBoolean(esitoKey);

        // calling tealium
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null) {
            tealiumUtils.attachTealiumFeatures(
                    getString(R.string.tealium_funzionalita_name_ricariche),
                    getString(R.string.tealium_flusso_name_ricarica_cellulare),
                    getString(R.string.tealium_step_name_esito_positivo));

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ricarica_esito_pre_login, container, false);

        // True shows the positive icon with the completed text, false shows the negative icon and
        // text. Both branches set the same two views.
        if (success) {
            ((ImageView) view.findViewById(R.id.icon_esito)).setImageResource(R.drawable.esito_positivo);
            ((TextView) view.findViewById(R.id.text_esito)).setText(R.string.ricarica_cell_completato_pre_login);
        } else {
            ((TextView) view.findViewById(R.id.text_esito)).setText(R.string.ricarica_cell_esito_negativo_pre_login);
            ((ImageView) view.findViewById(R.id.icon_esito)).setImageResource(R.drawable.icon_esito_negativo);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() != null) {
            // The listener is attached in onResume behind a getView check, and it is set again on
            // each resume, replacing the previous one.
            getView().findViewById(R.id.fatto).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishes the entire activity, ending the top-up flow rather than returning
                    // to an earlier fragment.
                    getActivity().finish();
                }
            });
        }
    }


    public interface OnFragmentInteractionListener {

    }
}
