/*
 * Shows the outcome screen after a cardless emergency withdrawal has been carried out. onCreate
 * reads a flag and a withdrawal payload from the fragment arguments and sends an analytics step.
 * onCreateView then builds the outcome text from the payload's amount, account number and ATM
 * address, and wires three navigation buttons. onResume announces the screen to accessibility
 * services each time it returns to the foreground.
 */
package com.velvonia.presentation.fragment.prelievoemergenza;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.model.push.cardless.prelievoeseguito.PrelievoCardlessEseguito;
import com.velvonia.presentation.activity.HomeActivity;
import com.velvonia.presentation.activity.PrelievoInEmergenzaActivity;
import com.velvonia.presentation.views.accessibility.AccessibilityUtils;

public class PrelievoEmergenzaEsitoFragment extends Fragment {

    /**
     * Read from the arguments in onCreate and used only in onCreateView; it stays null if the
     * arguments lack the payload key.
     */
    private PrelievoCardlessEseguito payload;
    private TextView infoTextView;

    private int counter = 0;

    /**
     * Taken from the arguments with a default of false; in onCreateView it only decides whether an
     * extra log line is written.
     */
    private boolean fromHomeActivity = false;

    private View situazioneView;
    private View nuovoPrelievoButton;
    public PrelievoEmergenzaEsitoFragment() {

    }

    /**
     * Returns a fragment with no arguments. The caller has to set arguments before onCreate runs,
     * since onCreate reads its keys from them.
     */
    public static PrelievoEmergenzaEsitoFragment newInstance() {
        return new PrelievoEmergenzaEsitoFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any exception here is logged and swallowed, including one from absent arguments.
        // fromHomeActivity then keeps false and payload keeps null, and view creation still goes
        // ahead.
        try {
            Bundle bundle = getArguments();
            if (bundle != null){
                LogUtils.logInfo(PrelievoEmergenzaEsitoFragment.this.getClass().getSimpleName(), "Bundle not null");
            }
            LogUtils.logInfo("Cardless",getClass().getSimpleName() + " onCreate()");
            fromHomeActivity = bundle.getBoolean("PE_NOTIFICATION_FROM_HOME_KEY", false);
            LogUtils.logInfo("Cardless",getClass().getSimpleName() + " onCreate() - isFromHomeActivity[" + fromHomeActivity +"]");

            // Tags the analytics session with the cardless feature, the emergency-withdrawal flow
            // and the positive-outcome step.
            TealiumUtils tealiumUtils = new TealiumUtils(getActivity());
            if(tealiumUtils!=null){
                tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_cardless),getString(R.string.tealium_flusso_name_prelievo_di_emergenza),getString(R.string.tealium_step_name_esito_positivo));
            }
            payload = (PrelievoCardlessEseguito) bundle.getParcelable("PE_NOTIFICATION_PAYLOAD_KEY");
            if (payload == null) {
                LogUtils.logError(PrelievoEmergenzaEsitoFragment.this.getClass().getSimpleName(), "[PUSH] pushPayload is NULL");
            }
        }
        catch (Exception e) {
            LogUtils.logError("Cardless",getClass().getSimpleName() + " ERRORE + " + e.getMessage());
            LogUtils.logThrowable(e);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_prelievo_emergenza_esito, container, false);
        try {

            nuovoPrelievoButton = rootView.findViewById(R.id.nuovo_prelievo);
            situazioneView = rootView.findViewById(R.id.situazione);
            infoTextView = (TextView) rootView.findViewById(R.id.testo_esito_informativo);

            if (fromHomeActivity) {
                LogUtils.logInfo("Cardless",getClass().getSimpleName() + " onCreateView() - isFromHomeActivity, setting textview content");
            }

            // This inner try is separate so that a null payload or a bad amount only blanks the
            // text, while the click listeners below still get wired.
            try {
                LogUtils.logInfo("Cardless",getClass().getSimpleName() + " onCreateView() - is NOT FromHomeActivity");
                final PrelievoCardlessEseguito pushPayload = payload;

                // Defaults to 0 when the payload has no amount. A non-numeric string throws
                // NumberFormatException, which lands in the catch below.
                Double importo = 0.0;

                if (pushPayload.getImporto() != null) {
                    importo = Double.parseDouble(pushPayload.getImporto());
                }

                // The amount is truncated, not rounded, and ",00" is appended. For example "50.75"
                // parses to 50.75, casts to 50 and shows as "50,00". The account template is the
                // default and is replaced by the card template when tipoRapporto equals "CARD" in
                // any case. A null tipoRapporto throws and clears the text.
                String content=String.format(getResources().getString(R.string.atm_smart_prelievo_esito_content_conto),((int)(double)importo)+",00",pushPayload.getNumeroRapporto(),pushPayload.getIndirizzoAtm());
                if(pushPayload.getTipoRapporto().equalsIgnoreCase("CARD")){
                    content=String.format(getResources().getString(R.string.atm_smart_prelievo_esito_content_carta),((int)(double)importo)+",00",pushPayload.getNumeroRapporto(),pushPayload.getIndirizzoAtm());

                }

                infoTextView.setText(content);
            }
            catch (Exception e) {
                LogUtils.logError("PUSH", "Errore:" + e.getMessage());
                infoTextView.setText("");
                LogUtils.logThrowable(e);
            }

            // Opens HomeActivity without finishing the host activity, so the host stays on the
            // back stack.
            situazioneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intent);
                }
            });

            // Starts a fresh PrelievoInEmergenzaActivity to begin another withdrawal.
            nuovoPrelievoButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity(), PrelievoInEmergenzaActivity.class);
                    startActivity(intent);
                }
            });
        }
        catch (Exception e) {
            LogUtils.logError("Cardless",getClass().getSimpleName() + " ERRORE: " + e.getMessage());
            LogUtils.logThrowable(e);
        }


        // Wired outside both try blocks, so the close button works even if building the outcome
        // text failed.
        RelativeLayout back = (RelativeLayout) rootView.findViewById(R.id.close);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Joins the title, outcome and loading-complete descriptions into one announcement, which
        // is repeated every time the fragment resumes.
        String msg = getString(R.string.prelievo_emergenza_title_content_description)+" ,"+getString(R.string.esito_content_descr)+", "+getString(R.string.caricamento_coompletato_content_description);
        AccessibilityUtils.announce(getContext(),(CharSequence) msg);
    }
}
