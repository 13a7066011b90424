/*
 * Shows the failure outcome screen of a JiffyPay flow and decides where the Done button leads.
 * newInstance stores the failure cause, by enum name, and a payment flag in the arguments, and
 * onCreateView reads them back. Back handling is disabled from onCreateView until onDestroyView
 * turns it on again. onActivityCreated binds the views, fills the image, toolbar title and message
 * from the cause, then wires the button. Several callbacks cast the activity to JiffyActivity, so
 * the fragment must be hosted by one.
 */
package com.velvonia.presentation.fragment.jiffypay.definizionedestinatario;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvonia.R;
import com.velvonia.applogic.utils.LogUtils;
import com.velvonia.applogic.utils.TealiumUtils;
import com.velvonia.applogic.utils.Utils;
import com.velvonia.model.Repository;
import com.velvonia.presentation.activity.JiffyActivity;

public class JiffyEsitoNegativoFragment extends Fragment {
    /**
     * Parsed from the arguments in onCreateView; setupContent and the Done handler both read it,
     * so it has to be set before onActivityCreated runs.
     */
    CauseOfFailure causeOfFailure;
    View fattoButton;
    private final String   logTag = this.getClass().getSimpleName();

    ImageView esitoImage;
    TextView testoFail;
    TextView toolbarTitle;
    /**
     * Only matters together with REVOCATION_GENERIC_FAILURE, where it makes Done leave the
     * activity instead of popping the back stack.
     */
    boolean isFromPayment = false;

    public enum CauseOfFailure {
        PROFILE_MODIFICATION_GENERIC_FAILURE,
        PAYMENT_GENERIC_FAILURE,
        PAYMENT_P2B_GENERIC_FAILURE,
        PAYMENT_P2B_MERCHANT_CHECK,
        PROFILE_ACTIVATION_GENERIC_FAILURE,
        PROFILE_ELIMINATION_GENERIC_FAILURE,
        REVOCATION_GENERIC_FAILURE

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Tags this screen with the JiffyPay feature, transfer flow and negative-outcome step
        // names taken from resources.
        TealiumUtils tealiumUtils = new TealiumUtils(this.getActivity());

        if(tealiumUtils!=null){
            tealiumUtils.attachTealiumFeatures(getString(R.string.tealium_funzionalita_name_jiffypay),
                    getString(R.string.tealium_flusso_name_jiffy_trasferiment),
                    getString(R.string.tealium_step_name_esito_negativo));
        }
    }


    public static JiffyEsitoNegativoFragment newInstance(CauseOfFailure causeOfFailure) {
        // Defaults isFromPayment to false, so with this overload Done always takes the back-stack
        // branch.
        return newInstance(causeOfFailure, false);
    }

