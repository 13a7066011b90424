/*
 * Shows the result of a completed cardless withdrawal: the amount, the masked card or account it
 * was taken from, and the ATM location, all read from the fragment arguments. The Continue button
 * finishes the host activity.
 */
package com.velvonia.presentation.fragment.atmsmart;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.atm.ATMSmartUtils;
import com.velvonia.model.Rapporto;
import com.velvonia.model.networking.services.getInfoATM.ResponseGetInfoATMSimulationPayload;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;
import com.velvonia.presentation.views.utils.RubricaUtils;

public class AtmSmartPrelievoEsitoFragment extends Fragment {


    /**
     * The amount is in whole units and is shown with ",00" appended, so 50 is displayed as
     * "50,00".
     */
    private int amount;
    private boolean hasReceipt;

    private ResponseGetInfoATMSimulationPayload simulationPayload;

    /**
     * Can be null, in which case the source label and the masked number are both left empty.
     */
    private Rapporto account;

    public static AtmSmartPrelievoEsitoFragment newInstance() {
        return new AtmSmartPrelievoEsitoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags analytics with the positive-outcome step.
        TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
        if (tealiumUtils != null)
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless), getString(R.string.tealium_flusso_name_atm_smart), getString(R.string.tealium_step_name_esito_positivo));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View fragmentView = null;

        try {
            // Inflate the layout for this fragment
            fragmentView = inflater.inflate(R.layout.fragment_atm_smart_prelievo_esito, container, false);


            LinearLayout continuaLayout = (LinearLayout) fragmentView.findViewById(R.id.continua);

            amount = getArguments().getInt("importo");
            hasReceipt = getArguments().getBoolean("receipt");
            simulationPayload = getArguments().getParcelable("atm_info_simulation_key");
            account = getArguments().getParcelable("conto_info_key");

            LogUtils.logDebug("Cardless", "AtmSmartPrelievoEsitoFragment - onCreateView() - importo:[" + amount + "], receipt:[" + hasReceipt + "]");

            String labelCategoria = "";
            String numeroOPack = "";
            if (account != null) {
                // Credit cards show the masked card number, while other accounts show the masked
                // current-account number from their display coordinates.
                if (account.isCartaDiCredito()) {
                    labelCategoria = getString(R.string.dalla_carta);
                    numeroOPack = ATMSmartUtils.maskAccountNumber(account.getNumeroCarta());
                } else {
                    labelCategoria = getString(R.string.dal_conto);
                    numeroOPack = ATMSmartUtils.maskAccountNumber(account.getCoordinateDaVisualizzare().getNumeroContoCorrente());
                }
            }

            // A blank street or town is replaced with "Indirizzo N/D" or "Città N/D", so the
            // sentence always has both parts.
            String indirizzoString = RubricaUtils.isBlank(simulationPayload.getAtmInfo().getStreetAddress()) ? "Indirizzo N/D" : simulationPayload.getAtmInfo().getStreetAddress();
            String cittaString = RubricaUtils.isBlank(simulationPayload.getAtmInfo().getTown()) ? "Città N/D" : simulationPayload.getAtmInfo().getTown();

            // The format arguments are, in order, the amount, then the label plus the masked
            // number, then the location.
            String completeString = String.format(getResources().getString(R.string.prelievo_cardless_esito_content), amount + ",00", labelCategoria + " " + numeroOPack, indirizzoString + ", " + cittaString);
            TextView contentTV = (TextView) fragmentView.findViewById(R.id.operation_completed_info);

            contentTV.setText(completeString);

            continuaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } catch (Exception e) {
            // Any exception while reading arguments or building the text is logged, and null is
            // returned, so the fragment shows no view.
            Exception ex = e;
            for (; ; ) {
                LogUtils.logError("Cardless", "ERROR: " + ex.getMessage());
                LogUtils.logThrowable(ex);
                try {
                    return null;
                } catch (Exception eee) {
                    ex = eee;
                }
            }
        }
        return fragmentView;
    }

    @Override
    public void onResume() {
        // Announces the flow name, the outcome step and a load-complete message to accessibility
        // services.
        super.onResume();

        AccessibilityUtils.announce(getContext(), (CharSequence) (getString(R.string.atm_smart_content_descr) + ", "
                       + getString(R.string.esito_content_descr) + ", "
                       + getString(R.string.caricamento_coompletato_content_description)));

    }
}