    public static JiffyEsitoNegativoFragment newInstance(CauseOfFailure causeOfFailure, boolean isFromPayment) {
        JiffyEsitoNegativoFragment f = new JiffyEsitoNegativoFragment();

        Bundle args = new Bundle();
        // Stored as the enum name so onCreateView can rebuild it with valueOf; the key must stay
        // identical in both places, and a null cause throws NullPointerException here.
        args.putString("TESTO_ESITO_FAIL", causeOfFailure.toString());
        args.putBoolean("IS_FROM_PAYEMENT_EXTRA", isFromPayment);
        f.setArguments(args);

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((JiffyActivity)getActivity()).setBackEnabled(false);
        // Without arguments from newInstance, getArguments() is null and this line throws; a
        // string that is not a constant name makes valueOf throw IllegalArgumentException.
        causeOfFailure = CauseOfFailure.valueOf(getArguments().getString("TESTO_ESITO_FAIL"));
        isFromPayment = getArguments().getBoolean("IS_FROM_PAYEMENT_EXTRA", false);

        // Generating the view to render
        return inflater.inflate(R.layout.fragment_jiffy_esito_fail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // View injection and field initialization

        fattoButton = getView().findViewById(R.id.fatto);
        esitoImage = (ImageView) getView().findViewById(R.id.esito_img);
        testoFail = (TextView) getView().findViewById(R.id.testo_fail);
        toolbarTitle = (TextView) getView().findViewById(R.id.toolbar_title);

        //settare testo esito + navigationBarTitle
        setupContent();
        //settare le funzioni ai tasti
        setupClickListener();

        ((JiffyActivity) getActivity()).hideProgress();
    }

    public void setupContent() {
        // Each cause picks the image, toolbar title and message; PAYMENT_P2B_MERCHANT_CHECK is the
        // only case using the partial-success image. For example REVOCATION_GENERIC_FAILURE shows
        // the generic Jiffy title with the revocation text.
        switch (causeOfFailure) {
            case PROFILE_MODIFICATION_GENERIC_FAILURE:
                esitoImage.setImageResource(R.drawable.icon_esito_negativo);
                toolbarTitle.setText(getString(R.string.toolbar_modifica_jiffypay));
                testoFail.setText(getString(R.string.jiffy_fail_modifica));
                break;
            case PAYMENT_GENERIC_FAILURE:
                esitoImage.setImageResource(R.drawable.icon_esito_negativo);
                toolbarTitle.setText(getString(R.string.jiffy_title));
                testoFail.setText(getString(R.string.jiffy_fail_pagamento));
                break;
            case PAYMENT_P2B_GENERIC_FAILURE:
                esitoImage.setImageResource(R.drawable.icon_esito_negativo);
                toolbarTitle.setText(getString(R.string.jiffy_title));
                testoFail.setText(getString(R.string.jiffy_fail_pagamento_p2b));
                break;
            case PAYMENT_P2B_MERCHANT_CHECK:
                esitoImage.setImageResource(R.drawable.esito_positivo_parziale);
                toolbarTitle.setText(getString(R.string.jiffy_title));
                testoFail.setText(getString(R.string.jiffy_fail_pagamento_p2b_verifica_esercente));
                break;
            case PROFILE_ACTIVATION_GENERIC_FAILURE:
                esitoImage.setImageResource(R.drawable.icon_esito_negativo);
                toolbarTitle.setText(getString(R.string.toolbar_attiva_jiffypay));
                testoFail.setText(getString(R.string.jiffy_fail_attivazione));
                break;

            case PROFILE_ELIMINATION_GENERIC_FAILURE:
                esitoImage.setImageResource(R.drawable.icon_esito_negativo);
                toolbarTitle.setText(getString(R.string.toolbar_elimina_jiffypay));
                testoFail.setText(getString(R.string.jiffy_fail_eliminazione));
                break;

            case REVOCATION_GENERIC_FAILURE:
                esitoImage.setImageResource(R.drawable.icon_esito_negativo);
                toolbarTitle.setText(getString(R.string.jiffy_title));
                testoFail.setText(getString(R.string.jiffy_fail_revoca));
                break;


            // Any enum constant without its own case lands here and shows the generic error text.
            default:
                esitoImage.setImageResource(R.drawable.icon_esito_negativo);
                toolbarTitle.setText(getString(R.string.jiffy_title));
                testoFail.setText(getString(R.string.error_generic));
                break;
        }
    }

    private void setupClickListener() {
        fattoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logInfo("JIFFY", logTag
                        + ", linkButton, mFatto clickListener");

                // Example: cause REVOCATION_GENERIC_FAILURE with isFromPayment true sends users
                // flagged by isUserFromPreLogin2 to the landing page and finishes the activity for
                // everyone else, without touching the back stack.
                if (causeOfFailure == CauseOfFailure.REVOCATION_GENERIC_FAILURE && isFromPayment) {
                    if(Repository.getInstance().isUserFromPreLogin2()) {
                        Utils.openLandingPage(JiffyEsitoNegativoFragment.this.getActivity());
                    }
                    else {
                        JiffyEsitoNegativoFragment.this.getActivity().finish();
                    }
                } else {

                    if (causeOfFailure == CauseOfFailure.REVOCATION_GENERIC_FAILURE) {
                        // The two synchronous pops, done only for revocation, remove two entries
                        // before popToRootFragment reads the remaining count.
                        JiffyEsitoNegativoFragment.this.getFragmentManager().popBackStackImmediate();
                        JiffyEsitoNegativoFragment.this.getFragmentManager().popBackStackImmediate();
                    }
                    popToRootFragment();
                }
            }
        });
    }

    /**
     * popBackStack is asynchronous, so the entry count does not drop inside the loop and count
     * minus one pops are queued, leaving only the bottom entry; for example 4 entries queue 3
     * pops, while 0 or 1 entries queue none.
     */
    private void popToRootFragment() {
        FragmentManager fm =
                getActivity().getSupportFragmentManager();

        // Pop the backstack to root
        for (int i = 0; i < fm.getBackStackEntryCount() - 1; i++) {
            fm.popBackStack();
        }
    }

    @Override
    public void onDestroyView() {
        // Re-enables the back handling that onCreateView turned off.
        super.onDestroyView();
        ((JiffyActivity)getActivity()).setBackEnabled(true);
    }

    @Override
    public void onResume() {
        // Clears the progress indicator on every resume, not only on the first display.
        super.onResume();
        ((JiffyActivity) getActivity()).hideProgress();
    }
}
